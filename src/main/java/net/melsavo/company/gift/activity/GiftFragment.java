/*
 * Shows gift categories in a ListView built in code and opens GiftListActivity for the tapped one.
 * onCreateView wires a new adapter to the shared categories list, which starts empty.
 * onViewCreated then fetches categories through the host's task runner and replaces the list
 * contents in place, so the same adapter sees them. The host activity has to be a TaskActivity for
 * that cast to work.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftTopic;
import net.melsavo.company.gift.data.GiftServiceImpl;

public class GiftFragment extends Fragment {

    /**
     * Shared with the adapter by reference; it is changed in place and never reassigned, so
     * notifyDataSetChanged shows the new contents.
     */
    private final List<GiftTopic> categories = new ArrayList<>();
    private TopicListAdapter adapter;

    public void ab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new TopicListAdapter(getActivity(), R.layout.gift_topic_list_adapter, categories);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), GiftListActivity.class);
            // position indexes categories directly, which matches the adapter's order because this
            // ListView has no header rows.
            intent.putExtra(GiftListActivity.EXTRA_CATEGORY_ID, categories.get(position).getId());
            startActivity(intent);
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<List<GiftTopic>>(getActivity()) {
            @Override
            public List<GiftTopic> execute(Object... args) throws Exception {
                return new GiftServiceImpl().getCategories();
            }

            @Override
            public void onSuccess(List<GiftTopic> result) {
                // clear then addAll keeps the same list instance the adapter was given.
                categories.clear();
                categories.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
