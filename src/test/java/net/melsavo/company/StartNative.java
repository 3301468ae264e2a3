package net.melsavo.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.melsavo.company.bases.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the native program as Android would (launcher SplashActivity) and prints the screen it
 * opens. Not part of the test suite: run it by name (see the README).
 */
public class StartNative extends NativeTestBase {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Screen shown: " + screen.getClass().getName() + ", title " + screen.getTitle());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
