package net.melsavo.company.http;

/**
 * Result of a backend request, delivered on the main thread. On success data is the parsed
 * answer; otherwise it is the server's message.
 */
public abstract class RequestCallback {

    public abstract void onResult(boolean success, int statusCode, Object data);

    public void onNoNetwork() {
    }
}
