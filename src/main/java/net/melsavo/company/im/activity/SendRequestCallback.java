/*
 * Background task that sends an add-contact request for the found contact's id through
 * contactService. On success it shows a toast saying the request was sent.
 */
package net.melsavo.company.im.activity;

import android.widget.Toast;

import net.melsavo.company.R;

import cn.easybuild.android.task.TaskCallback;

class SendRequestCallback extends TaskCallback<Void> {

    private final AddContactActivityIM activity;

    SendRequestCallback(AddContactActivityIM activity) {
        // Unlike the sibling tasks, this one passes the activity to the TaskCallback constructor.
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.contactService.addContact(activity.foundContact.getId());
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        Toast.makeText(activity, R.string.im_request_sent, Toast.LENGTH_SHORT).show();
    }
}
