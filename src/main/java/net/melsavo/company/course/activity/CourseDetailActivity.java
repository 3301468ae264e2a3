/*
 * Plays a course's video with its own control bar and shows the course's like and favorite
 * counters, HTML summary and tabbed pages (content, catalog, comments and exam). The course
 * arrives serialized in the intent. On the first window focus it is reloaded from the course
 * service and shown through showCourse, which builds the pager once. Player listeners set
 * playerState and post messages to progressHandler, which refreshes the time labels and seek bar
 * on the thread that created it. The play position is kept per course in default shared
 * preferences and is used once by resumePlayback. Watching at least 85% reports completion, and
 * the exam tab loads an exam into ExamManager before opening ExamQuestionsActivity.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.DisplayUtil;

import com.baidu.cyberplayer.core.BVideoView;
import com.loopj.android.image.SmartImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.melsavo.company.R;
import net.melsavo.company.analytics.Analytics;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.course.Course;
import net.melsavo.company.course.CourseVideo;
import net.melsavo.company.course.ExamManager;
import net.melsavo.company.course.ExamSummary;
import net.melsavo.company.course.service.CourseService;
import net.melsavo.company.course.service.CourseServiceImpl;
import net.melsavo.company.utils.WebUtils;

public class CourseDetailActivity extends BaseActivity {

	public static final String EXTRA_COURSE_LIST = "course_list_key";
	public static final String EXTRA_COURSE_SERIES = "course_series_key";

	/**
	 * Message codes for progressHandler, always sent through postHandlerMessage; the handler does
	 * nothing for MSG_BUFFERING_START.
	 */
	private static final int MSG_BUFFERING_START = 1;
	private static final int MSG_UPDATE_PROGRESS = 2;
	private static final int MSG_DOWNLOAD_RATE = 4;
	/**
	 * Milliseconds passed to postDelayed, so the control bar hides 5 seconds after the last call
	 * to scheduleHideControls.
	 */
	private static final int HIDE_CONTROLLER_DELAY = 5000;

	/**
	 * Series id from the intent; it is used only to fetch the exam and to forward to the exam
	 * screen.
	 */
	String seriesId;
	private List<Course> courseList;

	Course course;

	BVideoView videoView;
	Button fullScreenButton;
	/**
	 * Covers the video area while playback is stopped; it is hidden whenever playback starts,
	 * resumes or a seek is made while stopped.
	 */
	View coverImage;
	private View pendingView;
	private ImageView playButton;
	private SeekBar seekBar;
	private TextView playTimeView;
	private TextView totalTimeView;
	private View mediaController;

	/**
	 * Set by showCourse only for a type 1 course that has a video; startPlaying hands it to the
	 * player.
	 */
	private String videoPath;

	View contentContainer;
	private View videoContainer;
	/**
	 * Portrait height of the video container, read in initVideoViews before any full-screen switch
	 * so fullClick can restore it.
	 */
	private int normalVideoHeight;

	View extraInfoContainer;
	TextView extraInfoTitle;
	private View extraInfoButton;
	private WebView summaryWebView;

	private TextView likesCountView;
	private TextView favoriteCountView;

	RadioGroup tabGroup;
	private RadioButton examButton;
	private FragmentManager fragmentManager;

	ViewPager viewPager;
	private CoursePagerAdapter pagerAdapter;

	/**
	 * onPause stops the player, saves the position and sets resumeAfterPause in PLAYER_PREPARED or
	 * PLAYER_PREPARING.
	 */
	PlayerState playerState = PlayerState.PLAYER_IDLE;
	/**
	 * Set when the user pauses with the play button. It makes resumePlayback call resume instead
	 * of start, and resumePlayback then clears it.
	 */
	private boolean pausedByUser;
	private boolean fullScreen;
	/**
	 * duration is re-read from the player on every progress update. totalDuration keeps the first
	 * nonzero duration and is the base of the 85% check.
	 */
	int duration;
	private int totalDuration;
	/**
	 * Last nonzero position seen by updateProgress, so a 0 reported after a stop does not erase
	 * it.
	 */
	private int lastPosition;
	Timer hideTimer;
	TimerTask hideTask;

	/**
	 * Set in onPause when it stopped the player. onResume uses it to restart playback, and while
	 * it is set playClick takes the resume path even if the player reports playing.
	 */
	boolean resumeAfterPause;
	/**
	 * Handles course loading, likes, favorites and completion; courseDataSource below is a
	 * separate instance used only to load the exam.
	 */
	CourseService courseRepository;

	CourseService courseDataSource = new CourseServiceImpl();

	/**
	 * 第一次获取焦点，在初次创建，resume时都会调用。
	 */
	private boolean firstFocus = true;
	/**
	 * True when the intent carried no course list or an empty one; the index button is hidden in
	 * that case.
	 */
	boolean noCourseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_layout);
		setTitleRes(R.string.course_detail_title);

		contentContainer = findViewById(R.id.content_container);

		// The key matches the one CourseListActivity.onItemClick uses when it opens this screen.
		course = (Course) getIntent().getSerializableExtra("DETAIL_ID_KEY");
		seriesId = getIntent().getStringExtra(EXTRA_COURSE_SERIES);
		courseList = (List<Course>) getIntent().getSerializableExtra(EXTRA_COURSE_LIST);
		if (courseList == null || courseList.size() == 0) {
			findViewById(R.id.index_btn).setVisibility(View.GONE);
			noCourseList = true;
		}

		courseRepository = new CourseServiceImpl();

		// Each init step looks up its own views; the pager is not built here but in initPager once
		// a course has been shown.
		initVideoViews();
		initExtraInfo();
		initLikeAndFavorite();
		initSummary();
		initTabs();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain tracks the visit and reloads the course; later focus gains do
		// nothing here.
		if (firstFocus) {
			firstFocus = false;
			Analytics.track(this, Analytics.ChatTarget.study_course_detail);
			loadCourseOnFocus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面重新显示的时候继续播放视频。
		if (resumeAfterPause) {
			coverImage.setVisibility(View.INVISIBLE);
			resumePlayback();
			resumeAfterPause = false;
		}
		// Tells the course list that this course's exam was passed.
		ExamSummary graded = ExamManager.getInstance().getSummary();
		// Only a passed summary for the course on screen counts: a passed summary for course B
		// while course A is shown sets no result. CourseListActivity reads this result in
		// onActivityResult.
		if (graded != null && graded.isPassed() && course.getId().equals(graded.getCourseId())) {
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A preparing or buffering player is stopped too; only a prepared one has a duration, so a
		// position is saved only then. The position is saved before stopPlayback, and the cover
		// hides the stopped view.
		if (playerState == PlayerState.PLAYER_PREPARED || playerState == PlayerState.PLAYER_PREPARING) {
			resumeAfterPause = true;
			// updateProgress runs first so lastPosition and totalDuration are current before the
			// 85% check.
			updateProgress();
			markWatchedIfComplete();
			// A position at or past the duration is not saved, so a finished video starts from the
			// beginning next time.
			if (videoView.getCurrentPosition() < duration) {
				savePosition(videoView.getCurrentPosition());
			}
			videoView.stopPlayback();

			coverImage.setVisibility(View.VISIBLE);
		}
	}

	private void initVideoViews() {
		// The first video's path is used as the cover image URL; with no videos no URL is set.
		if (course.getVideos().size() > 0) {
			SmartImageView imageView = (SmartImageView) findViewById(R.id.course_cover_img);
			imageView.setImageUrl(course.getVideos().get(0).getPath());
		}
		// 设置API mKey
		BVideoView.setAKSK(getString(R.string.baidu_dev_ak), getString(R.string.baidu_dev_sk_16));
		coverImage = findViewById(R.id.course_cover_img);

		videoView = (BVideoView) findViewById(R.id.vv_video);

		// 设置各种listener。
		videoView.setOnInfoListener(infoListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnTouchListener(new TapToggleListener());
		videoView.setOnErrorListener(errorListener);
		videoView.setDecodeMode(1);// 设置编解码模式

		playTimeView = (TextView) findViewById(R.id.play_time);
		totalTimeView = (TextView) findViewById(R.id.total_time);
		playButton = (ImageView) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(seekListener);

		videoContainer = findViewById(R.id.video_container);
		// Read from the layout params here, before fullClick replaces them with MATCH_PARENT ones.
		normalVideoHeight = videoContainer.getLayoutParams().height;
		mediaController = findViewById(R.id.media_controller);
		fullScreenButton = (Button) findViewById(R.id.full_screen_btn);

		pendingView = findViewById(R.id.video_pending_view);
	}

	private void initExtraInfo() {
		extraInfoContainer = findViewById(R.id.extra_info_container);
		extraInfoTitle = (TextView) findViewById(R.id.extra_info_title);
		extraInfoButton = findViewById(R.id.extra_info_button);
		// One shared clickListener serves this button and both counters, dispatching by view id.
		extraInfoButton.setOnClickListener(clickListener);
	}

	private void initLikeAndFavorite() {
		likesCountView = (TextView) findViewById(R.id.likes_count_value);
		favoriteCountView = (TextView) findViewById(R.id.course_favorite_count_value);
		// With no course, both counters are hidden and get no click handler.
		if (course != null) {
			likesCountView.setVisibility(View.VISIBLE);
			likesCountView.setOnClickListener(clickListener);
			showLikeState(course);

			favoriteCountView.setVisibility(View.VISIBLE);
			favoriteCountView.setOnClickListener(clickListener);
			showFavoriteState(course);
		} else {
			likesCountView.setVisibility(View.GONE);
			favoriteCountView.setVisibility(View.GONE);
		}
	}

	private void initSummary() {
		if (course != null) {
			summaryWebView = (WebView) findViewById(R.id.course_summary_webview);
			WebUtils.setup(summaryWebView, null);
			// The summary is loaded as HTML with a UTF-8 charset; no base URL is given.
			summaryWebView.loadData(course.getSummary(), "text/html; charset=UTF-8", null);
		}
	}

	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.course_detail_radio_group);
		tabGroup.setOnCheckedChangeListener(checkedListener);
		examButton = (RadioButton) findViewById(R.id.exam_btn);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(pageListener);
	}

	final void loadExam() {
		// examCallback stores the fetched exam in ExamManager before it opens the question screen,
		// which reads it from there.
		executeTask(examCallback);
	}

	final void showExtraInfo() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_translate_bottom);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
				// The container becomes visible at animation start so the slide-in itself can be
				// seen.
				extraInfoContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationEnd(Animation anim) {
			}
		});
		extraInfoContainer.startAnimation(animation);
	}

	final void hideExtraInfo() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_translate_bottom);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {
			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationEnd(Animation anim) {
				// The container goes GONE only when the slide-out ends so the animation plays, and
				// then the tab check is cleared.
				extraInfoContainer.setVisibility(View.GONE);
				resetTabCheck();
			}
		});
		extraInfoContainer.startAnimation(animation);
	}

	public void loadCourseOnFocus() {
		if (course != null) {
			executeTask(courseCallback);
		}
	}

	final void resetTabCheck() {
		// The listener is detached during clearCheck so that checkedListener, which pauses the
		// video for any non-exam id, is not called.
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.clearCheck();
		tabGroup.setOnCheckedChangeListener(checkedListener);
	}

	public void showCourse(final Course course) {
		if (course != null) {
			// The current video is paused before the switch. The score held by ExamManager is
			// cleared, and ExamQuestionsActivity ignores answer callbacks while that score is
			// null.
			videoView.pause();
			this.course = course;
			ExamManager.getInstance().setScore(null);
			CourseVideo video = course.getVideo();
			// 类型 1 表示视频课程
			if (course.getType() == 1 && video != null) {
				videoPath = video.getPath();
			}
			initPager();
			showLikeState(this.course);
			showFavoriteState(this.course);
			// The exam tab is enabled only when this course allows an exam.
			examButton.setEnabled(this.course.isExamEnabled());
		}
	}

	/**
	 * fragmentManager being null marks the first call. The adapter is built once, and later
	 * showCourse calls reuse it with the course it was built with.
	 */
	final void initPager() {
		if (fragmentManager == null) { // 首次加载时，初始化fragment
			fragmentManager = getSupportFragmentManager();
			// The adapter gets the course and list of the first call. The course's position in the
			// list (-1 if absent) is passed as the current index.
			pagerAdapter = new CoursePagerAdapter(fragmentManager, course, courseList, pagerCallback);
			if (courseList != null && courseList.size() > 0)
				pagerAdapter.setCurrentIndex(courseList.indexOf(course));
			viewPager.setAdapter(pagerAdapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume;
		switch (item.getItemId()) {
		case android.R.id.home:
			// When the extra-info panel is visible, this call hides it and the home press is not
			// consumed. Otherwise control falls through to the default case.
			if (!isExtraInfoHidden()) {
				consume = false;
				break;
			}
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}
		return consume;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the extra-info panel, then leaves full screen, and only then leaves
		// the activity.
		if (isExtraInfoHidden()) {
			if (fullScreen) {
				fullClick(null);
			} else {
				super.onBackPressed();
			}
		}
	}

	private boolean isExtraInfoHidden() {
		// This check has a side effect: a visible panel is hidden with an animation and false is
		// returned.
		if (extraInfoContainer.getVisibility() == View.VISIBLE) {
			hideExtraInfo();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断是否收看超过85%，如果超过，则执行{@link #completeCallback}。
	 */
	final void markWatchedIfComplete() {
		// Example: lastPosition 510 with totalDuration 600 gives 0.85, so completion is reported;
		// 500 gives about 0.833 and nothing runs.
		if ((lastPosition / (totalDuration * 1.0f)) >= 0.85) {
			executeTask(completeCallback);
		}
	}

	TaskCallback<Void> likeCallback = new TaskCallback<Void>() {

		@Override
		public void onPostExecute(Void data) {
			// The flag is flipped only after the service call succeeds. Example: not liked with 10
			// likes calls addLikes, then becomes liked with 11.
			course.setLiked(!course.isLiked());
			if (course.isLiked()) {
				course.setLikes(course.getLikes() + 1);
			} else {
				course.setLikes(course.getLikes() - 1);
			}
			showLikeState(course);
		}

		@Override
		public Void loadData() throws Exception {
			// The current flag picks the service call, so loadData must run before onPostExecute
			// flips it.
			if (course.isLiked()) {
				courseRepository.cancelLikes(course);
			} else {
				courseRepository.addLikes(course);
			}
			return null;
		}
	};

	TaskCallback<Void> favoriteCallback = new TaskCallback<Void>() {

		@Override
		public void onPostExecute(Void data) {
			// This works the same way as likeCallback: the flag is flipped and the count moves by
			// one after success, and a toast names the new state.
			course.setFavorite(!course.isFavorite());
			if (course.isFavorite()) {
				course.setFavCount(course.getFavCount() + 1);
				showToast(R.string.fav_success);
			} else {
				course.setFavCount(course.getFavCount() - 1);
				showToast(R.string.fav_cancel_success);
			}
			showFavoriteState(course);
		}

		@Override
		public Void loadData() throws Exception {
			if (course.isFavorite()) {
				courseRepository.cancelFavorite(course);
			} else {
				courseRepository.addFavorite(course);
			}
			return null;
		}
	};

	private TaskCallback<Void> completeCallback = new TaskCallback<Void>() {

		@Override
		public void onPostExecute(Void data) {
			// After completion is reported, the like and favorite views are redrawn from the
			// current course.
			showLikeState(course);
			showFavoriteState(course);
		}

		@Override
		public Void loadData() throws Exception {
			return courseRepository.completeCourse(course);
		}
	};

	private void showLikeState(Course course) {
		// The selected state drives the view's selector drawable, and the text is picked from the
		// same flag.
		likesCountView.setSelected(course.isLiked());
		likesCountView.setText(course.isLiked() ? R.string.course_liked : R.string.course_like);
	}

	private void showFavoriteState(Course course) {
		favoriteCountView.setSelected(course.isFavorite());
		favoriteCountView.setText(course.isFavorite() ? R.string.course_favorited : R.string.course_fav);
	}

	public void fullClick(View v) {
		// Entering full screen hides the content, forces sensor landscape, sets the fullscreen
		// window flag, hides the action bar and stretches the container. The else branch undoes
		// each of these steps.
		if (!fullScreen) {
			contentContainer.setVisibility(View.INVISIBLE);
			fullScreenButton.setBackgroundResource(R.drawable.normal_screen_btn_selector);
			// 切换为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getActionBar().hide();
			videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			fullScreen = true;
		} else {
			contentContainer.setVisibility(View.VISIBLE);
			fullScreenButton.setBackgroundResource(R.drawable.full_screen_btn_selector);
			// 切换为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActionBar().show();
			// The portrait height comes from normalVideoHeight, which was captured in
			// initVideoViews.
			videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					normalVideoHeight));

			fullScreen = false;
		}
	}

	/**
	 * 点击播放按钮播放视频。
	 */
	public void startPlaying(View v) {
		// The path is set again on each call, and resumePlayback may then seek to a saved
		// position. The state is marked as preparing after start is called.
		coverImage.setVisibility(View.INVISIBLE);
		pendingView.setVisibility(View.INVISIBLE);
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();
		resumePlayback();
		playerState = PlayerState.PLAYER_PREPARING;
	}

	public void playClick(View v) {
		// The resume path is taken when the player is not playing or was stopped in onPause.
		if (!resumeAfterPause && videoView.isPlaying()) {
			videoView.pause();
			playButton.setImageResource(R.drawable.video_btn_down);
			pausedByUser = true;
		} else {
			resumePlayback();

			playButton.setImageResource(R.drawable.video_btn_on);
		}
	}

	/**
	 * 继续播放视频。
	 */
	private void resumePlayback() {
		// A saved position is used only once. Example: with 120 saved, the player seeks to 120 and
		// 0 is stored, so the next start begins from the start.
		int savedPosition = loadSavedPosition();
		if (savedPosition > 0) {
			videoView.seekTo(savedPosition);
			// 清空保存的历史位置，这样重新进入页面时会从头开始。
			savePosition(0);
		}
		if (pausedByUser) {
			videoView.resume();
			pausedByUser = false;
		} else {
			videoView.start();
		}
		playButton.setImageResource(R.drawable.video_btn_on);
	}

	/**
	 * 保存当前播放位置。
	 * 
	 * @param position
	 *            保存的位置
	 */
	final void savePosition(int position) {
		// The key is per course id, so each course keeps its own position; commit writes the value
		// synchronously.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("video_" + course.getId(), position);
		editor.commit();
	}

	/**
	 * 加载当页面重新显示时的视频位置。
	 * 
	 * @return 视频位置
	 */
	private int loadSavedPosition() {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt("video_" + course.getId(), 0);
	}

	/**
	 * 重置播放控件状态。
	 */
	final void resetPlayerUi() {
		// Puts the play icon, time label and seek bar back to their stopped state.
		playButton.setImageResource(R.drawable.video_btn_down);
		playTimeView.setText("00:00");
		seekBar.setProgress(0);
	}

	private BVideoView.OnInfoListener infoListener = new BVideoView.OnInfoListener() {
		@Override
		public boolean onInfo(int what, int extra) {
			switch (what) {

			case BVideoView.MEDIA_INFO_BUFFERING_START:
				// 开始缓存
				playerState = PlayerState.PLAYER_PREPARING;
				postHandlerMessage(MSG_BUFFERING_START);
				break;
			case BVideoView.MEDIA_INFO_BUFFERING_END:
				// 缓存完成
				playerState = PlayerState.PLAYER_PREPARED;
				postHandlerMessage(MSG_UPDATE_PROGRESS);
				break;
			case BVideoView.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				postHandlerMessage(MSG_DOWNLOAD_RATE);
				break;
			default:
				break;
			}
			// Every info code is reported as handled, including the ones the switch ignores.
			return true;
		}
	};

	private BVideoView.OnPreparedListener preparedListener = new BVideoView.OnPreparedListener() {
		@Override
		public void onPrepared() {
			playerState = PlayerState.PLAYER_PREPARED;
			// This duration is what onPause compares the position against before saving it.
			duration = videoView.getDuration();
			postHandlerMessage(MSG_UPDATE_PROGRESS);
			// Starts the 5-second countdown that hides the control bar.
			scheduleHideControls();
		}
	};

	private BVideoView.OnCompletionListener completionListener = new BVideoView.OnCompletionListener() {
		@Override
		public void onCompletion() {
			playerState = PlayerState.PLAYER_COMPLETED;
			playButton.setImageResource(R.drawable.video_btn_down);
			// The saved position is cleared before updateProgress records lastPosition and the 85%
			// check runs.
			savePosition(0);
			updateProgress();
			markWatchedIfComplete();
			postHandlerMessage(MSG_UPDATE_PROGRESS);
		}
	};

	private BVideoView.OnErrorListener errorListener = new BVideoView.OnErrorListener() {
		@Override
		public boolean onError(int what, int extra) {
			// Any player error closes the activity.
			finish();
			return true;
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (videoView.isPlaying()) {
				// The seek bar holds a percentage. Example: duration 600 and progress 25 seek to
				// 600 * 25 / 100 = 150.
				videoView.seekTo(videoView.getDuration() * seekBar.getProgress() / 100);
			} else {
				int seek = videoView.getDuration() * seekBar.getProgress() / 100;
				// While stopped, the target is only saved, and the next resumePlayback seeks to
				// it.
				savePosition(seek);
				playTimeView.setText(formatTime(seek));
				coverImage.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	final void updateProgress() {
		// This is retried on each call until the player reports a nonzero duration.
		if (totalDuration == 0) {
			totalDuration = videoView.getDuration();
		}
		if (videoView.getCurrentPosition() != 0) {
			lastPosition = videoView.getCurrentPosition();
		}
		duration = videoView.getDuration();
		totalTimeView.setText(formatTime(duration));
		if (videoView.getCurrentPosition() > 0 && duration > 0) {
			playTimeView.setText(formatTime(videoView.getCurrentPosition()));
			// Example: position 150 of duration 600 sets the bar to 25.
			seekBar.setProgress(100 * videoView.getCurrentPosition() / duration);

			// A position past the duration resets the label and the bar to zero.
			if (videoView.getCurrentPosition() > duration) {
				playTimeView.setText("00:00");
				seekBar.setProgress(0);
			}
		} else {
			playTimeView.setText("00:00");
			seekBar.setProgress(0);
		}
	}

	private String formatTime(int seconds) {
		// Example: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; 125 has no
		// hour part and is shown as "02:05".
		int hour = seconds / 3600;
		int minute = (seconds % 3600) / 60;
		int second = seconds % 60;
		if (hour != 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			return String.format("%02d:%02d", minute, second);
		}
	}

	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BUFFERING_START:
				break;
			case MSG_UPDATE_PROGRESS:
				updateProgress();
				break;
			case MSG_DOWNLOAD_RATE:
				// Any change in download rate sets the play icon to its playing image.
				playButton.setImageResource(R.drawable.video_btn_on);
				break;
			}
		}
	};

	final void postHandlerMessage(int what) {
		// A queued message with the same code is dropped first, so at most one of each is pending.
		if (progressHandler.hasMessages(what)) {
			progressHandler.removeMessages(what);
		}
		progressHandler.sendEmptyMessage(what);
	}

	Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			mediaController.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * 过5秒后隐藏播放控制条。
	 */
	final void scheduleHideControls() {
		// Cancelling before posting restarts the countdown instead of stacking several hides.
		progressHandler.removeCallbacks(hideRunnable);
		progressHandler.postDelayed(hideRunnable, HIDE_CONTROLLER_DELAY);
	}

	final void toggleControls() {
		// Hiding by hand cancels the pending auto-hide; showing starts a new countdown.
		if (mediaController.getVisibility() == View.VISIBLE) {
			mediaController.setVisibility(View.INVISIBLE);
			progressHandler.removeCallbacks(hideRunnable);
		} else {
			mediaController.setVisibility(View.VISIBLE);
			scheduleHideControls();
		}
	}

	private TaskCallback<ExamSummary> examCallback = new TaskCallback<ExamSummary>() {

		@Override
		public ExamSummary loadData() throws Exception {
			ExamSummary exam = courseDataSource.getExam(seriesId, course.getId());
			// ExamQuestionsActivity reads this current exam when it is created.
			ExamManager.getInstance().setCurrentExam(exam);
			return exam;
		}

		@Override
		public void handleData(ExamSummary data) {
			// The series and course ids travel as extras. Errors show the default error toast.
			if (data != null && data.getQuestions() != null && data.getQuestions().size() > 0) {
				Intent intent = new Intent(CourseDetailActivity.this, ExamQuestionsActivity.class);
				intent.putExtra(ExamQuestionsActivity.EXTRA_SERIES_ID, seriesId);
				intent.putExtra(ExamQuestionsActivity.EXTRA_COURSE_ID, course.getId());
				startActivity(intent);
			} else {
				showToast(R.string.no_exam_available);
			}
		}

		@Override
		public void handleError(Throwable error) {
			// The base class handles the error, which shows its default error toast.
			super.handleError(error);
		}
	};

	/**
	 * 点击视频区域时切换播放控制条的显示。
	 */
	private class TapToggleListener implements View.OnTouchListener {

		private boolean tapPending = true;
		private int downX;
		private int downY;
		/**
		 * A slop of 18 density-independent pixels, rounded to pixels: a density of 2.0 gives 36.5,
		 * which becomes 36.
		 */
		private int touchSlop = (int) (18 * DisplayUtil.getDisplayMetrics(CourseDetailActivity.this).density + 0.5);

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) x;
				downY = (int) y;
				break;
			case MotionEvent.ACTION_UP:
				// A touch that moved farther than the slop on either axis is not treated as a tap.
				if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
					tapPending = false;
				}
				downX = 0;
				if (tapPending) {
					toggleControls();
				}
				tapPending = true;
				break;
			}
			// Every touch is consumed, so the video view gets no other touch handling.
			return true;
		}
	}

	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any tab other than exam pauses the video. pausedByUser is cleared, so a later
			// resumePlayback calls start rather than resume.
			if (checkedId != R.id.exam_btn) {
				pausedByUser = false;
				videoView.pause();
			}
			switch (checkedId) {
			case R.id.course_material_btn:
				viewPager.setCurrentItem(CoursePagerAdapter.COURSE_CONTENT);
				break;
			case R.id.course_index_btn:
				viewPager.setCurrentItem(CoursePagerAdapter.COURSE_CATALOG);
				break;
			case R.id.course_discuss_btn:
				viewPager.setCurrentItem(CoursePagerAdapter.COURSE_COMMENTS);
				break;
			case R.id.exam_btn:
				viewPager.setCurrentItem(CoursePagerAdapter.EXAM_DETAIL);
				break;
			}
		}

	};

	/**
	 * PLAYER_PREPARING covers both first loading and buffering; PLAYER_PREPARED is set when the
	 * player is prepared and when buffering ends.
	 */
	enum PlayerState {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED, PLAYER_COMPLETED
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.extra_info_button:
				hideExtraInfo();
				break;
			case R.id.likes_count_value:
				executeTask(likeCallback);
				break;
			case R.id.course_favorite_count_value:
				executeTask(favoriteCallback);
				break;
			}
		}

	};

	/**
	 * Reloads the course by id. On error, the serialized course from the intent is shown.
	 */
	private TaskCallback<Course> courseCallback = new TaskCallback<Course>() {

		@Override
		public void handleData(Course data) {
			showCourse(data);
		}

		@Override
		public Course loadData() throws Exception {
			// The course is fetched by the id of the course currently shown.
			return courseRepository.getCourse(course.getId());
		}

		@Override
		public void handleError(Throwable error) {
			showCourse(course);
		}

	};

	/**
	 * Choosing an entry in the pager's catalog shows that course in place, and the exam action
	 * loads the exam.
	 */
	public CoursePagerAdapter.Listener pagerCallback = new CoursePagerAdapter.Listener() {

		@Override
		public void onCourseSelected(Course selected) {
			showCourse(selected);
		}

		@Override
		public void onExamClick() {
			loadExam();
		}
	};

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab in step with the swiped page. check calls checkedListener, which sets
			// the same page again and may pause the video.
			switch (position) {
			case CoursePagerAdapter.COURSE_CONTENT:
				tabGroup.check(R.id.course_material_btn);
				break;
			case CoursePagerAdapter.COURSE_COMMENTS:
				tabGroup.check(R.id.course_discuss_btn);
				break;
			case CoursePagerAdapter.COURSE_CATALOG:
				tabGroup.check(R.id.course_index_btn);
				break;
			case CoursePagerAdapter.EXAM_DETAIL:
				tabGroup.check(R.id.exam_btn);
				break;
			}
			if (position != CoursePagerAdapter.EXAM_DETAIL) {
				examButton.setChecked(false);
			}
		}

	};

}
