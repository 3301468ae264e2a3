/*
 * Robolectric tests of the member area: joining, rejoining and cancelling a department, scanning
 * department codes, credit screens and rank boards, following, exams, the about screen and the
 * main screen's member tab. The @Before method signs in as 13800000001 before every test. Screens
 * are chained rather than opened by hand: next() idles the main looper and takes the intent a
 * screen just started, and start() builds whichever activity that intent names. row() and rows()
 * read list rows through the adapter. joins() and myJoin() read and edit the server's join records
 * directly, so a test can set a status before opening a screen.
 */
package net.melsavo.company.member.activity;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static net.melsavo.company.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.NativeTestBase;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.data.CreditServiceImpl;
import net.melsavo.company.member.data.MemberServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MemberAreaTest extends NativeTestBase {

    /**
     * Runs before each test; a test that signs in with another number replaces this account.
     */
    @Before
    public void signIn() throws Exception {
        signIn("13800000001");
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T start(Intent i) throws Exception {
        // The class is taken from the intent's component, so only explicit intents work; the cast
        // to T is unchecked, so a wrong T fails only where the result is used.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    static Intent next(Activity a) {
        // Idling first lets posted work start its activity; the intent is consumed, so a second
        // call returns the following one or null.
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextName(Activity a) {
        return next(a).getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Object a, int i) {
        // Accepts an activity or a plain view, such as a pager page, and finds the ListView inside
        // it.
        ListView list = find(a instanceof Activity ? ((Activity) a).getWindow().getDecorView() : (View) a, ListView.class);
        // Returns null past the last data row, with footers excluded; each row is built by the
        // adapter with no recycled view, so it need not be on screen.
        return i < list.getCount() - list.getFooterViewsCount() ? list.getAdapter().getView(i, null, list) : null;
    }

    static String rows(Object a, int id) {
        String s = "";
        // Appends one TextView's text per data row, each followed by a comma, e.g. "李四,王五,"; an
        // empty list gives "".
        for (int i = 0; row(a, i) != null; i++) {
            s += ((TextView) row(a, i).findViewById(id)).getText() + ",";
        }
        return s;
    }

    JsonArray joins() {
        return server.area("member").getAsJsonArray("joins");
    }

    JsonObject myJoin() {
        // The shown tests start with two join records and a join adds a third, so index 2 is the
        // record this account created.
        return joins().get(2).getAsJsonObject();
    }

    JoinDepartmentActivity joinScreen() throws Exception {
        // Passes the current join status from the service as an extra, so the screen opens on an
        // existing join.
        return start(intent(JoinDepartmentActivity.class).putExtra("join_status", new MemberServiceImpl().getJoinStatus()));
    }

    @Test
    public void searchPickJoinCancel() throws Exception {
        JoinDepartmentSelectionActivity chooser = start(intent(JoinDepartmentSelectionActivity.class));
        ((EditText) chooser.findViewById(search_field)).setText("星河");
        chooser.search(null);
        SearchOrganizationActivity search = start(next(chooser));
        waitFor(() -> rows(search, department_name_value).equals("市场部,"));
        // Tapping the only result row opens the join form for department d3.
        find(search.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Intent toJoin = next(search);
        JoinDepartmentActivity join = start(toJoin);
        ((EditText) join.findViewById(name_field)).setText("张三");
        join.findViewById(confirm_btn).performClick();
        waitFor(join::isFinishing);
        assertEquals("d3", myJoin().get("departmentId").getAsString());
        assertEquals(1, myJoin().get("status").getAsInt());
        // Passing the join screen's OK result back to the search screen must finish the search as
        // well.
        shadowOf(search).receiveResult(toJoin, RESULT_OK, null);
        assertTrue(search.isFinishing());

        // Reopened with a pending join, the screen shows 审核中; confirming the cancel dialog removes
        // the join and leaves two records.
        join = joinScreen();
        assertEquals("审核中", text(join, check_status_value));
        join.findViewById(cancel_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(join::isFinishing);
        assertEquals(2, joins().size());
    }

    @Test // rejected is read-only, offers rejoining; approved joins the organization rank
    public void rejectedRejoinsApprovedJoinsOrganization() throws Exception {
        // Before approval, rank 2 lists only one entry.
        new MemberServiceImpl().joinDepartment("d1", "张三", "");
        assertEquals(1, new CreditServiceImpl().getRank(2).getItems().size());
        // With status 5 the form is read-only, cancel is hidden, and confirm starts a new search
        // instead of resubmitting.
        myJoin().addProperty("status", 5);
        JoinDepartmentActivity join = joinScreen();
        assertEquals("审核未通过", text(join, check_status_value));
        assertFalse(join.findViewById(name_field).isEnabled());
        assertEquals(View.GONE, join.findViewById(cancel_button).getVisibility());
        join.findViewById(confirm_btn).performClick();
        assertEquals(SearchOrganizationActivity.class.getName(), nextName(join));

        // Status 2 switches the screen to the organization view and brings rank 2 from one entry
        // to three.
        myJoin().addProperty("status", 2);
        join = joinScreen();
        assertEquals("我的组织", text(join, title_label));
        assertEquals(3, new CreditServiceImpl().getRank(2).getItems().size());
    }

    @Test
    public void scanOpensDepartmentBadTextAsksRescan() throws Exception {
        // The join_department extra makes the screen open the scanner straight away.
        JoinDepartmentActivity join = start(intent(JoinDepartmentActivity.class).putExtra("join_department", true));
        Intent scan = next(join);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A JSON result with a known id fills in the department and organization names.
        shadowOf(join).receiveResult(scan, RESULT_OK, new Intent().putExtra("scan_result", "{\"id\":\"d2\"}"));
        waitFor(() -> "培训部".equals(text(join, department_name_value)));
        assertEquals("美沙沃科技", text(join, orginzation_name_value));

        // Text that is not JSON brings up the rescan dialog, and OK starts the scanner again.
        shadowOf(join).receiveResult(scan, RESULT_OK, new Intent().putExtra("scan_result", "d2"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法识别的部门二维码，是否重新扫描？", shadowOf(dialog).getMessage());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertNotNull(next(join));
    }

    @Test // unknown department rescans, empty name refused, cancelled scan closes
    public void unknownRescansEmptyNameRefusedCancelCloses() throws Exception {
        JoinDepartmentActivity join = start(intent(JoinDepartmentActivity.class).putExtra("join_department", true));
        Intent scan = next(join);
        // Unknown id d9 makes the screen start the scanner again; d1 then fills in the department.
        shadowOf(join).receiveResult(scan, RESULT_OK, new Intent().putExtra("scan_result", "{\"id\":\"d9\"}"));
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(CaptureActivity.class.getName(), nextName(join));
        shadowOf(join).receiveResult(scan, RESULT_OK, new Intent().putExtra("scan_result", "{\"id\":\"d1\"}"));
        waitFor(() -> "销售部".equals(text(join, department_name_value)));
        // Confirming with an empty name only shows a toast, and the join count stays at two.
        join.findViewById(confirm_btn).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(2, joins().size());
        shadowOf(join).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertTrue(join.isFinishing());
    }

    @Test
    public void myCreditOtherReadOnlyPhotoBecomesBackground() throws Exception {
        // Given another member's credit info, the screen shows their credit and title, and their
        // photo has no click listener.
        MyCreditActivity other = start(intent(MyCreditActivity.class)
                .putExtra("is_creditinfo_key", new CreditServiceImpl().getCredit("2")));
        waitFor(() -> text(other, credit_my_week_credit_value).equals("50"));
        assertEquals("李四的积分", other.getTitle());
        assertFalse(other.findViewById(credit_my_photo_view).hasOnClickListeners());

        // Without the extra, the screen shows the signed-in member's own credit and rank.
        MyCreditActivity me = start(intent(MyCreditActivity.class));
        waitFor(() -> text(me, credit_my_week_credit_value).equals("25"));
        assertEquals("本周排名：第2名", text(me, credit_my_runk));
        assertEquals("55", text(me, credit_my_all_credit_value));
        me.findViewById(credit_my_photo_view).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1).performClick();
        File photo = File.createTempFile("photo", ".jpg");
        // A real 90×160 JPEG is written so the picker result points at an image that can be
        // decoded.
        Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(me).receiveResult(next(me), RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = next(me);
        // The crop screen runs for real, and its result code and intent are passed back to the
        // credit screen.
        Activity crop = start(cropIntent);
        shadowOf(me).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Once uploadedUrl is set, the background must use the URL stored on the server under key
        // "1", and a newly opened screen loads the same URL.
        waitFor(() -> me.uploadedUrl != null);
        String url = server.area("member").getAsJsonObject("backgrounds").get("1").getAsString();
        assertEquals(url, me.backgroundImage.getImageUrl());
        MyCreditActivity again = start(intent(MyCreditActivity.class));
        waitFor(() -> url.equals(again.backgroundImage.getImageUrl()));
    }

    @Test
    public void creditCentreHistoryAndRanks() throws Exception {
        // Replaces the @Before sign-in with another account for this test.
        signIn("13800000002");
        CreditListActivity centre = start(intent(CreditListActivity.class));
        waitFor(() -> text(centre, credit_value).equals("150"));
        assertEquals("Lv2", text(centre, level_value));
        assertEquals(View.VISIBLE, centre.findViewById(level_value).getVisibility());
        waitFor(() -> rows(centre, title_value).equals("完成课程《产品知识》,考试通过,"));
        // The week and organization buttons switch to pager pages 1 and 2; each page's list is
        // read from that fragment's view.
        centre.findViewById(week_btn).performClick();
        waitFor(() -> rows(centre.pagerAdapter.getItem(1).getView(), name_value).equals("李四,张三,王五,"));
        waitFor(() -> text(centre, week_rank_value).equals("本周排名第1名"));
        centre.findViewById(organization_btn).performClick();
        waitFor(() -> rows(centre.pagerAdapter.getItem(2).getView(), name_value).equals("李四,王五,"));
    }

    @Test
    public void rankBoardsAndHeader() throws Exception {
        CreditRunkActivity board = start(intent(CreditRunkActivity.class));
        waitFor(() -> rows(board, name_value).equals("李四,张三,王五,"));
        assertEquals("本周积分王：李四", text(board, credit_runk_king_name_text));
        // The header opens the credit screen with the signed-in member's own CreditInfo.
        board.findViewById(credit_runk_set).performClick();
        assertEquals("张三", ((CreditInfo) next(board).getSerializableExtra("is_creditinfo_me_key")).getMember().getName());

        Activity company = start(intent(CreditCompanyRunkActivity.class));
        waitFor(() -> rows(company, name_value).equals("王五,李四,张三,"));
    }

    @Test
    public void unfollowAndFollowBack() throws Exception {
        MyAttentionOrFansActivity att = start(intent(MyAttentionOrFansActivity.class).putExtra("is_attention", true));
        waitFor(() -> rows(att, name_value).equals("李四,王五,"));
        // Unfollowing the first row drops 李四; following back from the fans list and refreshing the
        // first screen lists 李四 again, now last.
        row(att, 0).findViewById(action_btn).performClick();
        waitFor(() -> rows(att, name_value).equals("王五,"));
        Activity fans = start(intent(MyAttentionOrFansActivity.class));
        waitFor(() -> rows(fans, action_btn).equals("关注,"));
        row(fans, 0).findViewById(action_btn).performClick();
        waitFor(() -> rows(fans, action_btn).equals("取消关注,"));
        att.refresh();
        waitFor(() -> rows(att, name_value).equals("王五,李四,"));
    }

    @Test
    public void myExamsAndAbout() throws Exception {
        // Submits an answer straight to the API, so the exam list has one scored entry.
        HttpManager.post(ApiHelper.apiUrl("/api/course/exam-submit.json"), ApiHelper.getCommonParams(
                ApiHelper.params("examId", "e1", "courseId", "c1", "answers", "{\"q1\":[\"B\"]}")));
        Activity exams = start(intent(MyExamListActivity.class));
        waitFor(() -> rows(exams, score_value).equals("40分,"));
        assertEquals("客户沟通测验,", rows(exams, title_value));
        assertEquals("版本：1.0", text(start(intent(AboutActivity.class)), version_value));
    }

    @Test
    public void memberTabOpensEachScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // showMemberView(null) selects the member tab directly.
        main.showMemberView(null);
        waitFor(() -> text(main, credit_value).equals("积分：55"));
        assertEquals("张三", text(main, name_value));
        assertEquals("未加入组织", text(main, department_name_value));
        int[] rowIds = { row_my_credit, row_credit_center, row_credit_rank, row_company_rank, row_credit_history,
                row_attention, row_my_exam, row_department, row_change_password, row_about };
        Class<?>[] screens = { MyCreditActivity.class, CreditListActivity.class, CreditRunkActivity.class,
                CreditCompanyRunkActivity.class, CreditHistoryActivity.class, MyAttentionOrFansActivity.class,
                MyExamListActivity.class, JoinDepartmentSelectionActivity.class, ChangePasswordActivity.class,
                AboutActivity.class };
        // Each row must start its screen, matched by index across the two arrays; while no join
        // exists, the department row opens the selection screen.
        for (int i = 0; i < rowIds.length; i++) {
            main.findViewById(rowIds[i]).performClick();
            assertEquals(screens[i].getName(), nextName(main));
        }

        new MemberServiceImpl().joinDepartment("d1", "张三", "");
        // Pausing and resuming reloads the header, which then shows the pending department, and
        // the department row now opens the join screen.
        controller.pause().resume();
        waitFor(() -> text(main, department_name_value).equals("销售部 审核中"));
        main.findViewById(row_department).performClick();
        assertEquals(JoinDepartmentActivity.class.getName(), nextName(main));
    }
}
