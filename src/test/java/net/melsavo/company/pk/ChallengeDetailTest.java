/*
 * Checks that the detail screen for challenge 1 is open only to its players. A non-player gets a
 * refusal toast, and the gift button then starts nothing. A player sees the gift name and both
 * player names, and the gift button opens a screen that carries the challenge along with
 * is_for_pk_reward set to true.
 */
package net.melsavo.company.pk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.pk.activity.ChallengeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChallengeDetailTest extends NativeTestBase {

    @Test // type 1: a challenge shown to its players only, its gift opened for the PK reward
    public void playersSeeChallengeAndGift() throws Exception {
        signIn("13800000003");
        ChallengeDetailActivity a = open();
        // The toast is read only after waitFor sees it, because the challenge result is not there
        // as soon as setup returns.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无权查看此挑战", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.challenge_gift_btn).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        signIn("13800000001");
        ChallengeDetailActivity b = open();
        TextView gift = (TextView) b.findViewById(R.id.challenge_gift);
        waitFor(() -> gift.length() > 0);
        assertEquals("蓝牙耳机", gift.getText().toString());
        // Both player names must appear in the players line, in this order.
        assertTrue(((TextView) b.findViewById(R.id.challenge_players)).getText().toString().matches(".*张三.*李四.*"));
        b.findViewById(R.id.challenge_gift_btn).performClick();
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals("1", ((Challenge) i.getSerializableExtra("is_challenge")).getGift().getId());
        assertTrue(i.getBooleanExtra("is_for_pk_reward", false));
    }

    ChallengeDetailActivity open() {
        return Robolectric.buildActivity(ChallengeDetailActivity.class, new Intent().putExtra("challenge_id", "1"))
                .setup().get();
    }
}
