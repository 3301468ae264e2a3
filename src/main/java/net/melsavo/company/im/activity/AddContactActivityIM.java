/*
 * Lets the user search for people by keyword and ask to add one as a contact. It builds on
 * BaseListActivity: refresh leads to loadPage, which puts the current LoadRequest into one reused
 * UserSearchRequest and queries ContactRepository. createAdapter shows the results in a
 * SearchUserAdapter, whose add action goes to AddContactListener. Sending a request shows a
 * progress dialog and runs SendRequestTask on a new thread, with a SendRequestCallback kept in
 * requestCallback.
 */
package net.melsavo.company.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.analytics.Analytics;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.friend.data.ContactRepository;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import net.melsavo.company.im.adapter.SearchUserAdapter;
import net.melsavo.company.member.UserSearchRequest;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskCallback;

public class AddContactActivityIM extends BaseListActivity<Contact> {

    ContactRepository contactService = new ContactRepositoryImpl();
    /**
     * One request object lives for the whole screen, so the keyword survives while each page load
     * replaces only the paging part.
     */
    private UserSearchRequest searchRequest = new UserSearchRequest();

    private EditText searchField;
    private InputMethodManager inputMethodManager;

    private SearchUserAdapter adapter;

    Contact foundContact;
    ProgressDialog progressDialog;

    private SearchUserAdapter.OnAddListener adapterListener = new AddContactListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.search_friend);

        searchField = (EditText)findViewById(R.id.search_field);
        searchField.setHint(R.string.im_search_user_hint);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // This first load runs before any keyword has been stored.
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Contact> contacts) {
        // The adapter is kept in a field and gets the add listener again each time the base class
        // asks for one.
        adapter = new SearchUserAdapter(AddContactActivityIM.this, R.layout.im_seach_user_result_adapter, contacts);
        adapter.setOnAddListener(adapterListener);

        return adapter;
    }

    @Override
    protected ListResult<Contact> loadPage(LoadRequest request) throws Exception {
        // Page loads only swap in the paging data; the keyword stays whatever searchContact last
        // stored.
        searchRequest.setLoadRequest(request);
        return contactService.searchContacts(searchRequest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected int getListViewId() {
        return R.id.search_result_listview;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the resume to the chat manager each time the screen comes back to the
        // foreground.
        EMChatManager.getInstance().activityResumed();
    }

    /**
     * The public void (View) signature fits an android:onClick handler; this only forwards to
     * searchContact.
     */
    public void search(View view){
        searchContact(view);
    }

    public void searchContact(View v) {
        String keyword = searchField.getText().toString();
        // An empty keyword is not stored, so later page loads of the current list keep its keyword.
        if(TextUtils.isEmpty(keyword)){
            showToast(R.string.search_empty_user_alert);
        }else {
            // Storing the keyword before refresh makes the reload, and any later pages, use it.
            searchRequest.setKeyword(keyword);
            refresh();
        }
    }

    void sendFriendRequest() {
        Logger.debug("im", "im user:" + CompanyPlusApplication.getInstance().getCurrentUser() + "is requesting");
        // A new dialog replaces the field on every call, so only the latest one is reachable
        // through it.
        progressDialog = new ProgressDialog(AddContactActivityIM.this);
        progressDialog.setMessage(getResources().getString(R.string.Is_sending_a_request));
        // An outside tap will not close the dialog while the request runs, but the back key still
        // can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The request runs on a plain new thread with this activity passed in, so the main thread
        // stays free while the dialog shows.
        new Thread(new SendRequestTask(this)).start();
    }

    public void back(View v) {
        finish();
    }

    TaskCallback<Void> requestCallback = new SendRequestCallback(this);

    @Override
    protected void onDataLoaded(List<Contact> contacts, boolean queryMore) {
        super.onDataLoaded(contacts, queryMore);
        // Runs on every onDataLoaded call, so each loaded result is tracked and not just the first
        // search.
        Analytics.track(this, Analytics.ChatTarget.chat_add_friend);
    }
}
