/*
 * Opens the screen for a received file message: onCreate reads the FileMessageBody from the
 * "msgbody" extra, points localFile at its local path, builds request headers and starts
 * FileDownloadTask on a new thread, off the UI thread.
 */
package net.melsavo.company.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 显示下载的文件
 *
 */
public class ShowNormalFileActivityIM extends BaseActivity {

    File localFile;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_file);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        FileMessageBody messageBody = (FileMessageBody) this.getIntent().getParcelableExtra("msgbody");

        localFile = new File(messageBody.getLocalUrl());

        Map<String, String> headers = new HashMap<String, String>();
        // The bearer token comes from the chat SDK; share-secret is added only when the body
        // carries a non-empty secret.
        headers.put("Authorization", "Bearer " + EMChatManager.getInstance().getAccessToken());

        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            headers.put("share-secret", messageBody.getSecret());
        }
        headers.put("Accept", "application/octet-stream");

        new Thread(new FileDownloadTask(this, messageBody, headers)).start();
    }



}
