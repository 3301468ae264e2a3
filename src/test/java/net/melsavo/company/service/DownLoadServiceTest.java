/*
 * Runs DownLoadService against a local HttpServer that has three endpoints: a sized APK held back
 * until the test has seen the progress notification, an APK streamed with no length, and a 404.
 * download starts the service, checks notification 1, releases the server and polls until the
 * notification goes away. The tests then check the saved Download/Company.apk, the install intent
 * through FileProvider, the deletion when the archive's signature differs from the app's, and the
 * failure toast.
 */
package net.melsavo.company.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    private HttpServer http;
    private String base;
    // The file is served only once the test has seen the progress notification.
    private final CountDownLatch shown = new CountDownLatch(1);

    @Before
    public void serveTheApk() throws Exception {
        // FileProvider keeps the roots of the first test's storage; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static cache by reflection makes the next FileProvider lookup build roots
        // for this test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Port 0 lets the system choose a free port, which is read back into base after start.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app.apk", exchange -> {
            byte[] apk = new byte[200 * 1024];
            try {
                // The wait is capped at 5 seconds, so the response goes out even if nothing counts
                // down.
                shown.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        // Streamed without a content-length header.
        http.createContext("/unsized.apk", exchange -> {
            // A length of 0 makes HttpServer use chunked encoding, so the client sees no content
            // length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[200 * 1024]);
            }
        });
        http.createContext("/missing.apk", exchange -> {
            // -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void download(String url) throws InterruptedException {
        Robolectric.buildService(DownLoadService.class, new Intent().putExtra("download_url", url))
                .create().startCommand(0, 1);
        // Notification 1 must exist right after startCommand, before the sized endpoint sends any
        // bytes.
        assertNotNull(shadowOf(notifications()).getNotification(1));
        shown.countDown();
        // Polls up to 300 times, sleeping 10 ms and running the main looper each time (about 3
        // seconds), until the service removes notification 1; if it never goes away, the
        // assertions that follow report the failure.
        for (int i = 0; i < 300 && shadowOf(notifications()).getNotification(1) != null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadsThisAppsUpdateAndAsksToInstallIt() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/Company.apk");
        // The installed app and the archive get the same signature, so the downloaded file counts
        // as this app's update.
        Signature[] signers = {new Signature("308201a2")};
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = signers;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = signers;
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // Both the sized and the unsized response must give the full 200 * 1024 = 204800 byte file
        // and the same install intent.
        for (String path : new String[] {"/app.apk", "/unsized.apk"}) {
            download(base + path);

            assertEquals(200 * 1024, apk.length());
            Intent install = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The content URI reaches the file through the FileProvider's download root, and the
            // read-grant flag lets the installer open it.
            assertEquals("content://net.melsavo.company.uikit.fileprovider/download/Company.apk", install.getDataString());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void anUpdateSignedByOthersIsDeleted() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/Company.apk");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("308201a2")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        // Only the signature differs from the installed app's.
        archive.signatures = new Signature[]{new Signature("4f3c")};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        download(base + "/app.apk");

        // A mismatched signature removes the file, shows the failure toast and starts no install.
        assertTrue(!apk.exists());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aMissingFileSaysTheDownloadFailed() throws Exception {
        download(base + "/missing.apk");

        // A 404 still clears the progress notification before the failure toast appears.
        assertNull(shadowOf(notifications()).getNotification(1));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
