/*
 * Process-wide singleton that holds the entered username and password in memory and exposes the
 * current member from AppContext.
 */
package net.melsavo.company.member;

import android.content.Context;

import net.melsavo.company.bases.AppContext;

public class MemberSession {
    private static final MemberSession INSTANCE = new MemberSession();
    private String username;
    private String password;

    /**
     * Returns the single eagerly created instance, whatever context is passed.
     */
    public static MemberSession getInstance(Context context) {
        return INSTANCE;
    }

    public MemberInfo getCurrentMember() {
        AppContext context = AppContext.getInstance();
        // Null when AppContext has no instance yet.
        return context == null ? null : context.getCurrentMember();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
