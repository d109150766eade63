/*
 * Robolectric tests of MyNativeModule's bridge calls as JS makes them. They cover quote JSON
 * merged into MainApplication.newResult with derived display fields, order pushes gated on a user
 * and a resumed MainActivity, and chart commands kept as sticky EventBus events. They also cover
 * user data saved until logout, and the HTTP config map whose device fields appear only after the
 * agreement is stored. TestSupport.Posted collects events only while it is registered, and
 * tearDown resets shared state between tests.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralevo.config.Config;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.VVEvents;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bridge module's quote, chart-command, user-data and HTTP-config calls, as JavaScript makes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeModuleTest {
    /**
     * The %s is filled with the price; the derived fields are measured from yQuote 1.0500, not
     * from preClose 1.0450.
     */
    private static final String EURUSD = "\"EURUSD\":{\"contract\":\"EURUSD\",\"createDate\":\"2026-12-15 10:00:00\",\"high\":1.0600,"
            + "\"low\":1.0400,\"newDate\":\"2026-12-15\",\"open\":1.0450,\"preClose\":1.0450,\"productName\":\"欧元美元\","
            + "\"quote\":%s,\"yQuote\":1.0500,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\",\"changePriceColor\":\"\",\"org\":\"ebuy\"}";

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void quotesAreMergedIntoTheSnapshotAndAnswered() {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        // Before any quote arrives, the call answers nothing at all rather than an empty map.
        module.getQutaionData(answer);
        assertTrue(answer.calls.isEmpty());

        // BAD has a non-numeric high and lacks the other fields; the size check below shows it is
        // dropped while EURUSD is kept.
        module.freshQuotation("{" + String.format(EURUSD, "1.0510") + ",\"BAD\":{\"contract\":\"BAD\",\"high\":\"x\"}}");
        assertEquals(1, MainApplication.newResult.getData().size());

        TestSupport.Posted posted = new TestSupport.Posted();
        EventBus.getDefault().register(posted);
        module.freshQuotation("{" + String.format(EURUSD, "1.0520") + "}");
        EventBus.getDefault().unregister(posted);
        // A snapshot update posts RefreshQuote, and it is the first event collected.
        assertTrue(posted.events.get(0) instanceof VVEvents.RefreshQuote);

        module.getQutaionData(answer);
        ReadableMap eurusd = ((ReadableMap) answer.last()).getMap("EURUSD");
        // Numbers come back as text without trailing zeros, so 1.0520 reads as 1.052.
        assertEquals("1.052", eurusd.getString("quote"));
        // 1.0520 − 1.0500 = 0.0020, which times 10^4 is 20; 0.0020 / 1.0500 ≈ 0.1905%, rounded to
        // 0.19%.
        assertEquals("20", eurusd.getString("priceSpace"));
        assertEquals("0.19%", eurusd.getString("priceSpaceRate"));
        // A price above yQuote gets the same #ff4e56 colour in both colour fields.
        assertEquals("#ff4e56", eurusd.getString("priceColor"));
        assertEquals("#ff4e56", eurusd.getString("changePriceColor"));
    }

    @Test
    public void orderPushReachesTheChartsOnlyWithAUserWhileMainActivityIsResumed() {
        ActivityController<MainActivity> main = TestSupport.startMain();
        MyNativeModule module = TestSupport.module(main.get());
        TestSupport.Posted posted = new TestSupport.Posted();
        EventBus.getDefault().register(posted);
        // An empty userName counts as no user, so nothing is posted.
        module.orderPush("{\"userName\":\"\",\"quotecode\":\"EURUSD\",\"tradeType\":\"1\",\"money\":\"100\"}");
        assertTrue(posted.events.isEmpty());
        module.orderPush("{\"userName\":\"Ann\",\"quotecode\":\"EURUSD\",\"tradeType\":\"1\",\"money\":\"100\"}");
        assertEquals("EURUSD", ((VVEvents.OrderPush) posted.events.get(0)).orderPushData.getQuotecode());
        // After pause, pushes are not forwarded even with a user, so the count stays at one.
        main.pause();
        module.orderPush("{\"userName\":\"Ann\",\"quotecode\":\"EURUSD\",\"tradeType\":\"1\",\"money\":\"100\"}");
        EventBus.getDefault().unregister(posted);
        assertEquals(1, posted.events.size());
    }

    @Test
    public void chartCommandsPostStickyEvents() {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        // The three chart commands each post their own sticky event class, so all three can be
        // read back afterwards.
        module.refreshKLine("EURUSD", 2);
        module.refreshKLinePopupWindow("EURUSD", 3);
        module.refreshVSKLine("EURUSD", 9);
        EventBus bus = EventBus.getDefault();
        assertEquals("EURUSD", bus.getStickyEvent(VVEvents.RefreshKLine.class).mSymbol);
        assertEquals(2, bus.getStickyEvent(VVEvents.RefreshKLine.class).type);
        assertEquals(3, bus.getStickyEvent(VVEvents.RefreshKLinePopupWindow.class).type);
        assertEquals(9, bus.getStickyEvent(VVEvents.RefreshVSKLine.class).type);

        module.showAllScreenKline("EURUSD");
        // Without a quote for the symbol in the snapshot, showAllScreenKline posts nothing.
        assertNull(bus.getStickyEvent(VVEvents.QuoteMarketRN.class));
        module.freshQuotation("{" + String.format(EURUSD, "1.0510") + "}");
        module.showAllScreenKline("EURUSD");
        assertEquals("EURUSD", bus.getStickyEvent(VVEvents.QuoteMarketRN.class).mSymbol);
    }

    @Test
    public void savedUserIsAnsweredUntilLogout() {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        WritableNativeMap user = new WritableNativeMap();
        user.putString("token", "t1");
        user.putString("nickname", "Ann");
        user.putInt("id", 7);
        user.putBoolean("sign", true);
        // Strings, an int and a boolean go in together, and each comes back under its own type.
        module.saveUserData(user);

        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.getUserData(answer);
        ReadableMap saved = (ReadableMap) answer.last();
        assertEquals("t1", saved.getString("token"));
        assertEquals("Ann", saved.getString("nickname"));
        assertEquals(7, saved.getInt("id"));
        assertTrue(saved.getBoolean("sign"));

        module.userdidLogout();
        module.getUserData(answer);
        // After logout getUserData stays silent instead of answering null, so the count is still
        // one.
        assertEquals(1, answer.calls.size());
    }

    @Test
    public void httpConfigSendsDeviceFieldsOnlyAfterTheAgreement() {
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.getHttpConfig(answer);
        ReadableMap config = (ReadableMap) answer.last();
        assertEquals(215, config.getInt("versionCode"));
        assertEquals("2.1.5", config.getString("version"));
        assertEquals("android", config.getString("os"));
        assertEquals("official", config.getString("channel"));
        assertEquals("1", config.getString("rnVersionCode"));
        // Before the agreement is stored, machine and oaid are missing keys, not empty values.
        assertFalse(config.hasKey("machine"));
        assertFalse(config.hasKey("oaid"));

        // Storing 215 under AGREE_WITH unlocks the device fields in later config answers.
        PrefsUtils.putString(activity, Config.AGREE_WITH, "215");
        PreferencesUtils.putString(activity, PreferencesUtils.OAID, "oaid-1");
        module.getHttpConfig(answer);
        config = (ReadableMap) answer.last();
        // machine is a 32-character value.
        assertEquals(32, config.getString("machine").length());
        assertTrue(config.hasKey("imei"));
        assertEquals("oaid-1", config.getString("oaid"));
        module.getHttpConfig(answer);
        // A second call gives the same machine value, so it does not change from call to call.
        assertEquals(config.getString("machine"), ((ReadableMap) answer.last()).getString("machine"));
    }
}
