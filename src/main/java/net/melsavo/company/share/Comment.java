/*
 * Serializable comment on a timeline post. It holds the author, the optional reply target (id and
 * name) and the members mentioned in it. Being Serializable lets it travel in intents and bundles.
 */
package net.melsavo.company.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.member.MemberInfo;

public class Comment implements Serializable {

    private String id;
    private String content;
    private String createTime;
    /**
     * When replyToName is non-empty, adapters show the content as a reply to that name.
     */
    private String replyToId;
    private String replyToName;
    private MemberInfo user;
    private List<MemberInfo> atMembers;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public MemberInfo getUser() {
        return user;
    }

    /**
     * Created on first access, so callers never get null and may add to the returned list
     * directly; the same list is returned on every later call.
     */
    public List<MemberInfo> getAtMembers() {
        if (atMembers == null) {
            atMembers = new ArrayList<MemberInfo>();
        }
        return atMembers;
    }
}
