/*
 * One-to-one chat screen built on the Easemob SDK. It shows every message of the conversation with
 * the "userId" extra, sends trimmed text from the input field, and can forward an existing message
 * named by "forward_msg_id". The list is rebuilt from the conversation by reload in onCreate,
 * after each successful send, and whenever a new-message broadcast arrives from the current peer.
 * activityInstance points at the live screen from onCreate until its onDestroy.
 */
package net.melsavo.company.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class ChatActivityIM extends BaseActivity {

    /**
     * It is cleared in onDestroy only if it still points to this instance, so destroying an older
     * screen does not clear a newer one.
     */
    public static ChatActivityIM activityInstance;

    private String toUserId;
    private String nickname;
    private ListView listView;
    private EditText inputField;
    private MessageAdapter adapter;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose "from" matches the peer trigger a reload; messages from other
            // users are ignored by this screen.
            if (toUserId.equals(intent.getStringExtra("from"))) {
                reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        setContentView(R.layout.activity_chat_im);

        toUserId = getIntent().getStringExtra("userId");
        nickname = getIntent().getStringExtra("nickname");
        // The title, and the peer name used in rows, fall back to the raw user id when no nickname
        // is passed.
        setTitleText(nickname != null ? nickname : toUserId);

        listView = (ListView) findViewById(R.id.im_chat_list);
        inputField = (EditText) findViewById(R.id.im_chat_input);
        adapter = new MessageAdapter(this, nickname != null ? nickname : toUserId);
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 5 orders this receiver among receivers of the same ordered broadcast. It never
        // aborts the broadcast, so lower-priority receivers still get it.
        filter.setPriority(5);
        registerReceiver(messageReceiver, filter);
        // History is loaded before any forward, so the forwarded message appears after a reload on
        // top of the existing list.
        reload();

        String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
        if (forwardMsgId != null) {
            forward(forwardMsgId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().activityResumed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    private void forward(String msgId) {
        EMMessage original = EMChatManager.getInstance().getMessage(msgId);
        if (original == null) {
            Toast.makeText(this, R.string.im_message_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new outgoing message of the same type reuses the original body object, and send then
        // addresses it to the current peer.
        EMMessage message = EMMessage.createSendMessage(original.getType());
        message.addBody(original.getBody());
        send(message);
    }

    public void send(View view) {
        // Input is trimmed, and empty or whitespace-only text sends nothing.
        String text = inputField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        send(message);
        // The field is cleared right after sending starts, before delivery is known, so on failure
        // the text is gone and only the toast remains.
        inputField.setText("");
    }

    private void send(EMMessage message) {
        message.setTo(toUserId);
        // The SDK reports through this callback, and every UI change is wrapped in runOnUiThread
        // so the adapter and toasts are touched on the main thread.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        reload();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The SDK's error text is appended directly after the im_send_failed
                        // string.
                        Toast.makeText(ChatActivityIM.this, getString(R.string.im_send_failed) + error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void reload() {
        adapter.clear();
        // Every reload clears the adapter and re-adds the whole conversation, so the cost grows
        // with the history length.
        adapter.addAll(EMChatManager.getInstance().getConversation(toUserId).getAllMessages());
        // Scrolls to the newest message at the end of the list.
        listView.setSelection(adapter.getCount() - 1);
    }

    public void back(View view) {
        finish();
    }

    /**
     * One row per message. A message is "mine" when its sender equals the SDK's current user;
     * those rows show the im_chat_me label and are aligned to the end, and the others show the
     * peer name at the start.
     */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {

        private final String peerName;

        MessageAdapter(Context context, String peerName) {
            super(context, R.layout.im_chat_message_row, new ArrayList<EMMessage>());
            this.peerName = peerName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates a new one only when none is offered.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.im_chat_message_row, null);
            }
            EMMessage message = getItem(position);
            // A message with no sender counts as the peer's.
            boolean mine = message.getFrom() != null
                    && message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
            TextView fromView = (TextView) convertView.findViewById(R.id.im_chat_from);
            TextView textView = (TextView) convertView.findViewById(R.id.im_chat_text);
            fromView.setText(mine ? getContext().getString(R.string.im_chat_me) : peerName);
            textView.setText(textOf(message));
            int gravity = mine ? Gravity.END : Gravity.START;
            fromView.setGravity(gravity);
            textView.setGravity(gravity);
            return convertView;
        }

        /**
         * Text bodies show their text, and file bodies show im_file formatted with the file name.
         * Anything else shows the message type in brackets, for example "[LOCATION]".
         */
        private String textOf(EMMessage message) {
            MessageBody body = message.getBody();
            if (body instanceof TextMessageBody) {
                return ((TextMessageBody) body).getMessage();
            }
            if (body instanceof FileMessageBody) {
                return getContext().getString(R.string.im_file, ((FileMessageBody) body).getFileName());
            }
            return "[" + message.getType() + "]";
        }
    }
}
