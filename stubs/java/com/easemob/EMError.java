// Stand-in for the Easemob 2.x SDK: error codes and the disconnect reason of this stand-in.
package com.easemob;

public class EMError {
    public static final int GENERAL_ERROR = -1;
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    public static final String CONNECTION_CONFLICT = "conflict";
}
