/*
 * Lets the user write text and attach photos, then publish them as a timeline post. onResume
 * rebuilds the grid's path list from selectedPhotos, plus any items waiting in the static
 * PhotoSelection.items, and adds an empty path that shows the add-photo tile. publishClick checks
 * that there is text or a photo, then runs publishTask when a topic id is present, or else calls
 * publishTimeline, which may run publishWithForwardsTask first. submitTimeline builds postParams.
 * With no photos it runs emptyPublishTask; with photos it saves resized copies locally, hands a
 * Timeline to TimelineManager and finishes with RESULT_OK.
 */
package net.melsavo.company.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.model.ImageSize;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.DisplayUtil;
import cn.easybuild.android.util.StringUtils;
import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.LargePhotoActivity;
import net.melsavo.company.guide.GuideManager;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.photo.ImageLoader;
import net.melsavo.company.photo.PhotoActivity;
import net.melsavo.company.photo.PhotoItem;
import net.melsavo.company.photo.PhotoSelection;
import net.melsavo.company.share.ImageInfo;
import net.melsavo.company.share.ShareInfo;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineManager;
import net.melsavo.company.share.service.TimelineService;
import net.melsavo.company.share.service.TimelineServiceImpl;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.ImageUtils;
import net.melsavo.company.utils.NetworkUtils;
import net.melsavo.company.widgets.UploadWidget;

import org.json.JSONArray;

public class PublishTimelineActivity extends BaseActivity {

    private final String className = PublishTimelineActivity.class.getName();
    /**
     * Extra key under which mTask is returned in the result Intent, both by submitTimeline and by
     * onPublishSuccess.
     */
    public static final String TASK_KEY = "task_publish_timeline";
    public static final String TOPIC_ID_KEY = "topic_id";
    public static final String FORWARD_COUNT_KEY = "forward_count";
    /**
     * Reply type value that TimelineReplyActivity treats as its "show all replies" entry.
     */
    public static final int ALL_REPLY_TYPE = 10000;

    EditText contentField;
    /**
     * The chosen photos, from which onResume rebuilds photoPaths. openLargePhoto empties it while
     * the preview holds the photos through PhotoSelection.items.
     */
    List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    TimelineService shareService = new TimelineServiceImpl();
    /**
     * Equals forwardCount when that is positive, otherwise 3 (see updateForwardViews).
     */
    int randomMemberCount;
    /**
     * Replaced by a new empty list on every onResume and attached to the published Timeline as its
     * at-members.
     */
    List<MemberInfo> randomMembers;

    /**
     * The same list object is passed to PhotoGridAdapter. onResume clears and refills it in place
     * and then calls notifyDataSetChanged; replacing the list would leave the grid showing the old
     * one.
     */
    private List<String> photoPaths = new ArrayList<String>();
    private int photoSize;
    private PhotoGridAdapter photoAdapter;
    private GridView photoGrid;
    /**
     * Request code of the preview started by openLargePhoto; onActivityResult only acts on this
     * code.
     */
    private final int selectRequestCode = 0x01;
    /**
     * Makes onWindowFocusChanged offer the share guide only on the first focus gain, not on every
     * return to the screen.
     */
    private boolean firstFocus = true;

    String topicId;
    private String content;
    private int forwardCount;
    private CheckBox randomMemberCheckBox;
    /**
     * Ids that submitTimeline writes into the JSON "forwards" parameter when a non-empty forward
     * member list is passed in.
     */
    List<String> forwardIds;
    /**
     * Built anew by each submitTimeline call from content, device type "3", session id and version
     * "1.0", plus forwards and topicId when present.
     */
    Map<String, String> postParams;

    //Task
    private TaskCallback<Void> publishTask = new PublishTaskCallback(this);
    /**
     * Yields a member list; started by publishTimeline whenever forwarding applies.
     */
    private TaskCallback<List<MemberInfo>> publishWithForwardsTask = new PublishWithForwardsTaskCallback(this);
    /**
     * Started by submitTimeline only when no photo is selected.
     */
    private TaskCallback<Void> emptyPublishTask = new EmptyPublishTaskCallback(this);

    private UploadWidget.UploadListener uploadListener = new PhotoUploadListener(this);

