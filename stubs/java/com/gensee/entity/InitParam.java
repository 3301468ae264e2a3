// Stand-in for the Gensee live/VOD SDK (native, no registry build): what a room is joined with.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {

    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * This stub discards the login account, the password and the service type, all of which
     * Gensee's InitParam stores.
     */
    public void setLoginAccount(String loginAccount) {
    }

    public void setLoginPwd(String loginPwd) {
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setServiceType(ServiceType serviceType) {
    }
}
