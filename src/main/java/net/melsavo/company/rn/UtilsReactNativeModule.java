/*
 * Exposes utility calls to JavaScript: opening the permission settings page, grabbing a video
 * frame as Base64, reporting the configured base URL and starting an app update download. The
 * download path checks install permission through getInstallPermissions, then either opens
 * DownLoadDialogActivity or starts DownLoadService with the URL under the "download_url" key,
 * which DownLoadService reads back.
 */
package net.melsavo.company.rn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import net.melsavo.company.base.BaseReactModule;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.dialog.DownLoadDialogActivity;
import net.melsavo.company.service.DownLoadService;
import net.melsavo.company.utils.BitmapEncoder;
import net.melsavo.company.utils.Logger;
import net.melsavo.company.utils.PermissionPageManager;

public class UtilsReactNativeModule extends BaseReactModule {

    /**
     * Request code that ties the install-permission request to the listener that checks its
     * result.
     */
    private final int INSTALL_APK_REQUESTCODE = 20;

    public UtilsReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this string, so renaming it breaks callers.
        return "UtilsReactNativeBridge";
    }

    @ReactMethod
    public void goToSystemSetting() {
        PermissionPageManager mPermissionPageManager = new PermissionPageManager(getContext());
        mPermissionPageManager.jumpToPermissionPage();
    }


    @ReactMethod
    public void GetVideoFirstFrame(String url, final String width, final String height, final Promise promise) {
        final String path = Uri.parse(url).getPath();

        // Decoding and scaling run on a new thread so the bridge call returns at once; the promise
        // is settled from that thread.
        new Thread(() -> {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime(-1);
            } catch (RuntimeException ex) {
                // ignore exception at this stage
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    // ignore failures while cleaning up
                }
            }
            // A missing or undecodable source leaves the bitmap null, which rejects with code "0"
            // and an empty message.
            if (bitmap == null) {
                promise.reject("0", "");
                return;
            }
            // The reported size is the decoded frame's, taken before any resizing below.
            int actualWidth = bitmap.getWidth();
            int actualHeight = bitmap.getHeight();

            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                // With both sizes given, the frame is center-cropped and scaled to exactly that
                // size, and the source bitmap is recycled.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, Integer.parseInt(width), Integer.parseInt(height), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                int originWidth = bitmap.getWidth();
                int originHeight = bitmap.getHeight();

                int max = Math.max(originWidth, originHeight);

                // scale down only when the longer side exceeds 512
                if (max > 512) {
                    // The longer side becomes 512 and the aspect is kept: a 1920x1080 frame gives
                    // a ratio of 0.2667, so 512x288, while the response still reports 1920x1080.
                    float ratio = 512f / max;

                    originWidth = Math.round(ratio * originWidth);
                    originHeight = Math.round(ratio * originHeight);
                    bitmap = Bitmap.createScaledBitmap(bitmap, originWidth, originHeight, true);
                }
            }
            WritableMap response = Arguments.createMap();
            response.putString("width", Integer.toString(actualWidth));
            response.putString("height", Integer.toString(actualHeight));
            response.putString("image", BitmapEncoder.toBase64(bitmap));
            promise.resolve(response);
        }).start();
    }

    /**
     * 获取请求的baseUrl
     */
    @ReactMethod
    public void getRequestHost(String key, Promise promise) {
        String AppHost = "";
        // A null or empty base URL is returned as an empty string.
        if (!TextUtils.isEmpty(AppConfig.baseUrl)) {
            AppHost = AppConfig.baseUrl;
        }
        Logger.d(TAG, "%%%%%%%%%%%%--getAppHost--%%%%%%%%%%%" + " AppHost::" + AppHost);
        WritableMap response = Arguments.createMap();
        response.putString("url", AppHost);
        promise.resolve(response);
    }

    /**
     * 下载App
     */
    @ReactMethod
    public void downloadApp(String url, String androidMandatoryUpdate) {
        // An empty URL only logs an error; nothing goes back to JavaScript.
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "App下载URL不能为空");
            return;
        }
        Logger.d(TAG, "%%%%%%%%%%%%--downloadApp--%%%%%%%%%%%" + " url::" + url);
        Logger.d(TAG, "%%%%%%%%%%%%--downloadApp--%%%%%%%%%%%" + " androidMandatoryUpdate::" + androidMandatoryUpdate);
        if (getInstallPermissions()) {
            // A value of "1" opens the dialog activity with the URL; any other value starts the
            // download service directly.
            if (androidMandatoryUpdate.equals("1")) {
                //强制下载
                Bundle data = new Bundle();
                data.putString("download_url", url);
                openActivity(DownLoadDialogActivity.class, data);
            } else {
                //直接执行下载
                startService(url);
            }
        } else {
            // Without install permission, the system screen for letting this package install
            // unknown apps is opened, and nothing is downloaded in this call.
            Uri packageUri = Uri.parse("package:" + getCurrentActivity().getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            getCurrentActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * Hands the URL to DownLoadService under the key that the service reads in onStartCommand.
     */
    private void startService(String url) {
        Intent intent = new Intent(getCurrentActivity(), DownLoadService.class);
        Bundle data = new Bundle();
        data.putString("download_url", url);
        intent.putExtras(data);
        getCurrentActivity().startService(intent);
    }

    /**
     * Below Android O this returns true. On O and later it returns true when the package manager
     * already allows installs; otherwise it returns the check made before any request, and a grant
     * from the prompt only reaches the listener.
     */
    public boolean getInstallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.getCurrentActivity().getPackageManager().canRequestPackageInstalls()) {
                return true;
            }
            boolean hasPermission = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                getPermissionAwareActivity().requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_APK_REQUESTCODE, (requestCode, permissions, grantResults) -> {
                    if (requestCode != INSTALL_APK_REQUESTCODE) {
                        return false;
                    }
                    // The listener reports success only for this request code with a first result
                    // of PERMISSION_GRANTED.
                    return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                });

            }
            return hasPermission;
        }
        return true;
    }


}
