// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): a server
package cn.easybuild.android.result;

public class ErrorResult {

    private final int code;
    private final String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
