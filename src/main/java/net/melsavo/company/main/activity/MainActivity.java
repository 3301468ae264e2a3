/*
 * Hosts the app's five bottom tabs as fragments that stay in one container, where one is shown and
 * the rest are hidden, and manages the chat SDK session and timeline uploads behind them. Startup
 * runs initViews, either directly or after a member-load task when auto login is requested. It
 * builds the tabs, registers broadcast receivers and starts the chat login. A successful login
 * fetches friends, then loadContacts rebuilds the contact cache, and initIm registers the message,
 * contact, group and connection listeners. Timeline posts go to a bound upload service, and its
 * result broadcasts come back through onTimelinePublished.
 */
package net.melsavo.company.main.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.analytics.Analytics;
import net.melsavo.company.common.Task;
import net.melsavo.company.common.TaskDialog;
import net.melsavo.company.course.activity.CourseFragment;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.friend.activity.BuddyFragment;
import net.melsavo.company.friend.data.ContactRepositoryImpl;
import net.melsavo.company.gift.activity.GiftFragment;
import net.melsavo.company.gift.activity.OrderDetailActivity;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.im.activity.AddContactActivityIM;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.im.db.ContactDao;
import net.melsavo.company.im.db.ImMessageDao;
import net.melsavo.company.im.domain.ImMessage;
import net.melsavo.company.im.domain.User;
import net.melsavo.company.main.service.DefaultTabState;
import net.melsavo.company.main.service.TabState;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.activity.MemberFragment;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.pk.activity.AddChallengeActivity;
import net.melsavo.company.pk.activity.ChallengeDetailActivity;
import net.melsavo.company.share.ShareInfo;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.activity.PublishTimelineActivity;
import net.melsavo.company.share.activity.TimelineDetailActivity;
import net.melsavo.company.share.activity.TimelineFragment;
import net.melsavo.company.share.activity.TopicActivity;
import net.melsavo.company.share.service.TimelineUploader;

