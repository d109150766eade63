/*
 * Tests the agreement gate in front of the app: TabActivity routes to AgreementActivity until the
 * stored Config.AGREE_WITH value is "215" and to SplashActivity after. Accepting stores the
 * version and leads through SplashActivity, which reads the server's version.properties, to
 * MainActivity; declining finishes the screen and stores nothing.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralevo.config.Config;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test gets its own data folder, deleted when it ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void routesToTheAgreementUntilItIsAcceptedForThisVersion() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(AgreementActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // TabActivity only routes; it finishes as soon as it has started the next screen.
        assertTrue(tab.isFinishing());

        // A stored 214 still routes to the agreement; only 215 lets the user pass.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), Config.AGREE_WITH, "214");
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(AgreementActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        PrefsUtils.putString(RuntimeEnvironment.getApplication(), Config.AGREE_WITH, "215");
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingStoresTheVersionAndLeadsOnToMainActivity() throws Exception {
        // newVersion is the only field with a value; the splash reads it into
        // MainApplication.initData.
        TestSupport.write(folder.getRoot(), "version.properties", "newVersion=215\nnewVersionUrl=\nnewVersionMessage=\ndeprecated=\n");
        TestSupport.startServer(folder.getRoot());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.tv_agree).performClick();
        // Accepting stores 215 under "version" before starting the splash.
        assertEquals("215", PrefsUtils.getString(agreement, "version", null));
        Intent splash = shadowOf(agreement).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent main = TestSupport.waitForStart(splashActivity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("215", MainApplication.initData.getNewVersion());
    }

    @Test
    public void decliningCloses() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.tv_disagree).performClick();
        assertTrue(agreement.isFinishing());
        // Declining leaves the stored value absent, so the next start shows the agreement again.
        assertEquals(null, PrefsUtils.getString(agreement, "version", null));
    }
}
