/*
 * Hosts the React Native component "app" inside a gesture-handler-enabled root view and passes
 * activity events to native helpers. The delegate creates the root view lazily and tears it down
 * when the delegate is destroyed. A push payload arrives as the "entity" string extra in onCreate
 * or onNewIntent and is kept in pushEntity, which onResume resets to an empty string. onCreate
 * registers a ContactsManager observer that onDestroy unregisters.
 */
package net.melsavo.company;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.umeng.socialize.UMShareAPI;

import net.melsavo.company.base.BaseReactActivity;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.contacts.ContactsManager;
import net.melsavo.company.utils.Logger;

public class RnMainActivity extends BaseReactActivity {

    /**
     * Null until onCreate, which is why onDestroy checks it before unregistering.
     */
    private ContactsManager rnHelper;
    private String pushEntity;

    //region GestureHandler
    private RNGestureHandlerEnabledRootView rootView;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                // Lazy creation reuses the existing view if createRootView is called again before
                // onDestroy.
                if (rootView == null)
                    rootView = new RNGestureHandlerEnabledRootView(getContext());
                return rootView;
            }

            @Override
            protected void onDestroy() {
                if (rootView != null) {
                    // The view is torn down and the field cleared before the delegate is destroyed,
                    // so a later createRootView builds a new view.
                    rootView.tearDown();
                    rootView = null;
                }
                super.onDestroy();
            }
        };
    }

    //endregion
    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side, or React Native has
        // nothing to render.
        return "app";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            pushEntity = intent.getStringExtra("entity");
            Logger.d("push", "--onCreate--" + pushEntity);
        }
        Logger.d(className, "%%%%%%%%%%%%--onCreate--%%%%%%%%%% http::" + AppConfig.baseUrl);
        rnHelper = new ContactsManager();
        rnHelper.registerObserver(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent orientationIntent = new Intent("onConfigurationChanged");
        // Configuration is Parcelable, so it can travel as an extra to receivers of the
        // "onConfigurationChanged" broadcast.
        orientationIntent.putExtra("newConfig", newConfig);
        sendBroadcast(orientationIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pushEntity)) {
            pushEntity = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (rnHelper != null) {
            rnHelper.unregisterObserver();
        }
    }

    /**
     * Activity 已存在时收到新的 intent 时调用
     *
     * @param intent 新intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent is not called, so getIntent still returns the first intent; the new
            // payload is kept only in pushEntity.
            pushEntity = intent.getStringExtra("entity");
            Logger.d("push", "--onNewIntent--" + pushEntity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
