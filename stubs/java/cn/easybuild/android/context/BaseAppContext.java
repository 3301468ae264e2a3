// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): app-wide
// settings kept in SharedPreferences, with typed get/put helpers for the app's AppContext.
package cn.easybuild.android.context;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseAppContext {

    private final Context context;
    private final SharedPreferences prefs;

    protected BaseAppContext(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.prefs = this.context.getSharedPreferences("app_context", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
