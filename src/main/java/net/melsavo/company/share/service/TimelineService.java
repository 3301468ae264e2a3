/*
 * Declares the timeline feature's server calls. They cover paged timelines, comments and replies,
 * single timeline and topic lookups, adding and deleting comments, random members, and publishing
 * with or without images. Every method may throw Exception.
 */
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

public interface TimelineService {

    ListResult<Timeline> getTimelines(LoadRequest request) throws Exception;

    ListResult<Timeline> getTopicTimelines(TimelineQuery query) throws Exception;

    Timeline getTimeline(String id) throws Exception;

    ListResult<Comment> loadComments(String timelineId, ContactLoader loader) throws Exception;

    Comment addComment(String timelineId, Comment comment) throws Exception;

    void deleteComment(String commentId) throws Exception;

    /**
     * loadReplies and loadAllReplies share a signature; the implementation below differs only by
     * an extra flag.
     */
    ListResult<Reply> loadReplies(LoadRequest request) throws Exception;

    ListResult<Reply> loadAllReplies(LoadRequest request) throws Exception;

    Topic getTopic(String id) throws Exception;

    List<MemberInfo> getRandomMembers(String topicId, int count) throws Exception;

    Timeline publish(Map<String, String> params) throws Exception;

    /**
     * imagePaths are local file paths.
     */
    Timeline publishWithImages(Map<String, String> params, List<String> imagePaths) throws Exception;
}
