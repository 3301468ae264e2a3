/*
 * Tests the buddy tab of MainActivity. Its list starts with a new-friends row that shows the
 * invitation count and a group-chat row that shows the group count. Contacts follow, grouped under
 * upper-case initials, with names that start with a digit under #. The other two tests check that
 * a friend appears under the backend's nickname both after a manual login and after a start
 * through SplashActivity with a saved login.
 */
package net.melsavo.company.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.*;

import com.easemob.chat.*;

import net.melsavo.company.*;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.bases.SplashActivity;
import net.melsavo.company.bases.SplashActivityTest;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BuddyTabTest extends NativeTestBase {

  @Test
  public void newFriendsAndGroupsThenContactsByLetter() throws Exception {
    signIn("13800000001");
    CompanyPlusApplication app = CompanyPlusApplication.getInstance();
    // A username new to each run means the contacts and group added below belong to a user that no
    // earlier test has used.
    app.setUsername("d" + System.nanoTime());
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits until the main screen has put its built-in rows into the user cache before any
    // contacts are added.
    waitFor(() -> app.getUserCache().containsKey("item_new_friends"));
    for (String u : new String[] {"zoe", "9x", "bob", "amy", "ann"}) {
      EMContactManager.getInstance().addContact(u, "");
    }
    EMGroupManager.getInstance().createGroup("g");
    EMContactManager.getInstance().simulateInvitation("carl", "hi");
    main.findViewById(R.id.bottom_radio_btn_buddy).performClick();
    ListView list = main.findViewById(R.id.buddy_list);
    // There are seven rows: new friends, groups and the five contacts. The invitation from carl
    // appears on the new-friends row and does not get a row of its own.
    waitFor(() -> list.getCount() == 7);
    String rows = "";
    for (int i = 0; i < 7; i++) {
      View row = list.getAdapter().getView(i, null, list);
      // Only visible header, name and unread texts are collected, so each letter appears once, on
      // the first contact under it.
      for (int id : new int[] {R.id.buddy_row_header, R.id.buddy_row_name, R.id.buddy_row_unread}) {
        TextView text = row.findViewById(id);
        rows += text.getVisibility() == View.VISIBLE ? text.getText() + " " : "";
      }
    }
    assertEquals("新的朋友 6 群聊 (1) A amy ann B bob Z zoe # 9x ", rows);
  }

  /** The buddy tab's row of u1002 on the main screen that the intent opens. */
  private static String friendRow(Intent intent) {
    CompanyPlusApplication app = CompanyPlusApplication.getInstance();
    // A fresh cache makes the wait below see only the rows this main screen loads, not ones left
    // from earlier.
    app.setUserCache(new java.util.HashMap<>());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    waitFor(() -> app.getUserCache().containsKey("item_groups"));
    main.findViewById(R.id.bottom_radio_btn_buddy).performClick();
    ListView list = main.findViewById(R.id.buddy_list);
    // More than the two built-in rows means contacts have loaded. The loop then scans the rows
    // until it reaches u1002.
    waitFor(() -> list.getCount() > 2);
    int row = 0;
    while (!"u1002".equals(((net.melsavo.company.im.domain.User) list.getAdapter().getItem(row)).getUsername())) {
      row++;
    }
    TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.buddy_row_name);
    return name.getText().toString();
  }

  @Test // after the login screen, friends show under the backend's nickname
  public void friendShowsItsNicknameAfterLogin() throws Exception {
    // Makes u1002 a contact of chat user u1001, the user this account signs in as.
    SplashActivityTest.emContacts("u1001", "u1002");
    CompanyLoginActivity login = Robolectric.buildActivity(CompanyLoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.member_login_username_value)).setText("13800000001");
    ((EditText) login.findViewById(R.id.member_login_password_value)).setText("123456");
    login.login(null);
    waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    // The row must show the nickname the backend holds for u1002, not the chat username.
    assertEquals("李四", friendRow(shadowOf(login).getNextStartedActivity()));
  }

  @Test // the same after a start with a saved login
  public void friendShowsItsNicknameAfterSplash() throws Exception {
    signIn("13800000001");
    SplashActivityTest.emContacts("u1001", "u1002");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    assertEquals("李四", friendRow(shadowOf(splash).getNextStartedActivity()));
  }
}
