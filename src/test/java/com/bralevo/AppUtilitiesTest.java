/*
 * Robolectric tests that start MainActivity through TestSupport, take its MyNativeModule and check
 * the bridge's utility calls against Android shadows: callback answers, toast text, started
 * intents, the restart alarm and the process kill. A second test covers how the permission calls
 * answer depending on what the device has granted. TestSupport.JsCallback records every value
 * passed back to JS, so tests can both read the last answer and count answers. tearDown clears
 * killed-process records and TestSupport state so that tests do not leak into each other.
 */
package com.bralevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app and device utilities and the permission calls, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilitiesTest {

    @After
    public void tearDown() {
        // reload marks this process as killed in the shadow; clearing that stops wasKilled from
        // carrying over into the next test.
        ShadowProcess.clearKilledProcesses();
        TestSupport.reset();
    }

    @Test
    public void utilitiesAnswerAndHandOnToAndroid() {
        Application app = RuntimeEnvironment.getApplication();
        // startMain returns an ActivityController, and get() is the created activity that serves
        // as the module's context.
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.getPackageName(answer);
        // The answer equals the initial value of PreferencesUtils.UpdatePackageName, not the
        // Android package id.
        assertEquals("Ezreal", answer.last());
        module.selectVersion(answer);
        // selectVersion answers with the integer version code, the same 215 that getHttpConfig
        // reports.
        assertEquals(215, answer.last());
        module.showToast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        module.gotoPhone("10086");
        // getNextStartedActivity removes the intent it returns, so each check consumes the started
        // activities in order.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        module.market();
        assertEquals(Uri.parse("market://details?id=com.bralevo"), shadowOf(app).getNextStartedActivity().getData());

        // Captured before reload so the alarm's trigger time can be checked as at least 100 ms
        // later.
        long now = System.currentTimeMillis();
        module.reload();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // RTC, not RTC_WAKEUP, so the restart alarm does not wake a sleeping device.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= now + 100);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The PendingIntent must be immutable for apps targeting Android 12 or later.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // reload ends by killing its own process, and the alarm then relaunches SplashActivity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        module.exitApp();
        // exitApp is checked only by the activity finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionCallsAnswerFromThePermissionsGranted() {
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        // The first requests, before the user has granted anything: the answer waits for the dialog's.
        grant(Manifest.permission.CAMERA, false);
        module.getReadWritePermission(answer);
        // No answer yet: the module waits for the dialog result instead of replying at once.
        assertTrue(answer.calls.isEmpty());
        grant(Manifest.permission.CAMERA, true);
        userAnswers(activity);
        assertEquals("success", answer.last());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        grant(Manifest.permission.RECORD_AUDIO, false);
        module.getReadWritePermissionServer(answer);
        // Still one answer, because the server variant also waits for its dialog.
        assertEquals(1, answer.calls.size());
        grant(Manifest.permission.RECORD_AUDIO, true);
        userAnswers(activity);
        assertEquals("success", answer.last());
        // The server variant asks for camera and microphone together, so its success needs both.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grant(Manifest.permission.RECORD_AUDIO, false);
        module.isPermissionServer(answer);
        // isPermissionServer checks without a dialog and answers at once.
        assertEquals("error", answer.last());
        module.getReadWritePermissionServer(answer);
        userAnswers(activity);
        assertEquals("error", answer.last());
        module.getReadWritePermission(answer);
        userAnswers(activity);
        // Losing the microphone does not affect the camera-only call.
        assertEquals("success", answer.last());
        // Even with the camera already granted, a dialog is still requested, since userAnswers
        // found a started request to answer.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grant(Manifest.permission.CAMERA, false);
        module.isPermission(answer);
        assertEquals("error", answer.last());
        module.getReadWritePermission(answer);
        userAnswers(activity);
        assertEquals("error", answer.last());
        // Seven answers in all (success, success, error, error, success, error, error), so every
        // call was answered exactly once.
        assertEquals(7, answer.calls.size());
    }

    /** The user answers the permission dialog as the device now holds each permission; Android hands that to the activity. */
    private static void userAnswers(MainActivity activity) {
        // Robolectric records requestPermissions as an activity started for a result, and its
        // intent carries the names asked for.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each result is the current grant state, so the test's earlier grant calls decide
            // between success and denial.
            results[i] = activity.getPackageManager().checkPermission(names[i], activity.getPackageName());
        }
        // Returning RESULT_OK with the names and results extras delivers the permission result to
        // the activity, and the module answers from it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Whether the device has granted the permission (the package manager lists it for the app or no longer). */
    private static void grant(String permission, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // The PackageInfo is changed in place, so later checkPermission calls see the change.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Copied into an ArrayList because Arrays.asList has a fixed size; removing an absent name
        // does nothing, and adding can create a duplicate.
        List<String> permissions = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        if (granted) {
            permissions.add(permission);
        } else {
            permissions.remove(permission);
        }
        info.requestedPermissions = permissions.toArray(new String[0]);
    }
}
