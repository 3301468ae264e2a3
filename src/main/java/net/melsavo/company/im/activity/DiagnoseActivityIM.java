/*
 * Shows the installed app's version name and lets the user upload the chat SDK's log. The upload
 * shows a non-cancelable progress dialog and passes the activity to LogUploadCallback, which
 * receives the SDK's upload result.
 */
package net.melsavo.company.im.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChat;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * '检测'界面
 *
 */
public class DiagnoseActivityIM extends BaseActivity implements View.OnClickListener {
    private TextView versionView;
    private Button uploadButton;
    /**
     * Created on the first upload and reused by later ones. It is package-visible, while the view
     * fields are private.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diagnose);
        versionView = (TextView) findViewById(R.id.tv_version);
        uploadButton = (Button) findViewById(R.id.button_uploadlog);
        uploadButton.setOnClickListener(this);

        // app版本
        String version = "";
        // Any exception leaves the version as "", so the fallback text "未设置" is shown.
        try {
            version = getAppVersion();
        } catch (Exception e) {
        }
        // TextUtils.isEmpty also treats a null versionName as empty.
        if (!TextUtils.isEmpty(version)) {
            versionView.setText("V" + version);
        } else {
            versionView.setText("未设置");
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * 获取App版本号
     */
    private String getAppVersion() throws Exception {
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        return pi.versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_uploadlog:
                uploadLog();
                break;

            default:
                break;
        }
    }

    public void uploadLog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("上传日志中...");
        // Back cannot dismiss the dialog, so it closes only if something else dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        EMChat.getInstance().uploadLog(new LogUploadCallback(this));
    }

}
