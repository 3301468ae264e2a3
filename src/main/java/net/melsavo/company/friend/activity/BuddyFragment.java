/*
 * Shows the IM buddy list tab, built from the application's user cache. Two special entries, keyed
 * by the usernames item_new_friends and item_groups, are sorted to the top. The rest are grouped
 * by initial letter, with a header over the first row of each letter. Data loads lazily: loadData
 * marks the tab loaded and refreshes, and onCreateView refreshes again only if that happened
 * before the view existed. Tapping the new-friends entry clears its unread count and saves it
 * through ContactDao, while tapping an ordinary user opens a chat with that username.
 */
package net.melsavo.company.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.melsavo.company.R;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.im.activity.ChatActivityIM;
import net.melsavo.company.im.db.ContactDao;
import net.melsavo.company.im.domain.User;
import net.melsavo.company.main.activity.TabFragment;

public class BuddyFragment extends TabFragment {

    static final String NEW_FRIENDS = "item_new_friends";
    static final String GROUPS = "item_groups";

    private ListView listView;
    private BuddyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buddy, container, false);
        listView = (ListView) view.findViewById(R.id.buddy_list);
        listView.setEmptyView(view.findViewById(R.id.buddy_empty));
        adapter = new BuddyAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onUserClick(adapter.getItem(position));
            }
        });
        // A tab whose view is recreated after its data was loaded redraws at once, without waiting
        // for another loadData call.
        if (isDataLoaded()) {
            refresh();
        }
        return view;
    }

    @Override
    public int getTitleRes() {
        return R.string.im_buddy_title;
    }

    @Override
    public void loadData() {
        setDataLoaded(true);
        refresh();
    }

    @Override
    public void refresh() {
        // loadData can run before the view exists; the adapter is null then, and the later
        // onCreateView call repaints the list.
        if (adapter == null) {
            return;
        }
        Map<String, User> cache = CompanyPlusApplication.getInstance().getUserCache();
        // A copy of the cache values is sorted, so the cache itself is not reordered.
        List<User> users = cache == null ? new ArrayList<User>() : new ArrayList<User>(cache.values());
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                // For example, new friends (rank 0) comes first, then groups (rank 1), then users;
                // among users, the initials 'b' and 'B' both give B, and a user whose initial is
                // '#' or missing sorts after Z.
                int byRank = rank(a) - rank(b);
                if (byRank != 0) {
                    return byRank;
                }
                int byLetter = letter(a).compareTo(letter(b));
                return byLetter != 0 ? byLetter : displayName(a).compareTo(displayName(b));
            }
        });
        adapter.clear();
        adapter.addAll(users);
    }

    private void onUserClick(User user) {
        // Only the local unread count is reset and stored, and no chat opens for this entry;
        // tapping the groups entry does nothing.
        if (NEW_FRIENDS.equals(user.getUsername())) {
            user.setUnreadCount(0);
            new ContactDao(getActivity()).save(user);
            refresh();
        } else if (!GROUPS.equals(user.getUsername())) {
            startActivity(new Intent(getActivity(), ChatActivityIM.class)
                    .putExtra("userId", user.getUsername())
                    .putExtra("nickname", displayName(user)));
        }
    }

    private static int rank(User user) {
        if (NEW_FRIENDS.equals(user.getUsername())) {
            return 0;
        }
        return GROUPS.equals(user.getUsername()) ? 1 : 2;
    }

    private static String letter(User user) {
        String initial = user.getInitial();
        if (initial == null || initial.isEmpty() || "#".equals(initial)) {
            return "\uffff";
        }
        return initial.toUpperCase();
    }

    static String displayName(User user) {
        String nick = user.getNick();
        return nick != null && !nick.isEmpty() ? nick : user.getUsername();
    }

    private static class BuddyAdapter extends ArrayAdapter<User> {

        BuddyAdapter(Context context) {
            super(context, R.layout.fragment_buddy_row, new ArrayList<User>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view field below is set again on each call.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.fragment_buddy_row, null);
            }
            User user = getItem(position);
            TextView header = (TextView) convertView.findViewById(R.id.buddy_row_header);
            TextView name = (TextView) convertView.findViewById(R.id.buddy_row_name);
            TextView unread = (TextView) convertView.findViewById(R.id.buddy_row_unread);

            String letter = rank(user) < 2 ? null : letter(user);
            // A header shows when this row starts a letter: it is the first row, it follows a
            // special entry, or it follows a different letter. For example, rows A1, A2 and B1
            // give headers on A1 and B1 only.
            boolean firstOfLetter = letter != null
                    && (position == 0 || rank(getItem(position - 1)) < 2 || !letter.equals(letter(getItem(position - 1))));
            header.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
            header.setText("\uffff".equals(letter) ? "#" : letter);

            if (NEW_FRIENDS.equals(user.getUsername())) {
                name.setText(R.string.im_buddy_new_friends);
            } else if (GROUPS.equals(user.getUsername())) {
                // The group count is read from EMGroupManager each time this row is drawn.
                name.setText(getContext().getString(R.string.im_buddy_groups,
                        EMGroupManager.getInstance().getAllGroups().size()));
            } else {
                name.setText(displayName(user));
            }
            unread.setVisibility(user.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(user.getUnreadCount()));
            return convertView;
        }
    }
}
