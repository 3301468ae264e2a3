/*
 * Builds and shows a one-button alert for a Task. The title is the task's own or a default. The
 * message is the content line plus a formatted score line, or a hint string when no task is set.
 */
package net.melsavo.company.common;

import android.app.AlertDialog;
import android.content.Context;

import net.melsavo.company.R;

public class TaskDialog {

    private final Context context;
    private Task task;

    public TaskDialog(Context context) {
        this.context = context;
    }

    public TaskDialog setTask(Task task) {
        this.task = task;
        return this;
    }

    public AlertDialog show(boolean cancelable) {
        // Falls back to the default title both when there is no task and when the task has no
        // title.
        String title = task != null && task.getTitle() != null
                ? task.getTitle() : context.getString(R.string.task_dialog_title_foundation);
        StringBuilder message = new StringBuilder();
        if (task != null) {
            if (task.getContent() != null) {
                message.append(task.getContent()).append('\n');
            }
            // The score fills the string resource's format argument, so the resource needs a
            // matching placeholder.
            message.append(context.getString(R.string.task_dialog_score_foundation, task.getScore()));
        } else {
            message.append(context.getString(R.string.task_dialog_hint_foundation));
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
