// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the outcome
package cn.easybuild.android.task;

public class ReqResult<T> {

    private final T data;
    private final Exception error;

    public ReqResult(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
