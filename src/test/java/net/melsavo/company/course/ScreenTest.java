/*
 * Base for screen tests that sign in before each test and step between activities by hand. open
 * builds and focuses an activity, next opens whatever a screen started after checking its class,
 * and back hands a finished screen's result to its caller. The remaining helpers click views and
 * list rows, read views from the current ViewPager page, read the latest toast, and read the
 * backend's course area.
 */
package net.melsavo.company.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.melsavo.company.NativeTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public abstract class ScreenTest extends NativeTestBase {

    @Before
    public void member() throws Exception {
        signIn("13800000001");
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        // Setting the class on the intent makes an empty intent and one taken from a started
        // activity behave the same, so the built activity's intent names its own component.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    public static <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent());
    }

    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static void back(Activity to, Activity from) {
        // from's own intent serves as the request, which lets the shadow match it to the start
        // call made by to, and the result code and data come from from's shadow.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void press(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void tap(Activity a, int row) {
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        // Rows load in the background, so this waits until the list holds more than row data rows,
        // not counting footers.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() > row);
        list.performItemClick(null, row, 0);
    }

    public static View page(ViewPager pager, int id) {
        // Reads a view from the fragment that the adapter returns for the page now shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public JsonObject area() {
        return server.area("course");
    }

    public JsonObject row(String array, String id) {
        return BackendServer.find(area().getAsJsonArray(array), "id", id);
    }
}
