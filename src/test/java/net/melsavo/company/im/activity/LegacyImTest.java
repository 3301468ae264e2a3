/*
 * Exercises the older chat and member screens under Robolectric, with the backend fake and the
 * chat SDK. It covers binding a mobile after a third-party login, contact search and adding, the
 * blacklist, diagnostics, forwarding, file download, and small dialog-style activities. Private
 * helpers type into views, click them and read them by id, compare the latest toast with a string
 * resource, and open activities through setup(). main() signs in, sets the chat user name and
 * opens MainActivity. bind() runs the verification-code part of binding and leaves the final
 * confirm to each test.
 */
package net.melsavo.company.im.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import com.easemob.chat.*;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import net.melsavo.company.*;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.*;
import net.melsavo.company.member.data.MemberServiceImpl;

import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class LegacyImTest extends NativeTestBase {

  private static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
  }

  private static void toast(Activity a, int res) {
    assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /**
   * Signs in first, and sets the chat user name before MainActivity is built.
   */
  private void main(String imUser) throws Exception {
    signIn("13800000001");
    CompanyPlusApplication.getInstance().setUsername(imUser);
    open(MainActivity.class, null);
  }

  private BindMobileActivity bind(String mobile) throws Exception {
    // A third-party login with account id "wx" yields the staff record the bind screen receives.
    MemberLoginInfo wx = new MemberLoginInfo();
    wx.setAccountId("wx");
    MemberInfo staff = new MemberServiceImpl().thirdPartyLogin(wx);
    BindMobileActivity a = open(BindMobileActivity.class, new Intent().putExtra(BindMobileActivity.STAFF_EXTRA, staff));
    type(a, R.id.member_register_username_txt, mobile);
    click(a, R.id.member_vcode_btn);
    // Waits until the server has stored a code for this mobile in its vcodes map and types that
    // code, so no fixed code is needed.
    JsonObject codes = server.area("account").getAsJsonObject("vcodes");
    waitFor(() -> codes.has(mobile));
    type(a, R.id.member_register_vcode_txt, codes.get(mobile).getAsString());
    click(a, R.id.confirm_btn);
    return a;
  }

  private static void confirm(Activity a, int res) {
    // Waits until the latest dialog shows the given message, then clicks button -1, which is
    // DialogInterface.BUTTON_POSITIVE.
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && a.getString(res).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
  }

  @Test // the gender must be chosen first
  public void bindMobileWithTheServersCode() throws Exception {
    BindMobileActivity a = bind("13900000009");
    // bind() pressed confirm with no gender chosen, which produced the gender error.
    toast(a, R.string.member_register_gender_error);
    click(a, R.id.member_register_woman_radio_btn);
    click(a, R.id.confirm_btn);
    waitFor(a::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    MemberInfo bound = (MemberInfo) shadowOf(a).getResultIntent().getSerializableExtra(BindMobileActivity.STAFF_EXTRA);
    assertEquals("13900000009", bound.getMobile());
    // The woman radio button maps to gender 2.
    assertEquals(2, bound.getGender());
  }

  @Test // a bound mobile asks to force it; forcing moves it
  public void bindTakenMobileByForce() throws Exception {
    BindMobileActivity a = bind("13800000002");
    click(a, R.id.member_register_man_radio_btn);
    click(a, R.id.confirm_btn);
    // The first dialog asks whether to force the bind. Confirming it leaves the screen open until
    // the second dialog is confirmed.
    confirm(a, R.string.member_bind_phone_alert);
    assertFalse(a.isFinishing());
    confirm(a, R.string.im_bind_mobile_done);
    waitFor(a::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    // Forcing removed the mobile from the second member, who held it before.
    assertFalse(server.array("members").get(1).getAsJsonObject().has("mobile"));
  }

  @Test
  public void searchPagedAndAddAMemberButNotYourself() throws Exception {
    // Adds 21 members whose nicknames share a prefix, one more than a page of 20.
    for (int i = 0; i < 21; i++) {
      JsonObject m = new JsonObject();
      m.addProperty("nickname", "同事" + i);
      server.array("members").add(m);
    }
    main("u1001");
    AddContactActivityIM a = open(AddContactActivityIM.class, null);
    type(a, R.id.search_field, "同事");
    a.search(null);
    PullToRefreshListView results = a.findViewById(R.id.search_result_listview);
    waitFor(() -> !results.isRefreshing());
    assertEquals(20, a.getDataList().size());
    ListView list = results.getRefreshableView();
    // Reports a scroll where the first visible row (16) plus the 5 visible rows reach the 21
    // total, which loads the next page of 1.
    shadowOf(list).getOnScrollListener().onScroll(list, 16, 5, 21);
    waitFor(() -> a.getDataList().size() == 21);

    // The mobile prefix matches 3 members, and row 0 is the signed-in member.
    type(a, R.id.search_field, "1380000000");
    a.search(null);
    waitFor(() -> a.getDataList().size() == 3);
    list.getAdapter().getView(0, null, list).findViewById(R.id.im_search_user_add).performClick();
    toast(a, R.string.im_add_self_refused);
    // Row 2 is member 3, chat user u1003. The request adds u1003 as a contact in the SDK and adds
    // member 3 to member 1's friends on the server.
    list.getAdapter().getView(2, null, list).findViewById(R.id.im_search_user_add).performClick();
    waitFor(() -> a.getString(R.string.im_request_sent).equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(EMChatManager.getInstance().getContactUserNames().contains("u1003"));
    assertTrue(server.area("account").getAsJsonObject("friends").get("1").toString().contains("3"));
    // Removes the contact added here so it does not remain in the SDK.
    EMContactManager.getInstance().deleteContact("u1003");
  }

  @Test // a failed removal keeps the row
  public void blacklistSortedAndRemoval() throws Exception {
    // nanoTime makes the chat user name unique to this run.
    main("b" + System.nanoTime());
    for (String u : new String[] {"zed", "amy", "mia"}) {
      EMContactManager.getInstance().addUserToBlackList(u, false);
    }
    BlacklistActivity a = open(BlacklistActivity.class, null);
    ListView list = a.findViewById(R.id.list);
    // The list is sorted by name: amy, mia, zed.
    assertEquals("amy", list.getItemAtPosition(0));
    assertEquals("zed", list.getItemAtPosition(2));
    // Each pass removes row 1 through context-menu item 0. The first pass removes mia, which
    // leaves zed at row 1. After logout the second pass fails, so zed stays, the count stays 2 and
    // the failure toast shows.
    for (int i = 0; i < 2; i++) {
      list.showContextMenuForChild(list.getChildAt(1));
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
      assertEquals("zed", list.getItemAtPosition(1));
      assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains("mia"));
      EMChatManager.getInstance().logout();
    }
    assertEquals(2, list.getCount());
    assertEquals("解除黑名单失败", ShadowToast.getTextOfLatestToast());
  }

  @Test // a failed upload says so
  public void diagnoseVersionAndLogUpload() throws Exception {
    main("u1001");
    DiagnoseActivityIM a = open(DiagnoseActivityIM.class, null);
    assertEquals("V1.0", text(a, R.id.tv_version));
    // The first upload succeeds. After logout the second one fails, and the server still has the
    // log the first one stored for u1001.
    for (int res : new int[] {R.string.im_log_upload_ok, R.string.im_log_upload_failed}) {
      click(a, R.id.button_uploadlog);
      waitFor(() -> !a.progressDialog.isShowing());
      toast(a, res);
      assertTrue(server.area("im").getAsJsonObject("logs").has("u1001"));
      EMChatManager.getInstance().logout();
    }
  }

  @Test
  public void forwardToAFriend() throws Exception {
    main("f" + System.nanoTime());
    // Feeds a received text from u1003 with id m1 into the SDK, so the forward screen can find the
    // message by that id.
    EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
    msg.setFrom("u1003");
    msg.setMsgId("m1");
    msg.addBody(new TextMessageBody("你好"));
    EMChatManager.getInstance().simulateReceiveMessage(msg);
    ForwardMessageActivityIM a = open(ForwardMessageActivityIM.class, new Intent().putExtra("forward_msg_id", "m1"));
    ListView list = a.findViewById(R.id.contact_select_list);
    waitFor(() -> list.getCount() == 2);
    list.performItemClick(null, 1, 0);
    Intent confirm = shadowOf(a).getNextStartedActivity();
    // This AlertDialog is an Activity of this package, since open accepts only Activity types. It
    // is built from the intent the forward screen started.
    AlertDialog d = open(AlertDialog.class, confirm);
    assertEquals("转发给李四?", text(d, R.id.im_alert_message));
    click(d, R.id.im_alert_ok);
    // Hands the OK result back, after which the forward screen starts the chat with the chosen
    // friend.
    shadowOf(a).receiveResult(confirm, shadowOf(d).getResultCode(), null);
    ChatActivityIM chat = open(ChatActivityIM.class, shadowOf(a).getNextStartedActivity());
    ListView messages = chat.findViewById(R.id.im_chat_list);
    waitFor(() -> messages.getCount() == 1);
    EMMessage sent = (EMMessage) messages.getItemAtPosition(0);
    assertEquals("u1002", sent.getTo());
    assertEquals("你好", ((TextMessageBody) sent.getBody()).getMessage());
  }

  @Test // download with progress and open; a failed one says so and leaves no file
  public void showFileDownloadsThenOpens() throws Exception {
    // Both passes use this path, so the failed pass's check that no file exists also covers the
    // file the first pass wrote.
    File file = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + ".txt");
    // The first URL serves "hello" stored on the server, and the second names a file the server
    // does not have.
    String[] urls = {server.storeFile("a.txt", "hello".getBytes()), server.baseUrl() + "/files/none"};
    for (String url : urls) {
      ShowNormalFileActivityIM a = open(ShowNormalFileActivityIM.class,
          new Intent().putExtra("msgbody", new FileMessageBody("a.txt", file.getPath(), url, "s")));
      waitFor(a::isFinishing);
      Intent view = shadowOf(a).getNextStartedActivity();
      // Comparing references works because url is the array element itself.
      if (url == urls[0]) {
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        assertEquals(file.getName(), view.getData().getLastPathSegment());
      } else {
        toast(a, R.string.im_download_failed);
        assertFalse(file.exists());
        assertNull(view);
      }
    }
  }

  @Test
  public void exitGroupAndContextMenuResults() throws Exception {
    ExitGroupDialog exit = open(ExitGroupDialog.class, null);
    click(exit, R.id.btn_exit);
    assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    exit = open(ExitGroupDialog.class, new Intent().putExtra("deleteToast", "删除?"));
    assertEquals("删除?", text(exit, R.id.tv_text));
    // Any touch event, even null, finishes the dialog with RESULT_CANCELED.
    exit.onTouchEvent(null);
    assertTrue(exit.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());

    StringBuilder codes = new StringBuilder();
    // For each menu type 0 to 4, a fresh menu is opened for each button, button i is clicked and
    // its result code is appended; a comma ends each type. The button row is the parent of the
    // first Button found. The expected string reads type 0 as codes 1,2,3, type 1 as 2,3,6, type 2
    // as 2,3,5,4, type 3 as 2,3 and type 4 as 2, each result returning position 7.
    for (int type = 0; type < 5; type++) {
      ViewGroup menu;
      int i = 0;
      do {
        ContextMenu m = open(ContextMenu.class, new Intent().putExtra("type", type).putExtra("position", 7));
        menu = (ViewGroup) find(m.getWindow().getDecorView(), Button.class).getParent();
        menu.getChildAt(i).performClick();
        codes.append(shadowOf(m).getResultCode());
        assertEquals(7, shadowOf(m).getResultIntent().getIntExtra("position", 0));
      } while (++i < menu.getChildCount());
      codes.append(',');
    }
    assertEquals("123,236,2354,23,2,", codes.toString());
  }
}
