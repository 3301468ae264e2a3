// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): a background
// task with main-thread hooks. The app spells the work and success hooks several ways; each
// default passes on to the next so that any one of them can be overridden.
package cn.easybuild.android.task;

import android.content.Context;

import java.util.Map;
import java.util.function.Consumer;

public class TaskCallback<T> implements TaskListener<T> {

    private Context context;
    private Consumer<Exception> errorHandler;

    public TaskCallback() {
    }

    public TaskCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    void attach(Context runner, Consumer<Exception> onError) {
        if (context == null) {
            context = runner;
        }
        errorHandler = onError;
    }

    @Override
    public void onPrepare(Map<String, Object> params) {
    }

    @Override
    public T execute(Object... args) throws Exception {
        return execute();
    }

    protected T execute() throws Exception {
        return loadData();
    }

    public T loadData() throws Exception {
        return null;
    }

    @Override
    public void onPostExecute(T result) {
        onSuccess(result);
    }

    public void onSuccess(T result) {
        handleData(result);
    }

    public void handleData(T result) {
    }

    @Override
    public void handleError(Throwable error) {
        if (errorHandler != null) {
            errorHandler.accept(TaskRunner.toException(error));
        }
    }

    @Override
    public void onTaskComplete(ReqResult<T> result) {
    }
}
