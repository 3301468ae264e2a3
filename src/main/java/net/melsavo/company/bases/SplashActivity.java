/*
 * Entry screen that starts push and a timeline upload service, then sends the user either to the
 * login screen or into an auto-login task using stored credentials. The task flow runs through
 * listener objects built with a reference to this activity. These can reach goToLogin, loginIm,
 * syncContacts and the shared service fields. syncContacts builds the contact cache from the chat
 * server plus two fixed list entries, then stores it in the database. onAuthCheck opens the main
 * screen only when the login check passes and an access key is stored.
 */
package net.melsavo.company.bases;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskListener;
import cn.easybuild.android.util.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsavo.company.R;
import net.melsavo.company.friend.data.ContactRepository;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.im.db.ContactDao;
import net.melsavo.company.im.domain.User;
import net.melsavo.company.im.utils.LoginChecker;
import net.melsavo.company.main.data.MainDataSource;
import net.melsavo.company.main.data.MainDataSourceImpl;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.util.UsernameValidator;

public class SplashActivity extends TaskActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        // jpush 初始化
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);// 启动极光推送服务

        Logger.setDebug(false);

        // start upload timeline service
        String path = getAppContext().getStoragePath("upload_timeline/");
        File dir = new File(path);
        UsernameValidator.prepareDirectory(dir);
        Intent intent = new Intent();
        intent.setAction("net.melsavo.company.share.service.UploadTimelineService");
        // Implicit service intents are refused from Lollipop on, so newer systems get an explicit
        // package.
        if (Build.VERSION.SDK_INT >= 20) {
            intent.setPackage("net.melsavo.company");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);

        if (getIntent().getData() != null) {
        }

        EMLog.setLogMode(EMLog.ELogMode.KLogConsoleFile);

        // auto login
        if (StringUtils.isEmpty(getAppContext().getLoginAccount()) || StringUtils.isEmpty(getAppContext().getLoginPassword())) {
            goToLogin();
        } else {
            setTaskListener(autoLoginListener);
            startTask();
        }
    }


    /**
     * Finishing the splash keeps Back from returning to it.
     */
    final void goToLogin() {
        Intent intent = new Intent(this, CompanyLoginActivity.class);
        startActivity(intent);
        finish();
    }


    final AppContext getAppContext() {
        return AppContext.getInstance();
    }

    MemberService memberService = new MemberServiceImpl();
    private TaskListener autoLoginListener = new AutoLoginListener(this);
    TaskListener imLoginListener = new ImLoginListener(this);

    void loginIm(String account, String digest) {
        Logger.debug("test", "login im begin");
        // The login is asynchronous: the callback receives the account and digest, and the two
        // debug lines mark the call rather than its completion.
        EMChatManager.getInstance().login(account, digest, new ImLoginCallback(this, account, digest));
        Logger.debug("test", "login im end");
    }

    List<Contact> contacts = new ArrayList<Contact>();
    ContactRepository friendService = new ContactRepositoryImpl();
    MainDataSource mainDataSource = new MainDataSourceImpl();
    TaskListener userInfoListener = new UserInfoListener(this);

    final void syncContacts() {
        // Any exception is printed and swallowed, so a failure partway leaves the earlier steps'
        // effects in place.
        try {
            List<String> usernames = EMChatManager.getInstance()
                    .getContactUserNames();

            Map<String, User> userlist = new HashMap<String, User>();
            // Each server contact is keyed by username and gets a sort initial.
            for (String username : usernames) {
                User user = new User();
                user.setUsername(username);
                setUserInitial(username, user);
                userlist.put(username, user);
            }

            // 添加user"申请与通知"
            User newFriends = new User();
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

            Logger.debug("test", "正在手工配置nickname!!!");
            // The map is cached in the application before the same users are saved to the
            // database.
            CompanyPlusApplication.getInstance().setUserCache(userlist);

            new ContactDao(this).saveContactList(new ArrayList<User>(userlist.values()));

            // 刷新群聊，并获取群自己
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the nick if set, else the username. A leading digit gives "#". Otherwise the pinyin of
     * the first character gives an uppercase letter, and anything outside a to z falls back to
     * "#".
     */
    protected void setUserInitial(String username, User user) {
        String pyname = "";
        if (!TextUtils.isEmpty(user.getNick())) {
            pyname = user.getNick();
        } else {
            pyname = user.getUsername();
        }
        // sort by pinyin.
        if (username.equals("item_new_friends")) {
            user.setInitial("");
        } else {
            if (Character.isDigit(pyname.charAt(0))) {
                user.setInitial("#");
            } else {
                user.setInitial(HanziToPinyin.getInstance().get(pyname.substring(0, 1)).get(0).target.substring(
                        0, 1).toUpperCase());
                char header = user.getInitial().toLowerCase().charAt(0);
                if (header < 'a' || header > 'z') {
                    user.setInitial("#");
                }
            }
        }
    }

    @Override
    protected void onAuthCheck() {
        super.onAuthCheck();
        // 已经登录 进入系统
        if(!LoginChecker.isLoggedIn(this)) {
            goToLogin();
            return;
        }

        if (StringUtils.isEmpty(getAppContext().getAccessKey())) {
            goToLogin();
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("auto_login", true);
        startActivity(intent);
        finish();
    }
}
