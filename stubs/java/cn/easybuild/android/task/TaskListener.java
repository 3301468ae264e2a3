// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the steps of a
// background task, driven by TaskRunner. TaskCallback is the usual implementation.
package cn.easybuild.android.task;

import java.util.Map;

public interface TaskListener<T> {

    /** Main thread, before the work: values put here, in order, become the args of execute. */
    void onPrepare(Map<String, Object> params);

    /** Background thread. */
    T execute(Object... args) throws Exception;

    /** Main thread, after a successful execute. */
    void onPostExecute(T result);

    /** Main thread, after execute threw. */
    void handleError(Throwable error);

    /** Main thread, last, on success or failure. */
    void onTaskComplete(ReqResult<T> result);
}
