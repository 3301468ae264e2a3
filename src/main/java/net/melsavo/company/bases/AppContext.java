package net.melsavo.company.bases;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

import cn.easybuild.android.context.BaseAppContext;
import net.melsavo.company.main.MainData;
import net.melsavo.company.member.MemberInfo;

/**
 * App-wide settings of the native program: the saved login, the session's access key, the current
 * member and the start data (both kept in memory and saved as JSON).
 */
public class AppContext extends BaseAppContext {

    private static final String LOGIN_ACCOUNT = "login_account";
    private static final String LOGIN_PASSWORD = "login_password";
    private static final String ACCESS_KEY = "access_key";
    private static final String CURRENT_MEMBER = "current_member";
    private static final String MAIN_DATA = "main_data";

    private static AppContext instance;

    private final Context source;
    private final Account account = new Account();
    private MemberInfo currentMember;
    private MainData mainData;

    private AppContext(Context context) {
        super(context);
        source = context;
    }

    /** The context of the running CompanyPlusApplication; null before it has started. */
    public static synchronized AppContext getInstance() {
        Context context = CompanyPlusApplication.appContext;
        if (context != null && (instance == null || instance.source != context)) {
            instance = new AppContext(context);
        }
        return instance;
    }

    public String getLoginAccount() {
        return getString(LOGIN_ACCOUNT, null);
    }

    public void setLoginAccount(String account) {
        putString(LOGIN_ACCOUNT, account);
    }

    public String getLoginPassword() {
        return getString(LOGIN_PASSWORD, null);
    }

    public void setLoginPassword(String password) {
        putString(LOGIN_PASSWORD, password);
    }

    /** The session token, sent to the server as "accessKey"; null when signed out. */
    public String getAccessKey() {
        return getString(ACCESS_KEY, null);
    }

    public void setAccessKey(String accessKey) {
        putString(ACCESS_KEY, accessKey);
    }

    /** The server session is identified by the access key. */
    public String getSessionId() {
        return getAccessKey();
    }

    public MemberInfo getCurrentMember() {
        if (currentMember == null) {
            String json = getString(CURRENT_MEMBER, null);
            if (json != null) {
                currentMember = new Gson().fromJson(json, MemberInfo.class);
            }
        }
        return currentMember;
    }

    /** Null clears the member. */
    public void setCurrentMember(MemberInfo member) {
        currentMember = member;
        putString(CURRENT_MEMBER, member == null ? null : new Gson().toJson(member));
    }

    public MainData getMainData() {
        if (mainData == null) {
            String json = getString(MAIN_DATA, null);
            if (json != null) {
                mainData = new Gson().fromJson(json, MainData.class);
            }
        }
        return mainData;
    }

    public void setMainData(MainData data) {
        mainData = data;
        putString(MAIN_DATA, data == null ? null : new Gson().toJson(data));
    }

    public Account getAccount() {
        return account;
    }

    /** Absolute path of a directory under the app's storage, e.g. "upload_timeline/". */
    public String getStoragePath(String sub) {
        return getContext().getFilesDir().getAbsolutePath() + File.separator + sub;
    }

    /** Where the camera writes a photo before it is used. */
    public String getTempImagePath() {
        return getStoragePath("temp/") + "temp_image.jpg";
    }

    /** The signed-in account as the main screen reads it. */
    public class Account {

        public String getToken() {
            return getAccessKey();
        }

        public String getUsername() {
            return getLoginAccount();
        }

        public String getPassword() {
            return getLoginPassword();
        }

        public String getOrgLogo() {
            return getMainData() == null ? null : getMainData().getOrgLogo();
        }

        public String getUploadImagePath() {
            return getMainData() == null ? null : getMainData().getUploadImagePath();
        }
    }
}
