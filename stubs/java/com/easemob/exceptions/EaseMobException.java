// Stand-in for the Easemob 2.x SDK: checked error of the SDK calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
