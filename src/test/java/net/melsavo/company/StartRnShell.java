/*
 * Launches the app through its package launch intent, lets MainActivity run for a second of
 * main-looper time, then builds the activity it started as RnMainActivity and prints the class of
 * that screen's root content view. Permissions from MainActivityTest's list are granted before the
 * launch.
 */
package net.melsavo.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartRnShell {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMISSIONS);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Launcher: " + launcher.getClass().getName());
        // Advances the main looper by one second so that work MainActivity posted with a delay can
        // start the next activity before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RnMainActivity.class, next).setup().get();
        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        System.out.println("Screen shown: " + screen.getClass().getName() + ", root view "
                + content.getChildAt(0).getClass().getName());
    }
}
