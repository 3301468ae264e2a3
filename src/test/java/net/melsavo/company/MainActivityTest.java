/*
 * Robolectric tests of how MainActivity starts. With all nine listed permissions granted, it opens
 * RnMainActivity after one second and finishes. With one permission missing, it requests just that
 * one; a denial then finishes the activity without opening anything, and a grant opens
 * RnMainActivity. Back is ignored, and destroying the activity before the delay cancels the
 * pending start. Each test grants permissions on the shadow application before building the
 * activity, because the check runs during setup.
 */
package net.melsavo.company;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The permissions granted to the app before each activity is built.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void allGrantedOpensRnMainAfterOneSecondAndFinishes() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 900 ms must not start anything and the next 100 ms must, which pins the delay at one
        // second.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RnMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneDeniedPermissionFinishesWithoutOpening() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the denied permission is requested again.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Answers the request with a denial, as the user would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The only started intent is the system permission request; no RnMainActivity start
        // follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantAfterRequestOpensRnMain() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // One second after the grant, the delayed start has fired.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(RnMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDoesNothingAndDestroyCancelsTheStart() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Back must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The activity is destroyed before the second has passed; idling two seconds afterward
        // shows the start was cancelled, not just delayed.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
