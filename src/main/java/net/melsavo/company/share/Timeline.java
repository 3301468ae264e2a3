/*
 * Serializable timeline post: its text, author, mentions, images and comments. The image and
 * comment lists are created lazily, so callers never get null and can append in place.
 * getLocalImages picks out the images still marked local. TimelineManager uses it to decide
 * whether an upload hand-over is needed.
 */
package net.melsavo.company.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.member.MemberInfo;

public class Timeline implements Serializable {

    private String id;
    /**
     * A separate id with only a getter here, next to id, which also has a setter.
     */
    private String tempId;
    private String topicId;
    private String content;
    private String summary;
    private String createTime;
    /**
     * Held as a String, not a number.
     */
    private String forwards;
    private String location;
    private String tags;
    private String visibility;
    /**
     * Stored count, which may differ from the size of the loaded comments list.
     */
    private int commentCount;
    private MemberInfo member;
    private List<MemberInfo> atMembers;
    private List<ShareInfo> images;
    private List<Comment> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempId() {
        return tempId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getForwards() {
        return forwards;
    }

    public void setForwards(String forwards) {
        this.forwards = forwards;
    }

    public String getLocation() {
        return location;
    }

    public String getTags() {
        return tags;
    }

    public String getVisibility() {
        return visibility;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public MemberInfo getMember() {
        return member;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setAtMembers(List<MemberInfo> atMembers) {
        this.atMembers = atMembers;
    }

    /**
     * Lazily creates the list; later calls return that same list, so changes made to it are kept.
     */
    public List<ShareInfo> getImages() {
        if (images == null) {
            images = new ArrayList<ShareInfo>();
        }
        return images;
    }

    /**
     * Another name for getImages that returns the same list.
     */
    public List<ShareInfo> getShareInfos() {
        return getImages();
    }

    /**
     * Builds a new list on each call. Removing from it leaves the post's images unchanged, though
     * the ShareInfo objects are shared. An empty or absent image list gives an empty result.
     */
    public List<ShareInfo> getLocalImages() {
        List<ShareInfo> local = new ArrayList<ShareInfo>();
        for (ShareInfo info : getImages()) {
            if (info.isLocal()) {
                local.add(info);
            }
        }
        return local;
    }

    /**
     * Lazily created like images, so DetailAdapter can size itself from it without a null check.
     */
    public List<Comment> getComments() {
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
        return comments;
    }
}
