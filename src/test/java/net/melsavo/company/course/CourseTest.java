/*
 * Drives the course screens against the test backend through ScreenTest's helpers, checking both
 * what the screens show and what the backend stored in its course area. The flows are: a series
 * course with playback, likes, favourites, completion and the lesson catalog; playback when the
 * detail reload fails; a server-scored exam with a retried submit and answer review; comments; an
 * independent exam answered in a web page; and the course tab of the main screen.
 */
package net.melsavo.company.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.concurrent.TimeUnit;

import net.melsavo.company.R;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.course.activity.*;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

public class CourseTest extends ScreenTest {

    /**
     * Opens the first series and then its first course, and waits for the detail pager's adapter
     * before any of its pages are read.
     */
    CourseDetailActivity detail() {
        SeriesListActivity s = open(SeriesListActivity.class);
        tap(s, 0);
        CourseListActivity l = next(s, CourseListActivity.class);
        tap(l, 0);
        CourseDetailActivity d = next(l, CourseDetailActivity.class);
        waitFor(() -> ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter() != null);
        return d;
    }

    /**
     * Fakes a leftward drag of eleven events, from x 400 down to 0 at y 300, 40 ms apart. The
     * first event has action 0 (down), the last has 1 (up) and those between have 2 (move). A
     * second of looper time then lets the pager settle.
     */
    static void swipe(View v) {
        for (int x = 400; x >= 0; x -= 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 400 - x, x == 400 ? 0 : x == 0 ? 1 : 2, x, 300, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test // watched to the end the course is complete
    public void seriesCoursePlayLikeAndFavourite() {
        CourseDetailActivity d = detail();
        d.startPlaying(null);
        BVideoView video = (BVideoView) d.findViewById(R.id.vv_video);
        idle();
        assertEquals("/videos/c1.mp4", video.getVideoPath());
        assertTrue(video.isPlaying());
        // Clicks alternate like, favourite, like, favourite. Likes go to 4 and then back to 3, and
        // favourites go to 2 and then back to 1, because each second click undoes the first.
        int[] counts = {4, 2, 3, 1};
        for (int i = 0; i < 4; i++) {
            TextView v = (TextView) d.findViewById(i % 2 == 0 ? R.id.likes_count_value : R.id.course_favorite_count_value);
            String before = v.getText().toString();
            v.performClick();
            // The click's request completes asynchronously, and a change in the count text is the
            // sign that it has finished.
            waitFor(() -> !before.equals(v.getText().toString()));
            assertEquals(counts[i], row("courses", "c1").get(i % 2 == 0 ? "likes" : "favCount").getAsInt());
        }
        assertEquals("已取消收藏", toast());
        // Ten minutes of looper time lets the video play to its end, after which the backend
        // should list one completed lesson under memberData key 1.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        waitFor(() -> area().getAsJsonObject("memberData").getAsJsonObject("1").getAsJsonArray("completed").size() == 1);
        // the catalog marks this lesson and switches to the next one, which has no exam
        ViewPager pager = (ViewPager) d.findViewById(R.id.view_pager);
        press(d, R.id.course_index_btn);
        idle();
        ListView catalog = (ListView) page(pager, R.id.catalog_list);
        assertEquals(0, catalog.getCheckedItemPosition());
        // Picking row 1 selects the second lesson, which has its exam button disabled and makes
        // startPlaying load c2.
        catalog.performItemClick(null, 1, 0);
        assertFalse(d.findViewById(R.id.exam_btn).isEnabled());
        d.startPlaying(null);
        assertEquals("/videos/c2.mp4", video.getVideoPath());
        pager.setCurrentItem(3);
        idle();
        page(pager, R.id.exam_start_btn).performClick();
        waitFor(() -> "本课程暂无考试".equals(toast()));
    }

    @Test // the reload fails; the listed course plays; leaving while it buffers stops it
    public void listedCoursePlaysWhenReloadFailsAndStopsWhileAway() {
        SeriesListActivity s = open(SeriesListActivity.class);
        tap(s, 0);
        CourseListActivity l = next(s, CourseListActivity.class);
        tap(l, 0);
        Intent intent = shadowOf(l).getNextStartedActivity();
        // The base URL is pointed at an unreachable address only after the list has loaded, so the
        // detail's reload fails and it must play the course passed in the intent.
        AppConfig.baseUrl = NO_NETWORK;
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().windowFocusChanged(true);
        CourseDetailActivity d = c.get();
        waitFor(() -> ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter() != null);
        BVideoView video = (BVideoView) d.findViewById(R.id.vv_video);
        d.startPlaying(null);
        assertEquals("/videos/c1.mp4", video.getVideoPath());
        // Pausing during playback must stop the video, and resuming must start it again.
        c.pause();
        idle();
        assertFalse(video.isPlaying());
        c.resume();
        idle();
        assertTrue(video.isPlaying());
    }

    @Test
    public void examIsScoredByServerAndReviewed() {
        CourseDetailActivity d = detail();
        press(d, R.id.exam_btn);
        idle();
        press(d, R.id.exam_start_btn);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        ExamQuestionsActivity q = next(d, ExamQuestionsActivity.class);
        ViewPager pager = (ViewPager) q.findViewById(R.id.question_view_pager);
        ((ViewGroup) ((ViewGroup) page(pager, R.id.question_options)).getChildAt(0)).getChildAt(0).performClick();
        // The option views are looked up again after idling, not reused from before the click.
        idle();
        ViewGroup options = (ViewGroup) page(pager, R.id.question_options);
        options.getChildAt(0).performClick();
        options.getChildAt(2).performClick();
        page(pager, R.id.question_next).performClick();
        idle();
        ((EditText) page(pager, R.id.question_essay)).setText("您好");
        // The first submit goes to an unreachable address and should fail with a toast. The loop
        // then restores the real server, so the second submit succeeds.
        AppConfig.baseUrl = NO_NETWORK;
        for (int i = 0; i < 2; i++) {
            page(pager, R.id.question_submit).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> "交卷失败".equals(toast()) || shadowOf(q).peekNextStartedActivity() != null);
            AppConfig.baseUrl = server.baseUrl();
        }
        waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
        ExamResultActivity r = next(q, ExamResultActivity.class);
        // The score, the right count, the wrong count and the pass text are joined and compared as
        // one string: 60 points, two right, one wrong, a pass.
        assertEquals("60分答对2题答错1题考试结果：通过",
                text(r, R.id.srcore_value) + text(r, R.id.question_right_count_value) + text(r, R.id.question_fail_count_value) + text(r, R.id.exam_result));
        r.showAnswer(null);
        ViewPager review = (ViewPager) next(r, ExamQuestionsActivity.class).findViewById(R.id.question_view_pager);
        // Review opens on the first question. Each pass checks that the current page shows its
        // right answers, then swipes one page on, reaching pages 1 and then 2.
        for (int i = 1; i < 3; i++) {
            assertEquals(View.VISIBLE, page(review, R.id.question_right_answers).getVisibility());
            swipe(review);
            assertEquals(i, review.getCurrentItem());
        }
    }

    @Test
    public void commentsListAndAddRefusingEmpty() {
        CourseCommentListActivity c = open(CourseCommentListActivity.class, new Intent().putExtra("course_id", "c1"));
        ListView list = (ListView) c.findViewById(R.id.comment_list);
        waitFor(() -> list.getCount() == 1);
        EditText input = (EditText) c.findViewById(R.id.comment_input);
        // Text made only of spaces counts as empty and is refused with a toast before the real
        // comment is sent.
        input.setText("  ");
        press(c, R.id.comment_send);
        assertEquals("评论内容不能为空", toast());
        input.setText("很有帮助");
        press(c, R.id.comment_send);
        waitFor(() -> list.getCount() == 2);
        assertEquals("很有帮助", ((CourseComment) list.getItemAtPosition(0)).getContent());
        assertEquals(2, area().getAsJsonArray("comments").size());
    }

    @Test
    public void independentExamTakenInItsPage() {
        IndependentExamListActivity l = open(IndependentExamListActivity.class);
        tap(l, 0);
        IndependentExamDetailActivity d = next(l, IndependentExamDetailActivity.class);
        ShadowWebView web = shadowOf((WebView) d.findViewById(R.id.web_view));
        assertTrue(web.getLastLoadedUrl().contains("independent-exam-ie1.html"));
        press(d, R.id.submit_result_btn);
        assertEquals("javascript:getResultForAndroid();", web.getLastLoadedUrl());
        // This calls the callback the exam page would invoke. An exception field of 1 shows its
        // message as a toast instead of submitting.
        d.setResultForAndroid("{\"exception\":\"1\",\"exception_message\":\"第2题未作答\"}");
        assertEquals("第2题未作答", toast());
        d.setResultForAndroid("{\"answers\":\"iq1:C,iq2:B\"}");
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        ExamResultActivity r = next(d, ExamResultActivity.class);
        assertEquals("50分考试结果：未通过", text(r, R.id.srcore_value) + text(r, R.id.exam_result));
        MyIndependentExamListActivity my = open(MyIndependentExamListActivity.class);
        tap(my, 0);
        IndependentExamResultListActivity results = next(my, IndependentExamResultListActivity.class);
        waitFor(() -> results.getDataList().size() == 1);
        // Once the exam has been taken, tapping it in the exam list opens its result list rather
        // than its detail page.
        l = open(IndependentExamListActivity.class);
        tap(l, 0);
        next(l, IndependentExamResultListActivity.class);
    }

    @Test
    public void courseTabListsCourses() {
        MainActivity main = open(MainActivity.class);
        main.showCourseView(null);
        // The course tab is the second fragment, and its view is the list itself.
        ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> list.getCount() == 3);
        list.performItemClick(null, 2, 0);
        assertEquals("c3", ((Course) shadowOf(main).getNextStartedActivity().getSerializableExtra("DETAIL_ID_KEY")).getId());
    }
}
