/*
 * Plays one video-on-demand item passed in the intent as a VodItem: its number and join password
 * feed a Gensee InitParam, RtComp connects with rtCallback, and video is drawn into a GSVideoView
 * above a two-page chat/document pager. onCreate must run initViews, initRoom and joinRoom in that
 * order, because joinRoom uses the loading bar, the video view and vodRoom. The videoOn and
 * fullScreen flags are shared by the toggles, finish and the touch listener. Package-private
 * fields and methods such as loadingBar, stateLabel, vodRoom, userInfo, showStateOnUi and
 * releaseRtSdk are reachable from the callback and helper classes built with this activity.
 */
package net.melsavo.company.vod;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

import cn.easybuild.android.util.DisplayUtil;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.widgets.NoScrollerViewPaper;
import net.melsavo.company.widgets.TabPageIndicator;

/**
 * A single onClick switches on the view id, serving the video switch, full-screen button and both
 * tab labels.
 */
public class VodDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for a Serializable VodItem; VodListActivity puts the tapped item under it,
     * and onCreate finishes with a toast when it is absent.
     */
    public static final String VOD_KEY = "vod";

    private String vodNumber;
    private VodItem vodItem;

    ProgressBar loadingBar;
    View contentContainer;
    private TextView chatTab;
    private TextView docTab;
    private NoScrollerViewPaper pager;
    private TabPagerAdapter pagerAdapter;
    ChatFragment chatFragment;
    DocFragment docFragment;

    private View videoContainer;
    private View topBar;
    private View mediaController;
    private ImageView switchButton;
    TextView stateLabel;
    private Button fullScreenButton;
    private GSVideoView videoView;
    /**
     * Portrait height of the video container, read from the layout in initViews so
     * toggleFullScreen can restore it after stretching the container to MATCH_PARENT.
     */
    private int videoHeight;

    boolean videoOn;
    private boolean fullScreen;

    RtSimpleImpl vodRoom;
    UserInfo userInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_detail);
        setTitle(R.string.vod_detail_title);

        // A missing extra shows a toast and closes; finish then calls leaveRoom, which does
        // nothing because vodRoom is still null.
        vodItem = (VodItem) getIntent().getSerializableExtra(VOD_KEY);
        if (vodItem == null) {
            showToast(R.string.vod_empty_vod_model);
            finish();
        } else {
            vodNumber = vodItem.getNumber();
            // Replaces the field's initial value, since field initializers run before onCreate.
            joinPassword = vodItem.getJoinPassword();
            // Views first, then the room object, then the join, because joinRoom reads loadingBar,
            // videoView and vodRoom.
            initViews();
            initRoom();
            joinRoom();
        }
    }

    @Override protected boolean shouldShowBack() {
        return true;
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * While in full screen, both back and goBack only return to the portrait layout and keep the
     * activity open; otherwise the room is left before closing.
     */
    @Override public void finish() {
        if (fullScreen) {
            toggleFullScreen();
        } else {
            leaveRoom();
            super.finish();
        }
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        videoContainer = findViewById(R.id.video_container);
        // Captured before any toggle replaces the layout params, so it holds the layout's own
        // height.
        videoHeight = videoContainer.getLayoutParams().height;

        videoView = (GSVideoView) findViewById(R.id.gs_video_view);
        videoView.setOnTouchListener(new VideoTouchListener());
        topBar = findViewById(R.id.top_bar);
        mediaController = findViewById(R.id.media_controller);

        stateLabel = (TextView) findViewById(R.id.vod_state_label);
        switchButton = (ImageView) findViewById(R.id.switch_btn);
        fullScreenButton = (Button) findViewById(R.id.full_screen_btn);

        loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        loadingBar.setClickable(false);
        contentContainer = findViewById(R.id.content_container);

        chatTab = (TextView) findViewById(R.id.chat);
        docTab = (TextView) findViewById(R.id.doc);
        chatFragment = ChatFragment.newInstance(vodItem, vodNumber);
        docFragment = DocFragment.newInstance();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pager = (NoScrollerViewPaper) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps both pages alive so switching tabs does not destroy the chat or document fragment.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new PageChangeListener(this));

        switchButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        docTab.setOnClickListener(this);
    }

    /**
     * A back press that only closes the chat input (hideInput returns true) is consumed. When
     * userInfo is null the SDK is released before super.onBackPressed reaches the overridden
     * finish.
     */
    @Override public void onBackPressed() {
        if (chatFragment != null) {
            if (chatFragment.hideInput()) {
                return;
            }
        }

        if (userInfo == null) {
            releaseRtSdk();
        }

        super.onBackPressed();
    }

    /**
     * Highlights the tab of the given page (0 = chat, 1 = doc).
     *
     * @param position
     */
    final void updateTabColors(int position) {
        // Any position other than 0 or 1 leaves both tab colours unchanged.
        if (position == 0) {
            chatTab.setTextColor(getResources().getColor(R.color.vod_tab_select_color));
            docTab.setTextColor(getResources().getColor(R.color.vod_tab_unselect_color));
        } else if (position == 1) {
            chatTab.setTextColor(getResources().getColor(R.color.vod_tab_unselect_color));
            docTab.setTextColor(getResources().getColor(R.color.vod_tab_select_color));
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_btn:
                toggleVideo();
                break;
            case R.id.full_screen_btn:
                toggleFullScreen();
                break;
            case R.id.chat:
                if (chatFragment != null && chatFragment.hideInput()) {
                }
                // The page and the tab colours are set together here, since clicking a label does
                // not go through the pager listener path.
                pager.setCurrentItem(0);

                updateTabColors(0);
                break;
            case R.id.doc:
                if (chatFragment != null && chatFragment.hideInput()) {
                }
                pager.setCurrentItem(1);

                updateTabColors(1);
                break;
            default:
                break;
        }
    }

    /* ======================= gensee sdk ===================== */
    private String nickName = "";
    private String userId = "";
    private String joinPassword = "YOUR_JOIN_PASSWORD";

    private ServiceType serviceType = ServiceType.ST_CASTLINE;

    /**
     * Built once with this activity and handed to every RtComp that joinRoom creates, so join
     * results arrive through it.
     */
    private RtComp.Callback rtCallback = new RtCallback(this);

    private void initRoom() {
        vodRoom = new VodRoom(this);
    }

    final void showStateOnUi(final int state) {
        // Posting through runOnUiThread lets callbacks on other threads update the state label
        // safely on the main thread.
        runOnUiThread(new UiStateRunnable(this, state));
    }

    /**
     * join room
     */
    private void joinRoom() {
        loadingBar.setVisibility(View.VISIBLE);

        // Without a current member, nickName and userId keep their empty initial values.
        if (AppContext.getInstance().getCurrentMember() != null) {
            nickName = AppContext.getInstance().getCurrentMember().getName();
            userId = AppContext.getInstance().getCurrentMember().getId();
        }

        // The view is attached to the room before the connection starts so incoming video has a
        // target.
        vodRoom.setVideoView(videoView);

        InitParam initParam = new InitParam();
        initParam.setDomain(getString(R.string.vod_domain));
        initParam.setNumber(vodNumber);
        initParam.setLoginAccount("");
        initParam.setLoginPwd("");
        initParam.setNickName(nickName);
        initParam.setJoinPwd(joinPassword);
        initParam.setServiceType(serviceType);

        // A new RtComp is created on each join, including each time toggleVideo turns video back
        // on; the outcome is reported to rtCallback.
        new RtComp(getApplicationContext(), rtCallback).initWithGensee(initParam);
    }

    /**
     * leave room.
     */
    private void leaveRoom() {
        if (vodRoom != null) {
            // Cleared before leave(false) so the flag already reads off while the room shuts down.
            videoOn = false;
            vodRoom.leave(false);
        }
    }

    /**
     * release rtsdk
     */
    final void releaseRtSdk() {
        // Cleared first, whether or not an SDK instance exists to release.
        userInfo = null;
        if (vodRoom != null && vodRoom.getRtSdk() != null) {
            vodRoom.getRtSdk().release(new ReleaseCallback(this));
        }
    }

    /**
     * toggle video.
     */
    private void toggleVideo() {
        // Off: leave the room and show the off icon. On: show loading and run the full join again.
        if (videoOn) {
            leaveRoom();
            switchButton.setImageResource(R.drawable.video_btn_down);
            videoOn = false;
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            joinRoom();
            switchButton.setImageResource(R.drawable.video_btn_on);
            videoOn = true;
        }
    }

    /**
     * toggle full screen.
     */
    private void toggleFullScreen() {
        // Entering full screen hides the tabs, forces sensor landscape, swaps the window
        // full-screen flags and stretches the video container to fill the parent; leaving reverses
        // each step and restores videoHeight.
        if (!fullScreen) {
            contentContainer.setVisibility(View.INVISIBLE);
            fullScreenButton.setBackgroundResource(R.drawable.normal_screen_btn_selector);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            fullScreen = true;
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            fullScreenButton.setBackgroundResource(R.drawable.full_screen_btn_selector);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));

            fullScreen = false;
        }
    }

    /**
     * toggle controls.
     */
    private void toggleControls() {
        // Only the controller's visibility is checked; the top bar simply follows it.
        if (mediaController.getVisibility() == View.INVISIBLE) {
            topBar.setVisibility(View.VISIBLE);
            mediaController.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.INVISIBLE);
            mediaController.setVisibility(View.INVISIBLE);
        }
    }

    final void showMessage(int resId) {
        showToast(resId);
    }

    /* ======================= inner classes ===================== */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Matches the two positions getItem handles; any other position returns null.
         */
        private int pageCount = 2;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragments made in initViews instead of new ones, so the activity keeps
         * direct references to the shown instances.
         */
        @Override public Fragment getItem(int position) {
            if (position == 0) {
                return chatFragment;
            } else if (position == 1) {
                return docFragment;
            }

            return null;
        }

        @Override public int getCount() {
            return pageCount;
        }
    }

    /**
     * Toggles the controls on a tap that did not move beyond the touch slop.
     */
    private class VideoTouchListener implements View.OnTouchListener {

        private int downX;
        private int downY;
        private int touchSlop;
        private boolean tapPending = true;

        public VideoTouchListener() {
            float density = DisplayUtil.getDisplayMetrics(VodDetialActivity.this).density;
            // 18 dp converted to pixels and rounded; at density 2.0 that is 36.5, giving a slop of
            // 36.
            touchSlop = (int) (18f * density + 0.5);
        }

        @Override public boolean onTouch(View v, MotionEvent event) {
            if (chatFragment != null && chatFragment.hideInput()) {
            }

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) x;
                    downY = (int) y;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release more than the slop away on either axis is treated as a drag. With
                    // a slop of 36, down at (100,100) and up at (130,110) still counts as a tap
                    // and toggles the controls.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        tapPending = false;
                    }

                    downX = 0;
                    if (tapPending) toggleControls();
                    // Reset so the next gesture starts as a possible tap.
                    tapPending = true;
                    break;
                default:
                    break;
            }

            // Consuming every event keeps the rest of the gesture coming to this listener after
            // ACTION_DOWN.
            return true;
        }
    }
}
