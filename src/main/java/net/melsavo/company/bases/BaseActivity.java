/*
 * Shared base for the app's task activities. It reads an optional Task from the launch intent and
 * offers loading dialogs, toasts and typed view lookups. It routes two activity results: a camera
 * capture written to a file in app storage, and a login round trip. Subclasses opt in through
 * protected hooks: isPhotoPicker with onPhotoCaptured for photos, handlePendingAction for work to
 * redo after sign-in, and shouldShowBack for the up arrow.
 */
package net.melsavo.company.bases;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;

import cn.easybuild.android.activity.TaskActivity;
import net.melsavo.company.common.Task;
import net.melsavo.company.common.TaskDialog;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.util.FileUtil;

public class BaseActivity extends TaskActivity {

    public static final String TASK_EXTRA = "task";
    /**
     * The two request codes let onActivityResult tell the camera result apart from the login
     * result.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x7f01;
    private static final int REQUEST_LOGIN = 0x7f02;
    /**
     * Bundle key that lets the camera path survive the activity being recreated while the camera
     * app is open.
     */
    private static final String CAMERA_PATH_STATE = "camera_photo_path";

    protected Task mTask;
    protected String cameraPhotoPath;
    /**
     * Filled only from saved state, because cameraPhotoPath itself is not restored, so a recreated
     * activity finds its last capture path here.
     */
    protected String fallbackPhotoPath;

    private TitleBar titleBar;
    private ProgressDialog loadingDialog;

    public BaseActivity() {
        super();
    }

    public BaseActivity(boolean showProgress) {
        super(showProgress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable task = getIntent().getSerializableExtra(TASK_EXTRA);
        // A missing extra, or an extra of another type, leaves mTask null.
        if (task instanceof Task) {
            mTask = (Task) task;
        }
        if (savedInstanceState != null) {
            fallbackPhotoPath = savedInstanceState.getString(CAMERA_PATH_STATE);
        }
        // getTitleBar creates the bar on first use, and enabling it turns on the action bar's up
        // arrow.
        if (shouldShowBack()) {
            getTitleBar().setBackEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, and after recreation it is read back into fallbackPhotoPath, not
        // cameraPhotoPath.
        outState.putString(CAMERA_PATH_STATE, cameraPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the loading dialog from outliving the activity's
        // window.
        hideLoading();
        super.onDestroy();
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar();
        }
        return titleBar;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    public void showToast(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    public Button findButton(int id) {
        return (Button) findViewById(id);
    }

    public EditText findEditText(int id) {
        return (EditText) findViewById(id);
    }

    public AppContext getAppContext() {
        return AppContext.getInstance();
    }

    public AppContext.Account getAccount() {
        return getAppContext().getAccount();
    }

    public void showTaskDialog(Task task) {
        if (task != null) {
            new TaskDialog(this).setTask(task).show(true);
        }
    }

    // Stays open under the login screen; its result replays handlePendingAction() once signed in.
    public void goToLogin() {
        startActivityForResult(new Intent(this, CompanyLoginActivity.class), REQUEST_LOGIN);
    }

    public void showLoading() {
        // Created once and reused. It cannot be cancelled by the user, so it stays up until
        // hideLoading runs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        // A dialog that is already showing is not shown again, and a finishing activity gets no
        // dialog.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void takePhoto() {
        // Each capture gets a fresh file name built from the millisecond clock, giving
        // <files>/camera/<millis>.jpg.
        cameraPhotoPath = getAppContext().getStoragePath("camera/") + System.currentTimeMillis() + ".jpg";
        FileUtil.prepareFile(cameraPhotoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file Uri, so the result intent carries no image
        // and the capture is found at cameraPhotoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo hook runs only for a successful capture, and only in a subclass whose
        // isPhotoPicker returns true.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && isPhotoPicker()) {
            onPhotoCaptured();
        }
        // The login result code is not checked. Any stored token after the login screen returns
        // counts as success, so a user who was already signed in also triggers
        // handlePendingAction.
        if (requestCode == REQUEST_LOGIN && getAccount().getToken() != null) {
            handlePendingAction();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new TitleBar starts with backEnabled true, so the up item finishes the activity unless
        // setBackEnabled(false) was called.
        if (item.getItemId() == android.R.id.home && getTitleBar().backEnabled) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The hooks below do nothing or return false by default, and subclasses override only the ones
     * they need.
     */
    protected boolean shouldShowBack() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isSlidingEnabled() {
        return false;
    }

    protected boolean isSlidingCloseEnabled() {
        return false;
    }

    protected boolean hasCancelConfirm() {
        return false;
    }

    protected void clearDraft() {
    }

    protected void handlePendingAction() {
    }

    protected boolean isPhotoPicker() {
        return false;
    }

    protected void onPhotoCaptured() {
    }

    public class TitleBar {
        /**
         * Starts true without touching the action bar, so only setBackEnabled changes the up
         * arrow.
         */
        private boolean backEnabled = true;

        public void setBackEnabled(boolean enabled) {
            backEnabled = enabled;
            // getActionBar is null under themes without an action bar, and the flag is then stored
            // even though no arrow can be shown.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            }
        }
    }
}
