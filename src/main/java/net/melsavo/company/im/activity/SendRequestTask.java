/*
 * Sends a friend request to the found contact's IM user id through EMContactManager, using a fixed
 * reason string. On success it dismisses the progress dialog and starts requestCallback, and on
 * any exception it dismisses the dialog and shows the error. UI work is always posted with
 * runOnUiThread, so run itself can execute on a worker thread.
 */
package net.melsavo.company.im.activity;

import android.widget.Toast;

import com.easemob.chat.EMContactManager;

import net.melsavo.company.R;

class SendRequestTask implements Runnable {

    private final AddContactActivityIM activity;

    SendRequestTask(AddContactActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String reason = activity.getString(R.string.im_add_friend_reason);
            EMContactManager.getInstance().addContact(activity.foundContact.getImUserId(), reason);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.progressDialog.dismiss();
                    // requestCallback runs only after the EMContactManager call returns without
                    // throwing.
                    activity.executeTask(activity.requestCallback);
                }
            });
        } catch (final Exception e) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.progressDialog.dismiss();
                    // If the exception has no message, the literal text null is appended to the
                    // failure string.
                    Toast.makeText(activity, activity.getString(R.string.im_request_failed) + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
