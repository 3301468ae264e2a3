/*
 * Provides the login screen, with password login and third-party OAuth login for Sina, WeChat and
 * QQ through the Umeng social SDK. onCreate always runs mainTask, and it also runs logoutTask when
 * NEED_LOGOUT_EXTRA is true. Each fill*LoginInfo method turns a provider's user-data map into a
 * fresh MemberLoginInfo and starts thirdPartyLoginTask. loginIm signs in to the chat server with
 * credentials held by the application. buildContactList builds the user map for the chat contact
 * list, caches it in memory, saves it to the database and requests the group list.
 * onActivityResult handles three request codes and then forwards the result to any Umeng SSO
 * handler registered for that code.
 */
package net.melsavo.company.im.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppKeys;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.friend.data.ContactRepository;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import net.melsavo.company.im.db.ContactDao;
import net.melsavo.company.im.domain.User;
import net.melsavo.company.im.utils.LoginChecker;
import net.melsavo.company.main.MainData;
import net.melsavo.company.main.data.MainDataSource;
import net.melsavo.company.main.data.MainDataSourceImpl;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.MemberLoginInfo;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.member.activity.ForgetPasswordActivity;

/**
 * 登陆页面.
 */
public class CompanyLoginActivity extends BaseActivity {
    public static final String NEED_LOGOUT_EXTRA = "need_logout";
    public static final String NEED_LOGOUT_IM_EXTRA = "need_logout_im";

    EditText usernameEdit;
    EditText passwordEdit;
    /**
     * Set to false by login() and to true by startThirdPartyLogin, so it reflects whichever login
     * path ran last.
     */
    boolean thirdPartyLogin;
    /**
     * Set to true only in loginIm, just before the chat SDK login call.
     */
    boolean imLoggingIn;

    //第三方登录相关
    SHARE_MEDIA shareMedia;
    UMSocialService socialService;
    MemberLoginInfo loginInfo;

    /**
     * Request codes checked in onActivityResult. register() starts with REQUEST_CLEAR_PASSWORD,
     * so a RESULT_OK from registration clears the password and finishes.
     */
    private final int REQUEST_CLEAR_PASSWORD = 1;
    private final int REQUEST_FINISH = 2;
    /**
     * Package-visible, unlike the other two codes. A RESULT_OK returned under it is passed on as
     * this activity's own RESULT_OK.
     */
    static final int REQUEST_SET_RESULT = 3;

