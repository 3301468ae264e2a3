package net.melsavo.company;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.data.MemberServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The native program under Robolectric, with the backend replacement on a free port of this
 * machine; the seed members sign in as 1380000000N with password 123456.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CompanyPlusApplication.class)
public abstract class NativeTestBase {

    /** A closed port of this machine: requests fail as with no network. The next test resets it. */
    protected static final String NO_NETWORK = "http://127.0.0.1:1";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        AppConfig.baseUrl = server.baseUrl();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Signs in through the app's own member service, as the login screen does. */
    protected MemberInfo signIn(String username) throws Exception {
        return new MemberServiceImpl().login(username, "123456");
    }

    /**
     * Lets background work finish and its results reach the main thread. A condition that throws
     * while the screen still loads counts as not met; the last check reports what it throws.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !met(condition); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    private static boolean met(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
