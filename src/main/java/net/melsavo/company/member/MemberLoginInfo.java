/*
 * Mutable login details: a login type code, account id, nickname, gender code and avatar. Plain
 * getters and setters with no validation, so any int is accepted for loginType and gender.
 */
package net.melsavo.company.member;

public class MemberLoginInfo {
    private int loginType;
    private String accountId;
    private String nickname;
    private int gender;
    private String avatar;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
