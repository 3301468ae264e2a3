/*
 * Sets up the app in its main process only: it publishes itself through static fields, starts the
 * Easemob chat SDK with notification options from ChatPreferences and a connection listener, and
 * records the screen size and density. It also holds session state shared across the app: the
 * current user and logged-in flag, the chat username and password cached from the default
 * SharedPreferences, and a contact map loaded lazily from ContactDao once a username exists. The
 * logout methods end the chat session, release the chat database and clear the stored password and
 * the contact cache. Helper methods run the auto-login and home-data tasks through executeTask.
 */
package net.melsavo.company.bases;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.easemob.EMCallBack;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melsavo.company.im.domain.User;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.main.data.MainDataSourceImpl;
import net.melsavo.company.im.db.ChatDbManager;
import net.melsavo.company.im.db.ContactDao;
import net.melsavo.company.im.utils.ChatPreferences;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.util.UsernameValidator;

import cn.easybuild.android.app.BaseApplication;
import cn.easybuild.android.context.BaseAppContext;
import cn.easybuild.android.util.StringUtils;

public class CompanyPlusApplication extends BaseApplication {
    /**
     * This is set only in onCreate, after the process check; it stays null in processes that skip
     * setup, as does instance, and the screen metrics stay 0.
     */
    public static Context appContext;

    private static int screenWidth;
    private static int screenHeight;
    private static int screenDensity;

    public static String placeholder = "";
    /**
     * Null until getUserCache loads it or it is set; setting it to null makes the next
     * getUserCache reload it from the database.
     */
    private Map<String, User> userCache;

    MemberService memberService;


    private static CompanyPlusApplication instance;

    private String currentUser;

    private boolean loggedIn;

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getCurrentUser() {
        return this.currentUser;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public static CompanyPlusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs before the process check, so every process of the app initializes the
        // validator.
        UsernameValidator.init(this);
        String processAppName = getProcessName(android.os.Process.myPid());
        // 取不到进程名时不做初始化

        if (processAppName == null || processAppName.equals("")) {
            return;
        }

        // appContext must be assigned before initEMChat, which passes it to the SDK and to
        // ChatPreferences.
        appContext = this;
        instance = this;

        //初始化环信聊天信息
        initEMChat();


        // These are the pixel size and density of the default display at startup; rotating the
        // screen later does not update the statics.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        screenDensity = dm.densityDpi;
    }


