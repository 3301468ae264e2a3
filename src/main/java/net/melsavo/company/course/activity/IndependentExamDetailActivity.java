/*
 * Runs an independent exam as a web page inside a WebView and collects its answers through a
 * JavaScript bridge. onCreate takes the exam from the "DETAIL_ID_KEY" extra, registers this
 * activity under the name "exam", and loads the service URL for the exam id. The submit button
 * calls the page's getResultForAndroid function, and the page answers back by calling
 * setResultForAndroid with a JSON string. That string either triggers an error toast or stores the
 * answers and runs resultCallback on the UI thread.
 */
package net.melsavo.company.course.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseWebViewActivity;
import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.service.IndependentExamService;
import net.melsavo.company.course.service.IndependentExamServiceImpl;
import net.melsavo.company.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 独立新模考考试：详情
 */
public class IndependentExamDetailActivity extends BaseWebViewActivity {
    /**
     * Always read from "DETAIL_ID_KEY", the key every screen in this package uses when it opens
     * this activity.
     */
    IndependentExam exam;
    private WebView webView;
    IndependentExamService service;
    private TaskCallback<IndependentExam> resultCallback = new IndependentExamDetailCallback(this);

    /**
     * 答案
     */
    String answers;
    private IndependentExam pendingExam;

    @Override
    protected int getLayoutId() {
        return R.layout.independent_exam_detail_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exam = (IndependentExam) getIntent().getSerializableExtra("DETAIL_ID_KEY");
        service = new IndependentExamServiceImpl();

        setTitleRes(R.string.independent_exam_detail_label);

        // web view
        webView = getWebView();
        // The name "exam" is the object the page script calls; only methods annotated with
        // @JavascriptInterface are reachable through it.
        webView.addJavascriptInterface(this, "exam");
        // With an empty id no URL is loaded and the WebView stays blank.
        if (StringUtils.isNotEmpty(exam.getId())) {
            loadUrl(service.getExamUrl(exam.getId()));
        }
    }

    /**
     * 响应web页面调用
     */
    @JavascriptInterface
    public void setResultForAndroid(String resultJson) {
        // Bridge calls arrive on a WebView background thread, so the toast and the task are posted
        // with runOnUiThread. A non-empty "exception" field wins over "answers", and any parse or
        // read error is swallowed, leaving the page unchanged.
        try {
            JSONObject result = new JSONObject(resultJson);

            if (hasNonEmptyField(result, "exception")) {
                String errorMessage = hasNonEmptyField(result, "exception_message") ? result.getString("exception_message") : "";
                runOnUiThread(() -> showToast(errorMessage));

            } else if (hasNonEmptyField(result, "answers")) {
                // Stored on the activity before the task is posted, so the value is already in
                // place when the task runs on the UI thread.
                this.answers = result.getString("answers");

                runOnUiThread(() -> executeTask(resultCallback));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断json中是否有某个key
     * 并且值不为空
     */
    private boolean hasNonEmptyField(JSONObject resultJson, String key) throws JSONException {
        // has is checked first, so getString is only reached for a key that exists and does not
        // throw for a missing one.
        return resultJson.has(key) && StringUtils.isNotEmpty(resultJson.getString(key));
    }

    public void submitResult(View view) {
        // The result is not returned here; it arrives later and asynchronously through
        // setResultForAndroid.
        webView.loadUrl("javascript:getResultForAndroid();");
    }

    DialogUtils.ConfirmListener loadListener = new ExamDetailDataListener(this);


}
