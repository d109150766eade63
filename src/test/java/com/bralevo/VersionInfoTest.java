/*
 * Checks getVersionInfo against a stub server that reads version.properties from a temporary
 * folder. A server version newer than the one stored under Config.AGREE_WITH opens an update
 * dialog without a cancel button and answers false to JavaScript; an equal version, a missing file
 * or a stopped server answers true and opens no new dialog.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.bralevo.config.Config;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The bridge module's version check (getVersionInfo) against the stub app server. */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialogAndAnEqualOneLetsTheAppStart() throws Exception {
        server = TestSupport.startServer(folder.getRoot());
        // Version 216 against the stored 215; the escaped \n in the file must become a line break
        // in the dialog text, and 216 must appear as " V2.1.6" in the title.
        TestSupport.write(folder.getRoot(), "version.properties",
                "newVersion=216\nnewVersionUrl=" + server.getUrl() + "files/app.apk\nnewVersionMessage=1. Faster charts\\n2. Fixes\ndeprecated=\n");
        MainActivity activity = TestSupport.startMain().get();
        PrefsUtils.putString(activity, Config.AGREE_WITH, "215");
        MyNativeModule module = TestSupport.module(activity);

        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.getVersionInfo(answer);
        TestSupport.waitFor(() -> answer.calls.size() == 1);
        // false here goes with the update dialog being shown; the test name ties true to letting
        // the app start.
        assertEquals(false, answer.last());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog instanceof BaseDialog);
        // The dialog has no cancel button, so it cannot be dismissed from there.
        assertNull(dialog.findViewById(R.id.versionchecklib_version_dialog_cancel));
        assertEquals("1. Faster charts\n2. Fixes", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(AllenVersionChecker.getInstance().getLastBuilder().getUiData().getTitle().contains(" V2.1.6"));

        // The file is rewritten in place and the same server answers the next request with version
        // 215, equal to the stored one.
        TestSupport.write(folder.getRoot(), "version.properties", "newVersion=215\nnewVersionUrl=\nnewVersionMessage=\ndeprecated=\n");
        module.getVersionInfo(answer);
        TestSupport.waitFor(() -> answer.calls.size() == 2);
        assertEquals(true, answer.last());
        // The latest dialog is still the first one, so the equal version opened none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNon200CodeOrAServerErrorLetsTheAppStart() throws Exception {
        server = TestSupport.startServer(folder.getRoot());
        MainActivity activity = TestSupport.startMain().get();
        PrefsUtils.putString(activity, Config.AGREE_WITH, "215");
        MyNativeModule module = TestSupport.module(activity);

        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        // No version.properties was written, so the server gives a non-200 answer, which still
        // answers true.
        module.getVersionInfo(answer);
        TestSupport.waitFor(() -> answer.calls.size() == 1);
        assertEquals(true, answer.last());

        // With the server stopped the request fails outright; setting it to null leaves nothing
        // for cleanup to stop again.
        server.stop();
        server = null;
        module.getVersionInfo(answer);
        TestSupport.waitFor(() -> answer.calls.size() == 2);
        assertEquals(true, answer.last());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