    public CompanyLoginActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_company_login);

        getTitleBar().setBackEnabled(false);

        usernameEdit = (EditText) findViewById(R.id.member_login_username_value);
        passwordEdit = (EditText) findViewById(R.id.member_login_password_value);

        // The same service instance later supplies the SSO handler lookup in onActivityResult, so
        // both must use this one object.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

        usernameEdit.addTextChangedListener(new LoginUsernameWatcher(this));

        executeTask(mainTask, false);
        // The logout task is queued after mainTask and only when the caller asks for it. The extra
        // defaults to false.
        if (getIntent().getBooleanExtra(NEED_LOGOUT_EXTRA, false)) {
            executeTask(logoutTask, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The three checks are separate ifs rather than an else chain, so the SSO lookup below
        // still runs even after finish() has been called.
        if (requestCode == REQUEST_CLEAR_PASSWORD && resultCode == RESULT_OK) {
            String password = passwordEdit.getText().toString().trim();
            if (StringUtils.isNotEmpty(password)) {
                passwordEdit.setText(null);
            }

            finish();
        }

        if (requestCode == REQUEST_FINISH && resultCode == RESULT_OK) {
            finish();
        }

        if (requestCode == REQUEST_SET_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        // The lookup returns null for codes no SSO handler owns, such as 1 to 3 here, and only a
        // non-null handler gets the authorization callback.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            if (ssoHandler instanceof SinaSsoHandler) {
            }
        }
    }

    public void showForgetPassword(View v) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    MemberService memberApi = new MemberServiceImpl();

    public void login(View v) {
        // Network availability is checked before the fields, so with no network the user sees only
        // the network toast.
        if (!LoginChecker.isNetworkAvailable(this)) {
            showToast(R.string.network_isnot_available);

            return;
        }

        // The raw text is checked without trimming, so a password of only spaces passes this
        // check.
        if (StringUtils.isEmpty(usernameEdit.getText().toString()) ||
                StringUtils.isEmpty(passwordEdit.getText().toString())) {
            showToast(R.string.name_or_psw_empty);

            return;
        }

        // thirdPartyLogin is false for password login and true for third-party login; see
        // startThirdPartyLogin.
        thirdPartyLogin = false;

        executeTask(loginTask);
    }

    public void sinaLogin(View v) {
        //微博授权
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
    }

    public void weixinLogin(View v) {
        //微信信息及回调配置
        UMWXHandler wxHandler = new UMWXHandler(this, AppKeys.WEIXIN_APP_ID, AppKeys.WEIXIN_APP_SECRET);
        wxHandler.addToSocialSDK();
        socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    public void qqLogin(View v) {
        //qq信息及回调配置
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, AppKeys.QQ_APP_ID, AppKeys.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        socialService.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
    }

    private SocializeListeners.UMAuthListener authListener = new LoginAuthListener(this);

    SocializeListeners.UMDataListener dataListener = new LoginDataListener(this);

    /**
     * Assigns login type 5. When sex is present, the value "1" gives gender 1 and any other value
     * gives 2. A missing sex key leaves gender unset. "uid" is converted with toString(), so any
     * non-null value type is accepted.
     */
    void fillSinaLoginInfo(Map<String, Object> data) {
        loginInfo = new MemberLoginInfo();
        loginInfo.setLoginType(5);
        loginInfo.setAccountId(data.get("uid").toString());

        if (data.containsKey("sex")) {
            loginInfo.setGender(data.get("sex").equals("1") ? 1 : 2);
        }

        loginInfo.setNickname((String) data.get("screen_name"));
        loginInfo.setAvatar((String) data.get("profile_image_url"));

        startThirdPartyLogin();
    }

    /**
     * Assigns login type 4. Unlike the Sina path, "sex" is read without a containsKey check, and
     * any value other than "1" maps to 2.
     */
    void fillWeixinLoginInfo(Map<String, Object> data) {
        loginInfo = new MemberLoginInfo();
        loginInfo.setLoginType(4);
        loginInfo.setNickname((String) data.get("nickname"));

        loginInfo.setGender(data.get("sex").equals("1") ? 1 : 2);

        loginInfo.setAccountId((String) data.get("openid"));
        loginInfo.setAvatar((String) data.get("headimgurl"));

        startThirdPartyLogin();
    }

    /**
     * Assigns login type 3. Gender is 1 when "gender" equals "男" and 2 otherwise, so the key must
     * be present.
     */
    void fillQqLoginInfo(Map<String, Object> data) {
        loginInfo = new MemberLoginInfo();
        loginInfo.setLoginType(3);
        loginInfo.setGender(data.get("gender").equals("男") ? 1 : 2);
        loginInfo.setAccountId((String) data.get("openid"));
        loginInfo.setNickname((String) data.get("screen_name"));
        loginInfo.setAvatar((String) data.get("profile_image_url"));

        startThirdPartyLogin();
    }

    private void startThirdPartyLogin() {
        // The flag is set and the loading view shown before the task is queued.
        thirdPartyLogin = true;
        showLoading();

        executeTask(thirdPartyLoginTask);
    }

    private TaskCallback<MainData> mainTask = new LoginMainDataTask(this);

    MainDataSource mainDataSource = new MainDataSourceImpl();

    private TaskCallback<MemberInfo> loginTask = new CompanyLoginTask(this);

    private TaskCallback<MemberInfo> thirdPartyLoginTask = new ThirdPartyLoginTask(this);

    void loginIm(MemberInfo user) {
        // The credentials come from the application singleton, not from the user argument. If
        // either is empty, nothing happens: no dialog and no SDK call.
        final String username = CompanyPlusApplication.getInstance().getUsername();
        final String password = CompanyPlusApplication.getInstance().getPassword();

        Logger.debug("test", "im username:" + username);

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            imLoggingIn = true;

            // The dialog cannot be closed by an outside touch. Cancelling it, for example with
            // back, goes to ImLoginCancelListener. The dialog is also passed to ImLoginCallback
            // together with the credentials.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new ImLoginCancelListener(this));
            pd.setMessage(getString(R.string.im_logining));
            pd.show();
            // 调用sdk登陆方法登陆聊天服务器
            EMChatManager.getInstance().login(username, password, new ImLoginCallback(this, username, password, pd));
        }
    }

    /**
     * Starts empty. buildContactList reads it only to replace nicknames, so contacts filled in
     * later affect only later builds.
     */
    List<Contact> friends = new ArrayList<Contact>();

    ContactRepository friendDao = new ContactRepositoryImpl();

    TaskCallback<ListResult<Contact>> contactsTask = new LoadContactsTask(this);

    TaskCallback<Void> syncFriendsTask = new SyncFriendsTask(this);

    /**
     * 构建联系人列表，存入内存和数据库，并获取群聊列表.
     */
    final void buildContactList() {
        try {
            List<String> usernames = EMChatManager.getInstance().getContactUserNames();
            Map<String, User> userlist = new HashMap<String, User>();

            // Each user's nickname is still empty at this point, so setUserInitial derives the
            // initial from the username.
            for (String username : usernames) {
                User user = new User();
                user.setUsername(username);
                setUserInitial(username, user);
                userlist.put(username, user);
            }

            // 添加"申请与通知"
            User newFriends = new User();
            // These fixed keys share the map with real usernames. They get an empty header
            // directly rather than going through setUserInitial.
            newFriends.setUsername("item_new_friends");
            newFriends.setNick("申请与通知");
            newFriends.setInitial("");
            userlist.put("item_new_friends", newFriends);

            // 添加"群聊"
            User groupUser = new User();
            groupUser.setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setInitial("");
            userlist.put("item_groups", groupUser);

            // 用好友的昵称替换
            Logger.debug("test", "正在手工配置nickname!!!");
            // Only friends whose IM user id matches a map key get their nickname. Initials
            // computed from usernames above are not recomputed afterwards.
            for (Contact contact : friends) {
                User u = userlist.get(contact.getImUserId());
                if (u != null) {
                    u.setNick(contact.getNickname());
                    userlist.put(u.getUsername(), u);
                }
            }

            // 存入内存
            CompanyPlusApplication.getInstance().setUserCache(userlist);

            // 存入db
            new ContactDao(this).saveContactList(new ArrayList<User>(userlist.values()));

            // 从服务器获取群聊列表
            EMGroupManager.getInstance().getGroupsFromServer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(View v) {
        // Registration starts under REQUEST_CLEAR_PASSWORD, so a RESULT_OK from it clears the
        // password and finishes this screen.
        startActivityForResult(new Intent(this, RegisterActivityIM.class), REQUEST_CLEAR_PASSWORD);
    }

    /**
     * Takes the nickname when it is non-empty, otherwise the username. The key "item_new_friends"
     * gets an empty initial. A leading digit gives "#", as in "9abc" giving "#". Otherwise the
     * first character goes through HanziToPinyin and the first letter of its first token is
     * uppercased, so "mike" gives "M". A result outside a to z is replaced with "#".
     */
    protected void setUserInitial(String username, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setInitial("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setInitial("#");
        } else {
            user.setInitial(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getInitial().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setInitial("#");
            }
        }
    }

    private TaskCallback<Void> logoutTask = new LoginLogoutTask(this);

    /**
     * The dialog stays open until LoginLogoutCallback, built with it, handles the application's
     * logout result.
     */
    final void logoutIm() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.Are_logged_out));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        CompanyPlusApplication.getInstance().logout(new LoginLogoutCallback(this, pd));
    }
}