    @Override
    protected boolean hasCancelConfirm() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_publish_layout);
        contentField = (EditText) findViewById(R.id.share_content_field);
        topicId = getIntent().getStringExtra(TOPIC_ID_KEY);
        randomMemberCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // Runs after topicId is read, because it hides the random-member row when topicId is
        // empty.
        updateForwardViews();
        ImageSize screenSize = DisplayUtil.getScreenSize(this);
        // Grid cell edge in pixels, chosen by screen-width band. For example, width 480 gives 88,
        // 720 gives 124 and 1080 gives 188.
        if (screenSize.width < 720) {
            photoSize = 88;
        }
        else if (screenSize.width < 1080) {
            photoSize = 124;
        }
        else {
            photoSize = 188;
        }
        photoGrid = (GridView) findViewById(R.id.grid_view);
        photoAdapter = new PhotoGridAdapter(this, R.layout.publish_timeline_photo_adapter, photoPaths, photoSize);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        photoGrid.setAdapter(photoAdapter);

        // Focuses the text field and raises the keyboard only once the guide has already been
        // shown; otherwise onWindowFocusChanged shows the guide first.
        if (GuideManager.isGuided(GuideManager.GuideType.share_message)) {
            contentField.requestFocus();
            showKeyboardDelayed();
        }
    }

    private void showKeyboardDelayed() {
        // Posts the keyboard runnable to a main-thread Handler 200 ms later instead of running it
        // inline.
        new Handler().postDelayed(new PublishKeyboardRunnable(this), 200);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
            GuideManager.showGuide(this, GuideManager.GuideType.share_message, new ShareMessageListener(this));
        }
    }

    private void updateForwardViews() {
        // A missing extra yields 0, which updateForwardViews treats as "no forwarding".
        forwardCount = getIntent().getIntExtra(FORWARD_COUNT_KEY, 0);
        if (StringUtils.isEmpty(topicId)) {
            findViewById(R.id.random_member_layout).setVisibility(View.GONE);
        }
        else {
            TextView countView = (TextView) findViewById(R.id.random_member_quantity);
            countView.setText(forwardCount + "");
        }
        randomMemberCount = forwardCount;
        // If forwardCount is not positive, randomMemberCount falls back to 3 and the top row is
        // hidden. For example, an absent extra gives 0, so the count becomes 3.
        if (forwardCount <= 0) {
            randomMemberCount = 3;
            findViewById(R.id.random_member_top_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picker and preview leave photos in the static PhotoSelection.items. They are moved
        // into selectedPhotos and the static list is cleared, so a later resume does not add them
        // twice.
        if (PhotoSelection.items.size() > 0) {
            selectedPhotos.addAll(PhotoSelection.items);
            PhotoSelection.items.clear();
        }
        photoPaths.clear();
        for (PhotoItem item : selectedPhotos) {
            // Prefers the compressed path when one exists, otherwise the original path.
            photoPaths.add(StringUtils.isNotEmpty(item.compressedPath) ? item.compressedPath : item.path);
        }
        // The empty entry becomes the add-photo tile in bindHolder. For example, 3 photos give 4
        // entries, while 9 photos give 9 entries and no tile.
        if (photoPaths.size() < 9) {
            photoPaths.add("");
        }
        randomMembers = new ArrayList<MemberInfo>();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == selectRequestCode && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK, removes from selectedPhotos the photo the preview returns under
            // "item"; matching uses List.remove, which compares with equals.
            selectedPhotos.remove(data.getSerializableExtra("item"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the number of photos already chosen. No result is requested; onResume drains
     * PhotoSelection.items instead.
     */
    final void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("is_first_in", false);
        intent.putExtra("selected_count", selectedPhotos.size());
        startActivity(intent);
    }

    /**
     * Moves the selection into PhotoSelection.items for the preview and empties selectedPhotos, so
     * the addAll in onResume restores the list without duplicates.
     */
    final void openLargePhoto(int position) {
        PhotoSelection.items.clear();
        PhotoSelection.items.addAll(selectedPhotos);
        selectedPhotos.clear();

        Intent intent = new Intent(this, LargePhotoActivity.class);
        intent.putExtra("is_local", true);
        intent.putExtra("init_position", position);
        intent.putExtra("is_show_selection", true);
        intent.putExtra("is_edit_selection", true);
        startActivityForResult(intent, selectRequestCode);
    }

    public void goBack(View view) {
        DialogUtils.showConfirmDialog(this, "", getString(R.string.cancel_publish_timeline_check), new CancelConfirmListener(this), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same cancel confirmation as goBack instead of passing the event
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(null);
            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void publishClick(View view) {
        content = contentField.getText().toString();
        // Refuses to publish only when both the photo list and the text are empty; text alone or
        // photos alone are enough.
        if (selectedPhotos.size() == 0 && StringUtils.isEmpty(content)) {
            showToast(R.string.timeline_public_empty);
        }
        else {
            if (StringUtils.isNotEmpty(topicId)) {
                executeTask(publishTask);
            }
            else {
                publishTimeline();
            }
        }
    }

    final void publishTimeline() {
        // Forwarding applies when forwardCount is positive, or when a topic is set and the
        // random-member box is checked; otherwise submitTimeline gets null.
        if (forwardCount > 0 || (StringUtils.isNotEmpty(topicId) && randomMemberCheckBox.isChecked())) {
            executeTask(publishWithForwardsTask);
        }
        else {
            submitTimeline(null);
        }
    }

    void submitTimeline(List<MemberInfo> forwardMembers) {
        postParams = new HashMap<String, String>();
        postParams.put("content", content);
        postParams.put("deviceType", "3");
        postParams.put("sw", String.valueOf(getAppContext().getSessionId()));
        postParams.put("v", "1.0");
        String selectedIds = "";
        // The member list only decides whether "forwards" is added; the JSON array itself is
        // filled from forwardIds. An empty or null list leaves selectedIds as "".
        if (forwardMembers != null && forwardMembers.size() > 0) {
            JSONArray forwardArray = new JSONArray();
            for (String id : forwardIds) {
                forwardArray.put(id);
            }
            selectedIds = forwardArray.toString();
            postParams.put("forwards", selectedIds);
        }
        if (StringUtils.isNotEmpty(topicId)) {
            postParams.put("topicId", topicId);
        }

        // The network check applies only to the photo path; without photos, emptyPublishTask is
        // started even when offline.
        if (selectedPhotos.size() == 0) {
            executeTask(emptyPublishTask);
        }
        else if (!NetworkUtils.isConnected(this)) {
            showToast(R.string.network_unavailable);
        }
        else {
            // Store the photos locally and hand the timeline to the manager for publishing
            TimelineManager manager = TimelineManager.getInstance();
            Timeline timeline = new Timeline();
            // Uses the current time in milliseconds as the local timeline id.
            timeline.setId(Calendar.getInstance().getTimeInMillis() + "");
            timeline.setSummary("");
            timeline.setContent(content);
            timeline.getImages().clear();
            timeline.setMember(getAppContext().getCurrentMember());
            timeline.setCreateTime(getString(R.string.default_timeline_create_time));
            timeline.setTopicId(topicId);
            timeline.setForwards(selectedIds);
            timeline.setAtMembers(randomMembers);

            String timelineDir = getAppContext().getStoragePath("upload_timeline/");
            // Creates the upload folder, including missing parents, before any image is written
            // into it.
            new java.io.File(timelineDir).mkdirs();
            // Files are named prefix_n.jpg with n = counter + 1, for example "<prefix>_2.jpg" for
            // the second saved photo. counter grows only on success, so a failed photo's number is
            // taken by the next one.
            String prefix = String.valueOf(Calendar.getInstance().getTimeInMillis());
            int counter = 0;
            for (PhotoItem item : selectedPhotos) {
                try {
                    Logger.debug("Publish", "item path = " + item.path);
                    // Decodes the photo within the 1080 by 1920 bounds passed to ImageUtils; the
                    // stored size is that of the decoded bitmap.
                    Bitmap bitmap = ImageUtils.decodeBitmap(item.path, 1080, 1920);
                    String path = timelineDir + "/" + prefix + "_" + (counter + 1) + ".jpg";
                    ImageUtils.writeBitmap(path, bitmap);

                    ImageInfo info = new ImageInfo();
                    info.setPath(path);
                    info.setSize(new ImageSize(bitmap.getWidth(), bitmap.getHeight()));

                    ShareInfo share = new ShareInfo();
                    // The same local ImageInfo serves as both the large image and the thumbnail.
                    share.setLarge(info);
                    share.setThumbnail(info);
                    share.setLocal(true);

                    timeline.getImages().add(share);
                    counter++;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.timeline_photo_save_failed);
                }
            }
            // Marks the manager as pending before handing over the timeline.
            manager.setPending(true);
            manager.publish(timeline);
            //Set result
            Intent intent = new Intent();
            intent.putExtra(TASK_KEY, mTask);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void clearDraft() {

    }

    final void onPublishSuccess() {
        // Follows the same result contract as the photo path in submitTimeline: the manager is
        // marked pending, mTask is returned under TASK_KEY, and the activity finishes.
        showToast(R.string.timeline_publish_suc);
        //Set result
        TimelineManager.getInstance().setPending(true);
        Intent intent = new Intent();
        intent.putExtra(TASK_KEY, mTask);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //Inner classes >>
    static class PhotoGridAdapter extends ListAdapterBase<String, PhotoGridAdapter.ViewHolder> {

        private ImageLoader imageLoader;
        private ImageLoader.LoadListener loadListener = new PhotoLoadListener(this);
        private int itemSize;
        /**
         * Decoded once in the constructor and reused for every add-photo tile.
         */
        private Bitmap bitmap;

        public PhotoGridAdapter(Context context, int itemLayoutId, List<String> items, int itemSize) {
            super(context, itemLayoutId, items);
            this.itemSize = itemSize;
            imageLoader = new ImageLoader();
            bitmap  = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.add_photo_btn);
        }

        @Override
        protected ViewHolder createHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            // Setting both layout dimensions to itemSize makes every cell square.
            holder.imageView.getLayoutParams().width = itemSize;
            holder.imageView.getLayoutParams().height = itemSize;
            return holder;
        }

        @Override
        protected void bindHolder(ViewHolder holder, int position) {
            String path = getItem(position);
            // For an empty path, the tag is cleared to "" and the add button is drawn centered
            // instead of loaded.
            if (StringUtils.isEmpty(path)) {
                holder.imageView.setTag("");
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
            else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Tags the view with its path, then loads that path, used as both key and source,
                // scaled to itemSize on each side.
                holder.imageView.setTag(path);
                imageLoader.display(holder.imageView, path, path, loadListener, itemSize, itemSize);
            }
        }

        public static class ViewHolder extends ListAdapterBase.ItemHolder {

            private ImageView imageView;
        }
    }
}
