package net.melsavo.company.share.service;

import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.bases.ContactLoader;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.share.Comment;
import net.melsavo.company.share.Reply;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineQuery;
import net.melsavo.company.share.Topic;

/** The timeline: posts, comments, replies and topics. */
public interface TimelineService {

    /** All posts, newest first. */
    ListResult<Timeline> getTimelines(LoadRequest request) throws Exception;

    /** A topic's posts, newest first; the total is the topic's post count. */
    ListResult<Timeline> getTopicTimelines(TimelineQuery query) throws Exception;

    /** A post with its comments. */
    Timeline getTimeline(String id) throws Exception;

    ListResult<Comment> loadComments(String timelineId, ContactLoader loader) throws Exception;

    Comment addComment(String timelineId, Comment comment) throws Exception;

    /** Deletes one of my comments. */
    void deleteComment(String commentId) throws Exception;

    /** My new replies, then an entry of type 10000 when older ones exist. */
    ListResult<Reply> loadReplies(LoadRequest request) throws Exception;

    ListResult<Reply> loadAllReplies(LoadRequest request) throws Exception;

    Topic getTopic(String id) throws Exception;

    List<MemberInfo> getRandomMembers(String topicId, int count) throws Exception;

    /** Publishes a post of the params (content, topicId, forwards ...). */
    Timeline publish(Map<String, String> params) throws Exception;

    /** Uploads the image files, then publishes the post with them. */
    Timeline publishWithImages(Map<String, String> params, List<String> imagePaths) throws Exception;
}
