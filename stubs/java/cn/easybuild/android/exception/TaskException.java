// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the failure
// of a background task.
package cn.easybuild.android.exception;

public class TaskException extends Exception {

    public TaskException(String message) {
        super(message);
    }

    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
