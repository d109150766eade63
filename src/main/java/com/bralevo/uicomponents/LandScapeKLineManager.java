/*
 * Hosts, as a React Native view, a landscape stock chart with two modes: an intraday
 * "time-sharing" line chart (price plus an optional average line) and a candlestick chart with
 * MA5/MA10/MA20/MA60 lines. A sticky RefreshKLine event sets the symbol and the previous close,
 * then defaultKLineSelected resets both charts and starts the network requests for the chosen
 * mode. When candles load, setKlineData posts AddLastKlineData, which this registered manager
 * receives itself to fetch and append the newest bar. RefreshQuote events then feed live ticks
 * into whichever chart is active, and OrderPush events queue coloured order notices that fade out
 * one after another. All of this state lives in shared instance fields, with mData holding the
 * parsed series of the active mode.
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
 * K线图组件管理类
 */
public class LandScapeKLineManager extends SimpleViewManager<RelativeLayout> {

    /**
     * Candlestick chart with MA lines, used for every type other than TimeSharing; its data is
     * cleared on each type switch and rebuilt by setKlineData.
     */
    private MyCombinedChart combinedchart;
    /**
     * The four MA labels are rewritten after each candle load and on each selection; tvOrderRemind
     * shows the head of noticeList; tvLoading carries the wave drawable while requests run.
     */
    private TextView combinedma5, combinedma10, combinedma20, combinedma60, tvOrderRemind, tvLoading;
    private RelativeLayout llMa;
    /**
     * mData holds the parsed series of the active chart (minute points or candles with their MA
     * values); mData1 holds only the time-sharing average line. Both are created once in initData
     * and never reassigned, so listeners built from them keep seeing current data.
     */
    private DataParse mData, mData1;
    private DecimalFormat indicatorformat;
    /**
     * Intraday line chart; its renderer is cast to MyLineChartRenderer throughout to pass the
     * symbol and order details.
     */
    private OrderLineChart lineChart;
    private MyXAxis xAxisLine;
    private XAxis xAxisK;
    private MyYAxis axisLeftLine, axisRightLine;
    private YAxis axisLeftK, axisRightK;

    /**
     * Chart type codes received in RefreshKLine.type; for candle types other than OneMinute the
     * same value is sent to the K-line API.
     */
    private final static int TimeSharing = 0;
    private final static int OneMinute = 1;
    private final static int FiveMinutes = 2;
    private final static int FifteenMinutes = 3;
    private final static int ThirtyMinutes = 4;
    private final static int AnHour = 5;
    private final static int FourHours = 6;
    private final static int ADay = 9;
    /**
     * Current chart type, checked by the quote handler to choose its update path; after a
     * OneMinute selection it holds the API code 7 rather than OneMinute, so later last-bar
     * requests also use 7.
     */
    private int KLineType = TimeSharing;
    /**
     * setData compares this with TimeSharing (0) and setKlineData with OneMinute (1), so those
     * constants double as these two flag values.
     */
    private int ShowKLineOrMinute = 0;   //0-分时图 1-K线图
    /**
     * Each subscription is unsubscribed before it is replaced, so at most one request of each kind
     * is in flight.
     */
    private Subscription subscriptionMinute = null, subscriptionMinute1 = null, subscriptionKline = null, subscriptionLastKline = null; //网络请求订阅
    /**
     * X-axis labels of the time-sharing chart keyed by minute index, rebuilt by setXLabels
     * whenever a session plan loads.
     */
    private SparseArray<String> stringSparseArray;
    /**
     * cTime/oTime are the close and open hours, cMinute/oMinute their minutes, and DTime the
     * two-digit day field of the open date, all sliced by fixed character positions from the plan
     * strings.
     */
    private int cTime, oTime, DTime, cMinute, oMinute;   //收盘时间的小时
    private String openTime, closeTime, openDate, closeDate; //开盘时间，收盘时间
    /**
     * Whole-hour span of the session; together with cMinute and oMinute it sets the number of
     * minute slots (see getMinuteCount).
     */
    private int mTime;    //收盘时间和开盘时间的时间差(小时)
    /**
     * Live LineData of the intraday chart; the quote handler adds and removes entries on it
     * directly, so it must be the object currently set on lineChart.
     */
    private LineData lineData;
    /**
     * Last full candle response; its date and data lists grow as newer bars arrive and are fully
     * recalculated through mData.calculate.
     */
    private KLine lkline;
    /**
     * keyOld, entryOld and entryNew remember the minute key and the two entries added for the
     * latest point, so a later tick in the same minute can remove and replace exactly that pair;
     * minutesBean is the bean for that point.
     */
    int keyOld;
    Entry entryOld, entryNew;
    MinutesBean minutesBean;
    private String mSymbol;
    /**
     * Set by addKlineData once a bar has been appended; removeKlineData acts only while it is
     * true.
     */
    private boolean isadd = false;  //判断是否添加了最新行情数据
    private int mRiseColor = Color.parseColor("#FF4E56");
    private int mFallColor = Color.parseColor("#2EBA80");
    private int mBlackColor = Color.parseColor("#333333");
    /**
     * FIFO queue of order notices; index 0 is the one currently shown or animating.
     */
    private List<MySpannableStringBuilder> noticeList;
    /**
     * X-scale-5 matrix from initMatrix, applied to the candle chart's viewport on each candle type
     * switch.
     */
    private Matrix reMatrix;
    private float[] reMatrixData;
    private Wave mWaveDrawable;
    private Context mContext;
    /**
     * Previous close (yQuote) of the symbol, the baseline for each minute point's change and
     * percent and for the zero line of the percent axis.
     */
    private float productClose;

