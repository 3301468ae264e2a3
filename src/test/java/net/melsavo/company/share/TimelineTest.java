/*
 * Covers the share timeline screens against the share area of the test server. Before each test
 * member 1 signs in and the static photo selection is emptied. Tests seed timelines or comments
 * with add, open activities through Robolectric and wait on list sizes. They then check the server
 * state with newest, the rows shown, or the next started activity. The cases cover paging,
 * publishing text and photos with and without a bound CoreService, detail comments, comment
 * deletion, replies and hot lists, topics, and the image layout widgets.
 */
package net.melsavo.company.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.*;

import com.google.gson.*;

import java.util.concurrent.TimeUnit;

import cn.easybuild.android.activity.TaskActivity;
import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.photo.PhotoActivity;
import net.melsavo.company.photo.PhotoActivityTest;
import net.melsavo.company.share.activity.*;
import net.melsavo.company.share.service.CoreService;
import net.melsavo.company.share.widgets.TimelineImageContainer;
import net.melsavo.company.widget.ProportionImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class TimelineTest extends NativeTestBase {

    @Before
    public void member1() throws Exception {
        signIn("13800000001");
        // The selection is static and shared with the picker flow, so it is emptied before every
        // test to keep earlier picks out of the counts.
        net.melsavo.company.photo.PhotoSelection.selectedPhotos.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent i) {
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static ListView list(Activity a) {
        return find(a.getWindow().getDecorView(), ListView.class);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void scroll(ListView l) {
        // Selects position 19 and runs the main looper for 50 ms so the list reaches the end of
        // the first page and asks for more.
        l.setSelection(19);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    JsonArray state(String key) {
        // getAsJsonArray gives the stored array itself, so rows that add appends to it are seen by
        // later server requests.
        return server.area("share").getAsJsonArray(key);
    }

    String newest(String key, String field) {
        JsonArray all = state(key);
        // Rows are appended at the end, so the last element is the newest.
        return all.get(all.size() - 1).getAsJsonObject().get(field).getAsString();
    }

    void add(String key, int from, int to, String json) {
        for (int i = from; i <= to; i++) {
            // Parses each row as lenient JSON with a string id followed by the shared fields; for
            // example, from 4 to 6 gives ids 4, 5 and 6.
            state(key).add(JsonParser.parseString("{id:'" + i + "'," + json + "}"));
        }
    }

    static PublishTimelineActivity write(Intent i, String content) {
        PublishTimelineActivity p = open(PublishTimelineActivity.class, i);
        ((EditText) p.findViewById(R.id.share_content_field)).setText(content);
        // Sets the text and then calls publishClick directly with a null view instead of clicking
        // a button.
        p.publishClick(null);
        return p;
    }

    @Test
    public void timelineTab() {
        // Twenty timelines by member 2, with ids 4 to 23.
        add("timelines", 4, 23, "memberId:'2',images:[]");
        TimelineFragment f = new TimelineFragment();
        TaskActivity a = open(TaskActivity.class, new Intent());
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.loadData();
        ListView l = list(a);
        // After the first load the list has 21 rows with id 23 on top; after the scroll it grows
        // to 24.
        waitFor(() -> l.getCount() == 21);
        assertEquals("23", ((Timeline) l.getItemAtPosition(0)).getId());
        scroll(l);
        waitFor(() -> l.getCount() == 24);
        l.getAdapter().getView(0, null, l).performClick();
        // Clicking a row opens the detail screen with that row's id in DETAIL_ID_KEY.
        assertEquals("23", shadowOf(a).getNextStartedActivity().getStringExtra("DETAIL_ID_KEY"));
    }

    @Test // nothing is refused
    public void publishText() {
        // Empty text with no photos is refused with a toast. Text alone is published, and the
        // screen finishes once the server holds the new timeline.
        write(new Intent(), "");
        assertEquals("写点什么或者选几张照片吧", ShadowToast.getTextOfLatestToast());
        PublishTimelineActivity q = write(new Intent(), "hello");
        waitFor(q::isFinishing);
        assertEquals("hello", newest("timelines", "content"));
    }

    @Test // photos go through CoreService
    public void publishPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to CoreService returns the binder of a real created CoreService, so the photo
        // upload runs through that service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
        MainActivity main = open(MainActivity.class, new Intent());
        PhotoActivityTest.addImage("DCIM", "a.png");
        PhotoActivityTest.addImage("DCIM", "b.png");
        PhotoActivity pick = PhotoActivityTest.open(new Intent());
        PhotoActivityTest.tap(pick, 1, 2);
        pick.confirmSelection(null);
        // The picker's next intent carries the chosen photos to the publish screen.
        write(shadowOf(pick).getNextStartedActivity(), "two");
        // Fragment 2 of MainActivity holds the timeline list. After publishing, the list has 5
        // rows with the new timeline, id 4, on top.
        ListView l = find(main.getSupportFragmentManager().getFragments().get(2).getView(), ListView.class);
        waitFor(() -> l.getCount() == 5 && "4".equals(((Timeline) l.getItemAtPosition(0)).getId()));
        Timeline t = (Timeline) l.getItemAtPosition(0);
        assertEquals("two", t.getContent());
        // 40 is the width of the PNG that PhotoActivityTest writes, so the image size comes from
        // the uploaded file.
        assertEquals(40, t.getImages().get(1).getSize().width);
    }

    @Test // with no uploader bound the photos fail as a failed upload does
    public void publishPhotosWithoutUploader() throws Exception {
        // Nothing is bound for CoreService here, so publishing ends with the network-unavailable
        // toast and leaves uploadingTimelines empty.
        MainActivity main = open(MainActivity.class, new Intent());
        PhotoActivityTest.addImage("DCIM", "a.png");
        PhotoActivity pick = PhotoActivityTest.open(new Intent());
        PhotoActivityTest.tap(pick, 1);
        pick.confirmSelection(null);
        write(shadowOf(pick).getNextStartedActivity(), "one");
        waitFor(() -> main.getString(R.string.network_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MainActivity.uploadingTimelines.isEmpty());
    }

    @Test // a cookie model passes through a bundle
    public void cookieModelParcels() {
        Bundle b = new Bundle();
        b.putParcelable("cookie", new CookieModel());
        // Writing the bundle to a Parcel and reading it back with CookieModel's class loader makes
        // the model go through a real marshal and unmarshal.
        android.os.Parcel p = android.os.Parcel.obtain();
        p.writeBundle(b);
        p.setDataPosition(0);
        assertTrue(p.readBundle(CookieModel.class.getClassLoader()).getParcelable("cookie") instanceof CookieModel);
    }

    @Test
    public void detail() {
        TimelineDetailActivity d = open(TimelineDetailActivity.class, new Intent().putExtra("DETAIL_ID_KEY", "1"));
        ListView l = list(d);
        // Timeline 1 starts with two rows.
        waitFor(() -> l.getCount() == 2);
        EditText box = d.findViewById(R.id.timeline_comment_context_txt);
        View send = d.findViewById(R.id.timeline_comment_send_btn);
        // Sending an empty comment shows the content error toast.
        send.performClick();
        assertEquals(d.getString(R.string.timeline_comment_content_error), ShadowToast.getTextOfLatestToast());
        // Clicking row 1 makes the next comment a reply to that row's author, which shows in the
        // new row's text.
        l.getAdapter().getView(1, null, l).performClick();
        box.setText("nice");
        send.performClick();
        waitFor(() -> l.getCount() == 3);
        assertEquals("回复张三:nice", text(l.getAdapter().getView(2, null, l), R.id.content_value));
    }

    @Test
    public void commentList() {
        // 21 comments on timeline 1, with ids 3 to 23.
        add("comments", 3, 23, "timelineId:'1',memberId:'2',atMembers:[]");
        TimelineCommentListActivity c = open(TimelineCommentListActivity.class, new Intent().putExtra("DETAIL_ID_KEY", "1"));
        // The first page gives 20 comments, and scrolling brings the total to 22.
        waitFor(() -> c.getDataList().size() == 20);
        ListView l = list(c);
        scroll(l);
        waitFor(() -> c.getDataList().size() == 22);
        l.performItemClick(null, 0, 0);
        // Confirming the dialog opened by row 0 changes the first row to id 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "3".equals(c.getDataList().get(0).getId()));
        l.performItemClick(null, 0, 0);
        // Clicking the new first row turns the input hint into a reply prompt addressed to that
        // row's author.
        assertEquals("回复李四:", ((EditText) c.findViewById(R.id.timeline_comment_context_txt)).getHint().toString());
    }

    @Test
    public void repliesAndHot() {
        TimelineReplyActivity r = open(TimelineReplyActivity.class, new Intent());
        waitFor(() -> r.getDataList().size() == 1);
        // Opening the reply list a second time still loads one entry.
        TimelineReplyActivity again = open(TimelineReplyActivity.class, new Intent());
        waitFor(() -> again.getDataList().size() == 1);
        list(again).performItemClick(null, 0, 0);
        // The click in the second list starts another TimelineReplyActivity, and that started
        // intent is used to open it.
        TimelineReplyActivity all = open(TimelineReplyActivity.class, shadowOf(again).getNextStartedActivity());
        waitFor(() -> all.getDataList().size() == 1);
        list(all).performItemClick(null, 0, 0);
        assertEquals("3", shadowOf(all).getNextStartedActivity().getStringExtra("DETAIL_ID_KEY"));
        TimelineHotActivity h = open(TimelineHotActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> h.getDataList().size() == 1);
        // The hot list for id 1 shows one timeline with a comment count of 1.
        assertEquals(1, h.getDataList().get(0).getCommentCount());
    }

    @Test
    public void topic() {
        // With need_get set the header title is filled in later, so the wait also requires the
        // title to be non-empty.
        TopicActivity t = open(TopicActivity.class, new Intent().putExtra("topic_id", "1").putExtra("need_get", true));
        ListView l = list(t);
        waitFor(() -> t.getDataList().size() == 1
                && !text(l.getAdapter().getView(0, null, l), R.id.title_value).isEmpty());
        View header = l.getAdapter().getView(0, null, l);
        assertEquals("晒晒我的工位", text(header, R.id.title_value));
        header.performClick();
        TopicDetailActivity d = open(TopicDetailActivity.class, shadowOf(t).getNextStartedActivity());
        assertEquals("晒晒我的工位", d.getTitle().toString());
        assertEquals("拍一张你的工位，说说你的一天。", text(d.getWindow().getDecorView(), R.id.content_value));
        // Waiting with peekNextStartedActivity leaves the intent in place for
        // getNextStartedActivity to take.
        shadowOf(t).clickMenuItem(R.id.action_add);
        waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent i = shadowOf(t).getNextStartedActivity();
        PublishTimelineActivity p = write(i, "topic post");
        waitFor(p::isFinishing);
        assertEquals("1", newest("timelines", "topicId"));
        // The post is saved with topicId 1, and its forwards are the JSON string of ids 2 and 3.
        assertEquals("[\"2\",\"3\"]", newest("timelines", "forwards"));
        // Passing the publish result back makes the topic list reach 2 entries, with a count label
        // of 2.
        shadowOf(t).receiveResult(i, shadowOf(p).getResultCode(), null);
        waitFor(() -> t.getDataList().size() == 2);
        assertEquals("2条动态", text(l.getAdapter().getView(0, null, l), R.id.count_value));
    }

    @Test
    public void endedTopic() {
        // For topic 2 the add menu shows only the topic-closed toast and starts nothing.
        TopicActivity t = open(TopicActivity.class, new Intent().putExtra("topic_id", "2"));
        shadowOf(t).clickMenuItem(R.id.action_add);
        waitFor(() -> t.getString(R.string.topic_closed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test // an upload still in progress for the topic shows in its list
    public void topicShowsItsUploads() {
        Timeline uploading = new Gson().fromJson("{id:'local',topicId:'1',content:'up'}", Timeline.class);
        // uploadingTimelines is static, so the finally block removes the entry to keep it out of
        // other tests.
        MainActivity.uploadingTimelines.add(uploading);
        try {
            TopicActivity t = open(TopicActivity.class, new Intent().putExtra("topic_id", "1").putExtra("topic_title", "晒晒我的工位"));
            waitFor(() -> t.getDataList().contains(uploading));
        } finally {
            MainActivity.uploadingTimelines.remove(uploading);
        }
    }

    @Test
    public void imageLayout() {
        Context c = RuntimeEnvironment.getApplication();
        ProportionImageView v = new ProportionImageView(c,
                Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "0.5").build());
        // An exact width of 200 with an aspect ratio of 0.5 gives a height of 100; a height spec
        // of 0 is UNSPECIFIED with size 0.
        v.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), 0);
        assertEquals(100, v.getMeasuredHeight());
        TimelineImageContainer box = new TimelineImageContainer(c);
        String image = "{large:{url:'u',size:{width:400,height:200}}}";
        box.setTimeline(new Gson().fromJson("{images:[" + image + "]}", Timeline.class));
        MarginLayoutParams p = (MarginLayoutParams) box.getChildAt(0).getLayoutParams();
        // A single 400x200 image is laid out at its 2:1 ratio.
        assertEquals(p.width / 2, p.height);
        box.setTimeline(new Gson().fromJson("{images:[" + String.join(",", java.util.Collections.nCopies(5, image)) + "]}", Timeline.class));
        assertEquals(5, box.getChildCount());
        MarginLayoutParams q = (MarginLayoutParams) box.getChildAt(4).getLayoutParams();
        MarginLayoutParams r = (MarginLayoutParams) box.getChildAt(3).getLayoutParams();
        // With five images, child 3 begins at left margin 0, and its top margin equals child 4's
        // left margin. Child 4's left margin is larger than its width, so it sits beside child 3
        // rather than at the start of the row.
        assertEquals(0, r.leftMargin);
        assertEquals(q.leftMargin, r.topMargin);
        assertTrue(q.leftMargin > q.width);
    }
}
