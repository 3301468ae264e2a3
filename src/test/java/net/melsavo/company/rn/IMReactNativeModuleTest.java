/*
 * Exercises the IM bridge module through an RnHost. Each test gets a fresh host in startHost,
 * calls module methods with a Promise, and reads what the promise was resolved or rejected with.
 * Sessions come from TIMManager, and the tests fill its conversations by sending or delivering
 * custom-element messages. PhoneContacts is a content provider that answers every query with one
 * contact row and is used once the contacts permission is granted. Other tests check event posting
 * to JS and the ChatActivity launch, including the error thrown when no activity is current.
 */
package net.melsavo.company.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import net.melsavo.company.im.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMReactNativeModuleTest {

    /**
     * Rebuilt before every test, so each test works against its own activity and module instance.
     */
    private RnHost rn;
    private IMReactNativeModule im;

    @Before
    public void startHost() {
        rn = new RnHost();
        im = rn.module("IMReactNativeBridge");
    }

    /**
     * Puts the text into the data of a custom element; the conversation list gives this text back
     * as subTitle.
     */
    private static TIMMessage text(String text) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(text.getBytes());
        message.addElement(elem);
        return message;
    }

    /**
     * Later IM calls here need a session, so tests log in first and fail at once if success is not
     * 1.
     */
    private void login(String user) {
        Promise promise = new Promise();
        im.IMLogin(user, "sig", promise);
        assertEquals("1", ((WritableMap) promise.getValue()).getString("success"));
    }

    /**
     * Builds the cursor with the caller's projection as its column names, so the name and phone
     * values land in whichever two columns the module asks for, in the order it asks for them.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "13800000000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void loginNeedsAnIdAndLogoutEndsTheSession() {
        Promise refused = new Promise();
        im.IMLogin("", "sig", refused);
        // An empty user id is refused with the SDK's invalid-parameter code, given as a string.
        assertEquals(String.valueOf(TIMManager.ERR_INVALID_PARAMETERS), refused.getRejectCode());

        login("login-user");
        Promise token = new Promise();
        im.IMUploadToken("login-user", token);
        assertEquals("1", ((WritableMap) token.getValue()).getString("success"));
        // The token upload resolves with success, and the manager still reports no offline push
        // token afterwards.
        assertNull(TIMManager.getInstance().getOfflinePushToken());

        Promise logout = new Promise();
        im.IMLogout("login-user", logout);
        assertTrue(logout.isResolved());
        Promise again = new Promise();
        // Logout succeeds only while a session exists; the second call finds none and rejects.
        im.IMLogout("login-user", again);
        assertTrue(again.isRejected());
    }

    @Test
    public void listsConversationsAndCountsUnread() {
        login("list-user");
        // The message sent to peer-a creates a C2C conversation whose unread count later reads 0,
        // because the message is outgoing.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "peer-a")
                .sendMessage(text("hi a"), new TIMValueCallBack<TIMMessage>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(TIMMessage msg) {
                    }
                });
        // Two incoming messages from peer-c give group-b an unread count of 2, with "again" as its
        // latest text.
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "group-b", "peer-c", text("hello group"));
        TIMManager.getInstance().deliverMessage(TIMConversationType.Group, "group-b", "peer-c", text("again"));

        Promise list = new Promise();
        im.IMGetConversationList("list-user", list);
        WritableArray conversations = ((WritableMap) list.getValue()).getArray("conversationList");
        assertEquals(2, conversations.size());
        // The list puts group-b, which received the last message, ahead of the C2C conversation.
        WritableMap group = conversations.getMap(0);
        assertEquals("group-b", group.getString("convId"));
        // convType is "2" for the group and "1" for C2C, both as strings.
        assertEquals("2", group.getString("convType"));
        assertEquals("again", group.getString("subTitle"));
        assertEquals("2", group.getString("unRead"));
        assertFalse(group.getString("time").isEmpty());
        WritableMap c2c = conversations.getMap(1);
        assertEquals("1", c2c.getString("convType"));
        assertEquals("hi a", c2c.getString("subTitle"));
        assertEquals("0", c2c.getString("unRead"));

        Promise unread = new Promise();
        im.IMGetUnreadMessageCount("list-user", unread);
        // The total unread count is 2: the group's two incoming messages plus 0 for the C2C
        // conversation.
        assertEquals("2", ((WritableMap) unread.getValue()).getString("unreadCount"));
    }

    @Test
    public void deletesOneConversationAndRejectsAMissingOne() {
        login("delete-user");
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, "peer-d", null, text("bye"));

        Promise deleted = new Promise();
        // The type argument "1" is C2C. Deleting an existing conversation resolves, and deleting
        // the same peer again rejects with -1 because it is gone.
        im.IMDeleteConversationWith("peer-d", "1", deleted);
        assertEquals("1", ((WritableMap) deleted.getValue()).getString("deleteSuccess "));
        Promise missing = new Promise();
        im.IMDeleteConversationWith("peer-d", "1", missing);
        assertEquals("-1", missing.getRejectCode());
    }

    /**
     * Takes the request the module started for a result and answers it with the given
     * READ_CONTACTS grant result, as the system permission dialog would.
     */
    private void answerContactsRequest(int result) {
        Intent request = shadowOf(rn.activity).getNextStartedActivityForResult().intent;
        shadowOf(rn.activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void readsThePhoneContactsOnlyWithThePermission() throws Exception {
        Promise denied = new Promise();
        im.IMGetContactsList("u", denied);
        answerContactsRequest(PackageManager.PERMISSION_DENIED);
        // A denial rejects the call with code 0.
        assertEquals("0", denied.getRejectCode());

        // Registers PhoneContacts under the contacts authority so the module's query reaches it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Promise askedFirst = new Promise();
        im.IMGetContactsList("u", askedFirst);
        // The permission is granted before the answer arrives, so the module's check agrees with
        // the reported grant and the earlier promise resolves with the contact.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        answerContactsRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("张三", ((WritableMap) askedFirst.getValue()).getArray("contacts").getMap(0).getString("name"));

        // With the permission already held, the call resolves with the contacts without the test
        // answering any request.
        Promise granted = new Promise();
        im.IMGetContactsList("u", granted);
        WritableArray contacts = ((WritableMap) granted.getValue()).getArray("contacts");
        assertEquals("张三", contacts.getMap(0).getString("name"));
        assertEquals("13800000000", contacts.getMap(0).getString("phone"));
    }

    @Test
    public void postsEventsToJs() {
        Promise promise = new Promise();
        im.IMPostEventWith("refreshMine", "", promise);
        assertTrue(promise.isResolved());
        // The event is sent under nativeSendEvent, with the posted name as its type.
        assertEquals("refreshMine", rn.lastEvent("nativeSendEvent").getString("type"));
    }

    @Test
    public void opensTheChatScreen() {
        im.ToChatActivity();
        Intent started = shadowOf(rn.activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // The chat intent carries no extras at all.
        assertNull(started.getExtras());

        // Destroying the host activity leaves the module with no current activity. That must show
        // up as a JS argument exception that carries a message.
        rn.controller.pause().stop().destroy();
        try {
            im.ToChatActivity();
            throw new AssertionError("no current activity must throw");
        } catch (JSApplicationIllegalArgumentException expected) {
            assertNotEquals(null, expected.getMessage());
        }
    }
}