    /**
     * Price of the point before the latest one; it is the start of the vertical step drawn at the
     * newest minute key.
     */
    float price = 0.0f;

    @Override
    public String getName() {
        // Component name under which React Native exposes this view to JavaScript.
        return "LandScapeKLine";
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        // Stored so that resources, colours and marker views can be resolved outside this method.
        mContext = reactContext;
        // Inflated without a parent; only the RelativeLayout found inside it is returned as the
        // React view.
        View mView = LayoutInflater.from(reactContext).inflate(R.layout.lskline, null);
        RelativeLayout mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl);
        reMatrix = new Matrix();
        noticeList = new ArrayList<>();
        reMatrixData = new float[9];
        lineChart = (OrderLineChart) mView.findViewById(R.id.line_chart);
        combinedchart = (MyCombinedChart) mView.findViewById(R.id.combinedchart_ma);
        llMa = (RelativeLayout) mView.findViewById(R.id.ll_ma);
        combinedma5 = (TextView) mView.findViewById(R.id.combined_ma5);
        combinedma10 = (TextView) mView.findViewById(R.id.combined_ma10);
        combinedma20 = (TextView) mView.findViewById(R.id.combined_ma20);
        combinedma60 = (TextView) mView.findViewById(R.id.combined_ma60);
        tvOrderRemind = (TextView) mView.findViewById(R.id.tv_OrderRemind);
        tvLoading = (TextView) mView.findViewById(R.id.tv_loading);
        // setCompoundDrawables uses the drawable's existing bounds, so the 80x80 bounds must be
        // set before the drawable is attached.
        mWaveDrawable = new Wave();
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        // The order matters: initData creates mData and the number format that the listeners
        // capture, and registration comes last because the sticky RefreshKLine event is delivered
        // during register() and immediately drives both charts.
        initData();
        initStockChart();
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRelativeLayout;
    }

    /**
     * Shows the loading label and runs the wave animation; each request path pairs it with
     * hideLoading on success and on error.
     */
    public void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    public void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    private void initChartGestureListener() {
        // The listener receives the MA labels and the mData object once; this works because mData
        // is never replaced, only refilled.
        combinedchart.setOnChartGestureListener(new SingleChartGestureListener(combinedchart,
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60},
                mData));
    }

    private void initChartSelectedListener() {
        // Highlights on the candle chart show the MA values of the touched bar, found by using the
        // highlight's x index as an index into the MA list.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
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

    /**
     * Builds an affine matrix that only scales X by 5 (everything else identity). With 200 bars,
     * about 40 fit on screen after a type switch, before moveViewToX scrolls to the newest bar.
     */
    private void initMatrix() {
        reMatrixData[Matrix.MSCALE_X] = 5f;
        reMatrixData[Matrix.MSKEW_X] = 0f;
        reMatrixData[Matrix.MTRANS_X] = 0f;
        reMatrixData[Matrix.MSKEW_Y] = 0f;
        reMatrixData[Matrix.MSCALE_Y] = 1f;
        reMatrixData[Matrix.MTRANS_Y] = 0f;
        reMatrixData[Matrix.MPERSP_0] = 0f;
        reMatrixData[Matrix.MPERSP_1] = 0f;
        reMatrixData[Matrix.MPERSP_2] = 1f;
        reMatrix.setValues(reMatrixData);
    }

    private void initStockChart() {
        // Drawing caches let the rendered charts be captured as bitmaps.
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        initMinute();
        initKLine();
    }

    /**
     * Touch scaling is off, so the intraday chart always shows the whole session.
     */
    private void initMinute() {
        //分时图表基本设置
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1);
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.getLegend().setEnabled(false);
        //X轴设置在底部
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawGridLines(true);
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.enableGridDashedLine(10, 5, 0);
        //设置左侧Y轴
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing exactly 5 labels spaces them evenly between the min and max that setData sets
        // from the price range.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.enableGridDashedLine(10, 5, 0);
        //设置右侧Y轴
        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The percent axis shows only its two ends, formatted as percentages by
        // MyRYAxisValueFormatter.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.enableGridDashedLine(10, 5, 0);
        axisRightLine.setDrawGridLines(true);
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
    }

    /**
     * Candle chart: drag and horizontal pinch only; Y autoscaling recalculates min and max for the
     * visible bars as the user scrolls.
     */
    private void initKLine() {
        //K线图
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1);
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        //双击图表是否可以缩放
        combinedchart.setDoubleTapToZoomEnabled(false);
        //是否可以上下缩放图表
        combinedchart.setScaleYEnabled(false);
        //当在当面可见的数据发生变化时，y轴最大值和最小值是否根据变化而改变，默认是false
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.getLegend().setEnabled(false);
        //X轴设置在底部
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.enableGridDashedLine(10, 5, 0);
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置左边的Y轴
        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setLabelCount(5, true);
        //设置右边的Y轴
        axisRightK = combinedchart.getAxisRight();
        // The right axis stays for layout only; all candle and MA sets depend on the left axis.
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // Without deceleration, a fling stops as soon as the finger lifts.
        combinedchart.setDragDecelerationEnabled(false);
    }

    private void initData() {
        mData = new DataParse();
        mData1 = new DataParse();
        stringSparseArray = new SparseArray<>();
        // Prints up to two decimals and drops trailing zeros, so 12.5 shows as "12.5" and 12.345
        // as "12.34" under half-even rounding.
        indicatorformat = new DecimalFormat("#####.##");
    }

    @Override
    public void onDropViewInstance(RelativeLayout view) {
        super.onDropViewInstance(view);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending requests would otherwise still update the dropped view.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (subscriptionLastKline != null) {
            subscriptionLastKline.unsubscribe();
        }
    }

    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote data) {
        if (TextUtils.isEmpty(mSymbol))
            return;

        // newResult is dereferenced whenever preResult holds mSymbol, so mSymbol must be a key in
        // newResult.
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol) != null && MainApplication.preResult.getData().get(mSymbol).getQuote() !=
                MainApplication.newResult.getData().get(mSymbol).getQuote() &&
                KLineType != TimeSharing) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            // The request is keyed by KLineType, so a OneMinute chart asks with code 7 as stored
            // by defaultKLineSelected.
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(LastKline lastKline) {
                    try {
                        // When a bar was already appended and its date differs from the new bar's
                        // start, the old bar is removed first; otherwise the new bar is appended
                        // after it.
                        removeKlineData(lastKline);
                        // The four prices are appended as one row at the end of the data list, in
                        // the same position as the new date, so the two lists keep the same length
                        // and index.
                        List<Float> values = new ArrayList<>();
                        values.add(0, Float.valueOf(lastKline.getData().getOpen()));   //开
                        values.add(1, Float.valueOf(lastKline.getData().getClose()));    //收
                        values.add(2, Float.valueOf(lastKline.getData().getLow()));   //低
                        values.add(3, Float.valueOf(lastKline.getData().getHigh())); //高
                        lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                        lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);
                        // Recalculates candles and MAs over the whole history, so the newest MA
                        // values include the new bar; addKlineData then copies only the last
                        // element into the chart.
                        mData.calculate(lkline);
                        addKlineData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (KLineType == TimeSharing) {
            // Live points are accepted only while the session is not full: if the last stored key
            // plus one already equals the x-slot count (for example key 209 with 210 slots), ticks
            // are ignored. With no chart data the inner check also skips the update.
            if (lineChart.getLineData() == null ||
                    mData.getmDatas() == null ||
                    mData.getmDatas().size() <= 0 ||
                    mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 < lineChart.getLineData().getXValCount()) {
                if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol) != null && MainApplication.preResult.getData().get(mSymbol).getQuote() !=
                        MainApplication.newResult.getData().get(mSymbol).getQuote()
                        && lineChart.getLineData() != null) {
                    MinutesBean minutes = new MinutesBean();
                    int keyNew;
                    String date = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
                    float quote = MainApplication.newResult.getData().get(mSymbol).getQuote();
                    // diffDay is 0 when the tick falls on the opening day. Any other day counts as
                    // the next day and adds 24 hours below.
                    int diffDay = Integer.parseInt(date.substring(8, 10)) - DTime;
                    // Hour is the text between the first space and the first colon; the minute
                    // comes from fixed characters 14-16.
                    int hour = Integer.parseInt(date.substring(date.indexOf(" ") + 1, date.indexOf(":")));
                    int minute = Integer.parseInt(date.substring(14, 16));
                    int minHour = (diffDay == 0 ? (hour - oTime) : (hour + 24 - oTime));
                    // Minutes elapsed since the open, minus one. With an open of 09:30 (oTime 9,
                    // oMinute 30) and a tick at 10:15 on the same day: minHour 1, so 60 + 15 - 30
                    // - 1 = 44; a tick at 09:31 maps to key 0.
                    keyNew = minHour * 60 + minute - oMinute - 1;
                    minutes.time = date.substring(11, 16);
                    minutes.price = quote;
                    // Change and fractional change against the previous close: quote 10.5 with
                    // productClose 10 gives cha 0.5 and percent 0.05.
                    minutes.cha = quote - productClose;
                    minutes.percent = minutes.cha / productClose;
                    // A new minute: the point is stored first, so that keyAt(size - 2) in the
                    // sorted SparseArray gives the previous minute's key. An entry with that older
                    // price is added at the new key, then the new price, which draws a vertical
                    // step at that x.
                    if (lineData.getDataSetByIndex(0).getEntryForXIndex(keyNew) == null) {
                        mData.getmDatas().put(keyNew, minutes);
                        if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                            int key = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                            MinutesBean t = mData.getmDatas().get(key);
                            price = t.price;
                            entryOld = new Entry(t.price, keyNew);
                            lineData.addEntry(entryOld, 0);
                        }
                        entryNew = new Entry(minutes.price, keyNew);
                        lineData.addEntry(entryNew, 0);
                        keyOld = keyNew;
                        minutesBean = minutes;
                    } else {
                        // Same minute again. If the last pair was added by this method for this
                        // key, that pair is removed; otherwise the step starts from minutesBean's
                        // price. In both cases the stored bean is replaced and a fresh old/new
                        // pair is added.
                        if (keyOld != keyNew) {
                            price = minutesBean.price;
                        } else {
                            lineData.removeEntry(entryOld, 0);
                            lineData.removeEntry(entryNew, 0);
                        }
                        mData.getmDatas().remove(keyNew);
                        mData.getmDatas().put(keyNew, minutes);
                        entryOld = new Entry(price, keyNew);
                        entryNew = new Entry(minutes.price, keyNew);
                        lineData.addEntry(entryOld, 0);
                        lineData.addEntry(entryNew, 0);
                        keyOld = keyNew;
                        minutesBean = minutes;
                    }
                    ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                }
            }
        }
    }

    /**
     * Switches the chart type. Every branch resets the candle chart's touch matrix and clears it,
     * and hides both the intraday chart and the MA row until the new data is drawn. Candle
     * branches also apply the X-scale-5 matrix and empty the notice queue, while TimeSharing makes
     * the notice label visible. Unknown types leave everything unchanged.
     */
    private void defaultKLineSelected(int type) {
        switch (type) {
            case TimeSharing:
                showOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 0;
                // The request is started before KLineType changes; the live handler reads
                // KLineType only when a quote event arrives.
                changeMinuteData();
                KLineType = type;
                break;
            case OneMinute:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                //1分钟K线的接口类型为7
                pollingKline(7);
                KLineType = 7;
                break;
            case FiveMinutes:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FiveMinutes);
                KLineType = type;
                break;
            case FifteenMinutes:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FifteenMinutes);
                KLineType = type;
                break;
            case ThirtyMinutes:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ThirtyMinutes);
                KLineType = type;
                break;
            case AnHour:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(AnHour);
                KLineType = type;
                break;
            case FourHours:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FourHours);
                KLineType = type;
                break;
            case ADay:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ADay);
                KLineType = type;
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the intraday session. Any old data is cleared, and clear() leaves getLineData()
     * null, so the request below always runs after a clear. The plan request parses the session
     * times and labels first; only then does it request the average line, because drawing needs
     * mTime and the labels.
     */
    private void changeMinuteData() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    // Only code 200 counts as success; any other code goes to the same _onError
                    // path that a network failure takes, which hides the loading view.
                    if (timeSharingPlan.getCode() == 200) {
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        oMinute = Integer.parseInt(openDate.substring(14, 16));
                        cMinute = Integer.parseInt(closeDate.substring(14, 16));
                        // Adds a day when DataUtils.maxOrMin returns true for the close and open
                        // date parts: open 22:00 with close 04:00 gives 4 - 22 + 24 = 6 hours.
                        if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")))) {
                            mTime = cTime - oTime + 24;
                        } else {
                            mTime = cTime - oTime;
                        }
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();
                        //获取分时图均线
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                hideLoading();
                                // If the average request fails or returns another code, the price
                                // line is still drawn, but without the average set.
                                if (timeSharingPlan1.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable throwable) {
                                super._onError(throwable);
                                createLineDataSet(timeSharingPlan, null, productClose);
                                hideLoading();
                            }
                        });
                    } else {
                        hideLoading();
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable throwable) {
                    super._onError(throwable);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Requests candles only while the candle chart is empty, which is always true after
     * defaultKLineSelected cleared it. The response is kept in lkline so later bars can be
     * appended to it.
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
                        lkline = kLine;
                        createKlineDataSet(kLine, type);
                    } else {
                        // A non-200 response reaches hideLoading through the overridden _onError
                        // below.
                        _onError(new Error(kLine.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable throwable) {
                    super._onError(throwable);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Places five labels at the open, at 15, 30 and 45 minutes per session hour, and at the last
     * slot. With mTime 4, oMinute 30 and cMinute 0, the keys are 0, 59, 119, 179 and 209, labelled
     * from the open time plus 0, 60, 120, 180 and 210 minutes.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> s = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdf.parse(openTime);
            sdf.parse(closeTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        s.put(0, sdf.format(date.getTime()));
        s.put(15 * mTime - 1, sdf.format(date.getTime() + 15 * mTime * 1000 * 60));
        s.put(30 * mTime - 1, sdf.format(date.getTime() + 30 * mTime * 1000 * 60));
        s.put(45 * mTime - 1, sdf.format(date.getTime() + 45 * mTime * 1000 * 60));
        s.put(60 * mTime + cMinute - oMinute - 1, sdf.format(date.getTime() + (60 * mTime + cMinute - oMinute) * 1000 * 60));
        return s;
    }

    /**
     * Both responses are parsed against the same previous close so that price and average share
     * one scale.
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }
    }

    /**
     * Left, right and top markers get the parsed minute data to show values at the touch point.
     */
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView mLeftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView mRightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView mTopMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(mLeftMarkerView, mRightMarkerView, mTopMarkerView, mData);
    }

    private void setShowLabels(SparseArray<String> s) {
        xAxisLine.setXLabels(s);
    }

    /**
     * Slot count = whole session minutes: mTime 4, cMinute 0 and oMinute 30 give 4 * 60 + 0 - 30 =
     * 210. The array only fixes the x range; its elements stay null, and labels come from the axis
     * label map instead.
     */
    private String[] getMinuteCount() {
        final int count = mTime * 60 + cMinute - oMinute;
        return new String[count];
    }

    /**
     * Draws the intraday chart from scratch and shows it only in time-sharing mode. Axis ranges
     * come from the parsed price and percent extremes.
     */
    private void setData(DataParse mData, DataParse mData1) {
        if (ShowKLineOrMinute == TimeSharing) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);
        setShowLabels(stringSparseArray);
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        // Dashed zero line on the percent axis, where the price equals productClose; it replaces
        // the one an earlier load added.
        axisRightLine.removeAllLimitLines();
        LimitLine l1 = new LimitLine(0);
        l1.setLineWidth(1f);
        l1.enableDashedLine(10, 5, 0);
        axisRightLine.addLimitLine(l1);
        axisRightLine.setBaseValue(0);
        ArrayList<ILineDataSet> lineDataSetsK = new ArrayList<>();
        MyLineDataSet myLineDataSetK = new MyLineDataSet(null, "分时图");
        myLineDataSetK.setShowText(true);
        myLineDataSetK.setLineWidth(1f);
        myLineDataSetK.setCircleRadius(1.5f);
        myLineDataSetK.setDrawCircleHole(false);
        myLineDataSetK.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        myLineDataSetK.setColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        myLineDataSetK.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        myLineDataSetK.setDrawFilled(true);
        myLineDataSetK.setFillColor(ContextCompat.getColor(mContext, R.color.minute_fill));
        myLineDataSetK.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSetsK.add(myLineDataSetK);
        if (mData1 != null) {
            MyLineDataSet myLineDataSetKL = new MyLineDataSet(null, "分时图均线");
            myLineDataSetKL.setDrawValues(false);
            myLineDataSetKL.setLineWidth(1f);
            myLineDataSetKL.setCircleRadius(1.5f);
            myLineDataSetKL.setDrawCircleHole(false);
            myLineDataSetKL.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            myLineDataSetKL.setColor(ContextCompat.getColor(mContext, R.color.org));
            myLineDataSetKL.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            myLineDataSetKL.setHighlightEnabled(false);
            myLineDataSetKL.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSetsK.add(myLineDataSetKL);
        }
        // A local counter; it is written back to the field only after the loop, together with the
        // final entry pair.
        int keyOld = 0;
        Entry entryKOld = null;
        Entry entryKNew = null;
        lineData = new LineData(getMinuteCount(), lineDataSetsK);
        // Each point after the first adds the previous minute's price at its own key and then its
        // own price, producing vertical steps. The last pair and the previous bean are kept in
        // fields so that live ticks can continue or replace the final step.
        for (int i = 0, n = mData.getmDatas().size(); i < n; i++) {
            int keyNew = mData.getmDatas().keyAt(i);
            MinutesBean t = mData.getmDatas().get(keyNew);
            //满足条件才画线
            if (i != 0) {
                int key = mData.getmDatas().keyAt(i - 1);
                MinutesBean t1 = mData.getmDatas().get(key);
                entryKOld = new Entry(t1.price, keyNew);
                lineData.addEntry(entryKOld, 0);
                minutesBean = t1;
                price = t1.price;
            }
            entryKNew = new Entry(t.price, keyNew);
            lineData.addEntry(entryKNew, 0);
            keyOld = keyNew;
        }
        if (mData1 != null) {
            // The average line uses the same step pattern but goes into data set 1, which setData
            // creates only when mData1 is given.
            for (int i = 0, n = mData1.getmDatas().size(); i < n; i++) {
                int keyNew = mData1.getmDatas().keyAt(i);
                MinutesBean t = mData1.getmDatas().get(keyNew);
                if (i != 0) {
                    int key = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean t1 = mData1.getmDatas().get(key);
                    Entry avgEntryOld = new Entry(t1.price, keyNew);
                    lineData.addEntry(avgEntryOld, 1);
                }
                Entry avgEntryNew = new Entry(t.price, keyNew);
                lineData.addEntry(avgEntryNew, 1);
            }
        }
        lineChart.setData(lineData);
        this.keyOld = keyOld;
        entryOld = entryKOld;
        entryNew = entryKNew;
        ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
        lineChart.invalidate();
    }

    /**
     * Parses candles and MAs into mData, then draws them.
     */
    private void createKlineDataSet(KLine kLine, int type) {
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    /**
     * Builds one candle set and four MA line sets over the same x labels, in the order MA5, MA10,
     * MA20, MA60. addKlineData and removeKlineData rely on that set order (indices 0-3).
     */
    private void setKlineData(DataParse mData, int type) {
        setKlineMarkerView(mData);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        ArrayList<Entry> yValsCC1 = new ArrayList<Entry>();
        ArrayList<Entry> yValsCC2 = new ArrayList<Entry>();
        ArrayList<Entry> yValsCC3 = new ArrayList<Entry>();
        ArrayList<Entry> yValsCC4 = new ArrayList<Entry>();
        for (int i = 0, n = mData.getmKdatas().size(); i < n; i++) {
            int key = mData.getmKdatas().keyAt(i);
            xVals.add(mData.getmKdatas().get(key).date);
            yValsCC1.add(new Entry(mData.getmaDatas().get(key).ma5, key));
            yValsCC2.add(new Entry(mData.getmaDatas().get(key).ma10, key));
            yValsCC3.add(new Entry(mData.getmaDatas().get(key).ma20, key));
            yValsCC4.add(new Entry(mData.getmaDatas().get(key).ma60, key));
            yVals1.add(new CandleEntry(key, mData.getmKdatas().get(key).high, mData.getmKdatas().get(key).low, mData.getmKdatas().get(key).open, mData.getmKdatas().get(key).close));
        }
        CandleDataSet set1 = new CandleDataSet(yVals1, "KLINE");
        set1.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));
        set1.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setHighlightEnabled(true);
        set1.setShadowColorSameAsCandle(true);
        set1.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));
        set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set1.setDrawValues(false);
        set1.setShadowWidth(1f);
        //是否显示每个数据的数字
        set1.setDrawValues(true);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData combinedCandleData = new CandleData(xVals, set1);
        LineDataSet set3 = new LineDataSet(yValsCC1, "MA5");
        set3.setHighlightEnabled(true);
        set3.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set3.setDrawValues(false);
        set3.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set3.setLineWidth(1f);
        set3.setDrawCircles(false);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet set4 = new LineDataSet(yValsCC2, "MA10");
        set4.setHighlightEnabled(false);
        set4.setDrawValues(false);
        set4.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set4.setLineWidth(1f);
        set4.setDrawCircles(false);
        set4.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet set5 = new LineDataSet(yValsCC3, "MA20");
        set5.setHighlightEnabled(false);
        set5.setDrawValues(false);
        set5.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        set5.setLineWidth(1f);
        set5.setDrawCircles(false);
        set5.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet set6 = new LineDataSet(yValsCC4, "MA60");
        set6.setHighlightEnabled(false);
        set6.setDrawValues(false);
        set6.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        set6.setLineWidth(1f);
        set6.setDrawCircles(false);
        set6.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineDataSetsK = new ArrayList<>();
        lineDataSetsK.add(set3);
        lineDataSetsK.add(set4);
        lineDataSetsK.add(set5);
        lineDataSetsK.add(set6);
        LineData combinedLineData = new LineData(xVals, lineDataSetsK);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(combinedCandleData);
        combinedData.setData(combinedLineData);
        combinedchart.setData(combinedData);
        ViewPortHandler viewPortHandler = combinedchart.getViewPortHandler();
        // Zoom is limited to 1x-13x; both helpers return constants whatever the bar count.
        viewPortHandler.setMaximumScaleX(culcMaxscale(xVals.size()));
        viewPortHandler.setMinimumScaleX(culcMinscale(xVals.size()));
        // ShowKLineOrMinute is 1 for every candle type, the same value as OneMinute, so the MA row
        // is shown for all candle types.
        if (ShowKLineOrMinute == OneMinute) {
            llMa.setVisibility(View.VISIBLE);
        }
        // Scrolls to the newest bar; the MA labels below likewise show the last bar's values.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));
        combinedchart.invalidate();
        // Triggers eventBusAddLastKlineData in this same manager, which appends the newest bar
        // right after the history loads.
        VVEvents.AddLastKlineData addLastKlineData = new VVEvents.AddLastKlineData();
        addLastKlineData.type = type;
        EventBus.getDefault().post(addLastKlineData);
    }

    private void setKlineMarkerView(DataParse mData) {
        MyCombinedMarkerView mCombinedMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(mCombinedMarkerView, mData);
    }

    /**
     * Formats percent-axis values: 0.0123 becomes "1.23%".
     */
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);
        }
    }

    /**
     * Formats prices with one or two decimals: 12 shows "12.0" and 12.345 shows "12.34".
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);
        }
    }

    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);
        }
    }

    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastKlineData addLastKlineData) {
        if (addLastKlineData != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(addLastKlineData.type, mSymbol), new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(LastKline lastKline) {
                    try {
                        List<Float> values = new ArrayList<>();
                        values.add(0, Float.valueOf(lastKline.getData().getOpen()));   //开
                        values.add(1, Float.valueOf(lastKline.getData().getClose()));    //收
                        values.add(2, Float.valueOf(lastKline.getData().getLow()));   //低
                        values.add(3, Float.valueOf(lastKline.getData().getHigh())); //高
                        lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                        lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);
                        mData.calculate(lkline);
                        addKlineData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Copies the last MA values and the last candle from mData into the chart at x index size - 1
     * and adds its date label. It does nothing when the candle chart has no data.
     */
    private void addKlineData() {
        if (combinedchart.getData() != null) {
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);
            combinedchart.getData().getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1, mData.getmKdatas().get(mData.getmKdatas().size() - 1).high, mData.getmKdatas().get(mData.getmKdatas().size() - 1).low, mData.getmKdatas().get(mData.getmKdatas().size() - 1).open, mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
            combinedchart.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
            isadd = true;
        }
    }

    /**
     * Refetches only the session plan, and only when the chart is empty; it updates the session
     * fields and labels without drawing anything.
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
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
                        if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")))) {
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
                public void _onError(Throwable throwable) {
                    super._onError(throwable);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Compares characters 5-16 of the bar's start date with the date text of the last parsed
     * candle, so both strings must share that format. On a match nothing is removed; otherwise the
     * last row is dropped from lkline, from the four MA sets, from the candle set and from the x
     * labels, and the last MA value from mData.
     */
    private void removeKlineData(LastKline lastKline) {
        if (isadd) {
            if (lastKline.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {
                return;
            } else {
                lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
                lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
                combinedchart.getData().getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
                combinedchart.getData().removeXValue(mData.getmaDatas().size() - 1);
                mData.getmaDatas().remove(mData.getmaDatas().size() - 1);
                combinedchart.notifyDataSetChanged();
                combinedchart.invalidate();
            }
        }
    }

    /**
     * Sticky and delivered on the main thread, so a view created after the event still gets the
     * last one at registration. newResult must contain the symbol, because its yQuote becomes the
     * baseline.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusRefreshKLine(VVEvents.RefreshKLine refreshKLine) {
        if (refreshKLine != null) {
            mSymbol = refreshKLine.mSymbol;
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            defaultKLineSelected(refreshKLine.type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderPush(VVEvents.OrderPush orderPush) {
        if (orderPush != null) {
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartW(lineChart.getWidth());
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartH(lineChart.getHeight());
            ((MyLineChartRenderer) lineChart.getRenderer()).setQuotecode(orderPush.orderPushData.getQuotecode());
            String result = "";
            if (orderPush.orderPushData.getTradeType().equals("1")) {
                result = "看涨";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("1");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看涨");
            } else {
                result = "看跌";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("2");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看跌");
            }
            String username = orderPush.orderPushData.getUserName();
            String money = orderPush.orderPushData.getMoney() + "元";
            ((MyLineChartRenderer) lineChart.getRenderer()).setUserName(username);
            ((MyLineChartRenderer) lineChart.getRenderer()).setMoney(money);
            ((MyLineChartRenderer) lineChart.getRenderer()).setOrderPaint(tvOrderRemind.getPaint());
            if (mSymbol.equals(orderPush.orderPushData.getQuotecode()) &&
                    KLineType == TimeSharing) {
                // The notice text is name + direction + amount. The spans paint the name and
                // amount dark, and the direction in the rise or fall colour according to the trade
                // type.
                String noticeOrderText = username + result;
                String noticeText = noticeOrderText + money;
                MySpannableStringBuilder ssb;
                try {
                    ssb = new MySpannableStringBuilder(noticeText);
                    ssb.setSpan(new ForegroundColorSpan(mBlackColor), 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (orderPush.orderPushData.getTradeType().equals("1")) {
                        ssb.setSpan(new ForegroundColorSpan(mRiseColor), username.length(), noticeOrderText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ssb.setSpan(new ForegroundColorSpan(mFallColor), username.length(), noticeOrderText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssb.setSpan(new ForegroundColorSpan(mBlackColor), noticeOrderText.length(), noticeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Places the label at the coordinates the renderer exposes.
                    setLayout(tvOrderRemind, ((MyLineChartRenderer) lineChart.getRenderer()).getW(), ((MyLineChartRenderer) lineChart.getRenderer()).getH());
                    // An empty queue means no animation is running, so the first notice starts
                    // one; later notices just wait, and deleteFirstData starts them in turn.
                    if (noticeList != null && noticeList.size() == 0) {
                        noticeList.add(ssb);
                        tvOrderRemind.startAnimation(getQueueAnimation());
                    } else if (noticeList != null && noticeList.size() > 0) {
                        noticeList.add(ssb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //跑马灯模拟
    private void setLayout(View view, int left, int top) {
        // The label is moved by padding rather than by layout parameters, so its size stays the
        // same.
        view.setPadding(left, top, 0, 0);
    }

    /**
     * One notice cycle: after 500 ms the label fades from opaque to invisible over 2000 ms and
     * stays hidden (fillAfter). The start callback shows the head of the queue; the end callback
     * removes it and starts the next cycle, so three queued notices take about 7.5 seconds.
     */
    private AlphaAnimation getQueueAnimation() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(2000);
        aa.setFillAfter(true);
        aa.setStartOffset(500);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showFirstData();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteFirstData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return aa;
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

    /**
     * Stops the notice chain and empties the queue, so no pending callback shows an old notice,
     * then hides the label.
     */
    private void hideOrderTip() {
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.INVISIBLE);
    }

    /**
     * Same reset as hideOrderTip, but leaves the label visible for new notices in time-sharing
     * mode.
     */
    private void showOrderTip() {
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 13 for any bar count.
     */
    private float culcMaxscale(float f) {
        return 13f;
    }

    /**
     * Returns 1 for any bar count, so the user cannot zoom out past the full data width.
     */
    private float culcMinscale(float f) {
        return 1f;
    }
}
