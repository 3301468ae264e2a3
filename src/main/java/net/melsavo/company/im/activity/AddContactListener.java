/*
 * Handles the add action from user search results. It refuses, with a toast, a contact that is the
 * logged-in user or is already cached as a friend. Otherwise it stores the contact on the activity
 * and asks the activity to send a friend request.
 */
package net.melsavo.company.im.activity;

import android.widget.Toast;

import java.util.Map;

import net.melsavo.company.R;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.im.adapter.SearchUserAdapter;
import net.melsavo.company.im.domain.User;

class AddContactListener implements SearchUserAdapter.OnAddListener {

    private final AddContactActivityIM activity;

    AddContactListener(AddContactActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(Contact contact) {
        CompanyPlusApplication app = CompanyPlusApplication.getInstance();
        String imUserId = contact.getImUserId();
        // A contact with no IM user id is refused with the same message as adding yourself.
        if (imUserId == null || imUserId.equals(app.getUsername())) {
            Toast.makeText(activity, R.string.im_add_self_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, User> users = app.getUserCache();
        // The friend check uses the application's user cache keyed by IM id; if the cache is null,
        // the check is skipped and the request goes out.
        if (users != null && users.containsKey(imUserId)) {
            Toast.makeText(activity, R.string.im_already_friend, Toast.LENGTH_SHORT).show();
            return;
        }
        // The contact is stored first so that the activity holds the chosen contact when
        // sendFriendRequest runs.
        activity.foundContact = contact;
        activity.sendFriendRequest();
    }
}
