/*
 * Groups EventBus event payloads. Each is a plain mutable holder, and subscribers tell them apart
 * by class alone.
 */
package com.bralevo.util;

import com.bralevo.bean.OrderPushData;
import com.facebook.react.bridge.WritableMap;

/**
 * EventBus events. type is the K-line period, mSymbol the product code.
 */
public class VVEvents {

    /**
     * The bridge posts this as a sticky event (see BridgeModuleTest), so a chart that registers
     * later still receives the latest symbol and type.
     */
    public static class RefreshKLine {
        public String mSymbol;
        public int type;
    }

    public static class RefreshKLinePopupWindow {
        public String mSymbol;
        public int type;
    }

    public static class RefreshVSKLine {
        public String mSymbol;
        public int type;
    }

    public static class QuoteMarketRN {
        public String mSymbol;
    }

    public static class OrderPush {
        public OrderPushData orderPushData;
    }

    /**
     * 行情刷新
     */
    public static class RefreshQuote {
    }

    /**
     * Carries only a period type and no symbol.
     */
    public static class AddLastKlineData {
        public int type;
    }

    public static class AddLastVSKlineData {
        public int type;
    }

    public static class AddLastAtyKlineData {
        public int type;
    }

    /**
     * map is emitted to JS under name, "GeTuiMsgNotification" unless another is set.
     */
    public static class SendMessageToRn {
        /**
         * UmengNotificationService keeps this default, and WXEntryActivity replaces it with its
         * own name.
         */
        public String name = "GeTuiMsgNotification";
        /**
         * Declared as the interface type; both posters shown fill it with a WritableNativeMap.
         */
        public WritableMap map;
    }
}
