/*
 * Fetches a random set of members for the activity's topic in the background. It then stores their
 * ids and the list on the activity and submits the timeline with them.
 */
package net.melsavo.company.share.activity;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class PublishWithForwardsTaskCallback extends TaskCallback<List<MemberInfo>> {

    private final PublishTimelineActivity activity;

    PublishWithForwardsTaskCallback(PublishTimelineActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public List<MemberInfo> execute(Object... args) throws Exception {
        return activity.shareService.getRandomMembers(activity.topicId, activity.randomMemberCount);
    }

    @Override
    public void onSuccess(List<MemberInfo> members) {
        // A new list replaces any earlier forward ids, so a retried publish does not keep ids from
        // an earlier draw.
        activity.forwardIds = new ArrayList<String>();
        for (MemberInfo member : members) {
            activity.forwardIds.add(member.getId());
        }
        activity.randomMembers = members;
        activity.submitTimeline(members);
    }
}
