/*
 * Result callback for IMManager's login, logout and session loading.
 */
package net.melsavo.company.im.callback;

public abstract class IMCallback {
    public abstract void onSuccess(Object result);
    public abstract void onError(String module,int errCode, String errMsg);
}
