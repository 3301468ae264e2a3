/*
 * Pages through either the users the member follows or the member's followers, chosen by a boolean
 * intent extra. onCreate sets the title and builds a single AttentionRequest with type "1" for
 * follows or "2" for followers, then calls refresh. Each loadPage call attaches the LoadRequest to
 * that request object and passes it to AttentionPageLoader. Every row gets an
 * AttentionItemClickListener that holds this activity. Follow and unfollow task callbacks are kept
 * in package-visible fields.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.friend.data.ContactRepository;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import net.melsavo.company.member.service.AttentionPageLoader;
import net.melsavo.company.member.service.AttentionRequest;
import net.melsavo.company.member.service.AttentionUser;

public class MyAttentionOrFansActivity extends BaseListActivity<AttentionUser> {
    /**
     * True lists followed users; false, the default when the extra is absent, lists followers.
     */
    boolean isAttention;
    private AttentionPageLoader pageLoader;
    ContactRepository friendService;
    private AttentionRequest attentionRequest;

    public static final String EXTRA_IS_ATTENTION = "is_attention";

    AttentionUser selectedUser;

    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set while the base class sets itself
        // up.
        isAttention = getIntent().getBooleanExtra(EXTRA_IS_ATTENTION, false);
        super.onCreate(savedInstanceState);
        // The title and the request type below both follow the same flag.
        if (isAttention) {
            setTitle(R.string.profile_my_attention);
        } else {
            setTitle(R.string.profile_my_fans);
        }

        pageLoader= new AttentionPageLoader();
        if(isAttention){
            attentionRequest = new AttentionRequest();
            // The string "1" marks the followed-users list, and "2" below marks followers.
            attentionRequest.setType("1");

        }else {
            attentionRequest = new AttentionRequest();
            attentionRequest.setType("2");
        }

        friendService = new ContactRepositoryImpl();
        // Called after pageLoader and attentionRequest exist, since loadPage uses both.
        refresh();
    }


    @Override
    protected BaseAdapter createAdapter(List<AttentionUser> data) {
        AttentionFansAdapter adapter = new AttentionFansAdapter(this, R.layout.my_attention_or_fans_adapter, data);
        adapter.setItemActionListener(new AttentionItemClickListener(this));
        return adapter;
    }



    @Override
    protected ListResult<AttentionUser> loadPage(LoadRequest request) throws Exception {
        // The same request object is reused for every page. Only its LoadRequest changes, so the
        // type set in onCreate carries over.
        attentionRequest.setLoadRequest(request);

        return  this.pageLoader.load(attentionRequest);
    }

    /**
     * Task callbacks built with this activity at construction, before onCreate runs.
     */
    TaskCallback<Void> followListener = new FollowCallback(this);
    TaskCallback<Void> unfollowListener = new UnfollowCallback(this);
}
