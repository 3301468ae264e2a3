// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): an HTTP call
// that failed, by a server error answer or in transport.
package cn.easybuild.android.http;

import cn.easybuild.android.exception.TaskException;
import cn.easybuild.android.result.ErrorResult;

public class RequestException extends TaskException {

    public RequestException(ErrorResult errorResult) {
        super(errorResult.getMessage());
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
