/*
 * Tests the chat screen opened from the React Native IM module, without NativeTestBase. Before
 * each test a new backend fake starts and AppConfig.baseUrl points at it; RnMainActivity is built
 * as the host, and the module named IMReactNativeBridge is fetched and logs u1001 in. open() asks
 * the module for the chat view, then builds ChatActivity from the intent the host started. The
 * conversation JSON, request JSON and group id therefore reach the screen through that intent.
 */
package net.melsavo.company.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static net.melsavo.company.NativeTestBase.find;
import static net.melsavo.company.NativeTestBase.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;

import java.util.concurrent.TimeUnit;

import net.melsavo.company.MainApplication;
import net.melsavo.company.RnMainActivity;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.im.view.ChatPanel;
import net.melsavo.company.rn.IMReactNativeModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendServer server;
    private RnMainActivity host;
    private IMReactNativeModule im;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        AppConfig.baseUrl = server.baseUrl();
        host = Robolectric.buildActivity(RnMainActivity.class).setup().get();
        // Lets work posted during host setup run before the module is looked up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        im = (IMReactNativeModule) MainApplication.getInstance().getReactNativeHost().getModule("IMReactNativeBridge");
        Promise login = new Promise();
        im.IMLogin("u1001", "sig", login);
    }

    @After
    public void stop() {
        // Each test starts its own server, so each one is stopped after its test.
        server.stop();
    }

    private ChatActivity open(String convJson, String request, String groupId) {
        im.toChatViewWithConvJSON(convJson, request, groupId, "");
        // The module starts ChatActivity from the host, so the intent is taken from the host's
        // started activities.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void groupChatTakesItsMembersFromTheBackendAndSendsTheInteraction() throws Exception {
        // The title passed in ("旧名") is replaced by the group name from the backend. The request's
        // interaction text arrives as the first message.
        ChatActivity chat = open("{\"convId\":\"@TGS#g100\",\"convType\":\"2\",\"title\":\"旧名\"}",
                "{\"token\":\"token-u1001\",\"clientId\":\"c1\",\"imId\":\"u1001\",\"interaction\":\"分享了一个商品\"}", "g100");
        ChatPanel panel = chat.findViewById(net.melsavo.company.R.id.chat_panel);
        waitFor(() -> "销售一部".contentEquals(panel.getTitleBar().getTitle()));

        ListView messages = find(panel, ListView.class);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        // Messages appear as the sender's nick, a colon and the text.
        assertEquals("张三: 分享了一个商品", messages.getAdapter().getItem(0));

        find(panel, EditText.class).setText("大家好");
        find(panel, Button.class).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("张三: 大家好", messages.getAdapter().getItem(1));
        // The SDK conversation holds 2 messages: the interaction and the text just sent.
        assertEquals(2, TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#g100").getMessages().size());
        Promise list = new Promise();
        im.IMGetConversationList("u1001", list);
        // The group is first in the conversation list, with its latest text as the subtitle.
        WritableMap first = ((WritableMap) list.getValue()).getArray("conversationList").getMap(0);
        assertEquals("@TGS#g100", first.getString("convId"));
        assertEquals("大家好", first.getString("subTitle"));
    }

    @Test
    public void groupEventsReachTheOpenChat() throws Exception {
        GroupChatManager kit = GroupChatManager.getInstance();
        // A join request recorded before opening appears in the title as a count.
        kit.addGroupApply("@TGS#g100", "u1003");
        ChatActivity chat = open("{\"convId\":\"@TGS#g100\",\"convType\":\"2\",\"title\":\"销售一部\"}", "", "g100");
        ChatPanel panel = chat.findViewById(net.melsavo.company.R.id.chat_panel);
        waitFor(() -> "销售一部 (1条入群申请)".contentEquals(panel.getTitleBar().getTitle()));
        // A rename updates the title at once and keeps the join-request suffix.
        kit.renameGroup("@TGS#g100", "销售二部");
        assertEquals("销售二部 (1条入群申请)", panel.getTitleBar().getTitle().toString());
        kit.forceExitGroup("@TGS#g100");
        assertEquals("您已不在该群", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void personalChatOpensAndCloses() throws Exception {
        // convType is a number here rather than a string.
        ChatActivity chat = open("{\"convId\":\"u1002\",\"convType\":1,\"title\":\"李四\",\"head\":\"/a.png\"}", "", "");
        ChatPanel panel = chat.findViewById(net.melsavo.company.R.id.chat_panel);
        // An empty message from u1002 shows as the title name with no text after the colon.
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, "u1002", null,
                new com.tencent.imsdk.TIMMessage());
        ListView messages = find(panel, ListView.class);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals("李四: ", messages.getAdapter().getItem(0));

        assertFalse(chat.isFinishing());
        // After the kick-off event and a looper run, the chat screen is finishing.
        TUIKit.kickOffline();
        ShadowLooper.idleMainLooper();
        assertTrue(chat.isFinishing());
    }
}
