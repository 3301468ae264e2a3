/*
 * Robolectric tests of the main screen. They cover tab switching and titles, and the home buttons
 * and add-menu options that start other screens. They also cover logout on an account conflict,
 * unread markers, routing of notification intents, the notice list, and the path from splash to
 * login to main. main() signs in, builds MainActivity with the given intent, and keeps the
 * controller in c so later intents can be delivered with newIntent. next() turns the next started
 * activity into its simple class name plus its sorted extras, so a chain of launches is checked
 * with one string comparison.
 */
package net.melsavo.company.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.easemob.chat.*;

import java.util.*;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.bases.*;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.im.db.ImMessageDao;
import net.melsavo.company.main.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTabsTest extends NativeTestBase {

    /**
     * Controller of the MainActivity most recently built by main() or by a test; calling newIntent
     * on it hands an intent to that same activity.
     */
    ActivityController<MainActivity> c;

    MainActivity main(Intent i) throws Exception {
        signIn("13800000001");
        c = Robolectric.buildActivity(MainActivity.class, i);
        MainActivity a = c.setup().get();
        // Returns only once the user cache holds item_groups, so tests don't race the activity's
        // own loading.
        waitFor(() -> CompanyPlusApplication.getInstance().getUserCache().containsKey("item_groups"));
        return a;
    }

    /**
     * Intent shaped as if opened from a push notification of type t with target id "2"; the
     * routing test expects each type to reach a different screen.
     */
    static Intent note(int t) {
        return new Intent().putExtra("from_notification", true).putExtra("type", t).putExtra("target_id", "2");
    }

    static String next(Activity a) {
        // getNextStartedActivity must not be null here; if nothing was started, the next line
        // throws a NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        // TreeMap sorts extras by key, so the printed map is stable, e.g. need_get comes before
        // topic_id.
        Map<String, Object> m = new TreeMap<>();
        if (i.getExtras() != null) {
            i.getExtras().keySet().forEach(k -> m.put(k, i.getExtras().get(k)));
        }
        // Everything up to the last dot is stripped, so
        // net.melsavo.company.main.activity.NoticeListActivity with no extras prints as
        // "NoticeListActivity{}".
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + m;
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    @Test
    public void tabsSwitchLoadAndOpenMenus() throws Exception {
        MainActivity a = main(new Intent());
        assertEquals("首页", a.getTitle());
        // The home notice list must show three entries before any tab is touched.
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.home_notice_list)).getChildCount() == 3);
        int[] tabs = {R.id.bottom_radio_btn_home, R.id.bottom_radio_btn_course, R.id.bottom_radio_btn_timeline,
                R.id.bottom_radio_btn_buddy, R.id.bottom_radio_btn_member};
        String titles = "首页课程动态好友我的";
        // Visits member, buddy, timeline, course, home, then course again; after each click only
        // the fragment at the same index may be visible, so fragment order must match tab order.
        for (int i : new int[] {4, 3, 2, 1, 0, 1}) {
            click(a, tabs[i]);
            for (int j = 0; j < 5; j++) {
                assertEquals(i != j, a.getSupportFragmentManager().getFragments().get(j).isHidden());
            }
            // Each title is two characters of titles; for i = 3 this is substring(6, 8), which
            // gives 好友.
            assertEquals(titles.substring(2 * i, 2 * i + 2), a.getTitle());
        }
        waitFor(() -> ((ListView) a.findViewById(R.id.course_list)).getCount() > 0);
        // The loop ends on the course tab, where the add button must be invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_btn_add).getVisibility());
        click(a, tabs[0]);
        String opened = "";
        for (int id : new int[] {R.id.home_btn_notices, R.id.home_btn_gift_home, R.id.home_btn_gift_category,
                R.id.home_btn_my_orders, R.id.home_btn_my_rewards}) {
            click(a, id);
            opened += next(a);
        }
        click(a, tabs[2]);
        for (int id : new int[] {R.id.add_btn_buddy, R.id.add_btn_timeline, R.id.add_btn_challenge}) {
            // The add canvas closes after every choice, so it is reopened before each option.
            click(a, R.id.bottom_btn_add);
            assertEquals(View.VISIBLE, a.findViewById(R.id.add_buttons_canvas).getVisibility());
            click(a, id);
            opened += next(a);
            assertEquals(View.INVISIBLE, a.findViewById(R.id.add_buttons_canvas).getVisibility());
        }
        // Each home button and add option starts exactly one screen with no extras, in click
        // order.
        assertEquals("NoticeListActivity{}GiftHomePageListActivity{}GiftCategoryActivity{}MyOrderListActivity{}"
                + "MyRewardListActivity{}AddContactActivityIM{}PublishTimelineActivity{}AddChallengeActivity{}", opened);
    }

    /**
     * Shared by the conflict tests: a dialog is showing and the stored password is already
     * cleared. OK then starts login with both logout flags set and finishes the main screen.
     */
    void okGoesToLogin(MainActivity a) {
        waitFor(() -> true);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertNull(CompanyPlusApplication.getInstance().getPassword());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("CompanyLoginActivity{need_logout=true, need_logout_im=true}", next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void conflictLogsOut() throws Exception {
        MainActivity a = main(new Intent());
        // The first path is a conflict extra arriving through newIntent; the second is the chat
        // manager's own conflict on a freshly built MainActivity.
        c.newIntent(new Intent().putExtra("conflict", true));
        okGoesToLogin(a);
        a = main(new Intent());
        EMChatManager.getInstance().simulateConflict();
        okGoesToLogin(a);
    }

    @Test // signed in elsewhere while the contacts load, so loading them throws
    public void conflictWhileContactsLoad() throws Exception {
        signIn("13800000001");
        // Only create runs before the chat session is logged out, so start and resume then load
        // with no chat session.
        c = Robolectric.buildActivity(MainActivity.class).create();
        EMChatManager.getInstance().logout();
        MainActivity a = c.start().resume().visible().get();
        // Waits until the new-message receiver is registered, so the simulated conflict arrives
        // after it.
        waitFor(() -> !shadowOf(a.getApplication()).getReceiversForIntent(
                new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())).isEmpty());
        EMChatManager.getInstance().simulateConflict();
        okGoesToLogin(a);
    }

    @Test
    public void groupApplicationAndTimelineCountUnread() throws Exception {
        MainActivity a = main(new Intent());
        String group = EMGroupManager.getInstance().createGroup("g").getGroupId();
        EMGroupManager.getInstance().simulateApplication(group, "u1009", "hi");
        waitFor(() -> true);
        // A group application is stored under the key applicant/groupId and raises the unread
        // count of item_new_friends.
        assertNotNull(new ImMessageDao(a).getAll().get("u1009/" + group));
        assertTrue(CompanyPlusApplication.getInstance().getUserCache().get("item_new_friends").getUnreadCount() > 0);
        View dot = a.findViewById(R.id.timeline_unread_view);
        // The timeline dot stays gone until a timeline_count_change broadcast arrives.
        assertEquals(View.GONE, dot.getVisibility());
        a.sendBroadcast(new Intent("timeline_count_change"));
        waitFor(() -> true);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void notificationsRouteAndWaitForLogin() throws Exception {
        // Type 1 comes in at creation and the others through newIntent; each must open its detail
        // screen with id 2 under the key that screen reads.
        MainActivity a = main(note(1));
        String opened = next(a);
        for (int t : new int[] {3, 4, 101, 105}) {
            c.newIntent(note(t));
            opened += next(a);
        }
        assertEquals("ChallengeDetailActivity{challenge_id=2}TimelineDetailActivity{DETAIL_ID_KEY=2}"
                + "TopicActivity{need_get=true, topic_id=2}NoticeDetailActivity{DETAIL_ID_KEY=2}"
                + "OrderDetailActivity{DETAIL_ID_KEY=2}", opened);
        // Type 103 starts no screen; it shows the fragment at index 1 instead.
        c.newIntent(note(103));
        waitFor(() -> true);
        assertFalse(a.getSupportFragmentManager().getFragments().get(1).isHidden());

        // With no access key, type 101 first opens login; peek keeps that intent so its result can
        // be delivered later.
        AppContext.getInstance().setAccessKey(null);
        c.newIntent(note(101));
        Intent login = shadowOf(a).peekNextStartedActivity();
        assertEquals("CompanyLoginActivity{}", next(a));
        signIn("13800000001");
        // After signing in again, even a cancelled login result resumes the pending route to the
        // notice detail.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("NoticeDetailActivity{DETAIL_ID_KEY=2}", next(a));
    }

    @Test
    public void noticesPagedAndDetailShown() throws Exception {
        signIn("13800000001");
        NoticeListActivity l = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        // The first load holds four notices with id "2" first; a direct service call with
        // LoadRequest(2, 3) must begin at id "4".
        waitFor(() -> l.getDataList().size() == 4);
        assertEquals("2", l.getDataList().get(0).getId());
        assertEquals("4", new net.melsavo.company.main.data.NoticeServiceImpl()
                .getNotices(new cn.easybuild.android.core.data.LoadRequest(2, 3)).getItems().get(0).getId());
        ListView list = find(l.getWindow().getDecorView(), ListView.class);
        // Clicking at the header count taps the first data row however many headers the list has;
        // the detail screen is then built from the intent that click started.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        WebView w = find(Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(l).getNextStartedActivity())
                .setup().get().getWindow().getDecorView(), WebView.class);
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("元旦放假一天"));
    }

    @Test
    public void splashThenLoginThenMainTabs() throws Exception {
        // Splash starts login; submitting the filled form must start MainActivity, titled with the
        // home tab's name.
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CompanyLoginActivity l = Robolectric.buildActivity(CompanyLoginActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        ((EditText) l.findViewById(R.id.member_login_username_value)).setText("13800000001");
        ((EditText) l.findViewById(R.id.member_login_password_value)).setText("123456");
        find(l.getWindow().getDecorView(), Button.class).performClick();
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals("首页", Robolectric.buildActivity(MainActivity.class, shadowOf(l).getNextStartedActivity())
                .setup().get().getTitle());
    }
}
