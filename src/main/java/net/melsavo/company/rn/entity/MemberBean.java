/*
 * Minimal holder for a member's id and nickname.
 */
package net.melsavo.company.rn.entity;

public class MemberBean {
    public String id;
    public String nickname;
}
