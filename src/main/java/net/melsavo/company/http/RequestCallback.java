/*
 * Receives results of HTTP requests: onResult must be implemented, while onNoNetwork does nothing
 * unless overridden.
 */
package net.melsavo.company.http;

public abstract class RequestCallback {

    public abstract void onResult(boolean success, int statusCode, Object data);

    public void onNoNetwork() {
    }
}
