// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the steps of a
// background task, driven by TaskRunner. TaskCallback is the usual implementation.
package cn.easybuild.android.task;

import java.util.Map;

public interface TaskListener<T> {

    void onPrepare(Map<String, Object> params);

    T execute(Object... args) throws Exception;

    void onPostExecute(T result);

    void handleError(Throwable error);

    void onTaskComplete(ReqResult<T> result);
}
