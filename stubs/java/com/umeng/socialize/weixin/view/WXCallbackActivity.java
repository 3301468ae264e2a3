// Stand-in for Umeng's WeChat callback activity: keeps the callback intent and finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    private Intent callbackIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only keeps the intent; Umeng's hands it to the WeChat SDK first.
     */
    private void handleIntent(Intent intent) {
        callbackIntent = intent;
        finish();
    }

    public Intent getCallbackIntent() {
        return callbackIntent;
    }
}
