/*
 * Builds an update scenario around the APK Robolectric runs the app from. setUp copies that
 * archive with one extra asset, makes a bsdiff patch from the installed bytes to the copy, and
 * serves it from a temporary folder through the stub server, next to a file that is not a patch.
 * It then sets the installed app's signature and what the package manager reports for the merged
 * APK at Contants.NEW_APK_PATH. The first test follows updateApp to the install intent; the second
 * runs a veto, a missing patch, a broken patch, a foreign key and a foreign package name in turn
 * and expects no install.
 */
package com.bralevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bralevo.bean.NewVersion;
import com.bralevo.patch.Contants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import io.sigpipe.jbsdiff.Diff;
import stubserver.StubServer;

/**
 * The bridge module's patch update. The installed APK is the one Robolectric runs the app from; the
 * new APK is a copy with one more entry, and the patch between them is served by the stub server.
 * Robolectric parses an archive's package name but cannot verify APK signatures on this JVM, so
 * the test tells the package manager which signatures the installed app and the merged APK carry.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    /**
     * Key that both the installed app and, by default, the merged APK report; the second test
     * shows a merged APK with any other key is not offered for install.
     */
    private static final Signature APP_KEY = new Signature("0a1b2c3d");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private Application app;
    private File newApk;
    /**
     * Byte length of the generated patch, passed to updateApp with each request.
     */
    private int patchSize;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Contants keeps the merged APK's path from the test that first loaded it, while Robolectric
        // gives each test its own external storage: keep the storage where that path is, as a device does.
        String merged = Contants.NEW_APK_PATH;
        // Sets external storage to the part of the path before "/Android/data/", so for a path
        // X/Android/data/... storage becomes X; if the marker were absent, indexOf would give -1
        // and substring would throw.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(merged.substring(0, merged.indexOf("/Android/data/"))));
        File installed = new File(app.getPackageResourcePath());
        newApk = folder.newFile("new.apk");
        // Copies every entry of the installed APK into new.apk with the same content.
        try (ZipFile in = new ZipFile(installed); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(newApk))) {
            for (Enumeration<? extends ZipEntry> entries = in.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                ZipEntry copy = new ZipEntry(entry);
                // The copied entry would keep the source's compressed size, but recompressing can
                // give another length and ZipOutputStream throws a ZipException on a mismatch; -1
                // lets it record the real size.
                copy.setCompressedSize(-1);
                out.putNextEntry(copy);
                try (InputStream data = in.getInputStream(entry)) {
                    data.transferTo(out);
                }
            }
            // The one added entry makes the new APK differ from the installed one, so the patch
            // has real work to do and its result can be compared.
            out.putNextEntry(new ZipEntry("assets/2.1.6.txt"));
            out.write("new in 2.1.6".getBytes());
        }
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // The patch turns the installed APK's bytes into new.apk's bytes, which the merged file
        // must match.
        Diff.diff(Files.readAllBytes(installed.toPath()), Files.readAllBytes(newApk.toPath()), patch);
        patchSize = patch.size();
        // The server serves this folder, so the patches are reached as server.getUrl() +
        // "files/app.patch" and "files/broken.patch".
        File data = folder.newFolder("data");
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/app.patch").toPath(), patch.toByteArray());
        // Plain text that a bsdiff merge cannot apply, for the failing-merge case.
        Files.write(new File(data, "files/broken.patch").toPath(), "not a bsdiff patch".getBytes());
        server = TestSupport.startServer(data);

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Robolectric cannot verify signatures on this JVM, so the installed app's signature is
        // set by hand.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {APP_KEY};
        // By default the merged APK reports the app's own package and key, the case in which
        // installing is allowed.
        mergedApkIs(app.getPackageName(), APP_KEY);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void thePatchedApkIsOfferedForInstall() throws Exception {
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        TestSupport.Posted posted = new TestSupport.Posted();
        EventBus.getDefault().register(posted);
        // The subscriber is registered only around this call, so the recorded NewVersion event is
        // the one updateApp posts while it runs.
        module.updateApp("216", server.getUrl() + "files/app.patch", patchSize);
        EventBus.getDefault().unregister(posted);
        assertEquals(server.getUrl() + "files/app.patch", ((NewVersion) posted.events.get(0)).getUrl());

        Intent[] install = new Intent[1];
        // Download and merge finish in the background, so the test polls; the one-slot array lets
        // the lambda hand back the intent it saw.
        TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("/patch/new.apk"));
        // The merged file must equal new.apk byte for byte, showing the patch was applied to the
        // installed APK.
        assertArrayEquals(Files.readAllBytes(newApk.toPath()), Files.readAllBytes(new File(Contants.NEW_APK_PATH).toPath()));
        assertTrue(TestSupport.eventNames(TestSupport.reactContext(activity)).contains("update"));
    }

    @Test
    public void nothingIsInstalledWhenVetoedOrWhenTheDownloadThePatchOrTheSignatureFails() throws Exception {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        module.updateApp("216", server.getUrl() + "files/app.patch", patchSize);
        // Vetoing after the request still lets the merge finish and leave the file, but no install
        // activity is started.
        module.setUpdate(false);
        TestSupport.finishAsyncTasks();
        assertTrue(new File(Contants.NEW_APK_PATH).exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // No such file is in the served folder, so the download fails.
        module.updateApp("216", server.getUrl() + "files/missing.patch", patchSize);
        TestSupport.finishAsyncTasks();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The download succeeds but the bsdiff merge fails.
        module.updateApp("216", server.getUrl() + "files/broken.patch", patchSize);
        TestSupport.finishAsyncTasks();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The merged APK now reports a different key from APP_KEY.
        mergedApkIs(app.getPackageName(), new Signature("0d0e0f"));
        module.updateApp("216", server.getUrl() + "files/app.patch", patchSize);
        TestSupport.finishAsyncTasks();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Same key, but another package name.
        mergedApkIs("com.other", APP_KEY);
        module.updateApp("216", server.getUrl() + "files/app.patch", patchSize);
        TestSupport.finishAsyncTasks();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** What the package manager reads from the merged APK: the new APK's parsed info, with these name and signature. */
    private void mergedApkIs(String packageName, Signature signature) {
        // Starts from new.apk's real parsed info and overrides only name and signatures,
        // registering the result under NEW_APK_PATH, the path the merged file is written to.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(newApk.getPath(), 0);
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(Contants.NEW_APK_PATH, info);
    }
}
