package net.melsavo.company.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.bases.ContactLoader;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.share.Comment;
import net.melsavo.company.share.service.TimelineService;
import net.melsavo.company.share.service.TimelineServiceImpl;
import net.melsavo.company.util.DialogUtils;

/**
 * 评论列表Activity
 */
public class TimelineCommentListActivity extends BaseListActivity<Comment> {

    public static final String COMMENT_SUCCESS_KEY = "comment_successful";

    TimelineService shareService;
    String detailId;

    EditText commentField;
    private CommentAdapter commentAdapter;
    String commentText;
    private ContactLoader pageLoader;

    Comment newComment;
    String replyPrefix;
    InputMethodManager inputMethodManager;
    Comment replyTarget;

    private List<MemberInfo> atMembers;

    private TextWatcher commentWatcher = new CommentTextWatcher(this);
    private View.OnTouchListener touchListener = new CommentTouchListener(this);

    //Task
    private TaskCallback<Comment> submitTask = new CommentSubmitCallback(this);
    TaskCallback<Void> deleteTask = new CommentDeleteCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.timeline_comment_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.timeline_comment_list_title);
        commentField = (EditText) findViewById(R.id.timeline_comment_context_txt);
        commentField.addTextChangedListener(commentWatcher);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pageLoader = new ContactLoader();
        detailId = getIntent().getStringExtra("DETAIL_ID_KEY");

        shareService = new TimelineServiceImpl();
        atMembers = new ArrayList<MemberInfo>();
        listView.setOnTouchListener(touchListener);
        refresh();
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

    @Override
    protected void onResume() {
        showKeyboardDelayed();
        super.onResume();
    }

    @Override
    protected BaseAdapter createAdapter(List<Comment> items) {
        commentAdapter = new CommentAdapter(this, R.layout.normal_comment_list_adapter, items);
        return commentAdapter;
    }

    @Override
    protected ListResult<Comment> loadPage(LoadRequest loadRequest) throws Exception {
        pageLoader.apply(loadRequest);
        return shareService.loadComments(detailId, pageLoader);
    }

    public void submit(View view) {
        commentText = commentField.getText().toString();
        if (StringUtils.isEmpty(commentText)) {
            showToast(R.string.timeline_comment_content_error);
            commentField.requestFocus();
        }
        else {
            newComment = new Comment();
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

    final void scrollToBottom() {
        new Handler().postDelayed(new CommentScrollRunnable(this), 200);
    }

    private void showKeyboardDelayed() {
        new Handler().postDelayed(new CommentKeyboardRunnable(this), 200);
    }

    @Override
    protected void onItemClick(Comment item) {
        super.onItemClick(item);
        replyTarget = item;
        if (AppContext.getInstance().getCurrentMember() != null) {
            if (AppContext.getInstance().getCurrentMember().getId().equals(item.getUser().getId())) {
                DialogUtils.showConfirmDialog(this, null, "是否删除自己的评论？",
                        new DeleteConfirmListener(this),
                        true);
            }
            else {
                commentField.setHint("回复" + replyTarget.getUser().getName() + ":");
                commentField.requestFocus();
                showKeyboardDelayed();
            }
        }
    }
}
