// Stand-in for the Easemob 2.x SDK: log settings (the stand-in writes no SDK log).
package com.easemob.util;

public class EMLog {
    public enum ELogMode { KLogConsoleFile }

    public static void setLogMode(ELogMode mode) {
    }
}
