// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): an activity
// that runs TaskCallbacks (see TaskRunner) and shows their unhandled errors.
package cn.easybuild.android.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.easybuild.android.task.TaskListener;
import cn.easybuild.android.task.TaskRunner;

public class TaskActivity extends FragmentActivity {

    private final boolean showProgressByDefault;
    private TaskListener<?> taskListener;

    public TaskActivity() {
        this(true);
    }

    public TaskActivity(boolean showProgressByDefault) {
        this.showProgressByDefault = showProgressByDefault;
    }

    public void executeTask(TaskListener<?> task) {
        executeTask(task, showProgressByDefault);
    }

    public void executeTask(TaskListener<?> task, boolean showProgress) {
        TaskRunner.run(task, this, showProgress, this::onError);
    }

    public void setTaskListener(TaskListener<?> listener) {
        taskListener = listener;
    }

    public void startTask() {
        if (taskListener != null) {
            executeTask(taskListener);
        }
    }

    protected void onAuthCheck() {
    }

    protected void onError(Exception e) {
        showToast(e.getMessage());
    }

    protected void showToast(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
