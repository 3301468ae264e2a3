// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): a server
// error answer: the HTTP status and the message of its {"message": ...} body.
package cn.easybuild.android.result;

public class ErrorResult {

    private final String message;

    public ErrorResult(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
