/*
 * Holder for request values, all of them public string fields.
 */
package net.melsavo.company.rn.entity;

public class RequestBean {
    public String token;
    public String name;
    public String avatar;
    public String imId;
    public String interaction;
    public String clientId;
}