import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import cn.easybuild.android.http.RequestException;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class MainActivity extends BaseActivity {

  /**
   * Extra read by onNewIntent; when true the activity switches to the buddy tab at index 3.
   */
  public static final String SHOW_IM_TAB_KEY = "show_im_tab";

  public static final String TOKEN_KEY = "token_key";
  /**
   * When this extra is true, onCreate runs memberLoadCallback first and builds the views only when
   * that task completes.
   */
  public static final String AUTO_LOGIN_KEY = "auto_login";

  /**
   * Values for pendingAction, which handlePendingAction reads to choose between resending
   * currentTimeline and replaying pendingIntent.
   */
  public static final int PENDING_ACTION_SEND_TIMELINE = 1;
  public static final int PENDING_ACTION_OPEN_INTENT = 2;

  private static final String TAG = MainActivity.class.getName();

  /**
   * Timelines handed to the upload service and not yet reported back. uploadTimeline adds to it,
   * and onTimelinePublished matches a result broadcast by id and removes the entry. It is static,
   * so entries outlive a single activity instance.
   */
  public static List<Timeline> uploadingTimelines = new ArrayList<Timeline>();

  private LinearLayout tabRadioGroup;

  /**
   * Tab fragments in bottom-bar order, which is home 0, course 1, timeline 2, buddy 3, member 4.
   * Indexes here must match tabRadioButtons and unreadViews, because showFragment and
   * restoreFragment index all of them with currentIndex.
   */
  private List<TabFragment> tabFragments;
  HomeFragment homeFragment;
  private CourseFragment courseFragment;
  TimelineFragment timelineFragment;
  BuddyFragment buddyFragment;
  private MemberFragment memberFragment;
  /**
   * Fragment shown right now; showFragment hides it before it swaps in the new one, so it must be
   * set before the first tab switch.
   */
  private TabFragment currentFragment;

  View addButtonsCanvas;
  ImageView bottomAddButton;
  private View addBuddyButton;
  private View addTimelineButton;
  private View addChallengeButton;

  TimelineUploader timelineUploader;

  private GiftFragment giftFragment;

  private RadioButton homeRadioButton;
  private RadioButton courseRadioButton;
  private RadioButton timelineRadioButton;
  private RadioButton buddyRadioButton;
  private RadioButton memberRadioButton;
  private List<RadioButton> tabRadioButtons;
  private View homeUnreadView;
  private View courseUnreadView;
  private View timelineUnreadView;
  private View buddyUnreadView;
  private View memberUnreadView;
  AlertDialog.Builder conflictDialogBuilder;
  private AlertDialog conflictDialog;
  private boolean isConflictShown;
  /**
   * Notification intent kept while the user is logged out; handlePendingAction passes it back to
   * handleNotificationIntent.
   */
  private Intent pendingIntent;

  List<View> unreadViews;

  MemberService memberService;

  private String orgLogo;
  /**
   * Index of the visible tab, saved under "current_index" so restoreFragment can show the same tab
   * after recreation.
   */
  private int currentIndex;
  private String uploadImagePath;
  private ConnectionHandler connectionListener;
  private FragmentTransaction fragmentTransaction;
  private Bundle savedState;
  private View extraView;
  private Timeline currentTimeline;
  /**
   * Set to PENDING_ACTION_OPEN_INTENT by handleNotificationIntent before it goes to login.
   */
  int pendingAction;
  private ImMessageDao messageDao;
  private ContactDao contactDao;
  private ImMessageReceiver messageReceiver;

  private boolean autoLogin;

  private final int sendTimelineAction = 1;
  private final int openIntentAction = 2;

  /**
   * Set once the conflict dialog is shown; after that, onResume stops telling the chat SDK the
   * activity resumed.
   */
  private boolean imSuspended = false;

  int unreadCount = 0;

  TabState tabState = new DefaultTabState();

  /**
   * Server-side friend list filled by contactsCallback; loadContacts uses it to overwrite
   * nicknames in the chat contact cache.
   */
  private List<Contact> friendList = new ArrayList<Contact>();

  public MainActivity() {
    super(false);
  }

  @Override
  protected boolean isSlidingEnabled() {
    return true;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unbinding a connection that was never bound throws IllegalArgumentException, so the call is
    // wrapped and any failure is dropped.
    try {
      unbindService(uploadServiceConnection);
    } catch (Exception e) {

    }

    savedState = savedInstanceState;
    setContentView(R.layout.main_layout);

    UmengUpdateAgent.update(this);
    memberService = new MemberServiceImpl();

    autoLogin = getIntent().getBooleanExtra(AUTO_LOGIN_KEY, false);

    // With auto login the view setup waits for the member task. Until then bottomAddButton and
    // addButtonsCanvas are null, which showFragment and onBackPressed check for.
    if (autoLogin) {
      executeTask(memberLoadCallback);
    } else {
      initViews();
    }
  }

  /**
   * Builds the tab UI, restores or starts at a tab, registers the timeline and finish receivers,
   * and starts the chat login. It must run once per activity instance, because every call
   * registers the receivers again.
   */
  final void initViews() {
    tabRadioGroup = (LinearLayout) findViewById(R.id.tab_type_radio_group);
    tabFragments = new ArrayList<TabFragment>();

    currentIndex = 0;
    // 与底部Tab下标一致。
    tabRadioButtons = new ArrayList<RadioButton>();
    homeRadioButton = (RadioButton) findViewById(R.id.bottom_radio_btn_home);
    tabRadioButtons.add(homeRadioButton);
    courseRadioButton = (RadioButton) findViewById(R.id.bottom_radio_btn_course);
    tabRadioButtons.add(courseRadioButton);
    timelineRadioButton = (RadioButton) findViewById(R.id.bottom_radio_btn_timeline);
    tabRadioButtons.add(timelineRadioButton);
    buddyRadioButton = (RadioButton) findViewById(R.id.bottom_radio_btn_buddy);
    tabRadioButtons.add(buddyRadioButton);
    memberRadioButton = (RadioButton) findViewById(R.id.bottom_radio_btn_member);
    tabRadioButtons.add(memberRadioButton);

    // Red-dot views in the same tab order; timelineCountReceiver shows the timeline one.
    unreadViews = new ArrayList<View>();
    homeUnreadView = findViewById(R.id.home_unread_view);
    unreadViews.add(homeUnreadView);
    courseUnreadView = findViewById(R.id.course_unread_view);
    unreadViews.add(courseUnreadView);
    timelineUnreadView = findViewById(R.id.timeline_unread_view);
    unreadViews.add(timelineUnreadView);
    buddyUnreadView = findViewById(R.id.buddy_unread_view);
    unreadViews.add(buddyUnreadView);
    memberUnreadView = findViewById(R.id.member_unread_view);
    unreadViews.add(memberUnreadView);

    initFragments();
    initButtons();

    // Every fragment is added hidden in a single transaction, and then exactly one of them is
    // shown, either by restoreFragment or by the else branch below.
    fragmentTransaction = getSupportFragmentManager().beginTransaction();

    for (TabFragment tabFragment : tabFragments) {
      fragmentTransaction.add(R.id.content_layout, tabFragment);
      fragmentTransaction.hide(tabFragment);
    }

    // After recreation the logo, avatar path and tab come from the bundle written by
    // onSaveInstanceState. A missing "current_index" falls back to the home tab.
    if (savedState != null) {
      orgLogo = savedState.getString("org_logo");
      uploadImagePath = savedState.getString("upload_image_path");

      currentIndex = savedState.getInt("current_index", 0);
      restoreFragment(fragmentTransaction);
    } else {
      // Fresh start reads the logo and avatar path from the account and opens the home tab.
      orgLogo = AppContext.getInstance().getAccount().getOrgLogo();
      uploadImagePath = getAccount().getUploadImagePath();
      currentIndex = 0;
      tabRadioButtons.get(currentIndex).setChecked(true);
      fragmentTransaction.show(homeFragment);
      currentFragment = homeFragment;
      fragmentTransaction.commitAllowingStateLoss();
    }

    if (homeFragment != null) {
      homeFragment.setOrgLogo(orgLogo);
    }
    if (memberFragment != null) {
      memberFragment.setUploadImagePath(uploadImagePath);
    }

    // Receivers registered here are unregistered in onDestroy inside try blocks, because on the
    // auto-login path this method may never have run.
    IntentFilter uploadFileFilter = new IntentFilter("upload_file_filter");
    registerReceiver(uploadFileReceiver, uploadFileFilter);
    IntentFilter filter = new IntentFilter("net.melsavo.company.publish_timeline");
    registerReceiver(publishTimelineReceiver, filter);

    IntentFilter finishFilter = new IntentFilter("finish_main_activity");
    registerReceiver(finishMainReceiver, finishFilter);

    CompanyPlusApplication application = CompanyPlusApplication.getInstance();
    // Starts the chain loginIm, ImLoginCallback.onSuccess, contactsCallback, loadContacts and
    // initIm, so the chat listeners exist only after a successful login.
    loginIm(application.getUsername(), application.getPassword());

    Intent intent = getIntent();
    // Cold starts from a notification are routed here; warm ones arrive through onNewIntent.
    boolean isFromNotification = intent.getBooleanExtra("from_notification", false);
    if (isFromNotification) {
      handleNotificationIntent(intent);
    }

    IntentFilter timelineCountFilter = new IntentFilter("timeline_count_change");
    registerReceiver(timelineCountReceiver, timelineCountFilter);
  }

  @Override
  public void onSaveInstanceState(final Bundle bundle) {
    // Empty fields fall back to the account so the bundle never stores a value missing from the
    // account as well.
    if (TextUtils.isEmpty(orgLogo)) {
      orgLogo = AppContext.getInstance().getAccount().getOrgLogo();
    }
    if (TextUtils.isEmpty(uploadImagePath)) {
      uploadImagePath = getAccount().getUploadImagePath();
    }

    bundle.putString("org_logo", orgLogo);
    bundle.putString("upload_image_path", uploadImagePath);
    bundle.putInt("current_index", currentIndex);
  }

  /**
   * Shows the saved tab inside the caller's open transaction and commits it. The add button is
   * visible only for the timeline tab at index 2, and the title changes only when the fragment
   * reports a positive resource id.
   */
  private void restoreFragment(FragmentTransaction fragmentTransaction) {
    if (currentIndex == 2) {
      bottomAddButton.setVisibility(View.VISIBLE);
    } else {
      bottomAddButton.setVisibility(View.INVISIBLE);
    }
    tabRadioButtons.get(currentIndex).setChecked(true);
    TabFragment fragment = tabFragments.get(currentIndex);
    int titleRes = fragment.getTitleRes();
    if (titleRes > 0) {
      setTitle(titleRes);
    }
    currentFragment = fragment;
    fragmentTransaction.show(currentFragment);
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  protected void onError(Exception error) {
    String msg = error.getMessage();
    if ("账号或密码错误".equals(msg)) {
      Intent intent = new Intent(this, CompanyLoginActivity.class);
      startActivity(intent);
      finish();
    } else {
      super.onError(error);
    }
  }

  @Override
  protected boolean isSlidingCloseEnabled() {
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.debug("MainActivity", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Request code 10000 is the publish result; a Task in the result extras is shown in a
      // dialog.
      if (requestCode == 10000) {
        Task task = (Task) data.getSerializableExtra(PublishTimelineActivity.TASK_KEY);
        if (task != null) {
          showTaskDialog(task);
        }
      }
    }
  }

  private void initFragments() {
    homeFragment = new HomeFragment();
    homeFragment.setTimelineListener(timelineListener);
    homeFragment.setTabListener(tabListener);
    tabFragments.add(homeFragment);
    // Lets the home fragment change the title after its own inner tab changes. It reads index 0,
    // which is the home fragment by construction.
    homeFragment.setTabChangeListener(new TabFragment.TabChangeListener() {
      @Override
      public void onTabChange() {
        TabFragment homeFragment = tabFragments.get(0);
        int titleRes = homeFragment.getTitleRes();
        if (titleRes > 0) {
          setTitle(titleRes);
        }
      }
    });

    courseFragment = new CourseFragment();
    courseFragment.setTabListener(tabListener);
    tabFragments.add(courseFragment);

    timelineFragment = new TimelineFragment();
    timelineFragment.setTimelineListener(timelineListener);
    timelineFragment.setTabListener(tabListener);
    tabFragments.add(timelineFragment);

    buddyFragment = new BuddyFragment();

    buddyFragment.setTabListener(tabListener);
    tabFragments.add(buddyFragment);

    memberFragment = new MemberFragment();
    memberFragment.setTabListener(tabListener);
    tabFragments.add(memberFragment);
  }

  /**
   * All four add buttons share addButtonClickListener, which tells them apart by view identity.
   */
  private void initButtons() {
    addButtonsCanvas = findViewById(R.id.add_buttons_canvas);
    // Tapping the dimmed canvas outside the menu closes it.
    addButtonsCanvas.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (addButtonsCanvas.getVisibility() == View.VISIBLE) {
          hideAddButtons();
        }
      }
    });

    bottomAddButton = (ImageView) findViewById(R.id.bottom_btn_add);
    bottomAddButton.setOnClickListener(addButtonClickListener);

    addBuddyButton = findViewById(R.id.add_btn_buddy);
    addBuddyButton.setOnClickListener(addButtonClickListener);

    addTimelineButton = findViewById(R.id.add_btn_timeline);
    addTimelineButton.setOnClickListener(addButtonClickListener);

    addChallengeButton = findViewById(R.id.add_btn_challenge);
    addChallengeButton.setOnClickListener(addButtonClickListener);
  }

  /**
   * Each tab handler clears the course fragment's selected flag, except the course handler, which
   * sets it, before switching.
   */
  public void showHomeView(View v) {
    if (courseFragment != null) {
      courseFragment.setSelected(false);
    }

    showFragment(0);
  }

  public void showCourseView(View v) {

    if (courseFragment != null) {
      courseFragment.setSelected(true);
    }

    showFragment(1);
  }

  public void showTimelineView(View v) {

    if (courseFragment != null) {
      courseFragment.setSelected(false);
    }
    // Only this handler sets the timeline fragment's selected flag; the others leave it unchanged.
    if (timelineFragment != null) {
      timelineFragment.setSelected(true);
    }
    showFragment(2);
  }

  public void showBuddyView(View v) {

    if (courseFragment != null) {
      courseFragment.setSelected(false);
    }

    showFragment(3);

    // Opening the buddy tab is also reported as an analytics event.
    Analytics.track(this, Analytics.ChatTarget.chat_member);

  }

  public void showMemberView(View v) {

    if (courseFragment != null) {
      courseFragment.setSelected(false);
    }

    showFragment(4);
  }

  /**
   * The flag is set before switching. If the member tab is already current, showFragment does not
   * switch or refresh, so the flag waits for the fragment's own next check.
   */
  public void showMemberAndLoad() {
    memberFragment.setNeedLoad(true);
    showMemberView(null);
  }

  public void showMemberAndRefresh() {
    memberFragment.setNeedRefresh(true);
    showMemberView(null);
  }

  /**
   * Switches tabs. For example, going from 0 to 2 shows the add button, loads tab 2's data on its
   * first visit, moves the check from radio 0 to radio 2, sets the title, hides home and refreshes
   * and shows the timeline fragment. Asking for the current index changes only the add button's
   * visibility. A null bottomAddButton means the views are not built yet, and the call is then
   * ignored.
   */
  private void showFragment(int index) {
    if (bottomAddButton != null) {
      Logger.debug("", "showFragment index = " + index);

      if (index == 2) {
        bottomAddButton.setVisibility(View.VISIBLE);
      } else {
        bottomAddButton.setVisibility(View.INVISIBLE);
      }

      if (index != currentIndex) {
        TabFragment fragment = tabFragments.get(index);
        // Data loads lazily on the first visit, and the loaded flag keeps later visits from
        // loading again.
        if (!fragment.isDataLoaded()) {
          fragment.loadData();
          fragment.setDataLoaded(true);
        }
        tabRadioButtons.get(currentIndex).setChecked(false);
        tabRadioButtons.get(index).setChecked(true);
        currentIndex = index;
        int titleRes = fragment.getTitleRes();
        if (titleRes > 0) {
          setTitle(titleRes);
        }

        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // state has been saved, at the price of losing this change if the activity is restored.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(currentFragment);
        currentFragment = fragment;
        // 重新显示到UI上
        currentFragment.refresh();
        fragmentTransaction.show(currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
      }
    }
  }

  /**
   * The canvas visibility is the menu's open state, and the add button's icon switches between
   * cancel and add to match it.
   */
  final void toggleAddButtons() {
    if (addButtonsCanvas.getVisibility() == View.INVISIBLE) {
      addButtonsCanvas.setVisibility(View.VISIBLE);
      bottomAddButton.setImageResource(R.drawable.bottom_icon_circle_cancel);
    } else {
      hideAddButtons();
    }
  }

  final void hideAddButtons() {
    addButtonsCanvas.setVisibility(View.INVISIBLE);
    bottomAddButton.setImageResource(R.drawable.bottom_icon_circle_add);
  }

  /**
   * Opening an entry also closes the menu and resets the icon, just as hideAddButtons does.
   */
  private void openActivityFromMenu(Class<?> activityClass) {
    Intent intent = new Intent(this, activityClass);
    startActivity(intent);
    addButtonsCanvas.setVisibility(View.INVISIBLE);
    bottomAddButton.setImageResource(R.drawable.bottom_icon_circle_add);
  }

  /**
   * Bound in onResume and unbound in onPause. timelineUploader is set only when the binder is a
   * TimelineUploader, and it keeps its last value after a disconnect.
   */
  private ServiceConnection uploadServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      if (iBinder instanceof TimelineUploader) {
        timelineUploader = (TimelineUploader) iBinder;
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
  };

  /**
   * Tracks the timeline and hands it to the upload service with the current HTTP cookies and the
   * URLs of its share images. The cookies are split into three parallel lists, so position i in
   * each list describes the same cookie. Any exception, including a null timelineUploader before
   * binding, is reported as a failed publish.
   */
  private void uploadTimeline(Timeline timeline) {
    if (timeline != null) {
      uploadingTimelines.add(timeline);
      try {
        CookieStore cookieStore = HttpManager.cookieStore;
        List<String> cookieNames = new ArrayList<String>();
        List<String> cookieValues = new ArrayList<String>();
        List<String> cookieDomains = new ArrayList<String>();
        for (Cookie cookie : cookieStore.getCookies()) {
          cookieNames.add(cookie.getName());
          cookieValues.add(cookie.getValue());
          cookieDomains.add(cookie.getDomain());
        }
        timelineUploader.setCookies(cookieNames, cookieValues, cookieDomains);
        List<String> imagePaths = new ArrayList<String>();
        List<ShareInfo> shareInfos = timeline.getShareInfos();
        for (ShareInfo shareInfo : shareInfos) {
          Logger.debug("main", "image = " + shareInfo.getImage().getUrl());
          imagePaths.add(shareInfo.getImage().getUrl());
        }
        timelineUploader.upload(timeline.getId(), timeline.getTempId(), imagePaths,
          timeline.getContent(), timeline.getLocation(), timeline.getTags(), "", "", "", timeline.getVisibility());
      } catch (Exception e) {
        // 与上传服务的失败广播一样处理
        Intent intent = new Intent();
        intent.putExtra("id", timeline.getId());
        intent.putExtra("temp_id", timeline.getId());
        onTimelinePublished(intent, false);
      }
    }
  }

  /**
   * Any "timeline_count_change" broadcast shows the timeline tab's red dot; nothing in this class
   * hides it again.
   */
  private BroadcastReceiver timelineCountReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      timelineUnreadView.setVisibility(View.VISIBLE);
    }
  };

  /**
   * Reconciles an upload result with uploadingTimelines. The id to match is the broadcast's
   * "temp_id". The matching entry then takes the server "id", leaves the list and, only if its own
   * temp id is empty, is passed to the timeline fragment. currentTimeline stays set for a later
   * resend.
   */
  private void onTimelinePublished(Intent intent, boolean isSucceed) {
    currentTimeline = new Timeline();
    // 两个值都经由同一个setter写入，后写入的temp_id生效
    currentTimeline.setId(intent.getStringExtra("id"));
    currentTimeline.setId(intent.getStringExtra("temp_id"));
    for (Timeline timeline : uploadingTimelines) {
      if (timeline.getId().equals(currentTimeline.getId())) {
        currentTimeline = timeline;
        currentTimeline.setId(intent.getStringExtra("id"));
        // The break right after this removal is required: continuing the for-each over a list that
        // was just changed would throw ConcurrentModificationException.
        uploadingTimelines.remove(currentTimeline);
        if (StringUtils.isEmpty(timeline.getTempId())) {
          timelineFragment.onPublishResult(isSucceed, currentTimeline);
        }
        break;
      }
    }

    // On failure the service's "exception" text is shown when present; otherwise the generic
    // network message is shown.
    if (!isSucceed) {
      String exception = intent.getStringExtra("exception");
      if (!StringUtils.isNotEmpty(exception)) {
        showToast(getString(R.string.network_unavailable));
      } else {
        showToast(exception);
      }
    }
  }

  @Override
  protected void handlePendingAction() {
    if (pendingAction == PENDING_ACTION_SEND_TIMELINE) {
      try {
        timelineUploader.resend(currentTimeline.getId());
      } catch (Exception e) {

      }
    } else if (pendingAction == PENDING_ACTION_OPEN_INTENT) {
      handleNotificationIntent(pendingIntent);
    }
  }

  /**
   * Registers the chat receivers and listeners and then tells the SDK the UI is ready. The
   * new-message and ack filters use priority 3, and their receivers call abortBroadcast, so
   * lower-priority receivers of those ordered broadcasts do not get them.
   */
  private void initIm() {
    connectionListener = new ConnectionHandler();

    // 缓存，便于展示
    messageDao = new ImMessageDao(this);
    contactDao = new ContactDao(this);

    messageReceiver = new ImMessageReceiver();
    IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
    intentFilter.setPriority(3);
    registerReceiver(messageReceiver, intentFilter);

    IntentFilter ackMessageIntentFilter = new IntentFilter(
      EMChatManager.getInstance().getAckMessageBroadcastAction());
    ackMessageIntentFilter.setPriority(3);
    registerReceiver(ackReceiver, ackMessageIntentFilter);

    // 注册一个离线消息接收broadcast receiver
    IntentFilter offlineIntentFilter = new IntentFilter(EMChatManager.getInstance()
      .getOfflineMessageBroadcastAction());
    registerReceiver(offlineReceiver, offlineIntentFilter);

    // 设置好友变化Listener
    EMContactManager.getInstance().setContactListener(new ContactHandler());
    // 注册网络监听器
    EMChatManager.getInstance().addConnectionListener(connectionListener);
    // 注册群聊相关的listener
    EMGroupManager.getInstance().addGroupChangeListener(new GroupChangeHandler());

    // 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了
    EMChat.getInstance().setAppInited();

    Logger.debug("", "已成功初始化IM");
  }

  /**
   * Builds a contact and gives it an index letter. "item_new_friends" gets an empty initial, and a
   * name starting with a digit such as "8abc" gets "#". Other names take the first letter of the
   * pinyin for their first character, upper-cased, and fall back to "#" when that letter is not a
   * to z. An empty name fails at charAt(0).
   */
  User buildUser(String username) {
    User user = new User();
    user.setUsername(username);
    String headerStr;
    if (!TextUtils.isEmpty(user.getNick())) {
      headerStr = user.getNick();
    } else {
      headerStr = user.getUsername();
    }
    if (username.equals("item_new_friends")) {
      user.setInitial("");
    } else if (Character.isDigit(headerStr.charAt(0))) {
      user.setInitial("#");
    } else {
      user.setInitial(HanziToPinyin.getInstance().get(headerStr.substring(0, 1)).get(0).target.substring(0, 1)
        .toUpperCase());
      char header = user.getInitial().toLowerCase().charAt(0);
      if (header < 'a' || header > 'z') {
        user.setInitial("#");
      }
    }

    return user;
  }

  /**
   * Stores the invitation, raises the "new friends" counter, plays the SDK's new-message
   * notification and refreshes the buddy list. The refresh is posted to the UI thread because
   * these callbacks come from SDK listeners.
   */
  private void onNewMessage(ImMessage message) {
    saveNewFriendMessage(message);
    // 提示新消息
    EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
    Logger.info("", "receive new message");
    runOnUiThread(new Runnable() {
      public void run() {
        buddyFragment.refresh();
      }
    });
  }

  /**
   * The unread count is kept on the cached "item_new_friends" user, which loadContacts puts into
   * the cache; this method does not write it to the database.
   */
  private void saveNewFriendMessage(ImMessage message) {
    messageDao.save(message);
    User newFriends = CompanyPlusApplication.getInstance().getUserCache().get("item_new_friends");
    // 更新未读消息数
    newFriends.setUnreadCount(newFriends.getUnreadCount() + 1);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!imSuspended) {
      EMChatManager.getInstance().activityResumed();
    }
    Intent intent = new Intent();
    intent.setAction("net.melsavo.company.share.service.UploadTimelineService");
    // From API 20 upward the service intent names the package, so it is an explicit intent.
    if (Build.VERSION.SDK_INT >= 20) {
      intent.setPackage("net.melsavo.company");
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    bindService(intent, uploadServiceConnection, BIND_AUTO_CREATE);

    // The visible fragment refreshes whenever the activity returns to the foreground.
    if (currentFragment != null) {
      currentFragment.refresh();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    unbindService(uploadServiceConnection);

    if (currentFragment != null) {
      currentFragment.onPauseFragment();
    }
  }

  @Override
  protected void onDestroy() {
    // Each removal is wrapped in its own try, because a receiver that was never registered makes
    // unregisterReceiver throw. That happens on the auto-login path before initViews or when the
    // chat login never reached initIm, and one failure must not skip the rest.
    super.onDestroy();

    try {
      EMChatManager.getInstance().removeConnectionListener(connectionListener);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      unregisterReceiver(messageReceiver);
    } catch (Exception e) {
    }

    try {
      unregisterReceiver(ackReceiver);
    } catch (Exception e) {
    }

    try {
      unregisterReceiver(offlineReceiver);
    } catch (Exception e) {
    }

    try {
      unregisterReceiver(uploadFileReceiver);
    } catch (Exception e) {

    }

    try {
      unregisterReceiver(publishTimelineReceiver);
    } catch (Exception e) {

    }

    try {
      unregisterReceiver(finishMainReceiver);
    } catch (Exception e) {

    }

    try {
      unregisterReceiver(timelineCountReceiver);
    } catch (Exception e) {

    }

    if (conflictDialog != null) {
      conflictDialog.dismiss();
      conflictDialogBuilder = null;
    }

    if (timelineFragment != null) {
      timelineFragment.release();
    }
  }

  /**
   * Marks the conflict as shown before anything else, logs the app out and shows a dialog that
   * cannot be cancelled. Its only button leads to logoutAndGoToLogin. Nothing is shown while the
   * activity is finishing, and builder or show errors are only logged.
   */
  private void showConflictDialog() {
    isConflictShown = true;
    CompanyPlusApplication.getInstance().logout();
    if (!this.isFinishing()) {
      try {
        if (conflictDialogBuilder == null) {
          conflictDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        }
        conflictDialogBuilder.setTitle(R.string.im_offline_note);
        conflictDialogBuilder.setMessage(R.string.connect_conflict);
        conflictDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            logoutAndGoToLogin();
          }
        });
        conflictDialogBuilder.setCancelable(false);
        conflictDialog = conflictDialogBuilder.create();
        conflictDialog.show();
        imSuspended = true;
      } catch (Exception e) {
        Log.e("###", "---------color conflictBuilder error" + e.getMessage());
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // isConflictShown keeps a repeated conflict intent from stacking a second dialog.
    if (intent.getBooleanExtra("conflict", false)) {
      if (!isConflictShown) {
        showConflictDialog();
      }
    }
    if (intent.getBooleanExtra(SHOW_IM_TAB_KEY, false)) {
      showBuddyView(null);
    }
    boolean isFromNotification = intent.getBooleanExtra("from_notification", false);
    if (isFromNotification) {
      handleNotificationIntent(intent);
    }

    // Maps a task tag to a tab: course, share goes to timeline, dialog goes to home plus the task
    // dialog, and gift goes to member with refresh. Unknown tags are ignored.
    String showTag = intent.getStringExtra("task_show_tag");
    if (!TextUtils.isEmpty(showTag)) {
      if (showTag.equals("task_show_course")) {
        showCourseView(null);
      } else if (showTag.equals("task_show_share")) {
        showTimelineView(null);
      } else if (showTag.equals("task_show_dialog")) {
        showHomeAndOpenDialog();
      } else if (showTag.equals("task_show_gift")) {
        showMemberAndRefresh();
      }
    }
  }

  /**
   * Opens the screen a notification points at. Without a token and with stored credentials the
   * intent is parked and login starts; without either, nothing happens. With a token, "type"
   * chooses the target. For example, type 3 with target_id opens TimelineDetailActivity with that
   * id, 103 only switches to the course tab, and 102 opens nothing but still counts as handled. A
   * missing type is read as -1, which is not handled, so no "finish_activity" broadcast is sent.
   */
  private void handleNotificationIntent(Intent notificationIntent) {
    // 先判断是否未登录
    if (notificationIntent != null) {
      if (getAccount().getToken() == null) {
        if (StringUtils.isNotEmpty(getAccount().getUsername()) && StringUtils.isNotEmpty(getAccount().getPassword())) {
          pendingIntent = notificationIntent;
          pendingAction = PENDING_ACTION_OPEN_INTENT;
          goToLogin();
        }
      } else {
        boolean isHandled = true;
        int type = notificationIntent.getIntExtra("type", -1);
        Intent intent = null;
        switch (type) {
        case 1:
          intent = new Intent(this, ChallengeDetailActivity.class);
          intent.putExtra("challenge_id", notificationIntent.getStringExtra("target_id"));
          break;
        case 3:
          intent = new Intent(this, TimelineDetailActivity.class);
          intent.putExtra("DETAIL_ID_KEY", notificationIntent.getStringExtra("target_id"));
          break;
        case 4:
          intent = new Intent(this, TopicActivity.class);
          intent.putExtra("topic_id", notificationIntent.getStringExtra("target_id"));
          intent.putExtra("need_get", true);
          break;
        case 101:
          intent = new Intent(this, NoticeDetailActivity.class);
          intent.putExtra("DETAIL_ID_KEY", notificationIntent.getStringExtra("target_id"));
          break;
        case 102:
          break;
        case 103:
          showCourseView(null);
          break;
        case 105:
          intent = new Intent(this, OrderDetailActivity.class);
          intent.putExtra("DETAIL_ID_KEY", notificationIntent.getStringExtra("target_id"));
          break;
        default:
          isHandled = false;
        }
        if (isHandled) {
          sendBroadcast(new Intent("finish_activity"));
        }
        if (intent != null) {
          startActivity(intent);
        }
      }
    }
  }

  /**
   * Asks the login screen to log out of both the app and chat, closes other screens through
   * "finish_activity" and finishes this one.
   */
  private void logoutAndGoToLogin() {
    Intent intent = new Intent(this, CompanyLoginActivity.class);
    intent.putExtra("need_logout", true);
    intent.putExtra("need_logout_im", true);
    startActivity(intent);
    sendBroadcast(new Intent("finish_activity"));
    finish();
  }

  /**
   * Login runs only when both credentials are non-empty, and it is asynchronous; the rest of the
   * setup happens in ImLoginCallback.onSuccess.
   */
  private void loginIm(String username, String password) {
    if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
      Logger.info("test", "login im begin username = " + username);
      // 调用sdk登陆方法登陆聊天服务器
      EMChatManager.getInstance().login(
        username,
        password,
        new ImLoginCallback(this, username, password));
      Logger.info("test", "login im end");
    }
  }

  /**
   * Rebuilds the chat contact cache from the SDK's contact names and adds the two pseudo entries
   * for new friends and group chat. It then replaces the application cache, saves the list to the
   * database, fetches groups and runs initIm. initIm also runs in the catch, so the listeners are
   * registered even when loading contacts fails.
   */
  final void loadContacts() {
    try {
      // 获取好友列表
      List<String> usernames = EMChatManager.getInstance().getContactUserNames();
      Map<String, User> userlist = new HashMap<String, User>();
      for (String username : usernames) {
        User user = new User();
        user.setUsername(username);
        // Initials come from the username, because nicknames are applied only afterwards, below.
        setUserInitial(username, user);
        userlist.put(username, user);
      }
      // 添加"申请与通知"
      User newFriends = new User();
      newFriends.setUsername("item_new_friends");
      newFriends.setNick(getString(R.string.im_apply_and_notification));
      newFriends.setInitial("");
      userlist.put("item_new_friends", newFriends);
      // 添加"群聊"
      User groupUser = new User();
      groupUser.setUsername("item_groups");
      groupUser.setNick(getString(R.string.im_group_chat));
      groupUser.setInitial("");
      userlist.put("item_groups", groupUser);
      // 修正自己手动加的好友nickname字段！！
      Logger.info("test", "正在手工配置nickname!!!");
      // Friends whose chat id is not among the SDK contacts are skipped, so this step never adds
      // entries.
      for (Contact friend : friendList) {
        User user = userlist.get(friend.getImUserId());
        if (user != null) {
          user.setNick(friend.getNickname());
          userlist.put(user.getUsername(), user);
        }
      }
      CompanyPlusApplication.getInstance().setUserCache(userlist);
      ContactDao dao = new ContactDao(MainActivity.this);
      List<User> users = new ArrayList<User>(userlist.values());
      dao.saveContactList(users);
      EMGroupManager.getInstance().getGroupsFromServer();
      Logger.info("test", "读取联系人OK");
      initIm();
    } catch (Exception e) {
      e.printStackTrace();
      initIm();
    }
  }

  /**
   * Same initial rule as buildUser, applied to an existing user.
   */
  protected void setUserInitial(String username, User user) {
    String headerStr;
    if (!TextUtils.isEmpty(user.getNick())) {
      headerStr = user.getNick();
    } else {
      headerStr = user.getUsername();
    }
    if (username.equals("item_new_friends")) {
      user.setInitial("");
    } else if (Character.isDigit(headerStr.charAt(0))) {
      user.setInitial("#");
    } else {
      user.setInitial(HanziToPinyin.getInstance().get(headerStr.substring(0, 1)).get(0).target.substring(0, 1)
        .toUpperCase());
      char header = user.getInitial().toLowerCase().charAt(0);
      if (header < 'a' || header > 'z') {
        user.setInitial("#");
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (addButtonsCanvas == null) {
      super.onBackPressed();
    } else {
      if (addButtonsCanvas.getVisibility() == View.VISIBLE) {
        hideAddButtons();
      } else if (currentFragment == null || currentFragment.canGoBack()) {
        super.onBackPressed();
      }
    }
  }

  public void showHomeAndOpenDialog() {
    showHomeView(null);
    new TaskDialog(this).show(true);
  }

  /**
   * Turns SDK contact events into cache, database and UI updates.
   */
  class ContactHandler implements EMContactListener {
    private ImMessage.ImMessageType pendingInviteType;
    private String pendingInviteFrom;
    private String pendingInviteReason;

    private ContactHandler() {
    }

    /**
     * Records an invitation or acceptance as a new-friend message unless a non-group message from
     * the same user is already stored. For example, a second invite from a user who already has
     * one stored saves nothing, but the buddy list still refreshes because that refresh is posted
     * before the check.
     */
    private void recordInvite(String username, String reason, ImMessage.ImMessageType type) {
      // 接到这个消息后作一些操作更新通讯录数据
      Logger.info("", "handleInviteMsg");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          buddyFragment.refresh();
        }
      });
      Map<String, ImMessage> imMessageMap = messageDao.getAll();
      // 查询是否已存在同样的记录
      boolean exists = false;
      for (Map.Entry<String, ImMessage> entry : imMessageMap.entrySet()) {
        ImMessage imMessage = entry.getValue();
        if (imMessage.getGroupId() == null && imMessage.getFrom().equals(username)) {
          exists = true;
          break;
        }
      }
      if (!exists) {
        pendingInviteType = type;
        pendingInviteFrom = username;
        pendingInviteReason = reason;
        ImMessage msg = new ImMessage();
        msg.setFrom(pendingInviteFrom);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(pendingInviteReason);
        msg.setType(pendingInviteType);
        onNewMessage(msg);
      }
    }

    /**
     * New users are saved to the database only when the cache lacks them, but putAll replaces
     * cache entries for every listed name with the freshly built users.
     */
    @Override
    public void onContactAdded(List<String> usernameList) {
      Logger.info("im", "on Contact add");
      Map<String, User> localUsers = CompanyPlusApplication.getInstance().getUserCache();
      Map<String, User> toAddUsers = new HashMap<String, User>();
      for (String username : usernameList) {
        User user = buildUser(username);
        if (!localUsers.containsKey(username)) {
          contactDao.save(user);
        }
        toAddUsers.put(username, user);
      }
      localUsers.putAll(toAddUsers);
    }

    @Override
    public void onContactDeleted(final List<String> usernameList) {
      Logger.debug("", "onContactDeleted");
      // 被删除
      Map<String, User> localUsers = CompanyPlusApplication.getInstance().getUserCache();
      EMChatManager chatManager = EMChatManager.getInstance();
      for (String username : usernameList) {
        localUsers.remove(username);
        contactDao.delete(username);
        messageDao.delete(username);
        // 删除聊天记录
        chatManager.deleteConversation(username);
      }
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          buddyFragment.refresh();
        }
      });
    }

    @Override
    public void onContactInvited(String username, String reason) {
      recordInvite(username, reason, ImMessage.ImMessageType.BEINVITEED);
    }

    @Override
    public void onContactAgreed(String username) {
      recordInvite(username, "", ImMessage.ImMessageType.BEAGREED);
    }

    @Override
    public void onContactRefused(String username) {
    }
  }

  /**
   * Handles the SDK's new-message broadcast only to refresh the unread display, and aborts it so
   * lower-priority receivers do not see it.
   */
  class ImMessageReceiver extends BroadcastReceiver {
    private ImMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // 主页面收到消息后，主要为了提示未读，实际消息内容需要到chat页面查看
      // 消息id
      String msgId = intent.getStringExtra("msgid");
      Logger.debug("", "onReceive msgId = " + msgId);
      runOnUiThread(new Runnable() {
        public void run() {
          buddyFragment.refresh();
        }
      });
      // 记得把广播给终结掉
      abortBroadcast();
    }
  }

  /**
   * Reacts only to disconnects; an error text containing "conflict" brings up the conflict dialog.
   */
  private class ConnectionHandler implements ConnectionListener {
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisConnected(String errorString) {
      if (errorString != null && errorString.contains("conflict")) {
        showConflictDialog();
      } else {
        if (getAccount().getToken() != null) {
          if (NetUtils.hasNetwork(MainActivity.this)) {
            // 连接不到聊天服务器
          }
        }
      }
    }

    @Override
    public void onReConnected() {
    }

    @Override
    public void onReConnecting() {
    }

    @Override
    public void onConnecting(String progress) {

    }
  }

  /**
   * Turns SDK group events into buddy-list refreshes and stored messages.
   */
  class GroupChangeHandler implements GroupChangeListener {
    private GroupChangeHandler() {
    }

    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
      // An invitation to a group that is not already in the local group list is ignored.
      boolean hasGroup = false;
      for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
        if (group.getGroupId().equals(groupId)) {
          hasGroup = true;
          break;
        }
      }
      if (!hasGroup)
        return;

      runOnUiThread(new Runnable() {
        public void run() {
          buddyFragment.refresh();
        }
      });
    }

    @Override
    public void onInvitationAccpted(String groupId, String invitee, String reason) {

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {

    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
      runOnUiThread(new Runnable() {
        public void run() {
          buddyFragment.refresh();
        }
      });
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
      // 群被解散
      runOnUiThread(new Runnable() {
        public void run() {
          buddyFragment.refresh();
        }
      });
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
      ImMessage msg = new ImMessage();
      msg.setFrom(applyer);
      msg.setTime(System.currentTimeMillis());
      msg.setGroupId(groupId);
      msg.setGroupName(groupName);
      msg.setReason(reason);
      Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
      msg.setType(ImMessage.ImMessageType.BEAPPLYED);
      onNewMessage(msg);
    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {
      // 群聊申请被接受
      EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
      msg.setChatType(EMMessage.ChatType.GroupChat);
      msg.setFrom(accepter);
      msg.setTo(groupId);
      msg.setMsgId(UUID.randomUUID().toString());
      msg.addBody(new TextMessageBody(accepter + getString(R.string.im_agree_invite_to_group)));
      // 保存同意消息
      EMChatManager.getInstance().saveMessage(msg);
      // 提醒新消息
      EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

      runOnUiThread(new Runnable() {
        public void run() {
          buddyFragment.refresh();
        }
      });
    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
      // 群聊申请被拒绝
    }
  }

  /**
   * Auto-login path: views are built once the member task completes, whatever its result.
   */
  private TaskCallback<MemberInfo> memberLoadCallback = new TaskCallback<MemberInfo>() {
    @Override
    public void onTaskComplete(ReqResult<MemberInfo> reqResult) {
      initViews();
    }
  };

  /**
   * Calls the base class's back handling directly, which skips this class's add-menu and canGoBack
   * checks.
   */
  private TabFragment.TabFragmentListener tabListener = new TabFragment.TabFragmentListener() {
    @Override
    public void onBackPressed() {
      MainActivity.super.onBackPressed();
    }
  };

  /**
   * Dispatches by view identity. The bottom button toggles the menu, and the others open their
   * screen and close the menu.
   */
  private View.OnClickListener addButtonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v == bottomAddButton) {
        toggleAddButtons();
      } else if (v == addBuddyButton) {
        openActivityFromMenu(AddContactActivityIM.class);
      } else if (v == addTimelineButton) {
        openActivityFromMenu(PublishTimelineActivity.class);
      } else if (v == addChallengeButton) {
        openActivityFromMenu(AddChallengeActivity.class);
      }
    }
  };

  /**
   * Both timeline fragments publish through this listener into uploadTimeline.
   */
  private TimelineFragment.TimelineListener timelineListener = new TimelineFragment.TimelineListener() {
    @Override
    public void onPublishTimeline(Timeline timeline) {
      uploadTimeline(timeline);
    }
  };

  /**
   * The publish broadcast marks success; the "upload_file_filter" broadcast below marks failure.
   */
  private BroadcastReceiver publishTimelineReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onTimelinePublished(intent, true);
    }
  };

  private BroadcastReceiver uploadFileReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      onTimelinePublished(intent, false);
    }
  };

  private TaskCallback<Void> resultCallback = new TaskCallback<Void>() {
    @Override
    public void onTaskComplete(ReqResult<Void> reqResult) {
    }
  };

  /**
   * Loads the server friend list with one LoadRequest(1, 1000) in execute, then loadContacts runs
   * once the task completes.
   */
  TaskCallback<Void> contactsCallback = new TaskCallback<Void>() {
    @Override
    public Void execute(Object... args) throws Exception {
      friendList = new ContactRepositoryImpl().getFriends(new LoadRequest(1, 1000)).getItems();
      return null;
    }

    @Override
    public void onTaskComplete(ReqResult<Void> reqResult) {
      loadContacts();
    }
  };

  /**
   * Registered in initIm together with offlineReceiver, with priority 3.
   */
  private BroadcastReceiver ackReceiver = new AckMessageReceiver();

  private BroadcastReceiver offlineReceiver = new OfflineMessageReceiver();

  /**
   * Marks the acknowledged message as acked in its conversation when both exist, aborts the
   * broadcast, then refreshes the buddy list.
   */
  private class AckMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String msgid = intent.getStringExtra("msgid");
      String from = intent.getStringExtra("from");
      Logger.debug("", "on ack from = " + from + " msgid = " + msgid);
      EMConversation conversation = EMChatManager.getInstance().getConversation(from);
      if (conversation != null) {
        EMMessage msg = conversation.getMessage(msgid);
        if (msg != null) {
          msg.isAcked = true;
        }
      }
      abortBroadcast();

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          buddyFragment.refresh();
        }
      });
    }
  }

  /**
   * Offline messages only trigger a buddy-list refresh.
   */
  private class OfflineMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          buddyFragment.refresh();
        }
      });
    }
  }

  /**
   * Login callback that continues the startup chain on success. It loads groups and conversations,
   * uses the username as the display nick and empties the contact cache. Then the activity runs
   * contactsCallback, which refills the cache.
   */
  class ImLoginCallback implements EMCallBack {
    private MainActivity activity;
    private String username;
    private String password;

    ImLoginCallback(MainActivity activity, String username, String password) {
      this.activity = activity;
      this.username = username;
      this.password = password;
    }

    @Override
    public void onSuccess() {
      EMGroupManager.getInstance().loadAllGroups();
      EMChatManager.getInstance().loadAllConversations();

      // 设置昵称(用昵称来展示最新消息)
      EMChat.getInstance().setCurrentUserNick(username);

      // 首先清空前一次登录的好友列表
      CompanyPlusApplication.getInstance().setUserCache(new HashMap<String, User>());
      activity.executeTask(activity.contactsCallback);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int errorCode, String message) {
    }
  }

  /**
   * Lets other screens close this activity with a "finish_main_activity" broadcast.
   */
  private BroadcastReceiver finishMainReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      MainActivity.this.finish();
    }
  };
}
