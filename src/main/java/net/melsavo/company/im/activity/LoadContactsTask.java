/*
 * Loads friends with a fixed LoadRequest(1, 1000) on a background task. It then stores the items
 * on the activity and starts syncFriendsTask.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.friend.Contact;

class LoadContactsTask extends TaskCallback<ListResult<Contact>> {
    private final CompanyLoginActivity activity;

    LoadContactsTask(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public ListResult<Contact> execute(Object... args) throws Exception {
        return activity.friendDao.getFriends(new LoadRequest(1, 1000));
    }

    @Override
    public void onSuccess(ListResult<Contact> result) {
        activity.friends = result.getItems();
        // Started only from onSuccess, so a failed load never reaches the contact sync or the
        // switch to the main screen.
        activity.executeTask(activity.syncFriendsTask);
    }
}
