// Stand-in for Umeng's update checker: there is no update server, so no update is found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