    /**
     * Walks the running app processes for the one with this pid, and returns its name only if
     * getApplicationInfo accepts that name as a package. The main process is named after the
     * package and passes. A secondary process such as "package:remote" makes the lookup throw, so
     * it is skipped and the method returns null, and onCreate then skips setup.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        PackageManager pm = this.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            try {
                if (info.pid == pid) {
                    // Only whether this call throws matters; the label it returns is discarded.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
                // 查不到应用信息时继续查找下一个进程
            }
        }
        return null;
    }

    @Override
    protected BaseAppContext getAppContext() {
        return AppContext.getInstance();
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenDensity() {
        return screenDensity;
    }

    /**
     * 环信的连接监听
     */
    class ChatConnectionListener implements
            ConnectionListener {

        @Override
        public void onReConnecting() {
        }

        @Override
        public void onReConnected() {
        }

        @Override
        public void onDisConnected(String errorString) {
            // An error text containing "conflict" opens MainActivity with a true conflict extra;
            // other disconnects are ignored. FLAG_ACTIVITY_NEW_TASK is needed to start an activity
            // from the application context.
            if (errorString != null && errorString.contains("conflict")) {
                Intent intent = new Intent(appContext,
                        MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("conflict", true);
                startActivity(intent);
            }
        }

        @Override
        public void onConnecting(String errorString) {
        }

        @Override
        public void onConnected() {
        }
    }

    public void onUserCacheUpdated(Map<String, User> userCache) {

    }

    /**
     * These are keys in the default SharedPreferences for the chat credentials; the two fields
     * below cache the stored values.
     */
    private static final String PWD_KEY = "im_pwd";
    public final String USERNAME_KEY = "im_username";
    private String username = null;
    private String password = null;

    /**
     * 自动登录逻辑
     */
    private void autoLogin() {
        // Auto-login starts only when AppContext holds both a non-empty account and a non-empty
        // password; memberService is created at that point.
        AppContext appContext = AppContext.getInstance();
        if (!StringUtils.isEmpty(appContext.getLoginAccount())
                && !StringUtils.isEmpty(appContext.getLoginPassword())) {
            memberService = new MemberServiceImpl();
            executeTask(new AutoLoginTask(this, appContext));
        }
    }

    /**
     * 拉取首页数据的逻辑
     */
    final void initMainData() {
        AppContext appContext = AppContext.getInstance();
        MainDataSourceImpl dataSource = new MainDataSourceImpl();
        // Runs MainDataTask with a new data source and the shared AppContext.
        executeTask(new MainDataTask(this, dataSource, appContext));
    }


    //环信的基本相关
    private void initEMChat(){
        // The SDK is initialized before its chat options are read and changed below.
        EMChat.getInstance().setDebugMode(false);
        EMChat.getInstance().init(appContext);

        Log.d("EMChat Demo", "initialize EMChat SDK");

        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
        // Invitations are not accepted automatically; notification, sound, vibration and speaker
        // follow the user's ChatPreferences as they were at startup.
        chatOptions.setAcceptInvitationAlways(false);
        chatOptions.setNotificationEnable(ChatPreferences.getInstance(appContext).isNotificationEnabled());
        chatOptions.setNoticeBySound(ChatPreferences.getInstance(appContext).isSoundEnabled());
        chatOptions.setNoticedByVibrate(ChatPreferences.getInstance(appContext).isVibrateEnabled());
        chatOptions.setUseSpeaker(ChatPreferences.getInstance(appContext).isSpeakerEnabled());
        chatOptions.setOnNotificationClickListener(new ChatNotificationClickListener(this));
        EMChatManager.getInstance().addConnectionListener(
                new ChatConnectionListener());
    }

    public Map<String, User> getUserCache() {
        // The contact map is loaded only when a chat username is stored; with none, null is
        // returned and the next call tries again.
        if (getUsername() != null && userCache == null) {
            ContactDao dao = new ContactDao(appContext);
            userCache = dao.getContactList();
        }
        return userCache;
    }

    public void setUserCache(Map<String, User> userCache) {
        this.userCache = userCache;
    }

    public String getUsername() {
        // Read lazily from SharedPreferences; a missing key leaves the field null, so later calls
        // read storage again.
        if (username == null) {
            username = PreferenceManager.getDefaultSharedPreferences(
                    appContext).getString(USERNAME_KEY, null);
        }
        return username;
    }

    public String getPassword() {
        if (password == null) {
            password = PreferenceManager.getDefaultSharedPreferences(appContext)
                    .getString(PWD_KEY, null);
        }
        return password;
    }

    public void setUsername(String username) {
        // A null username is ignored, and the cached field changes only when commit reports that
        // the write succeeded.
        if (username != null) {
            if (PreferenceManager.getDefaultSharedPreferences(appContext)
                    .edit().putString(USERNAME_KEY, username).commit()) {
                this.username = username;
            }
        }
    }

    public void setPassword(String pwd) {
        // Unlike setUsername, null is accepted here: putString with null removes the key, and the
        // cleared field makes getPassword read storage again.
        if (PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit().putString(PWD_KEY, pwd).commit()) {
            this.password = pwd;
        }
    }

    /**
     * The stored username is kept; only the password and the contact cache are cleared, after the
     * chat session ends and the chat database is released.
     */
    public void logout() {
        EMChatManager.getInstance().logout();
        ChatDbManager.getInstance(appContext).release();
        setPassword(null);
        setUserCache(null);
    }

    /**
     * Runs the same steps as logout(), then calls callback.onSuccess on the same thread; callback
     * must not be null.
     */
    public void logout(final EMCallBack callback) {
        EMChatManager.getInstance().logout();
        ChatDbManager.getInstance(appContext).release();
        setPassword(null);
        setUserCache(null);
        callback.onSuccess();
    }
}
