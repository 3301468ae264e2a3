package net.melsavo.company.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.service.TimelineService;
import net.melsavo.company.share.service.TimelineServiceImpl;
import net.melsavo.company.util.UsernameValidator;

public class TimelineDetailActivity extends BaseActivity {

    TimelineService shareService;
    String detailId;

    private TimelineAdapterListener adapterListener;
    private TimelineAdapter.PageHelper pageHelper;
    private DetailAdapter detailAdapter;

    EditText commentField;
    private Button sendButton;
    String commentText;
    String replyPrefix;

    net.melsavo.company.share.Comment newComment;

    InputMethodManager inputMethodManager;
    net.melsavo.company.share.Comment replyTarget;

    private List<MemberInfo> atMembers = new ArrayList<MemberInfo>();
    TaskCallback<Timeline> detailLoadTask = new DetailLoadCallback(this);
    private TextWatcher commentWatcher = new DetailTextWatcher(this);
    private TaskCallback<net.melsavo.company.share.Comment> submitTask = new DetailSubmitCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailId = getIntent().getStringExtra("DETAIL_ID_KEY");
        shareService = new TimelineServiceImpl();
        setContentView(R.layout.timeline_detail_layout);
        View contentView = findViewById(R.id.detail_view);
        View commentView = findViewById(R.id.bottom_view);
        commentView.setVisibility(View.VISIBLE);
        commentField = (EditText) findViewById(R.id.timeline_comment_context_txt);
        sendButton = (Button) findViewById(R.id.timeline_comment_send_btn);
        commentField.addTextChangedListener(commentWatcher);
        sendButton.setOnClickListener(new SendClickListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        adapterListener = new TimelineAdapterListener(this);
        adapterListener.setCallback(new DetailAdapterCallback(this));
        detailAdapter = new DetailAdapter(this, adapterListener);
        pageHelper = UsernameValidator.bindPageHelper(contentView, detailAdapter, true);
        if (StringUtils.isNotEmpty(detailId)) {
            executeTask(detailLoadTask);
        }
    }

    public void showDetail(Timeline timeline) {
        if (timeline != null) {
            UsernameValidator.refreshPageHelper(this, pageHelper, timeline, detailAdapter, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                List<String> staffIds = data.getStringArrayListExtra("selected_staff");
                List<String> staffNames = data.getStringArrayListExtra("selected_name");
                MemberInfo atMember = new MemberInfo();
                atMember.setId(staffIds.get(0));
                atMember.setName(staffNames.get(0));
                atMembers.add(atMember);

                StringBuffer sB = new StringBuffer();
                sB.append(commentText);
                sB.append(staffNames.get(0) + "\u0001");
                if (StringUtils.isNotEmpty(replyPrefix)) {
                    sB.append(replyPrefix);
                }
                commentField.setText(sB.toString());
                commentField.setSelection(sB.toString().length());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void showKeyboardDelayed() {
        new Handler().postDelayed(new DetailKeyboardRunnable(this), 200);
    }

    private void scrollToBottom() {
        new Handler().postDelayed(new DetailScrollRunnable(this), 200);
    }

    public void submit(View view) {
        commentText = commentField.getText().toString();
        if (StringUtils.isEmpty(commentText)) {
            showToast(R.string.timeline_comment_content_error);
            commentField.requestFocus();
        }
        else {
            newComment = new net.melsavo.company.share.Comment();
            if (replyTarget != null && replyTarget.getUser() != null) {
                newComment.setReplyToId(replyTarget.getId());
                newComment.setReplyToName(replyTarget.getUser().getName());
            }
            newComment.setContent(commentText);
            newComment.getAtMembers().addAll(atMembers);
            atMembers.clear();
            submit();
        }
    }

    public void submit() {
        executeTask(submitTask);
    }


}
