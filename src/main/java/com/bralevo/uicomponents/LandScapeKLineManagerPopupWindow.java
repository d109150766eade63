/*
 * Builds a React Native landscape chart view with two charts: a minute line chart for the current
 * session, and a candlestick chart with MA5/MA10/MA20/MA60 lines. A sticky RefreshKLinePopupWindow
 * event sets the symbol and the period. Switching period clears the charts and starts Retrofit/Rx
 * requests, whose results are parsed into the shared DataParse object mData and drawn.
 * Quote-refresh events either extend the minute line in place or fetch the newest candle and swap
 * it in. Order-push events feed a queue of coloured notices that fade one after another over the
 * minute chart. Every pending subscription and the EventBus registration are released when React
 * drops the view.
 */
package com.bralevo.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.DataUtils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.MainApplication;
import com.bralevo.R;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChartRenderer;
import com.bralevo.stockchart.MyLineDataSet;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.OrderLineChart;
import com.bralevo.stockchart.SingleChartGestureListener;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.MySpannableStringBuilder;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * 横屏k线图
 */
public class LandScapeKLineManagerPopupWindow extends SimpleViewManager<RelativeLayout> {

    /**
     * Minute (time-sharing) chart. It becomes visible only in setData, and only while
     * ShowKLineOrMinute is still 0.
     */
    private OrderLineChart lineChart;
    private MyXAxis xAxisLine;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private MyYAxis axisLeftLine;
    private MyYAxis axisRightLine;
    /**
     * Formats the four MA labels with at most two decimals and no trailing zeros, so 12.5 prints
     * "12.5" and 12.0 prints "12".
     */
    private DecimalFormat indicatorformat;
    private XAxis xAxisK;
    /**
     * Set in createViewInstance before any init method runs; every ContextCompat colour lookup and
     * marker view below depends on it.
     */
    private Context mContext;
    /**
     * Whole hours from open to close, with 24 added when the close falls on a later day; with the
     * minutes it sizes the minute chart's x axis.
     */
    private int mTime;
    /**
     * 收盘价
     */
    private float productClose;
    private RelativeLayout llMa;
    private TextView combinedma5;
    private TextView combinedma10;
    private TextView combinedma20;
    private TextView combinedma60;
    private MyCombinedChart combinedchart;
    /**
     * Period codes accepted by defaultKLineSelected. Except for OneMinute, each code is also the
     * type sent to getKLine and the value stored in KLineType.
     */
    private static final int ADay = 9;
    private static final int AnHour = 5;
    private static final int ThirtyMinutes = 4;
    private static final int FifteenMinutes = 3;
    private static final int FiveMinutes = 2;
    private static final int OneMinute = 1;
    /**
     * 4小时
     */
    private static final int FourHours = 6;
    /**
     * Code 0 selects the minute chart; quote polling and order notices work only while KLineType
     * equals it.
     */
    private static final int TimeSharing = 0;
    /**
     * Two-digit field at characters 8-9 of the open date string, compared with the same field of
     * each quote's date to detect a session that runs past midnight.
     */
    private int DTime;
    /**
     * oTime and cTime hold the hour fields of the open and close strings, the digits between the
     * space and the first colon.
     */
    private int oTime;
    private int cTime;
    /**
     * Raw open and close strings from the time-sharing plan; openTime and closeTime keep their
     * characters 11-15, the clock part.
     */
    private String openDate;
    private String closeDate;
    private String openTime;
    private String closeTime;
    /**
     * Minute fields at characters 14-15 of the open and close strings. They shift every minute
     * index so that the session open is index 0.
     */
    private int oMinute;
    private int cMinute;
    /**
     * Shared by both views: parseMinutes fills it for the minute chart and calculate fills it for
     * candles. It is assigned only once, so listeners built at init keep seeing fresh content.
     */
    private DataParse mData;
    /**
     * 请求的K线周期类型, 0为分时
     */
    private int KLineType = TimeSharing;
    /**
     * 0分时 1K线
     */
    private int ShowKLineOrMinute = 0;
    /**
     * Each subscription is unsubscribed before it is replaced, so at most one request of each kind
     * is in flight.
     */
    private Subscription subscriptionMinute = null;
    /**
     * Holds the average-price series parsed from getTimeSharingAVG; drawn as the second line set
     * when it loads.
     */
    private DataParse mData1;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionLastKline = null;
    /**
     * Last full K-line response. New bars are appended to its date and data lists, and mData is
     * then recalculated from the whole list.
     */
    private KLine lkline;
    /**
     * Becomes true after the first addKlineData; removeKlineData does nothing until then, and
     * nothing in this class sets it back to false.
     */
    private boolean isadd = false;
    /**
     * Minute chart data, rebuilt by setData and extended in place by the quote handler.
     */
    private LineData lineData;
    /**
     * Colours for the notice spans: the username and the amount use the dark colour, and the trade
     * label uses the rise or fall colour.
     */
    private int mRiseColor = Color.parseColor("#FF4E56");
    private int mFallColor = Color.parseColor("#2EBA80");
    private int mBlackColor = Color.parseColor("#333333");
    /**
     * Set by the sticky refresh event; while it is empty, the quote handler returns at once.
     */
    private String mSymbol;
    /**
     * Maps a minute-chart x index to the HH:mm label shown there; rebuilt by setXLabels after each
     * plan load.
     */
    private SparseArray<String> stringSparseArray;
    private TextView tvOrderRemind;
    private Matrix reMatrix;
    private float[] reMatrixData;
    /**
     * FIFO of pending order notices. The head is the text being faded, and a non-empty list means
     * a fade is already running.
     */
    private List<MySpannableStringBuilder> noticeList;
    private Wave mWaveDrawable;
    private TextView tvLoading;

