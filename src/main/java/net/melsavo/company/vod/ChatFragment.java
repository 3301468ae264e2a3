/*
 * Shows the chat for one VOD number as a list that only grows: each load asks the loader for
 * messages after the last one held and appends them. Sending posts the text and then loads in the
 * same task, so the sent message arrives through the same path. Loads run through the hosting
 * TaskActivity, so the fragment must be attached to one.
 */
package net.melsavo.company.vod;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;

public class ChatFragment extends Fragment {

    private static final String ARG_VOD = "vod";
    private static final String ARG_NUMBER = "number";

    private final VodLoader loader = new VodLoader();
    private final List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private MessageAdapter adapter;
    private ListView list;
    private EditText input;

    /**
     * Arguments live in a Bundle, which the framework restores when it recreates the fragment.
     */
    public static ChatFragment newInstance(VodItem vod, String number) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_VOD, vod);
        args.putString(ARG_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    private String number() {
        return getArguments().getString(ARG_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vod_chat_fragment, container, false);
        list = (ListView) view.findViewById(R.id.chat_list);
        adapter = new MessageAdapter(getActivity(), messages);
        list.setAdapter(adapter);
        input = (EditText) view.findViewById(R.id.chat_input);
        view.findViewById(R.id.chat_send).setOnClickListener(v -> send());
        // The first load has no content and an empty list, so it fetches with a null afterId.
        load(null);
        return view;
    }

    /**
     * Returns true only when the input had focus and was cleared with the keyboard hidden;
     * otherwise it does nothing and returns false.
     */
    public boolean hideInput() {
        if (input == null || !input.hasFocus()) {
            return false;
        }
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        return true;
    }

    private void load(final String content) {
        // The id is taken before the task is queued, so the task fetches only messages after the
        // one last shown; an empty list gives null.
        final String afterId = messages.isEmpty() ? null : messages.get(messages.size() - 1).getId();
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> execute(Object... args) throws Exception {
                // When sending, the send must finish before the load so the new message can be
                // among the results.
                if (content != null) {
                    loader.sendChat(number(), content);
                }
                return loader.loadChat(number(), afterId);
            }

            @Override
            public void onSuccess(List<ChatMessage> loaded) {
                // The input is cleared only here, after sending and loading have both returned.
                if (content != null) {
                    input.setText("");
                }
                messages.addAll(loaded);
                adapter.notifyDataSetChanged();
                list.setSelection(messages.size() - 1);
            }
        }, false);
    }

    private void send() {
        String content = input.getText().toString().trim();
        // Whitespace-only text is ignored.
        if (content.isEmpty()) {
            return;
        }
        load(content);
    }

    /**
     * Binds each message's nickname and text into a vod_chat_item row, with Holder keeping that
     * row's two TextViews.
     */
    static class MessageAdapter extends ListAdapterBase<ChatMessage, MessageAdapter.Holder> {

        static class Holder extends ListAdapterBase.ItemHolder {
            TextView name;
            TextView content;
        }

        MessageAdapter(Context context, List<ChatMessage> items) {
            super(context, R.layout.vod_chat_item, items);
        }

        @Override
        protected Holder createHolder(View view) {
            Holder holder = new Holder();
            holder.name = (TextView) view.findViewById(R.id.chat_name);
            holder.content = (TextView) view.findViewById(R.id.chat_content);
            return holder;
        }

        @Override
        protected void bindHolder(Holder holder, int position) {
            ChatMessage message = getItem(position);
            holder.name.setText(message.getNickName());
            holder.content.setText(message.getContent());
        }
    }
}
