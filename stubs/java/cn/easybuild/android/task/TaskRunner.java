// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): runs a
// TaskListener: onPrepare on the main thread, execute on a shared background executor, then
// onPostExecute or handleError, and onTaskComplete, on the main thread.
package cn.easybuild.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.easybuild.android.exception.TaskException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "easybuild-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static <T> void run(TaskListener<T> task, Context context, boolean showProgress,
            Consumer<Exception> onError) {
        Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> {
            if (task instanceof TaskCallback) {
                ((TaskCallback<T>) task).attach(context, onError);
            }
            Map<String, Object> params = new LinkedHashMap<>();
            task.onPrepare(params);
            Object[] args = params.values().toArray();
            ProgressDialog dialog = null;
            if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog = ProgressDialog.show(context, null, null, true, false);
            }
            ProgressDialog shown = dialog;
            EXECUTOR.execute(() -> {
                T data = null;
                Exception error = null;
                try {
                    data = task.execute(args);
                } catch (Throwable t) {
                    error = toException(t);
                }
                T result = data;
                Exception failure = error;
                main.post(() -> finish(task, result, failure, shown));
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private static <T> void finish(TaskListener<T> task, T data, Exception error, ProgressDialog dialog) {
        try {
            if (error == null) {
                task.onPostExecute(data);
            } else {
                task.handleError(error);
            }
            task.onTaskComplete(new ReqResult<>(data, error));
        } finally {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    static Exception toException(Throwable t) {
        return t instanceof Exception ? (Exception) t : new TaskException(t.toString(), t);
    }
}
