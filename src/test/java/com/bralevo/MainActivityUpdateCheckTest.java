/*
 * Runs MainActivity's version check against a StubServer that serves version.properties and files
 * from a temporary folder, rewriting that file before each start to choose what the app is told.
 * Dialogs are read through ShadowDialog: a forced one has the cancel view and can't be dismissed,
 * while an optional one lacks it and can be. One test reaches MainActivity through SplashActivity;
 * the other starts it directly and follows the commit button through the download to the install
 * intent.
 */
package com.bralevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bralevo.config.Config;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** MainActivity's own update check when it starts, against the stub app server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void initDataGivesTheForcedUpdateAtOrBelowDeprecatedAndTheOptionalOneBelowTheNewest() throws Exception {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), Config.AGREE_WITH, "215");
        server = TestSupport.startServer(folder.getRoot());

        // The escaped \n in the file reaches the dialog as a real line break.
        TestSupport.write(folder.getRoot(), "version.properties", "newVersion=217\nnewVersionUrl=\nnewVersionMessage=Must\\nupdate\ndeprecated=215\n");
        startThroughSplash();
        // The three runs bracket the installed version at 215: deprecated 215 forces the update,
        // deprecated 214 with newest 216 only offers it, and newest 215 shows nothing.
        Dialog forced = ShadowDialog.getLatestDialog();
        assertNotNull(forced.findViewById(R.id.versionchecklib_version_dialog_cancel));
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("Must\nupdate", ((TextView) forced.findViewById(R.id.tv_msg)).getText().toString());

        TestSupport.write(folder.getRoot(), "version.properties", "newVersion=216\nnewVersionUrl=\nnewVersionMessage=May update\ndeprecated=214\n");
        startThroughSplash();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertNull(optional.findViewById(R.id.versionchecklib_version_dialog_cancel));
        assertTrue(shadowOf(optional).isCancelable());

        TestSupport.write(folder.getRoot(), "version.properties", "newVersion=215\nnewVersionUrl=\nnewVersionMessage=\ndeprecated=214\n");
        startThroughSplash();
        // No dialog appears when the newest version equals 215, so the latest one is still the
        // optional dialog.
        assertEquals(optional, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutInitDataTheUpdateCheckAsksForTheForcedUpdateWhoseCommitDownloadsAndInstalls() throws Exception {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), Config.AGREE_WITH, "215");
        server = TestSupport.startServer(folder.getRoot());
        byte[] apk = "the 2.1.6 package".getBytes(StandardCharsets.UTF_8);
        TestSupport.write(folder.getRoot(), "files/app.apk", new String(apk, StandardCharsets.UTF_8));
        // The package URL points back at the stub server, so commit downloads the file written
        // just above.
        TestSupport.write(folder.getRoot(), "version.properties",
                "newVersion=216\nnewVersionUrl=" + server.getUrl() + "files/app.apk\nnewVersionMessage=New\\ncharts\ndeprecated=214\n");

        MainActivity activity = TestSupport.startMain().get();
        // The check runs asynchronously, so the test polls until a dialog exists; started
        // directly, with no init data, it asks for the forced update even though deprecated 214 is
        // below 215.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.versionchecklib_version_dialog_cancel));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("New\ncharts", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // Commit downloads the package into the cache as app.apk, then starts a package-archive
        // view of it through the file provider's content URI; the bytes read back match what the
        // server served.
        Intent install = TestSupport.waitForStart(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.bralevo.fileprovider/cache/app.apk"), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "app.apk").toPath()));
    }

    /** SplashActivity fetches the init data and starts MainActivity, which is then set up. */
    private void startThroughSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the splash to start its next activity before MainActivity is built and set up.
        TestSupport.waitForStart(splash);
        TestSupport.startMain();
    }
}
