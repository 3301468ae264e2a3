/*
 * A launch screen that makes sure a fixed set of runtime permissions is granted, then opens
 * RnMainActivity and finishes itself. onCreate builds a PermissionRequester and gives it a
 * callback. Permission results and activity results are forwarded to that requester, and it
 * reports back through onAllGranted, onPermissionDenied or onRetryRequested. Every route to
 * startup goes through scheduleAppLogic, which posts startAppRunnable on a main-looper Handler.
 * onDestroy removes that posting, so closing the launcher before the delay ends stops the next
 * screen from opening.
 */
package net.melsavo.company;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.uikit.common.utils.FileUtil;

import net.melsavo.company.base.BaseActivity;
import net.melsavo.company.utils.Logger;
import net.melsavo.company.utils.PermissionRequester;
import net.melsavo.company.utils.ScreenUtils;

public class MainActivity extends BaseActivity{

    /**
     * 为 true 时，onResume 中重新调度程序的主要逻辑。
     */
    private boolean pendingStart;
    /**
     * Created once in the constructor and kept in a field, so removeCallbacks in onDestroy gets
     * the same instance that was posted. A new lambda there would not match.
     */
    private Runnable startAppRunnable;
    private PermissionRequester permissionManager;
    /**
     * Bound to the main looper, so openRnMain runs on the UI thread, where starting an activity
     * and changing window flags must happen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MainActivity() {
        startAppRunnable = () -> openRnMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(className,"-%%%%%%-ScreenWidth-%%%%%%--"+ScreenUtils.getScreenWidth());
        Logger.d(className,"-%%%%%%-ScreenHeight-%%%%%%--"+ScreenUtils.getScreenHeight());
        String[] perms = {
                Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS
        };

        permissionManager = new PermissionRequester(this, perms);
        permissionManager.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onAllGranted() {
                Log.i(className, "All of requested permissions has been granted, so run app logic.");
                scheduleAppLogic();
            }

            @Override
            public void onPermissionDenied(String perm) {
                // A single denied permission closes the launcher without starting the app.
                finish();
            }

            @Override
            public void onRetryRequested() {
                // Runs the check and request cycle again from the start.
                permissionManager.checkAndRequest();
            }
        });

        // Below API 23, permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(className, "The api level of system is lower than 23, so run app logic directly.");
            scheduleAppLogic();
        } else if (permissionManager.filterDeniedPermissions() > 0) {
            Log.i(className, "Some of requested permissions hasn't been granted, so apply permissions first.");
            // Reached when filterDeniedPermissions counts at least one permission not yet granted.
            // The result then comes back through onRequestPermissionsResult.
            permissionManager.requestPermissions();
        } else {
            Log.d(className, "All of requested permissions has been granted, so run app logic directly.");
            scheduleAppLogic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingStart) {
            pendingStart = false;
            scheduleAppLogic();
        }
    }

    private void openRnMain(){
        if (IMFunc.isBrandHuawei()) {
            // Only when IMFunc.isBrandHuawei() is true. The connect and token requests are started
            // before this activity finishes, nothing waits for them, and their result codes are
            // only logged.
            HMSAgent.connect(MainActivity.this, rst -> onHmsConnected(rst));
            HMSAgent.Push.getToken(result -> onHmsTokenReceived(result));
        }

        FileUtil.initPath();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        openActivity(RnMainActivity.class);
        // Finishing right after starting RnMainActivity keeps this launcher off the back stack.
        finish();
    }

    /**
     * callback from HMS Agent with the connect result
     *
     * @param rst : result code
     */
    private static void onHmsConnected(int rst) {
        Logger.d("get onConnect: end code=" + rst);
    }

    /**
     * callback from HMS Agent with the token request result
     *
     * @param rst : result code
     */
    private static void onHmsTokenReceived(int rst) {
        Logger.d("get token: end code=" + rst);
    }

    /**
     * 延迟调度程序的主要逻辑进行执行。
     */
    private void scheduleAppLogic() {
        // Each call posts another copy with a 1000 ms delay. removeCallbacks in onDestroy drops
        // every copy still pending.
        handler.postDelayed(startAppRunnable, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionRequester never learns the result, and none of its
        // callbacks fire.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the launcher while it waits.
        Logger.v(className,"MainActivity onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(startAppRunnable);
    }
}
