// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the outcome
// of a task, handed to onTaskComplete.
package cn.easybuild.android.task;

public class ReqResult<T> {

    private final T data;

    public ReqResult(T data, Exception error) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
