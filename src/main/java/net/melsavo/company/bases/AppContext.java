/*
 * Holds the signed-in user's state in a per-process singleton: login account, password, access
 * key, and the member and main data stored as JSON through the inherited getString and putString.
 * getInstance rebuilds the instance whenever CompanyPlusApplication.appContext changes. Member and
 * main data are decoded once and cached in fields, and their setters update both the cache and
 * storage. The inner Account gives a read view over these values.
 */
package net.melsavo.company.bases;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

import cn.easybuild.android.context.BaseAppContext;
import net.melsavo.company.main.MainData;
import net.melsavo.company.member.MemberInfo;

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

    public static synchronized AppContext getInstance() {
        Context context = CompanyPlusApplication.appContext;
        // Returns null while appContext is unset and no instance exists yet. A changed context
        // replaces the instance, which also drops the cached member and main data.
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

    public String getAccessKey() {
        return getString(ACCESS_KEY, null);
    }

    public void setAccessKey(String accessKey) {
        putString(ACCESS_KEY, accessKey);
    }

    public String getSessionId() {
        return getAccessKey();
    }

    public MemberInfo getCurrentMember() {
        // The cache fills lazily, and when nothing is stored it stays null, so storage is read
        // again on the next call.
        if (currentMember == null) {
            String json = getString(CURRENT_MEMBER, null);
            if (json != null) {
                currentMember = new Gson().fromJson(json, MemberInfo.class);
            }
        }
        return currentMember;
    }

    public void setCurrentMember(MemberInfo member) {
        currentMember = member;
        // A null member is written as null instead of as JSON, so a later getCurrentMember finds
        // nothing to decode.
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

    public String getStoragePath(String sub) {
        // Paths go under the app's internal files directory. No separator is added after sub, so
        // sub carries its own, as in getTempImagePath, which gives <files>/temp/temp_image.jpg.
        return getContext().getFilesDir().getAbsolutePath() + File.separator + sub;
    }

    public String getTempImagePath() {
        return getStoragePath("temp/") + "temp_image.jpg";
    }

    /**
     * Inner class, so each getter reads the enclosing AppContext's current values rather than a
     * snapshot.
     */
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
            // After the first getMainData call fills the cache, the second call returns the same
            // object.
            return getMainData() == null ? null : getMainData().getOrgLogo();
        }

        public String getUploadImagePath() {
            return getMainData() == null ? null : getMainData().getUploadImagePath();
        }
    }
}
