/*
 * Receives events relayed by IMManager as plain event-name strings.
 */
package net.melsavo.company.im.callback;

public abstract class IMEventCallback {
    public abstract void  onEvent(String event);
}
