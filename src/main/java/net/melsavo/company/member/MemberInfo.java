/*
 * Serializable member profile: identity and contact fields, avatar and cover images, credit and
 * score figures, company, chat login fields and a token. Only id, username, mobile, name and
 * gender have setters; every other field is read-only here. The nested Company holds only a name.
 */
package net.melsavo.company.member;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    /**
     * Must itself be Serializable for a MemberInfo holding a company to serialize.
     */
    public static class Company implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    private String id;
    private String username;
    private String mobile;
    private String name;
    private int gender;
    private String avatarUrl;
    private String coverUrl;
    /**
     * credit, weekCredits and totalCredits are separate counters, each defaulting to 0 when unset.
     */
    private int credit;
    private String level;
    private int weekCredits;
    private int totalCredits;
    private String creditsBackgroundUrl;
    /**
     * May be null; unlike Department and Organization, there is no lazy default here.
     */
    private Company company;
    private String presentGiftId;
    private int score;
    private String token;
    private String imUsername;
    private String imPassword;

    public String getId() {
        return id;
    }

    /**
     * Accepts any Serializable id and stores its string form, so a Long 42 becomes "42". A null id
     * stays null.
     */
    public void setId(Serializable id) {
        this.id = id == null ? null : id.toString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCredit() {
        return credit;
    }

    public String getLevel() {
        return level;
    }

    public int getWeekCredits() {
        return weekCredits;
    }

    public int getTotalCredits() {
        return totalCredits;
    }

    public String getCreditsBackgroundUrl() {
        return creditsBackgroundUrl;
    }

    public Company getCompany() {
        return company;
    }

    public String getPresentGiftId() {
        return presentGiftId;
    }

    public int getScore() {
        return score;
    }

    public String getToken() {
        return token;
    }

    public String getImUsername() {
        return imUsername;
    }

    public String getImPassword() {
        return imPassword;
    }
}
