/*
 * Shows the timelines of one topic as a list, with the topic header rebuilt from intent extras and
 * any still-uploading timelines for the same topic shown ahead of the server results.
 * createAdapter builds the topic, the query and the pending list, and loadPage reuses all three on
 * each load. loadPage also rewrites the topic's count from the server total and broadcasts it. The
 * add menu item runs publishTask. openPublishTimeline starts the publish screen with
 * publishRequestCode, which onActivityResult matches. The receiver registered in onCreate must be
 * unregistered in onDestroy.
 */
package net.melsavo.company.share.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.core.model.ImageSize;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.share.ShareInfo;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.Topic;
import net.melsavo.company.share.TimelineManager;
import net.melsavo.company.share.TimelineQuery;
import net.melsavo.company.share.service.TimelineService;
import net.melsavo.company.share.service.TimelineServiceImpl;

public class TopicActivity extends BaseListActivity<Timeline> {
    /**
     * Extra keys that createAdapter reads to rebuild the Topic; TOPIC_ID also feeds the query and
     * the count broadcast.
     */
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_TITLE = "topic_title";
    public static final String TOPIC_CONTENT = "topic_content";
    public static final String TOPIC_TIMELINE_COUNT = "topic_timeline_count";
    public static final String TOPIC_COVER_IMAGE_URL = "topic_cover_image_url";
    public static final String TOPIC_COVER_IMAGE_WIDTH = "topic_cover_image_width";
    public static final String TOPIC_COVER_IMAGE_HEIGHT = "topic_cover_image_height";
    public static final String TOPIC_START_DATE = "topic_start_date";
    public static final String TOPIC_END_DATE = "topic_end_date";
    public static final String TOPIC_FORWARD_COUNT = "topic_forward_count";
    public static final String NEED_GET = "need_get";
    /**
     * Replaced in createAdapter by a query carrying the topic id; loadPage then attaches each load
     * request to it.
     */
    private TimelineQuery query = new TimelineQuery();
    TopicAdapter adapter;

    /**
     * Built in createAdapter; loadPage and onActivityResult change its timeline count afterwards.
     */
    Topic topic;

