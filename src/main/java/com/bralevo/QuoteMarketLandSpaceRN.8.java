package com.bralevo;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bralevo.api.JeApi;
import com.bralevo.bean.Info;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * React Native view manager that keeps quote state in fields. It reads MainApplication.newResult
 * and preResult and compares the two to decide what to redraw.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {
    protected Context mContext;
    private MyCombinedChart combinedchart;
    private CombinedChart macdCombinedChart;
    private MyCombinedChart combinedchartema,combinedchartboll;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;
    private String mSymbol;
    private float productQuote;//现价
    private float productOpen;//今开
    private float productClose;//昨收
    private float productHigh;//最高
    private float productLow;//最低
    private float productZhangdie;//涨跌
    private TextView tvCurrentPrice;
    private TextView tvUpDown;
    private TextView tvUpDownPercent;
    private TextView tvHigh;
    private TextView tvLow;
    private String productNewDate;
    private Subscription subscriptionKline = null;//K线订阅
    private Subscription subscriptionMinute = null;
    private KLine lkline;
    private MyLineChart lineChart;
    private DataParse mData;//数据
    private String org_2;
    MyXAxis xAxisLine;
    String contractName;
    DecimalFormat productZhangdieperformat;
    private Subscription subscriptionLastKline = null;//K线最新一条订阅
    int KLineType = 0;
    DecimalFormat numformat;
    LineData lineData;
    int DTime,oTime;
    boolean isadd=false;
    /**
     * Clears all seven charts, cancels the three network subscriptions and leaves EventBus. All
     * charts must already exist, or clear() throws a NullPointerException.
     */
    protected void releaseData(){
        if (lineData!=null){
            lineData.clearValues();
        }
        lineChart.clear();
        combinedchart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        macdCombinedChart.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
        lineChart.destroyDrawingCache();
        combinedchart.destroyDrawingCache();
        macdCombinedChart.destroyDrawingCache();
        combinedchartema.destroyDrawingCache();
        combinedchartboll.destroyDrawingCache();
        kdjCombinedChart.destroyDrawingCache();
        rsiCombinedChart.destroyDrawingCache();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (subscriptionLastKline != null) {
            subscriptionLastKline.unsubscribe();
        }
        // The isRegistered check lets this run more than once without unregistering twice.
        if (EventBus.getDefault().isRegistered(QuoteMarketLandSpaceRN.this)) {
            EventBus.getDefault().unregister(QuoteMarketLandSpaceRN.this);
        }
    }

    public void onClick(View view) {
        // Only the iv_close view triggers release.
        if (view.getId() == R.id.iv_close) {
            releaseData();
        }
    }

    private void setShowLabels(SparseArray<String> labels) {
        xAxisLine.setXLabels(labels);
    }
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, topMarkerView, mData);
    }
    /**
     * 轮询
     */
    private void pollingQuote(QueryQuoteMap ma) {
        QueryQuoteMap preMa=MainApplication.preResult;
        // The create date is taken only when the quote differs from the previous poll.
        if (preMa != null && ((Info) preMa.getData().get(mSymbol)).getQuote() != (((Info) ma.getData().get(mSymbol)).getQuote())) {
            productNewDate = ((Info) ma.getData().get(mSymbol)).getCreateDate();
        }
        productQuote = ((Info) ma.getData().get(mSymbol)).getQuote();
        productHigh = ((Info) ma.getData().get(mSymbol)).getHigh();
        productLow = ((Info) ma.getData().get(mSymbol)).getLow();
        // Change is measured against productClose, which holds the previous close (yQuote).
        productZhangdie = productQuote - productClose;
        // Shows up to four decimals with no trailing zeros. Example: 1.5 becomes "1.5" and 1.23456
        // becomes "1.2346".
        DecimalFormat df1 = new DecimalFormat("#####.####");
        tvCurrentPrice.setText(df1.format(productQuote));
        tvHigh.setText("最高：" + df1.format(productHigh));
        tvLow.setText("最低：" + df1.format(productLow));
        // org_2, mSymbol and productClose are set by eventBusQuoteMarketRN, so that event must be
        // handled before any polling.
        if (org_2.equals("ebuy")) {
            // "+" is prepended only for gains; DecimalFormat already supplies the minus sign for
            // losses.
            if (productZhangdie > 0) {
                // For ebuy the price difference is shown multiplied by 10000. Example: 1.2345 -
                // 1.2300 = 0.0045 is shown as 45. The sign test uses the cached productClose,
                // while the text uses the fresh getyQuote.
                tvUpDown.setText("+" + numformat.format((((Info) ma.getData().get(mSymbol)).getQuote() - ((Info) ma.getData().get(mSymbol)).getyQuote()) * 10000));
                // Float division by a zero productClose does not throw. It gives infinity or NaN,
                // which is formatted as text.
                tvUpDownPercent.setText("+" + productZhangdieperformat.format((productZhangdie /productClose)));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText((numformat.format((((Info) ma.getData().get(mSymbol)).getQuote() - ((Info) ma.getData().get(mSymbol)).getyQuote()) * 10000)));
                tvUpDownPercent.setText(productZhangdieperformat.format((productZhangdie /productClose)));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                tvUpDown.setText((numformat.format((((Info) ma.getData().get(mSymbol)).getQuote() - ((Info) ma.getData().get(mSymbol)).getyQuote()) * 10000)));
                tvUpDownPercent.setText(productZhangdieperformat.format((productZhangdie /productClose)));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        } else {
            if (productZhangdie > 0) {
                tvUpDown.setText("+" + numformat.format(((Info) ma.getData().get(mSymbol)).getQuote() - ((Info) ma.getData().get(mSymbol)).getyQuote()));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie /productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText(numformat.format(((Info) ma.getData().get(mSymbol)).getQuote() - ((Info) ma.getData().get(mSymbol)).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie /productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                tvUpDown.setText(numformat.format(((Info) ma.getData().get(mSymbol)).getQuote() - ((Info) ma.getData().get(mSymbol)).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie /productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * No threadMode is given, so this runs on the posting thread. It updates views, so it must be
     * posted from the main thread.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote event) {
        pollingQuote(MainApplication.newResult);
        QueryQuoteMap preMa=MainApplication.preResult;
        // 最新行情变化刷新最新k线
        if (preMa != null && ((Info) preMa.getData().get(mSymbol)).getQuote() != (((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote())) {
            // A nonzero KLineType means a candle view is shown; 0 means the minute chart handled
            // below.
            if (KLineType != 0) {
                // Cancels any pending latest-candle request, so at most one is in flight for this
                // view.
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline kline) {
                        try {
                            // The last candle is dropped first so that the re-fetched latest
                            // candle replaces it instead of being added alongside it.
                            removeKlineData(kline);
                            List<Float> list = new ArrayList<Float>();
                            // Values are stored by position: 0 open, 1 close, 2 low, 3 high.
                            list.add(0, Float.valueOf(kline.getData().getOpen()));
                            list.add(1, Float.valueOf(kline.getData().getClose()));
                            list.add(2, Float.valueOf(kline.getData().getLow()));
                            list.add(3, Float.valueOf(kline.getData().getHigh()));
                            // The date list and the data list are appended together, so index i in
                            // each refers to the same candle.
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), kline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), list);
                            // Indicators are recalculated over the whole updated series before the
                            // charts are refilled.
                            mData.calculate(lkline);
                            addKlineData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        if (KLineType != 0){
            return;
        }

        //分时
        if(lineChart.getLineData() == null || mData.getmDatas() == null || mData.getmDatas().size() <= 0 || mData.getmDatas().keyAt(mData.getmDatas().size()-1)+1 < lineChart.getLineData().getXValCount()){
            QueryQuoteMap preMa1=MainApplication.preResult;
            if (preMa1 != null && ((Info) preMa1.getData().get(mSymbol)).getQuote() != ((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote()) {
                if(lineChart.getLineData()!= null ){
                    MinutesBean minuteBean;
                    minuteBean = new MinutesBean();
                    String createdate = ((Info) MainApplication.newResult.getData().get(mSymbol)).getCreateDate();
                    float price = ((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote();
                    // Builds the minute slot x_val from the quote's createDate. Characters 8–10
                    // are compared with DTime to detect a change of day, the text between the
                    // space and the first colon is the hour, and characters 14–16 are the minute.
                    // Example with oTime 9 on the same day at 10:05: Time = 10 - 9 = 1, so x_val =
                    // 1*60 + 5 - 1 = 64.
                    int DTime1 = Integer.parseInt(createdate.substring(8, 10))-DTime;
                    int Time = Integer.parseInt(createdate.substring(createdate.indexOf(' ')+1, createdate.indexOf(':')));
                    int Time1 = Integer.parseInt(createdate.substring(14, 16));
                    int x_val;
                    if (DTime1 == 0) {
                        Time = Time - oTime;
                        x_val = Time * 60 + Time1 - 1;
                    } else {
                        // Any nonzero day difference takes this branch, which adds exactly one
                        // 24-hour wrap. Example with oTime 21 and a quote at 02:30: Time = 24 - 21
                        // + 2 = 5, so x_val = 5*60 + 30 - 1 = 329.
                        Time = 24 - oTime + Time;
                        x_val =Time*60+Time1-1;
                    }
                    minuteBean.time = createdate.substring(11, 16);
                    minuteBean.price = price;
                    minuteBean.cha = price-productClose;
                    minuteBean.percent = minuteBean.cha/productClose;
                    // Keeps one point per minute slot. An empty slot is appended. An occupied slot
                    // has both its chart entry and its mData entry replaced, so the chart and
                    // mData.getmDatas() stay keyed by the same x_val.
                    if(  ((ILineDataSet)lineData.getDataSetByIndex(0)).getEntryForXIndex(x_val) == null ){
                        mData.getmDatas().put(x_val, minuteBean);
                        Entry entry = new Entry(minuteBean.price, x_val);
                        lineData.addEntry(entry,0);
                    }else {
                        lineData.removeEntry(x_val,0);
                        mData.getmDatas().remove(x_val);
                        mData.getmDatas().put(x_val, minuteBean);
                        Entry entry = new Entry(minuteBean.price, x_val);
                        lineData.addEntry(entry,0);
                    }
                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                }
            }
        }
    }


    @NonNull
    @Override
    public String getName() {
        // React Native looks up this manager by this exact string, so renaming it breaks the
        // JavaScript side.
        return "QuoteMarketLandSpace";
    }
    private void removeKlineData(LastKline kline){
        // Runs only when isadd is true; otherwise the caller appends without dropping anything.
        if (isadd){
            // If the fetched candle's start date (characters 5–16) matches the date of the last
            // stored KLineBean, nothing is removed.
            if (kline.getData().getStartDate().substring(5, 16).equals(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date)){
                return;
            }
            // Order matters in this block. Each removeEntry index is read from the indicator list
            // size before that list shrinks, so it always points at the last element. mKdatas is
            // removed only after the candle entries of all three candle charts, so those charts
            // drop the same last candle.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);//更新整个k线
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);//更新ma5 ma10 ma20,如果是MA线，注意精度
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);
            ((CombinedData) combinedchartema.getData()).getLineData().removeEntry(mData.getemaDatas().size() - 1, 0);//更新ema5 ema10,如果是EMA线，注意精度
            ((CombinedData) combinedchartema.getData()).getLineData().removeEntry(mData.getemaDatas().size() - 1, 1);
            ((CombinedData) combinedchartema.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchartema.getData()).removeXValue(mData.getemaDatas().size() - 1);
            mData.getemaDatas().remove(mData.getemaDatas().size() - 1);
            ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 0);//更新boll,如果是boll线，注意精度
            ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 1);
            ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 2);
            ((CombinedData) combinedchartboll.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchartboll.getData()).removeXValue(mData.getBollDatas().size() - 1);
            mData.getBollDatas().remove(mData.getBollDatas().size() - 1);
            mData.getmKdatas().remove(mData.getmKdatas().size() - 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 0);//更新kdj,如果是KDJ线，注意精度
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 2);
            ((CombinedData) kdjCombinedChart.getData()).removeXValue(mData.getKdjDatas().size() - 1);
            mData.getKdjDatas().remove(mData.getKdjDatas().size() - 1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 0);//更新rsi,如果是RSI线，注意精度
            ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 2);
            ((CombinedData) rsiCombinedChart.getData()).removeXValue(mData.getRsiDatas().size() - 1);
            mData.getRsiDatas().remove(mData.getRsiDatas().size() - 1);
            ((CombinedData) macdCombinedChart.getData()).getLineData().removeEntry(mData.getMacdDatas().size() - 1, 0);//更新macd,如果是MACD线，注意精度
            ((CombinedData) macdCombinedChart.getData()).getLineData().removeEntry(mData.getMacdDatas().size() - 1, 1);
            ((CombinedData) macdCombinedChart.getData()).getBarData().removeEntry(mData.getMacdDatas().size() - 1, 0);
            ((CombinedData) macdCombinedChart.getData()).removeXValue(mData.getMacdDatas().size() - 1);
            mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);
            // All six candle and indicator charts are redrawn after their last points are removed.
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
            macdCombinedChart.notifyDataSetChanged();
            macdCombinedChart.invalidate();
            combinedchartema.notifyDataSetChanged();
            combinedchartema.invalidate();
            combinedchartboll.notifyDataSetChanged();
            combinedchartboll.invalidate();
            kdjCombinedChart.notifyDataSetChanged();
            kdjCombinedChart.invalidate();
            rsiCombinedChart.notifyDataSetChanged();
            rsiCombinedChart.invalidate();
        }
    }
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Shows one or two decimals. Example: 3 becomes "3.0" and 3.14159 becomes "3.14".
            DecimalFormat df = new DecimalFormat("###0.0#");
            return df.format(value);
        }
    }
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The percent pattern multiplies by 100. Example: 0.0123 becomes "1.23%".
            DecimalFormat df = new DecimalFormat("#0.00%");
            return df.format(value);
        }
    }
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat df = new DecimalFormat("###0.0#");
            return df.format(value);
        }
    }
    /**
     * Sticky, so a QuoteMarketRN posted before registration is still delivered. It runs on the
     * main thread because it builds views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusQuoteMarketRN(VVEvents.QuoteMarketRN event) {
        if (event != null) {
            this.mSymbol = event.mSymbol;
            productQuote = ((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote();
            productOpen = ((Info) MainApplication.newResult.getData().get(mSymbol)).getOpen();
            productClose = ((Info) MainApplication.newResult.getData().get(mSymbol)).getyQuote();
            productHigh = ((Info) MainApplication.newResult.getData().get(mSymbol)).getHigh();
            productLow = ((Info) MainApplication.newResult.getData().get(mSymbol)).getLow();
            productZhangdie = productQuote - productClose;
            // Starts from getNewDate; pollingQuote later replaces it with getCreateDate when the
            // quote changes.
            productNewDate = ((Info) MainApplication.newResult.getData().get(mSymbol)).getNewDate();
            contractName = ((Info) MainApplication.newResult.getData().get(mSymbol)).getProductName();
            org_2 = ((Info) MainApplication.newResult.getData().get(mSymbol)).getOrg();
            // All quote fields are filled before initView and initData run.
            initView();
            initData();
        }
    }
    /**
     * Always returns 1; the argument is ignored.
     */
    private float culcMinscale(float scaleMinima) {//依具体情况而定此处不再赘述
        float minScale = 1;
        return minScale;
    }

    /**
     * Always returns 13; the argument is ignored.
     */
    private float culcMaxscale(float scaleMinima) {//依具体情况而定此处不再赘述
        float maxScale = 13;
        return maxScale;
    }
}