    /**
     * Inflates the chart layout, gathers its views, sets up the loading indicator, configures both
     * charts and registers for events; the RelativeLayout with id rl is the view React receives.
     */
    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        // Inflated without a parent; only the rl container is returned, so anything outside it in
        // the layout is not shown.
        View view = LayoutInflater.from(reactContext).inflate(R.layout.lskline, null);
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.rl);
        reMatrix = new Matrix();
        noticeList = new ArrayList<>();
        // Backing array for Matrix.setValues, which needs all nine 3x3 entries.
        reMatrixData = new float[9];
        lineChart = (OrderLineChart) view.findViewById(R.id.line_chart);
        combinedchart = (MyCombinedChart) view.findViewById(R.id.combinedchart_ma);
        llMa = (RelativeLayout) view.findViewById(R.id.ll_ma);
        combinedma5 = (TextView) view.findViewById(R.id.combined_ma5);
        combinedma10 = (TextView) view.findViewById(R.id.combined_ma10);
        combinedma20 = (TextView) view.findViewById(R.id.combined_ma20);
        combinedma60 = (TextView) view.findViewById(R.id.combined_ma60);
        tvOrderRemind = (TextView) view.findViewById(R.id.tv_OrderRemind);
        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        mWaveDrawable = new Wave();
        // setCompoundDrawables draws a drawable only within its bounds, so it must have an 80x80
        // size before it is attached.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        // initData must run first: the gesture and selection listeners read mData and
        // indicatorformat. initMatrix needs reMatrix and reMatrixData, which are created above.
        initData();
        initStockChart();
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * 开始动画
     */
    public void showLoading() {
        // Called when a load starts; both the success and error paths of each request call
        // hideLoading.
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    /**
     * 停止动画
     */
    public void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Hands the MA label views and the shared mData to the gesture listener, so gestures can
     * update the labels from current data.
     */
    private void initChartGestureListener() {
        combinedchart.setOnChartGestureListener(
                new SingleChartGestureListener(combinedchart, new TextView[]{combinedma5,
                        combinedma10, combinedma20, combinedma60}, mData));
    }


    private void initChartSelectedListener() {
        // When a candle or MA point is picked, the four labels show that position's moving
        // averages.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // h.getXIndex() indexes getmaDatas() directly, which assumes one MA record per
                // candle, in x order.
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void initMatrix() {
        // Builds an identity matrix except for an x scale of 5. With 100 candles, about 20 fit on
        // screen when a period is first opened.
        reMatrixData[Matrix.MTRANS_X] = 0;
        reMatrixData[Matrix.MTRANS_Y] = 0;
        reMatrixData[Matrix.MSKEW_X] = 0;
        reMatrixData[Matrix.MSKEW_Y] = 0;
        reMatrixData[Matrix.MSCALE_X] = 5;
        reMatrixData[Matrix.MSCALE_Y] = 1;

        reMatrixData[Matrix.MPERSP_0] = 0;
        reMatrixData[Matrix.MPERSP_1] = 0;
        reMatrixData[Matrix.MPERSP_2] = 1;
        // Applied through ViewPortHandler.refresh in each K-line case of defaultKLineSelected,
        // after the touch matrix is reset.
        reMatrix.setValues(reMatrixData);
    }

    private void initStockChart() {
        // Drawing cache is enabled on both charts so their rendered bitmaps can be reused.
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        // Both charts are configured once here; switching modes only swaps their data and
        // visibility.
        initMinute();
        initKLine();
    }

    private void initMinute() {
        // Scaling is off because the x axis always spans the whole session, one point per minute.
        lineChart.setScaleEnabled(false);
        //设置边框
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1);
        //设置边框颜色
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        // 设置描述
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));//设置线图背景
        lineChart.getLegend().setEnabled(false); //图例
        xAxisLine = lineChart.getXAxis();//获得X轴
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawGridLines(true);//设置网格线垂直
        xAxisLine.setDrawAxisLine(false);//设置X轴下方线条显示
        xAxisLine.enableGridDashedLine(10f, 5f, 0f);//设置虚线
        //设置左侧Y轴
        axisLeftLine = lineChart.getAxisLeft(); //设置左Y轴
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//设置 Y轴数据在 图标里面展示
        // Forces exactly five price labels, spaced evenly between the min and max that setData
        // sets.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(true);//设置网格线水平
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.enableGridDashedLine(10f, 5f, 0f);//设置虚线
        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//设置 Y轴数据在 图标里面展示
        // Two forced labels on the percent axis, so only the bottom and top of the percent range
        // are printed.
        axisRightLine.setLabelCount(2, true);
        // Percent values are fractions, for example 0.015, which this formatter prints as "1.50%".
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.enableGridDashedLine(10f, 5f, 0f);//设置虚线
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
    }

    /**
     * k线
     */
    private void initKLine() {
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1);
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        // Double-tap zoom is off; pinch zoom stays within the limits set in setKlineData.
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        // Only x scaling is allowed; auto min/max refits the y range to the candles currently in
        // view while dragging.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.getLegend().setEnabled(false); //图例
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.enableGridDashedLine(10f, 5f, 0f);//设置虚线
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // Left axis prints prices with one or two decimals; the right axis has no labels and only
        // mirrors the left.
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//设置 Y轴数据在 图标里面展示
        axisLeftK.setLabelCount(5, true);
        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);

        // Without deceleration, a drag stops as soon as the finger lifts.
        combinedchart.setDragDecelerationEnabled(false);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // mData serves both charts; mData1 holds only the average line.
        mData = new DataParse();
        mData1 = new DataParse();
        stringSparseArray = new SparseArray<>();
        indicatorformat = new DecimalFormat("#####.##");
    }

    @Override
    public void onDropViewInstance(RelativeLayout view) {
        super.onDropViewInstance(view);
        // Unregistering stops further sticky, quote and push events from reaching the dropped
        // view's fields.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending requests would otherwise still update the dropped view.
        if (subscriptionMinute != null)
            subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null)
            subscriptionMinute1.unsubscribe();
        if (subscriptionKline != null)
            subscriptionKline.unsubscribe();
        if (subscriptionLastKline != null)
            subscriptionLastKline.unsubscribe();
    }

    /**
     * 刷新报价
     *
     * @param event
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote event) {
        // Runs on every quote refresh, on the posting thread (the EventBus default). In K-line
        // mode it re-fetches the newest bar. In minute mode it writes the quote into the line at
        // its minute slot. It returns at once when no symbol has been set.
        if (TextUtils.isEmpty(mSymbol)) return;
        //轮询最新的一根k线
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol) != null &&
                MainApplication.preResult.getData().get(mSymbol).getQuote() !=
                MainApplication.newResult.getData().get(mSymbol).getQuote()) {
            // Only when the symbol's quote changed between MainApplication's previous and new
            // result; in K-line mode the newest bar is requested with the current period.
            if (KLineType != TimeSharing) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper
                        .getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline lastKline) {
                        try {
                            // Drops the bar appended by the previous poll, so the append below
                            // replaces it instead of growing the series.
                            removeKlineData(lastKline);
                            //K线图数据
                            ArrayList<Float> values = new ArrayList<>();
                            // Stored as open, close, low, high, the same order
                            // eventBusAddLastKlineData uses for the raw rows in lkline.
                            values.add(0, Float.valueOf(lastKline.getData().getOpen()));
                            values.add(1, Float.valueOf(lastKline.getData().getClose()));
                            values.add(2, Float.valueOf(lastKline.getData().getLow()));
                            values.add(3, Float.valueOf(lastKline.getData().getHigh()));

                            // Appended at the end of lkline's date and data lists, keeping both
                            // lists the same length.
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);
                            // Recomputes candles and MAs from all of lkline; addKlineData then
                            // reads the last record of each.
                            mData.calculate(lkline);
                            // Runs inside the try: a failure in parsing or the chart update is
                            // printed and the chart is left as it was.
                            addKlineData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Everything below applies to the minute chart only.
        if (KLineType != TimeSharing) return;
        // Stops once the newest point already fills the session's last slot. With 240 x values and
        // a last key of 239, 239 + 1 >= 240.
        if (lineChart.getLineData() != null && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount())
            return;
        //轮询最新的一根分时
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol) != null &&
                MainApplication.preResult.getData().get(mSymbol).getQuote() !=
                        MainApplication.newResult.getData().get(mSymbol).getQuote() && lineChart.getLineData() != null) {
            //日期转time
            MinutesBean minutesBean = new MinutesBean();
            // The quote's creation date decides the slot and its price the value; both come from
            // MainApplication's newest result.
            String date = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
            float price = MainApplication.newResult.getData().get(mSymbol).getQuote();

            // The day field, compared with DTime: any difference counts as the next day and adds
            // 24 hours below.
            int quoteDay = Integer.parseInt(date.substring(8, 10));
            int dayOffset = quoteDay - DTime;
            // Example: oTime 6 and quote hour 9 on the same day give 3 hours. oTime 22 and quote
            // hour 1 on the next day give 1 - 22 + 24 = 3.
            int hours = dayOffset == 0 ? Integer.parseInt(date.substring(date.indexOf(" ") + 1, date.indexOf(":"))) - oTime :
                    Integer.parseInt(date.substring(date.indexOf(" ") + 1, date.indexOf(":"))) - oTime + 24;
            int minutes = Integer.parseInt(date.substring(14, 16)) - oMinute;

            // Minutes since open. Example: 3 hours and a quote minute of 30 with oMinute 0 give
            // 210, so the point goes to key 209.
            minutes = hours * 60 + minutes;
            //添加的那根线数据

            minutesBean.time = date.substring(11, 16);
            minutesBean.price = price;//价格
            // Change and ratio against the previous close. With productClose 100 and price 101.5,
            // cha is 1.5 and percent is 0.015.
            minutesBean.cha = price - productClose;//涨跌
            minutesBean.percent = minutesBean.cha / productClose;//涨幅
            // Checks whether the price set (index 0) already has an entry at this slot, which
            // decides between adding a new minute and rewriting the current one.
            Entry existing = lineData.getDataSetByIndex(0).getEntryForXIndex(minutes - 1);
            if (existing == null) {
                // Keys are minutes - 1, so the first minute after open lands at index 0.
                mData.getmDatas().put(minutes - 1, minutesBean);
                if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                    //获取最后点的min
                    int lastMinute = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                    MinutesBean lastData = mData.getmDatas().get(lastMinute);
                    this.price = lastData.price;
                    // Two entries share one x index, old price then new price, which draws a step
                    // from the previous price to this quote.
                    entryOld = new Entry(lastData.price, minutes - 1);
                    lineData.addEntry(entryOld, 0);
                }
                entryNew = new Entry(minutesBean.price, minutes - 1);
                lineData.addEntry(entryNew, 0);
                // Remembers this slot and its two entries so a later quote in the same minute can
                // remove and redraw them.
                keyOld = minutes - 1;
                this.minutesBean = minutesBean;
            } else {
                // The slot already exists. Only when it is the tracked slot are its two entries
                // removed; the step's low end keeps this.price.
                if (keyOld != minutes - 1) {
                    this.price = this.minutesBean.price;
                } else {
                    lineData.removeEntry(entryOld, 0);
                    lineData.removeEntry(entryNew, 0);
                }
                // The map entry for the slot is replaced so mData holds the latest quote for that
                // minute.
                mData.getmDatas().remove(minutes - 1);
                mData.getmDatas().put(minutes - 1, minutesBean);
                entryOld = new Entry(this.price, minutes - 1);
                entryNew = new Entry(minutesBean.price, minutes - 1);
                lineData.addEntry(entryOld, 0);
                lineData.addEntry(entryNew, 0);
                keyOld = minutes - 1;
                this.minutesBean = minutesBean;
            }

            ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
            // notifyDataSetChanged recomputes the chart's ranges after the entry changes, before
            // invalidate redraws.
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    /**
     * Tracking state for the newest minute slot: its key, its step entries, the price before it,
     * and its bean. setData and the quote handler write it.
     */
    int keyOld;
    Entry entryOld;
    Entry entryNew;
    float price = 0;
    MinutesBean minutesBean;

    /**
     * k线轮询
     *
     * @param position
     */
    private void defaultKLineSelected(int position) {
        // Switches the view to the given period. It resets the K-line zoom, clears the K-line
        // chart, hides both chart panels until data arrives, and starts the matching load. Unknown
        // codes do nothing.
        switch (position) {
            case TimeSharing:
                //默认分时
                showOrderTip();
                // Resetting the touch matrix drops any zoom or drag left from the previous period.
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                // Clearing makes getData() null, so pollingKline sends a fresh request the next
                // time a K-line period is picked.
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 0;
                // Sets ShowKLineOrMinute before loading, so setData shows the minute chart when
                // the response arrives.
                changeMinuteData();
                KLineType = TimeSharing;
                break;
            case OneMinute:
                //一分钟
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                // Applies the 5x horizontal zoom from initMatrix as the starting view for the new
                // candles.
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                // This case requests period 7 (OneMinute + 6) rather than 1, and stores 7 in
                // KLineType, so quote polling also asks for period 7.
                pollingKline(OneMinute + 6);
                KLineType = OneMinute + 6;
                break;
            case FiveMinutes:
                //五分钟
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                // The remaining cases differ only in the code they pass, which is their own
                // constant.
                pollingKline(FiveMinutes);
                KLineType = FiveMinutes;
                break;
            case FifteenMinutes:
                //十五
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FifteenMinutes);
                KLineType = FifteenMinutes;
                break;
            case ThirtyMinutes:
                //三十
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ThirtyMinutes);
                KLineType = ThirtyMinutes;
                break;
            case AnHour:
                //一个小时
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(AnHour);
                KLineType = AnHour;
                break;
            case FourHours:
                //四个小时
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FourHours);
                KLineType = FourHours;
                break;
            case ADay:
                //一天
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ADay);
                KLineType = ADay;
                break;
        }
    }

    private void changeMinuteData() {
        // Clears any loaded minute data and requests the plan again. Only when the plan succeeds
        // is the average line requested, and both results are drawn together.
        if (lineChart.getLineData() != null) {
            // Values are cleared on the cached lineData before the chart is cleared, which empties
            // the object the quote handler writes to.
            lineData.clearValues();
            lineChart.clear();

        }
        // After clear the chart has no data, so this is null and the request below always runs.
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null)
            subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null)
            subscriptionMinute1.unsubscribe();
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper
                    .getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                    // Loading hides as soon as the plan responds, even when its code is not 200.
                    hideLoading();
                    if (timeSharingPlan.getCode() == 200) {
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        // The plan's open and close strings are read at fixed positions: day at
                        // 8-9, clock at 11-15, minutes at 14-15, hour between the space and the
                        // first colon.
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        oMinute = Integer.parseInt(openDate.substring(14, 16));
                        cMinute = Integer.parseInt(closeDate.substring(14, 16));
                        // Adds 24 when DataUtils.maxOrMin reports the close day against the open
                        // day. Example: open 22, close 4 across days gives 4 - 22 + 24 = 6 hours.
                        if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")),
                                openDate.substring(0, openDate.indexOf(" ")))) {
                            mTime = cTime - oTime + 24;
                        } else {
                            mTime = cTime - oTime;
                        }
                        // Rebuilt only after mTime, openTime and the minute fields are known,
                        // because setXLabels reads all of them.
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();
                        // Requested only after a successful plan, so the average line always uses
                        // the plan's axis and labels.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper
                                .getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                hideLoading();
                                if (timeSharingPlan1.getCode() == 200) {
                                    // With a code of 200 both lines are drawn; otherwise the price
                                    // line is still drawn alone and the error is reported.
                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                // A failed average request still draws the price line from the
                                // plan already received.
                                createLineDataSet(timeSharingPlan, null, productClose);
                                hideLoading();
                            }
                        });
                    } else {
                        // A plan code other than 200 goes to the error path, which hides loading
                        // and draws nothing.
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    hideLoading();
                }
            });

        }
    }

    /**
     * Loads candles for the given period only when the K-line chart has no data. Callers clear it
     * first, so each period switch triggers one request.
     */
    private void pollingKline(final int type) {
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine kLine) {
                    if (kLine.getCode() == 200) {
                        hideLoading();
                        // The response is kept so later polls can append bars to it and
                        // recalculate.
                        lkline = kLine;
                        createKlineDataSet(kLine, type);
                    } else {
                        // A code other than 200 is routed to the error path, so loading is hidden
                        // and the chart stays empty.
                        _onError(new Error(kLine.getMsg()));
                    }

                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    hideLoading();
                }
            });
        }


    }


    /**
     * set 设置X轴的标签:展示5个标签
     */
    private SparseArray<String> setXLabels() {
        // Places five time labels at the open, at each quarter of the whole hours, and at the
        // close.
        SparseArray<String> showEntries = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date open = null;
        try {
            // Parsed as HH:mm only, so the labels are clock times on an epoch-based date; adding
            // minutes still formats correctly.
            open = sdf.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        showEntries.put(0, sdf.format(open.getTime()));
        // Example: mTime 4 puts labels at index 59 (open + 60 min), 119 (+120), and 179 (+180).
        showEntries.put(mTime * 15 - 1, sdf.format(open.getTime() + mTime * 15 * 1000 * 60));
        showEntries.put(mTime * 30 - 1, sdf.format(open.getTime() + mTime * 30 * 1000 * 60));
        showEntries.put(mTime * 45 - 1, sdf.format(open.getTime() + mTime * 45 * 1000 * 60));
        // Last label at the final index. With mTime 4 and minutes 30 to 30, it goes at 239 showing
        // open + 240 min.
        showEntries.put(mTime * 60 + cMinute - oMinute - 1, sdf.format(open.getTime() + (mTime * 60 + cMinute - oMinute) * 1000 * 60));
        return showEntries;
    }


    /**
     * 分时图
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {
        // The price plan is parsed into the shared mData. The average, when present, goes to
        // mData1 and becomes a second line.
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }

    }

    private void setMarkerView(DataParse mData) {
        // Left, right and top markers share one layout and read the same mData when a point is
        // highlighted.
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, topMarkerView, mData);
    }

    /**
     * X坐标轴标签的显示项
     */
    private void setShowLabels(SparseArray<String> entries) {
        xAxisLine.setXLabels(entries);
    }

    /**
     * 分时图X轴的点数(从开盘到收盘的分钟数)
     */
    private String[] getMinuteCount() {
        // One empty x value per minute. Example: mTime 4 with oMinute 0 and cMinute 30 gives 270
        // slots, indices 0 to 269.
        return new String[mTime * 60 + cMinute - oMinute];
    }

    /**
     * 设置线图图数据
     */
    private void setData(DataParse mData, DataParse mData1) {
        // The panel is revealed only if the minute mode is still selected when this response
        // lands.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);
        setShowLabels(stringSparseArray);
        // The left axis spans the parsed price min and max; the right axis spans the matching
        // percent range.
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        // The 0% line on the percent axis marks the previous close; it replaces the one an earlier
        // load added.
        axisRightLine.removeAllLimitLines();
        LimitLine limitLine = new LimitLine(0f);
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 5f, 0);
        axisRightLine.addLimitLine(limitLine);
        // The percent axis is based at 0, the same value as the previous-close limit line.
        axisRightLine.setBaseValue(0f);
        // Created empty; the loop below adds the entries through lineData.addEntry.
        MyLineDataSet lineDataSet = new MyLineDataSet(null, "分时图");
        lineDataSet.setShowText(true);
        lineDataSet.setDrawValues(false);//线的值字段
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setCircleRadius(1.5f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        lineDataSet.setColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        lineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        // Fills the area under the price line.
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(ContextCompat.getColor(mContext, R.color.minute_fill));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        if (mData1 != null) {
            MyLineDataSet lineDataSet1 = new MyLineDataSet(null, "分时图均线");
            lineDataSet1.setDrawValues(false);//线的值字段
            lineDataSet1.setLineWidth(1.0f);
            lineDataSet1.setCircleRadius(1.5f);
            lineDataSet1.setDrawCircleHole(false);
            lineDataSet1.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            lineDataSet1.setColor(ContextCompat.getColor(mContext, R.color.org));
            lineDataSet1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            // Highlighting on the average line is off, so touches highlight only the price line.
            lineDataSet1.setHighlightEnabled(false);
            lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(lineDataSet1);
        }

        // The x-value count comes from getMinuteCount, which fixes the chart width at the whole
        // session whatever the number of points.
        lineData = new LineData(getMinuteCount(), dataSets);

        Entry last = null;
        Entry entryNew = null;
        int keyNow = 0;
        // Each point after the first adds two entries at its own key: the previous price, then its
        // own. Keys 0 and 1 at 10 and 11 give (10,0), (10,1), (11,1).
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            int keyNew = mData.getmDatas().keyAt(i);
            keyNow = keyNew;
            MinutesBean data = mData.getmDatas().get(keyNew);
            if (i != 0) {
                //获得前一个点的MinutesBean
                int keyOld = mData.getmDatas().keyAt(i - 1);
                MinutesBean oldData = mData.getmDatas().get(keyOld);
                last = new Entry(oldData.price, keyNew);
                lineData.addEntry(last, 0);
                // This leaves price and minutesBean holding the second-to-last point, matching the
                // tracked step pair set after the loop.
                this.minutesBean = oldData;
                this.price = oldData.price;
            }
            entryNew = new Entry(data.price, keyNew);
            lineData.addEntry(entryNew, 0);
        }

        // The average series is built with the same step pattern on data set index 1.
        if (mData1 != null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                int keyNew = mData1.getmDatas().keyAt(i);
                MinutesBean data = mData1.getmDatas().get(keyNew);
                if (i != 0) {
                    //获得前一个点的MinutesBean
                    int keyOld = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean oldData = mData1.getmDatas().get(keyOld);
                    Entry entry = new Entry(oldData.price, keyNew);
                    lineData.addEntry(entry, 1);
                }
                Entry entry = new Entry(data.price, keyNew);
                lineData.addEntry(entry, 1);
            }
        }
        lineChart.setData(lineData);
        // keyNow is the price series' last minute, where the step pair last and entryNew sits.
        this.keyOld = keyNow;
        this.entryOld = last;
        this.entryNew = entryNew;
        ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
        // The symbol is passed to the renderer before the redraw.
        lineChart.invalidate();
    }

    /**
     * 生成Kline数据集
     *
     * @param kLine
     */
    private void createKlineDataSet(KLine kLine, int type) {
        // Recomputes candles and MAs from the full response into the shared mData, then builds the
        // chart from them.
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    private void setKlineData(DataParse mData, int type) {
        setKlineMarkerView(mData);
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<CandleEntry> yVals = new ArrayList<>();
        ArrayList<Entry> ma5 = new ArrayList<Entry>();
        ArrayList<Entry> ma10 = new ArrayList<Entry>();
        ArrayList<Entry> ma20 = new ArrayList<Entry>();
        ArrayList<Entry> ma60 = new ArrayList<Entry>();
        // Each candle key becomes the x index of the candle and of all four MA points, and the
        // candle's date becomes the x label.
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            int key = mData.getmKdatas().keyAt(i);
            xVals.add(mData.getmKdatas().get(key).date);//X轴标签集合
            ma5.add(new Entry(mData.getmaDatas().get(key).ma5, key));
            ma10.add(new Entry(mData.getmaDatas().get(key).ma10, key));
            ma20.add(new Entry(mData.getmaDatas().get(key).ma20, key));
            ma60.add(new Entry(mData.getmaDatas().get(key).ma60, key));
            yVals.add(new CandleEntry(key, mData.getmKdatas().get(key).high, mData
                    .getmKdatas().get(key).low, mData.getmKdatas().get(key).open,
                    mData.getmKdatas().get(key).close));
        }
        // Falling candles use the green colour and rising ones red; both are filled, and shadows
        // take the candle colour.
        CandleDataSet klineDataSet = new CandleDataSet(yVals, "KLINE");
        klineDataSet.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));//跌
        klineDataSet.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));//涨
        klineDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        klineDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        klineDataSet.setHighlightEnabled(true);
        klineDataSet.setShadowColorSameAsCandle(true);
        klineDataSet.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));//中立
        klineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));//高亮线颜色
        klineDataSet.setDrawValues(false);  //是否显示k线上的值
        klineDataSet.setShadowWidth(1f);
        // This later setDrawValues call is the one in effect when drawing.
        klineDataSet.setDrawValues(true);
        klineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData cdata = new CandleData(xVals, klineDataSet);
        LineDataSet setMa5 = new LineDataSet(ma5, "MA5");
        // Only MA5 stays highlightable among the MA lines, alongside the candles.
        setMa5.setHighlightEnabled(true);
        setMa5.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));//高亮线颜色
        setMa5.setDrawValues(false);
        setMa5.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        setMa5.setLineWidth(1.0f);
        setMa5.setDrawCircles(false);
        setMa5.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setMa10 = new LineDataSet(ma10, "MA10");
        setMa10.setHighlightEnabled(false);
        setMa10.setDrawValues(false);
        setMa10.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        setMa10.setLineWidth(1.0f);
        setMa10.setDrawCircles(false);
        setMa10.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet setMa20 = new LineDataSet(ma20, "MA20");
        setMa20.setHighlightEnabled(false);
        setMa20.setDrawValues(false);
        setMa20.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        setMa20.setLineWidth(1.0f);
        setMa20.setDrawCircles(false);
        setMa20.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet setMa60 = new LineDataSet(ma60, "MA60");
        setMa60.setHighlightEnabled(false);
        setMa60.setDrawValues(false);
        setMa60.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        setMa60.setLineWidth(1.0f);
        setMa60.setDrawCircles(false);
        setMa60.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Order matters: addKlineData and removeKlineData address MA5 to MA60 as line sets 0 to 3.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setMa5);
        dataSets.add(setMa10);
        dataSets.add(setMa20);
        dataSets.add(setMa60);
        LineData ld = new LineData(xVals, dataSets);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(cdata);
        combinedData.setData(ld);
        combinedchart.setData(combinedData);
        ViewPortHandler viewPortHandler = combinedchart.getViewPortHandler();
        // Zoom is limited to between 1x (all candles) and 13x.
        viewPortHandler.setMaximumScaleX(culcMaxscale(xVals.size()));
        viewPortHandler.setMinimumScaleX(culcMinscale(xVals.size()));
        // The MA labels show only if K-line mode is still selected when the data arrives.
        if (ShowKLineOrMinute == 1) {
            llMa.setVisibility(View.VISIBLE);
        }
        // Scrolls so the newest candle is in view.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        // Before any selection, the labels show the last MA record.
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));
        combinedchart.invalidate();
        // Posting the period lets eventBusAddLastKlineData fetch and append the newest bar right
        // after the history is drawn.
        VVEvents.AddLastKlineData addLastKlineData = new VVEvents.AddLastKlineData();
        addLastKlineData.type = type;
        EventBus.getDefault().post(addLastKlineData);
    }

    private void setKlineMarkerView(DataParse mData) {
        MyCombinedMarkerView combinedleftMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(combinedleftMarkerView, mData);
    }

    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastKlineData addLastKlineData) {
        // Fetches the newest bar of the posted period and appends it to lkline and both charts;
        // unlike the quote handler, it removes nothing first.
        if (addLastKlineData != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper
                    .getLastKLine(addLastKlineData.type, mSymbol), new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(LastKline lastKline) {
                    try {
                        //K线图数据
                        ArrayList<Float> values = new ArrayList<>();
                        // Same open, close, low, high order as the quote handler, so calculate
                        // sees uniform rows.
                        values.add(0, Float.valueOf(lastKline.getData().getOpen()));
                        values.add(1, Float.valueOf(lastKline.getData().getClose()));
                        values.add(2, Float.valueOf(lastKline.getData().getLow()));
                        values.add(3, Float.valueOf(lastKline.getData().getHigh()));

                        lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                        lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);
                        // Recalculation comes before addKlineData, which reads the last MA and
                        // candle records.
                        mData.calculate(lkline);
                        addKlineData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void addKlineData() {
        // Appends the last MA record to line sets 0 to 3 and the last candle, all at index size -
        // 1, then adds its x label. This needs mData recalculated first.
        if (combinedchart.getData() != null) {
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);
            combinedchart.getData().getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1, mData.getmKdatas().get(mData.getmKdatas().size() - 1).high, mData
                    .getmKdatas().get(mData.getmKdatas().size() - 1).low, mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
            // The x label is added too, so the x value count keeps pace with the new index.
            combinedchart.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
            // From now on, removeKlineData may remove this bar before the next append.
            isadd = true;
        }
    }

    /**
     * 轮询分时
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null)
            subscriptionMinute.unsubscribe();
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper
                    .getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    if (timeSharingPlan.getCode() == 200) {
                        hideLoading();
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        oMinute = Integer.parseInt(openDate.substring(14, 16));
                        cMinute = Integer.parseInt(closeDate.substring(14, 16));
                        if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")),
                                openDate.substring(0, openDate.indexOf(" ")))) {
                            mTime = cTime - oTime + 24;
                        } else {
                            mTime = cTime - oTime;
                        }
                        stringSparseArray = setXLabels();
                    } else {
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    hideLoading();
                }
            });
        }

    }

    /**
     * 移除最后一根K线数据
     */
    private void removeKlineData(LastKline lastKline) {
        // Works only after a bar has been appended. When the fetched bar's start, characters 5-15,
        // equals the last candle's date, it returns and removes nothing.
        if (isadd) {
            if (lastKline.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {
                return;
            }
            // Otherwise drops the last raw row, the last candle, the last MA5/MA10/MA20/MA60 points,
            // the last x label and the last MA record before the caller appends.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
            // Uses x index size - 1 on each MA set and the candle set, the same position
            // addKlineData wrote to.
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
            combinedchart.getData().getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            combinedchart.getData().removeXValue(mData.getmaDatas().size() - 1);
            // The last MA record is also dropped; the caller's calculate then rebuilds the records
            // from lkline.
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
        }
    }

    @Override
    public String getName() {
        // React Native code finds this view manager under this name.
        return "LandScapeKLinePopupWindow";
    }

    /**
     * Sticky and main-thread: the last posted event is delivered as soon as the view registers. It
     * sets the symbol and the previous close, then selects the requested period.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusRefreshKLine(VVEvents.RefreshKLinePopupWindow refreshKLine) {
        if (refreshKLine != null) {
            mSymbol = refreshKLine.mSymbol;
            // The previous close is read from yQuote of the symbol's newest result; it is the base
            // for cha, percent and the 0% line.
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            defaultKLineSelected(refreshKLine.type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderPush(VVEvents.OrderPush orderPush) {
        // Passes the pushed order's details and the chart size to the renderer. Only a push for
        // the shown symbol in minute mode also queues a fading text notice.
        if (orderPush != null) {
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartW(lineChart.getWidth());
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartH(lineChart.getHeight());
            ((MyLineChartRenderer) lineChart.getRenderer()).setQuotecode(orderPush.orderPushData.getQuotecode());
            String topic = "看涨";
            // Trade type "1" gets the rise label and renderer type "1"; any other value gets the
            // fall label and type "2".
            if (orderPush.orderPushData.getTradeType().equals("1")) {
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("1");
                topic = "看涨";
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看涨");
            } else {
                topic = "看跌";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("2");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看跌");
            }
            String username = orderPush.orderPushData.getUserName();
            // The amount is sent with a currency suffix appended, and that text is both drawn by
            // the renderer and shown in the notice.
            String totalPrice = orderPush.orderPushData.getMoney() + "元";
            ((MyLineChartRenderer) lineChart.getRenderer()).setUserName(username);
            ((MyLineChartRenderer) lineChart.getRenderer()).setMoney(totalPrice);
            ((MyLineChartRenderer) lineChart.getRenderer()).setOrderPaint(tvOrderRemind.getPaint());
            // Notices are limited to the displayed symbol in minute mode; other pushes only update
            // the renderer.
            if (mSymbol.equals(orderPush.orderPushData.getQuotecode()) && KLineType == TimeSharing) {
                String content = username + topic;
                String str = content + totalPrice;
                try {
                    MySpannableStringBuilder strNotice = new MySpannableStringBuilder(str);
                    // Spans split the text into name, label and amount. A 4-character name and
                    // 2-character label colour 0-4 dark, 4-6 rise or fall, and 6 to the end dark.
                    strNotice.setSpan(new ForegroundColorSpan(mBlackColor), 0, username.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (orderPush.orderPushData.getTradeType().equals("1")) {
                        //涨
                        strNotice.setSpan(new ForegroundColorSpan(mRiseColor),
                                username.length(), content.length()
                                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        strNotice.setSpan(new ForegroundColorSpan(mFallColor),
                                username.length(), content.length()
                                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    strNotice.setSpan(new ForegroundColorSpan(mBlackColor),
                            content.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Padding moves the notice text to the position the renderer last reported
                    // through getW and getH.
                    setLayout(tvOrderRemind, ((MyLineChartRenderer) lineChart.getRenderer()).getW(),
                            ((MyLineChartRenderer) lineChart.getRenderer()).getH());
                    // An empty queue starts a fade. Otherwise the notice only queues, and the
                    // running fade's end handler starts the next one.
                    if (noticeList != null && noticeList.size() == 0) {
                        noticeList.add(strNotice);
                        tvOrderRemind.startAnimation(getQueueAnimation());
                    } else if (noticeList != null && noticeList.size() > 0) {
                        //动画进行中, 只加入队列
                        noticeList.add(strNotice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setLayout(View view, int left, int top) {
        view.setPadding(left, top, 0, 0);
    }

    /**
     * After a 500 ms delay the text fades from opaque to clear over 2000 ms, stays clear, and then
     * the queue advances.
     */
    private AlphaAnimation getQueueAnimation() {
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation1.setDuration(2000);
        alphaAnimation1.setFillAfter(true);
        alphaAnimation1.setStartOffset(500);
        alphaAnimation1.setInterpolator(new AccelerateInterpolator());
        alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The head of the queue is put in the view when the fade starts.
                showFirstData();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shown notice is removed at the end; if more wait, a new fade shows the next
                // one.
                deleteFirstData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return alphaAnimation1;
    }

    private void showFirstData() {
        if (noticeList != null && noticeList.size() > 0) {
            tvOrderRemind.setText(noticeList.get(0));
        }
    }

    private void deleteFirstData() {
        if (noticeList != null && noticeList.size() > 0) {
            noticeList.remove(0);
            if (noticeList.size() > 0) {
                tvOrderRemind.startAnimation(getQueueAnimation());
            }
        }
    }

    private void hideOrderTip() {
        // Used by every K-line period: the queue and any running fade are dropped and the notice
        // view is hidden.
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.INVISIBLE);
    }

    private void showOrderTip() {
        // Same reset for the minute mode, but the notice view is left visible for new pushes.
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.VISIBLE);
    }

    private float culcMaxscale(float count) {
        // A fixed 13x maximum zoom whatever the candle count.
        return 13f;
    }

    private float culcMinscale(float count) {
        // A fixed 1x minimum, which fits all candles on screen.
        return 1f;
    }

    /**
     * Kline轴数据
     */
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        /**
         * Prints K-line prices with one or two decimals: 1234.5 prints "1234.5" and 7 prints
         * "7.0".
         */
        @Override
        public String getFormattedValue(float v, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(v);
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        /**
         * Multiplies by 100 and keeps two decimals, so 0.0123 prints "1.23%".
         */
        @Override
        public String getFormattedValue(float v, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(v);
        }
    }

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float v, YAxis yAxis) {
            // The same price format as the K-line axis, used for the minute chart's left axis.
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(v);
        }
    }
}
