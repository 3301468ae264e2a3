/*
 * Walks the video-on-demand flow through ScreenTest's helpers. It goes from the list into the
 * detail screen, then through the video switch, the chat list and the document tab. It ends by
 * opening the detail screen directly rather than from the list.
 */
package net.melsavo.company.vod;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.gensee.view.GSVideoView;

import net.melsavo.company.R;
import net.melsavo.company.course.ScreenTest;

import org.junit.Test;

public class VodTest extends ScreenTest {

    @Test
    public void roomJoinsWithItemSwitchesVideoAndShowsTabs() {
        VodListActivity l = open(VodListActivity.class);
        tap(l, 0);
        VodDetialActivity d = next(l, VodDetialActivity.class);
        GSVideoView video = (GSVideoView) d.findViewById(R.id.gs_video_view);
        // The video source is set some time after the screen opens, so the test polls for it
        // before checking the room's join data and the hidden loading bar.
        waitFor(() -> "10001".equals(video.getVideoSource()));
        idle();
        assertEquals("111111 张三", d.vodRoom.getJoinedParam().getJoinPwd() + " " + d.userInfo.getName());
        assertEquals(View.GONE, d.findViewById(R.id.loading_progress_bar).getVisibility());
        // The switch button toggles: the first press clears the video source and sets the state
        // label, and the second press brings source 10001 back.
        press(d, R.id.switch_btn);
        idle();
        assertNull(video.getVideoSource());
        assertEquals("视频已关闭", text(d, R.id.vod_state_label));
        press(d, R.id.switch_btn);
        waitFor(() -> "10001".equals(video.getVideoSource()));
        ListView chat = (ListView) d.findViewById(R.id.chat_list);
        // Chat rows arrive after the video resumes, so the count is polled until it reaches
        // exactly one row.
        waitFor(() -> chat.getCount() == 1);
        press(d, R.id.doc);
        assertEquals(1, ((ViewPager) d.findViewById(R.id.pager)).getCurrentItem());
        // Opened without the list's tap, the detail screen is expected to show a toast and finish
        // itself.
        VodDetialActivity empty = open(VodDetialActivity.class);
        assertEquals("没有找到该直播", toast());
        assertTrue(empty.isFinishing());
    }
}
