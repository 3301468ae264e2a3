/*
 * Lists all of the user's friends for selection. A task fetches every page from ContactRepository
 * and then fills ContactAdapter. The list carries a header row, so click positions are one higher
 * than adapter positions. Subclasses override onContactClick, which receives the list position,
 * and use ContactAdapter.getContact to turn that position into a contact.
 */
package net.melsavo.company.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.friend.data.ContactRepository;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;

public class ContactSelectActivity extends BaseActivity {

    /**
     * Friends are fetched this many per request; 120 friends take three requests of 50, 50 and 20.
     */
    private static final int PAGE_SIZE = 50;

    protected ContactAdapter contactAdapter;
    private final ContactRepository contactRepository = new ContactRepositoryImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_select);
        setTitleRes(R.string.im_select_contact);

        ListView listView = (ListView) findViewById(R.id.contact_select_list);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(View.inflate(this, R.layout.contact_select_header, null));
        contactAdapter = new ContactAdapter(this, new ArrayList<Contact>());
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header, so 0 is the header itself.
                onContactClick(position);
            }
        });

        executeTask(new TaskCallback<List<Contact>>() {
            @Override
            public List<Contact> execute(Object... args) throws Exception {
                List<Contact> friends = new ArrayList<Contact>();
                ListResult<Contact> page;
                int pageNo = 1;
                // Page numbers start at 1. The loop stops when a page reports no more items or
                // comes back empty, so a page that claims more but is empty still ends it.
                do {
                    page = contactRepository.getFriends(new LoadRequest(pageNo++, PAGE_SIZE));
                    friends.addAll(page.getItems());
                } while (page.hasMore() && !page.getItems().isEmpty());
                return friends;
            }

            @Override
            public void onSuccess(List<Contact> friends) {
                contactAdapter.clear();
                // clear and addAll replace the whole list with the fetched friends, and
                // ArrayAdapter notifies the ListView.
                contactAdapter.addAll(friends);
            }
        });
    }

    /**
     * Does nothing by default; subclasses decide what selecting a contact means.
     */
    protected void onContactClick(int position) {
    }

    public void back(View view) {
        finish();
    }

    protected static class ContactAdapter extends ArrayAdapter<Contact> {

        ContactAdapter(Context context, List<Contact> contacts) {
            super(context, R.layout.row_contact, contacts);
        }

        public Contact getContact(int position) {
            // Removes the header offset: list position 1 maps to item 0. Passing 0, the header,
            // asks for item -1, so callers must exclude it.
            return getItem(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.row_contact, null);
            }
            // getView receives adapter positions, which do not include the header, so no offset
            // applies here.
            Contact contact = getItem(position);
            String name = contact.getNickname();
            ((TextView) convertView.findViewById(R.id.name)).setText(name != null ? name : contact.getImUserId());
            return convertView;
        }
    }
}
