// Stand-in for React Native's Promise: records how the call settled; the first settle wins, as in RN.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Promise {
    private final CountDownLatch settledLatch = new CountDownLatch(1);
    private boolean settled;
    private boolean resolved;
    private Object value;
    private String rejectCode;
    private String rejectMessage;

    public synchronized void resolve(Object value) {
        if (settled) {
            return;
        }
        settled = true;
        resolved = true;
        this.value = value;
        settledLatch.countDown();
    }

    public synchronized void reject(String code, String message) {
        if (settled) {
            return;
        }
        settled = true;
        rejectCode = code;
        rejectMessage = message;
        settledLatch.countDown();
    }

    public boolean await(long timeoutMs) throws InterruptedException {
        return settledLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public synchronized boolean isSettled() {
        return settled;
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    public synchronized boolean isRejected() {
        return settled && !resolved;
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized String getRejectCode() {
        return rejectCode;
    }

    public synchronized String getRejectMessage() {
        return rejectMessage;
    }
}