    TimelineService timelineService = new TimelineServiceImpl();
    /**
     * The same list object given to the adapter, so timelines added here show up on the next
     * notifyDataSetChanged without a reload.
     */
    List<Timeline> timelineItems;
    private final int publishRequestCode = 1;
    /**
     * Local timelines for this topic that are still uploading; loadPage puts them in front of page
     * 1 so a refresh does not drop them.
     */
    List<Timeline> pendingTimelines;
    /**
     * Set in onResume from the current timeline just before localTimelineTask runs.
     */
    String currentTimelineId;
    private BroadcastReceiver publishReceiver = new TopicTimelineReceiver(this);
    TaskCallback<Timeline> localTimelineTask = new LocalTimelineLoaderTask(this);
    private TaskCallback<Void> publishTask = new PublishTopicTask(this);
    private TopicAdapter.Listener adapterListener = new TopicAdapterListener(this);
    private TaskCallback<Topic> topicTask = new TopicLoaderTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.timeline_topic));
        // Listens for the "publish_share_successful" action for as long as the activity lives.
        IntentFilter intentFilter = new IntentFilter("publish_share_successful");
        registerReceiver(publishReceiver, intentFilter);
        executeTask(topicTask);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null current timeline or one with an empty id skips the local reload.
        Timeline t = TimelineManager.getInstance().getCurrentTimeline();

        if (t != null) {
            currentTimelineId = t.getId();
            if (!TextUtils.isEmpty(currentTimelineId)) {
                executeTask(localTimelineTask);
            }
        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(publishReceiver);
        super.onDestroy();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected BaseAdapter createAdapter(List<Timeline> timelines) {
        // Missing string extras leave topic fields null, and missing int extras give 0.
        timelineItems = timelines;
        topic = new Topic();
        topic.setId(getIntent().getStringExtra(TOPIC_ID));
        topic.setTitle(getIntent().getStringExtra(TOPIC_TITLE));
        topic.setContent(getIntent().getStringExtra(TOPIC_CONTENT));
        topic.setTimelineCount(getIntent().getIntExtra(TOPIC_TIMELINE_COUNT, 0));
        ShareInfo shareInfo = new ShareInfo();
        topic.setCoverImage(shareInfo);
        shareInfo.setUrl(getIntent().getStringExtra(TOPIC_COVER_IMAGE_URL));
        shareInfo.setSize(new ImageSize(getIntent().getIntExtra(TOPIC_COVER_IMAGE_WIDTH, 0),
                getIntent().getIntExtra(TOPIC_COVER_IMAGE_HEIGHT, 0)
        ));
        topic.setStartDate(getIntent().getStringExtra(TOPIC_START_DATE));
        topic.setEndDate(getIntent().getStringExtra(TOPIC_END_DATE));
        topic.setForwardCount(getIntent().getIntExtra(TOPIC_FORWARD_COUNT, 0));

        // Rebuilt on every createAdapter call. An uploading timeline is kept only if it is
        // non-null, has a non-empty topic id and that id equals this topic's id. For example, with
        // entries [this topic, empty id, null], only the first is added.
        pendingTimelines = new ArrayList<>();
        List<Timeline> uploadingTimelines = MainActivity.uploadingTimelines;
        if (uploadingTimelines != null) {
            for (Timeline t : uploadingTimelines) {
                if (t != null && StringUtils.isNotEmpty(t.getTopicId()) && t.getTopicId().equals(topic.getId())) {
                    pendingTimelines.add(t);
                    timelineItems.add(t);
                }
            }
        }

        query = new TimelineQuery();
        query.setTopicId(getIntent().getStringExtra(TOPIC_ID));

        adapter = new TopicAdapter(this, timelines);
        adapter.setTopic(topic);
        TimelineAdapterListener timelineListener = new TimelineAdapterListener(this);
        timelineListener.setClickHandler(new TopicAdapterClickHandler(this));
        adapter.setTimelineListener(timelineListener);
        adapter.setListener(adapterListener);
        return adapter;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the publish screen is handled here. A current timeline
        // with local images is put first in both lists so it shows at once. Otherwise the count is
        // raised by one. The count is later overwritten by the server total when refresh reaches
        // loadPage.
        if (requestCode == publishRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            sendBroadcast(new Intent("net.melsavo.company.publish_timeline"));
            Timeline t = TimelineManager.getInstance().getCurrentTimeline();
            if (t != null && t.getLocalImages().size() > 0) {
                pendingTimelines.add(0, TimelineManager.getInstance().getCurrentTimeline());
                timelineItems.add(0, TimelineManager.getInstance().getCurrentTimeline());
                adapter.notifyDataSetChanged();
            } else {
                topic.setTimelineCount(topic.getTimelineCount() + 1);
            }

            refresh();
        }
        // Runs for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected ListResult<Timeline> loadPage(LoadRequest loadRequest) throws Exception {
        // The server's total count replaces the topic's count and is broadcast as
        // "timeline_count_change" with the topic id. On page 1, pending timelines are inserted at
        // index 0 in order. For example, 2 pending and 10 fetched items give 12, with the pending
        // ones first.
        query.setLoadRequest(loadRequest);
        ListResult<Timeline> listResult = timelineService.getTopicTimelines(query);
        topic.setTimelineCount(listResult.getPageInfo().getTotalCount());
        Intent intent = new Intent("timeline_count_change");
        intent.putExtra(TopicActivity.TOPIC_ID, topic.getId());
        intent.putExtra("timeline_count", topic.getTimelineCount());
        sendBroadcast(intent);
        if (loadRequest.getPage() == 1) {
            listResult.getItems().addAll(0, pendingTimelines);
        }
        return listResult;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void reloadData() {
        // Reload goes straight to the base refresh.
        super.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The add item starts publishTask; the base class still sees every item.
        if (menuItem.getItemId() == R.id.action_add) {
            executeTask(publishTask);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Passes the topic id and forward count. It is started with publishRequestCode so
     * onActivityResult recognises the return.
     */
    final void openPublishTimeline() {
        Intent intent = new Intent(this, PublishTimelineActivity.class);
        intent.putExtra(PublishTimelineActivity.TOPIC_ID_KEY, topic.getId());
        intent.putExtra(PublishTimelineActivity.FORWARD_COUNT_KEY, topic.getForwardCount());
        startActivityForResult(intent, publishRequestCode);
    }
}
