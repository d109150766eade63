package com.bralevo.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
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
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.MainApplication;
import com.bralevo.R;
import com.bralevo.TabEntity;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.CoupleChartGestureListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyLineDataSet;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Every createViewInstance call overwrites the same fields below, so the manager's methods and
 * event handlers act on the views of the most recently created instance; onDropViewInstance
 * unregisters the whole manager from EventBus and cancels its requests.
 */
public class VerticalScreenKLineManager extends SimpleViewManager<RelativeLayout> {

    /**
     * Set to the ThemedReactContext in createViewInstance; used to resolve colour resources and to
     * build the marker views.
     */
    private Context mContext;
    private MyLineChart lineChart;
    /**
     * The three price charts receive the same CandleData object in setKlineData and differ only in
     * their overlay lines: four MA lines, two EMA lines or three BOLL lines.
     */
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;
    /**
     * Indicator panes; their x labels are blank strings, and each has its highlightable line at
     * data set index 0, so the price charts can highlight them with Highlight(x, 0).
     */
    private CombinedChart macdCombinedChart;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;
    /**
     * The MEB tabs toggle llMa, llEma and llBoll; the MKR tabs toggle llMacd, llKdj and llRsi. Tab
     * positions follow the title arrays built in createViewInstance.
     */
    private CommonTabLayout commontablayoutMEB;
    private CommonTabLayout commontablayoutMKR;
    /**
     * Container of all K-line panes; made visible by setKlineData only while ShowKLineOrMinute is
     * 1, and hidden on every period switch.
     */
    private LinearLayout combinedLL;
    private RelativeLayout llMa;
    private RelativeLayout llEma;
    private RelativeLayout llBoll;
    private RelativeLayout llKdj;
    private RelativeLayout llRsi;
    private RelativeLayout llMacd;
    /**
     * Readouts of indicator values; set to the last bar after each full load and to the selected
     * bar whenever any K-line pane reports a selected value.
     */
    private TextView combinedma5;
    private TextView combinedma10;
    private TextView combinedma20;
    private TextView combinedma60;
    private TextView combinedema1;
    private TextView combinedema2;
    private TextView combinedup;
    private TextView combinedmb;
    private TextView combineddn;
    private TextView combineddif;
    private TextView combineddea;
    private TextView combinedmacd;
    private TextView combinedk;
    private TextView combinedd;
    private TextView combinedj;
    private TextView combinedrsi1;
    private TextView combinedrsi2;
    private TextView combinedrsi3;

    /**
     * Loading label with the Wave drawable to its left; showLoading shows and animates it,
     * hideLoading stops it and makes it INVISIBLE.
     */
    private TextView tvLoading;

    /**
     * Tab entries built from the title arrays; positions 0 to 2 match the tMA/tEMA/tBOLL and
     * tMACD/tKDJ/tRSI constants.
     */
    private ArrayList<CustomTabEntity> mMEBEntities;
    private ArrayList<CustomTabEntity> mMKREntities;
    private String mSymbol;
    /**
     * Shared parse result for both modes: minute points keyed by minute slot, plus K-line bars
     * with their indicator series keyed by bar index. The gesture listeners and marker views are
     * given this reference, so new data reaches them through recalculating and mutating it in
     * place.
     */
    private DataParse mData;
    /**
     * Parse result for the average line of the time-sharing chart, filled only when the average
     * request succeeds.
     */
    private DataParse mData1;
    /**
     * Maps a minute slot index to an HH:mm label; rebuilt by setXLabels after each time-sharing
     * plan response and handed to the custom x axis in setData.
     */
    private SparseArray<String> stringSparseArray;//x轴坐标
    /**
     * Preset touch matrix with a 5× horizontal scale, filled by initMatrix and copied into each
     * K-line pane's viewport by MatrixRefresh.
     */
    private Matrix reMatrix;
    private float[] reMatrixData;
    /**
     * Readout format with at most two decimals, no grouping and no trailing zeros, so 1234.5678
     * shows as 1234.57 and 12.50 as 12.5.
     */
    private DecimalFormat indicatorformat;
    /**
     * Axis handles kept for the time-sharing chart and the K-line panes; setData sets the
     * time-sharing Y ranges through axisLeftLine and axisRightLine.
     */
    private MyXAxis xAxisLine;
    private XAxis xAxisK;
    private XAxis xAxisEma;
    private XAxis xAxisBoll;
    private MyYAxis axisRightLine;
    private MyYAxis axisLeftLine;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    private YAxis axisLeftMacd;
    private YAxis axisRightMacd;
    private YAxis axisLeftEma;
    private YAxis axisRightEma;
    private YAxis axisLeftBoll;
    private YAxis axisRightBoll;
    private YAxis axisLeftKdj;
    private YAxis axisRightKdj;
    private YAxis axisLeftRsi;
    private YAxis axisRightRsi;
    private LineData lineData;

    private int oTime;//请求分时数据后返回的开盘时间小时
    private String openTime;//请求分时数据后返回的开盘时间
    private int oMinute;//请求分时数据后返回的开盘时间分钟
    private int cTime;//请求分时数据后返回的收盘时间小时
    private String closeTime;//请求分时数据后返回的收盘时间
    private int cMinute;//请求分时数据后返回的收盘时间分钟
    private int DTime;//请求分时数据后返回的天
    /**
     * Whole hours from the open hour to the close hour, plus 24 when the close date is reported as
     * later; setXLabels and getMinuteCount derive the slot count from it.
     */
    private int mTime;
    private float productClose;//品种昨收价格
    private String productNewDate;
    private float productQuote;
    /**
     * Full open and close date-time strings from the plan. The code reads the day from characters
     * 8–9, HH:mm from 11–15 and the minute from 14–15, so it expects a zero-padded layout such as
     * yyyy-MM-dd HH:mm:ss.
     */
    private String openDate;
    private String closeDate;
    /**
     * Raw K-line response kept after the first load; live updates add, replace or drop its last
     * date and data row and then rerun mData.calculate on the whole list.
     */
    private KLine lkline;

    /**
     * Tab positions of the price-overlay tabs; the next group holds the positions of the indicator
     * tabs.
     */
    private static final int tMA = 0;
    private static final int tEMA = 1;
    private static final int tBOLL = 2;

    private static final int tMACD = 0;
    private static final int tKDJ = 1;
    private static final int tRSI = 2;

    /**
     * Current period code as sent to the K-line request; TimeSharing selects the minute chart. The
     * OneMinute case stores 7, the code it requests, not the OneMinute constant.
     */
    private int KLineType = TimeSharing;
    /**
     * Each request keeps its Subscription so that a newer request, or onDropViewInstance, can
     * cancel the older one before its callback touches the charts.
     */
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionLastKline = null;
    /**
     * Becomes true after the first addKlineData call; until then removeKlineData does nothing, so
     * the first live quote only appends.
     */
    private boolean isadd = false;
    /**
     * Date range of the newest bar from the last-kline response, in yyyy-MM-dd HH:mm:ss. The first
     * RefreshQuote response fills it, and removeKlineData advances it when a quote is at or past
     * endDate.
     */
    String endDate = "";
    String startDate = "";

    /**
     * Animated drawable inside tvLoading, started and stopped together with the loading label.
     */
    private Wave mWaveDrawable;

    /**
     * Component name by which React Native code refers to this view.
     */
    @Override
    public String getName() {
        return "VerticalScreenKLine";
    }

    /**
     * Builds one instance: inflates the layout, looks up every chart and readout, prepares the
     * loading drawable and the tab data, then configures charts and listeners before registering
     * for events. Registration comes last because the RefreshVSKLine subscription is sticky and
     * runs on the main thread, so it can fire during register and start loading into charts that
     * must already be configured.
     */
    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        // Inflated without a parent; the rl view found inside is what React Native gets back and
        // lays out.
        View view = LayoutInflater.from(reactContext).inflate(R.layout.vskline, null);
        RelativeLayout rl = view.findViewById(R.id.rl);
        Log.i("VerticalScreenKLine", "createViewInstance");
        String[] sMEBTitles = {"MA", "EMA", "BOLL"};
        String[] sMKRTitles = {"MACD", "KDJ", "RSI"};
        mMEBEntities = new ArrayList<>();
        mMKREntities = new ArrayList<>();

        reMatrix = new Matrix();
        reMatrixData = new float[9];
        indicatorformat = new DecimalFormat("#####.##");
        lineChart = (MyLineChart) view.findViewById(R.id.line_chart);
        combinedchart = (MyCombinedChart) view.findViewById(R.id.combinedchart);
        combinedchartema = (MyCombinedChart) view.findViewById(R.id.combinedchart_ema);
        combinedchartboll = (MyCombinedChart) view.findViewById(R.id.combinedchart_boll);
        macdCombinedChart = (CombinedChart) view.findViewById(R.id.macdCombinedChart);
        kdjCombinedChart = (CombinedChart) view.findViewById(R.id.kdjCombinedChart);
        rsiCombinedChart = (CombinedChart) view.findViewById(R.id.rsiCombinedChart);
        commontablayoutMEB = (CommonTabLayout) view.findViewById(R.id.commontablayout_MEB);
        commontablayoutMKR = (CommonTabLayout) view.findViewById(R.id.commontablayout_MKR);
        combinedLL = (LinearLayout) view.findViewById(R.id.combined_ll);
        llMa = (RelativeLayout) view.findViewById(R.id.ll_ma);
        llEma = (RelativeLayout) view.findViewById(R.id.ll_ema);
        llBoll = (RelativeLayout) view.findViewById(R.id.ll_boll);
        llMacd = (RelativeLayout) view.findViewById(R.id.ll_macd);
        llKdj = (RelativeLayout) view.findViewById(R.id.ll_kdj);
        llRsi = (RelativeLayout) view.findViewById(R.id.ll_rsi);
        combinedma5 = (TextView) view.findViewById(R.id.combined_ma5);
        combinedma10 = (TextView) view.findViewById(R.id.combined_ma10);
        combinedma20 = (TextView) view.findViewById(R.id.combined_ma20);
        combinedma60 = (TextView) view.findViewById(R.id.combined_ma60);
        combinedema1 = (TextView) view.findViewById(R.id.combined_ema1);
        combinedema2 = (TextView) view.findViewById(R.id.combined_ema2);
        combinedup = (TextView) view.findViewById(R.id.combined_up);
        combinedmb = (TextView) view.findViewById(R.id.combined_mb);
        combineddn = (TextView) view.findViewById(R.id.combined_dn);
        combineddif = (TextView) view.findViewById(R.id.combined_dif);
        combineddea = (TextView) view.findViewById(R.id.combined_dea);
        combinedmacd = (TextView) view.findViewById(R.id.combined_macd);
        combinedk = (TextView) view.findViewById(R.id.combined_k);
        combinedd = (TextView) view.findViewById(R.id.combined_d);
        combinedj = (TextView) view.findViewById(R.id.combined_j);
        combinedrsi1 = (TextView) view.findViewById(R.id.combined_rsi1);
        combinedrsi2 = (TextView) view.findViewById(R.id.combined_rsi2);
        combinedrsi3 = (TextView) view.findViewById(R.id.combined_rsi3);

        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        mWaveDrawable = new Wave();
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 80×80
        // pixels before the drawable is attached.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);

        // Both parse holders exist before the listeners below are built, because the gesture
        // listeners capture mData when they are created.
        mData = new DataParse();
        mData1 = new DataParse();
        stringSparseArray = new SparseArray<>();

        // Each TabEntity takes a title and two icon values; 0 is passed for both icons.
        for (String sMEBTitle : sMEBTitles) {
            mMEBEntities.add(new TabEntity(sMEBTitle, 0, 0));
        }
        for (String sMKRTitle : sMKRTitles) {
            mMKREntities.add(new TabEntity(sMKRTitle, 0, 0));
        }
        // Tab data is set inside these calls before the tab listeners are attached; chart styling,
        // the preset matrix and the chart listeners follow, all relying on the views found above.
        initMEBListener();
        initMKRListener();
        initStockChart();
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
        // EventBus rejects a second registration of the same subscriber, so registration is
        // skipped when an earlier instance already registered this manager.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The caller receives rl; every field above now refers to views inside it.
        return rl;
    }

    /**
     * Stops event delivery and cancels pending requests for the dropped view; a later instance
     * registers again in createViewInstance.
     */
    @Override
    public void onDropViewInstance(RelativeLayout view) {
        super.onDropViewInstance(view);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending requests would otherwise still update the dropped view.
        if (subscriptionKline != null) subscriptionKline.unsubscribe();
        if (subscriptionMinute != null) subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null) subscriptionMinute1.unsubscribe();
        if (subscriptionLastKline != null) subscriptionLastKline.unsubscribe();
    }

    /**
     * Called before the initial time-sharing or K-line request; the matching hideLoading runs on
     * success and in the error callbacks.
     */
    public void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    public void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives each of the six K-line panes a CoupleChartGestureListener built from that pane, an
     * array of the other five panes, the same eighteen readout views and mData. A new pane has to
     * be added to every one of these arrays, and the readout array order is the same in all six.
     */
    private void initChartGestureListener(){
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20,
                combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd,
                combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema, new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20,
                combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd,
                combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll, new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20,
                combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd,
                combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20,
                combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd,
                combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20,
                combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd,
                combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20,
                combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd,
                combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
    }


    /**
     * Keeps panes and readouts in step on selection. A selection on a price chart highlights the
     * same x index on the three indicator panes; a selection on an indicator pane highlights it on
     * the three price charts. Every listener then rewrites all eighteen readouts from mData at the
     * selected x index, so each series must have an element at every x index a chart can report.
     */
    private void initChartSelectedListener(){

        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                // Data set 0 is the highlightable line in each indicator pane: DIF, K and RSI1.
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));

                // For example, selecting x index 42 where MA5 is 1234.5678 shows MA5:1234.57.
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Same handling as the MA chart, for selections made on the EMA chart, whose highlightable
        // line is EMA1 at index 0.
        combinedchartema.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));

                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Same handling for selections made on the BOLL chart, whose highlightable line is MB.
        combinedchartboll.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(),0));

                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Selections on the MACD pane drive the three price charts and refresh all readouts.
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                combinedchart.highlightValue(new Highlight(h.getXIndex(),0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(),0));
                // Index 1 here because in the BOLL chart only MB, the second line data set, has
                // highlighting enabled; MA5 and EMA1 sit at index 0 in the other two price charts.
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(),1));

                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });



        // Same as the MACD listener, for selections on the KDJ pane.
        kdjCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                combinedchart.highlightValue(new Highlight(h.getXIndex(),0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(),0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(),1));

                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Same as the MACD listener, for selections on the RSI pane.
        rsiCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                combinedchart.highlightValue(new Highlight(h.getXIndex(),0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(),0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(),1));

                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Drops the data of all six K-line panes and leaves the time-sharing chart alone; afterwards
     * getData() returns null, which is the condition pollingKline checks before it requests again.
     */
    private void KLineClear(){
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }

    /**
     * Copies the 5× preset matrix into the viewport of every K-line pane and invalidates it, so a
     * freshly selected period opens zoomed in; run after MatrixReset and before the new bars
     * arrive.
     */
    private void MatrixRefresh(){
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    /**
     * Sets every pane's touch matrix back to identity, dropping the pan and zoom left from the
     * previous period; the time-sharing path calls only this.
     */
    private void MatrixReset(){
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }

    /**
     * Selecting an overlay tab makes its container VISIBLE and the other two INVISIBLE, so hidden
     * charts keep their layout space; reselecting a tab does nothing, and positions outside 0–2
     * change nothing.
     */
    private void initMEBListener() {
        commontablayoutMEB.setTabData(mMEBEntities);
        commontablayoutMEB.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case tMA:
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llMa.setVisibility(View.VISIBLE);
                        break;
                    case tEMA:
                        llMa.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.VISIBLE);
                        break;
                    case tBOLL:
                        llMa.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Same switching for the indicator containers: MACD, KDJ or RSI.
     */
    private void initMKRListener() {
        commontablayoutMKR.setTabData(mMKREntities);
        commontablayoutMKR.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case tMACD:
                        llRsi.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.VISIBLE);
                        break;
                    case tKDJ:
                        llRsi.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.VISIBLE);
                        break;
                    case tRSI:
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llRsi.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Enables the drawing cache on all seven charts, then styles the time-sharing chart and the
     * K-line panes.
     */
    private void initStockChart() {
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);
        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);
        initMinute();
        initKLine();
    }

    /**
     * Styles the time-sharing chart: no scaling, a border and background in the kline background
     * colour, no legend, dashed grid lines, prices on the left axis and percentages on the right,
     * both labelled inside the chart.
     */
    private void initMinute() {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1F);
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.getLegend().setEnabled(false);
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawGridLines(true);
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.enableGridDashedLine(10f, 5f, 0f);
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forced to exactly five evenly spaced price labels between the min and max that setData
        // applies.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.enableGridDashedLine(10f, 5f, 0f);

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Two forced labels, so the right axis shows only the minimum and maximum percentage.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.enableGridDashedLine(10f, 5f, 0f);
        axisRightLine.setDrawGridLines(true);
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
    }

    /**
     * Applies one styling to the six K-line panes: drag enabled, double-tap zoom and Y scaling
     * disabled, and the Y range auto-scaled to the visible bars. Price charts draw dated x labels
     * at the bottom with five Y labels; indicator panes move the x axis to the top without grid
     * lines and use three Y labels.
     */
    private void initKLine() {

        //k线的chart图设置
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1F);
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);// 是否可以拖动
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.getLegend().setEnabled(false);

        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.enableGridDashedLine(10f, 5f, 0f);
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Left axis labels of the price chart use MyKLYAxisValueFormatter and sit inside the plot;
        // the right axis draws nothing.
        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);//不设置网格
        axisLeftK.setDrawAxisLine(false);//不设置左侧竖线
        axisLeftK.setDrawLabels(true);//左侧显示数值
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setLabelCount(5, true);

        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false); // 是否显示坐标轴上的刻度
        axisRightK.setDrawGridLines(false); //是否显示网格线
        axisRightK.setDrawAxisLine(false); //是否绘制坐标轴的线
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisRightK.setLabelCount(5, true);
        // Drag deceleration off, so the pane stops when the finger lifts instead of continuing to
        // scroll on its own.
        combinedchart.setDragDecelerationEnabled(false);

        //macd的chart图设置
        macdCombinedChart.setDrawBorders(true);
        macdCombinedChart.setBorderWidth(1F);
        macdCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        macdCombinedChart.setDescription("");
        macdCombinedChart.setNoDataText("");
        macdCombinedChart.setDragEnabled(true);// 是否可以拖动
        macdCombinedChart.setDoubleTapToZoomEnabled(false);
        macdCombinedChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        macdCombinedChart.getLegend().setEnabled(false);
        // Indicator panes draw no vertical grid lines and place their blank x axis at the top.
        macdCombinedChart.getXAxis().setDrawGridLines(false);
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftMacd = macdCombinedChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);//不设置网格
        axisLeftMacd.setDrawAxisLine(false);//不设置左侧竖线
        axisLeftMacd.setDrawLabels(true);//左侧显示数值
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftMacd.setLabelCount(3, true);

        axisRightMacd = macdCombinedChart.getAxisRight();
        axisRightMacd.setDrawLabels(false); // 是否显示坐标轴上的刻度
        axisRightMacd.setDrawGridLines(false); //是否显示网格线
        axisRightMacd.setDrawAxisLine(false); //是否绘制坐标轴的线
        axisRightMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisRightMacd.setLabelCount(3, true);
        macdCombinedChart.setDragDecelerationEnabled(false);

        //ema的chart图设置
        combinedchartema.setDrawBorders(true);
        combinedchartema.setBorderWidth(1F);
        combinedchartema.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchartema.setDescription("");
        combinedchartema.setNoDataText("");
        combinedchartema.setDragEnabled(true);// 是否可以拖动
        combinedchartema.setDoubleTapToZoomEnabled(false);
        combinedchartema.setScaleYEnabled(false);// 是否可以缩放
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchartema.getLegend().setEnabled(false);

        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true);
        xAxisEma.enableGridDashedLine(10f, 5f, 0f);
        xAxisEma.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftEma = combinedchartema.getAxisLeft();
        axisLeftEma.setDrawGridLines(false);//不设置网格
        axisLeftEma.setDrawAxisLine(false);//不设置左侧竖线
        axisLeftEma.setDrawLabels(true);//左侧显示数值
        axisLeftEma.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftEma.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftEma.setLabelCount(5, true);

        axisRightEma = combinedchartema.getAxisRight();
        axisRightEma.setDrawLabels(false); // 是否显示坐标轴上的刻度
        axisRightEma.setDrawGridLines(false); //是否显示网格线
        axisRightEma.setDrawAxisLine(false); //是否绘制坐标轴的线
        axisRightEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisRightEma.setLabelCount(5, true);
        combinedchartema.setDragDecelerationEnabled(false);

        //boll的chart图设置
        combinedchartboll.setDrawBorders(true);
        combinedchartboll.setBorderWidth(1F);
        combinedchartboll.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchartboll.setDescription("");
        combinedchartboll.setNoDataText("");
        combinedchartboll.setDragEnabled(true);// 是否可以拖动
        combinedchartboll.setDoubleTapToZoomEnabled(false);
        combinedchartboll.setScaleYEnabled(false);// 是否可以缩放
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchartboll.getLegend().setEnabled(false);

        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true);

        xAxisBoll.enableGridDashedLine(10f, 5f, 0f);

        xAxisBoll.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftBoll = combinedchartboll.getAxisLeft();
        axisLeftBoll.setDrawGridLines(false);//不设置网格
        axisLeftBoll.setDrawAxisLine(false);//不设置左侧竖线
        axisLeftBoll.setDrawLabels(true);//左侧显示数值
        axisLeftBoll.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftBoll.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBoll.setLabelCount(5, true);

        axisRightBoll = combinedchartboll.getAxisRight();
        axisRightBoll.setDrawLabels(false); // 是否显示坐标轴上的刻度
        axisRightBoll.setDrawGridLines(false); //是否显示网格线
        axisRightBoll.setDrawAxisLine(false); //是否绘制坐标轴的线
        axisRightBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisRightBoll.setLabelCount(5, true);
        combinedchartboll.setDragDecelerationEnabled(false);

        //kdj的chart图设置
        kdjCombinedChart.setDrawBorders(true);
        kdjCombinedChart.setBorderWidth(1F);
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        kdjCombinedChart.setDescription("");
        kdjCombinedChart.setNoDataText("");
        kdjCombinedChart.setDragEnabled(true);// 是否可以拖动
        kdjCombinedChart.setDoubleTapToZoomEnabled(false);
        kdjCombinedChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        kdjCombinedChart.getLegend().setEnabled(false);
        kdjCombinedChart.getXAxis().setDrawGridLines(false);
        kdjCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftKdj = kdjCombinedChart.getAxisLeft();
        axisLeftKdj.setDrawGridLines(false);//不设置网格
        axisLeftKdj.setDrawAxisLine(false);//不设置左侧竖线
        axisLeftKdj.setDrawLabels(true);//左侧显示数值
        axisLeftKdj.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftKdj.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftKdj.setLabelCount(3, true);

        axisRightKdj = kdjCombinedChart.getAxisRight();
        axisRightKdj.setDrawLabels(false); // 是否显示坐标轴上的刻度
        axisRightKdj.setDrawGridLines(false); //是否显示网格线
        axisRightKdj.setDrawAxisLine(false); //是否绘制坐标轴的线
        axisRightKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisRightKdj.setLabelCount(3, true);
        kdjCombinedChart.setDragDecelerationEnabled(false);

        //rsi的chart图设置
        rsiCombinedChart.setDrawBorders(true);
        rsiCombinedChart.setBorderWidth(1F);
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        rsiCombinedChart.setDescription("");
        rsiCombinedChart.setNoDataText("");
        rsiCombinedChart.setDragEnabled(true);// 是否可以拖动
        rsiCombinedChart.setDoubleTapToZoomEnabled(false);
        rsiCombinedChart.setScaleYEnabled(false);// 是否可以缩放 仅y轴
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        rsiCombinedChart.getLegend().setEnabled(false);
        rsiCombinedChart.getXAxis().setDrawGridLines(false);
        rsiCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftRsi = rsiCombinedChart.getAxisLeft();
        axisLeftRsi.setDrawGridLines(false);//不设置网格
        axisLeftRsi.setDrawAxisLine(false);//不设置左侧竖线
        axisLeftRsi.setDrawLabels(true);//左侧显示数值
        axisLeftRsi.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftRsi.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftRsi.setLabelCount(3, true);

        axisRightRsi = rsiCombinedChart.getAxisRight();
        axisRightRsi.setDrawLabels(false); // 是否显示坐标轴上的刻度
        axisRightRsi.setDrawGridLines(false); //是否显示网格线
        axisRightRsi.setDrawAxisLine(false); //是否绘制坐标轴的线
        axisRightRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));//外面设置背景颜色，这里设置网格颜色
        axisRightRsi.setLabelCount(3, true);
        rsiCombinedChart.setDragDecelerationEnabled(false);
    }

    /**
     * Fills a 3×3 affine matrix with X scale 5, Y scale 1, no skew, no translation and identity
     * perspective. With a pane fitting all bars at scale 1, this shows about a fifth of them, for
     * example about 40 of 200 bars.
     */
    private void initMatrix() {
        reMatrixData[Matrix.MSCALE_X] = 5.0f;
        reMatrixData[Matrix.MSKEW_X] = 0.0f;
        reMatrixData[Matrix.MTRANS_X] = 0.0f;
        reMatrixData[Matrix.MSKEW_Y] = 0.0f;
        reMatrixData[Matrix.MSCALE_Y] = 1.0f;
        reMatrixData[Matrix.MTRANS_Y] = 0.0f;
        reMatrixData[Matrix.MPERSP_0] = 0.0f;
        reMatrixData[Matrix.MPERSP_1] = 0.0f;
        reMatrixData[Matrix.MPERSP_2] = 1.0f;
        // setValues copies the nine numbers into the matrix in Matrix's index order.
        reMatrix.setValues(reMatrixData);
    }

    /**
     * Passes the slot-to-label map to the custom x axis; the keys are minute slot indices.
     */
    private void setShowLabels(SparseArray<String> labels) {
        xAxisLine.setXLabels(labels);
    }

    //分时图MarkerView
    private void setMarkerView(DataParse mData) {

        // Left, right and top markers share one layout and read their values from the DataParse
        // handed to setMarker.
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, topMarkerView, mData);
    }

    //分时图数据请求
    private void pollingMinute() {
        // Any earlier plan request is cancelled first; a new one is made only while the chart
        // holds no data.
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) subscriptionMinute.unsubscribe();
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                    // Only code 200 counts as success; other codes go through _onError, which also
                    // hides the loading label.
                    if (timeSharingPlan.getCode() == 200) {
                        hideLoading();
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();

                        // Day of month of the open, later compared with a quote's day to tell
                        // whether the quote falls on a later day.
                        DTime = Integer.parseInt(openDate.substring(8, 10));

                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        // The hour is the text between the first space and the first colon, e.g. 9
                        // from a time of 09:30.
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        // Minutes of open and close come from characters 14–15, e.g. 30 for 09:30.
                        oMinute = Integer.parseInt(openDate.substring(14, 16));
                        cMinute = Integer.parseInt(closeDate.substring(14, 16));

                        // When DataUtils.maxOrMin returns true for the close and open date parts,
                        // the session is treated as crossing midnight: an open at 22:30 and a
                        // close at 05:30 give 5 − 22 + 24 = 7 hours.
                        if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")))) {
                            mTime = cTime - oTime + 24;
                        } else {
                            mTime = cTime - oTime;
                        }
                        // Labels depend on openTime, mTime and both minute values, so they are
                        // rebuilt only after all of them are parsed.
                        stringSparseArray = setXLabels();
                    } else {
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                // Errors only log through the base observer and hide the loading label; the chart
                // stays empty.
                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    hideLoading();
                }
            });
        }
    }

    //分时图初次set数据
    private void createLineDataSet(TimeSharingPlan sdata, TimeSharingPlan savg, float productClose) {
        // Parses the price series against yesterday's close; the average series is parsed and
        // drawn only when its response is given, otherwise only the price line is set.
        mData.parseMinutes(sdata, productClose);
        if (savg != null) {
            mData1.parseMinutes(savg, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }
    }

    //分时图数据
    MinutesBean minutesBean;
    /**
     * Price of the minute before the last one; with minutesBean it gives the base of the step
     * redrawn when a quote lands in the newest slot.
     */
    float price = 0.0f;

    /**
     * Builds the time-sharing LineData from scratch: markers, x labels, axis ranges, a filled
     * price line as data set 0 and, when given, an average line as data set 1. It then records the
     * entries of the last step for live updates.
     */
    private void setData(DataParse mData, DataParse mData1) {
        // The chart becomes visible only if the view is still in time-sharing mode when the data
        // arrives.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);
        setShowLabels(stringSparseArray);
        // The left axis spans the parsed price range and the right axis the parsed percentage
        // range, so both label sets describe the same curve.
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        final LimitLine baseValueLine = new LimitLine(0f);
        baseValueLine.setLineWidth(1f);
        baseValueLine.enableDashedLine(10f, 5f, 0f);
        axisRightLine.setBaseValue(0);

        // The price line goes to data set 0; addMinute and the quote handler always write to that
        // index.
        MyLineDataSet set = new MyLineDataSet(null, "分时图");
        set.setShowText(true);
        set.setLineWidth(1.0f);
        set.setCircleRadius(1.5f);
        set.setDrawCircleHole(false);
        set.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set.setColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set.setDrawFilled(true);
        set.setFillColor(ContextCompat.getColor(mContext, R.color.minute_fill));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        // The average line has highlighting off, so a selection always lands on the price line.
        if (mData1 != null) {
            MyLineDataSet set1 = new MyLineDataSet(null, "分时图均线");
            set1.setDrawValues(false);
            set1.setLineWidth(1.0f);
            set1.setCircleRadius(1.5f);
            set1.setDrawCircleHole(false);
            set1.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            set1.setColor(ContextCompat.getColor(mContext, R.color.org));
            set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            set1.setHighlightEnabled(false);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(set1);
        }

        // The x value array only sets the slot count, 60 × mTime + cMinute − oMinute; for example
        // 60 × 7 + 30 − 30 = 420 slots for a 09:30 to 16:30 session.
        lineData = new LineData(getMinuteCount(), dataSets);
        Entry previousEntry = null;
        Entry currentEntry = null;
        int foreachKey = 0;
        // Each minute after the first adds the previous price and then its own price at its own
        // slot, which draws a step line: prices 10 at slot 0 and 11 at slot 1 become (0,10),
        // (1,10), (1,11).
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            foreachKey = mData.getmDatas().keyAt(i);
            MinutesBean current = mData.getmDatas().get(foreachKey);
            if (i != 0) {
                int lastKey = mData.getmDatas().keyAt(i - 1);
                MinutesBean previous = mData.getmDatas().get(lastKey);
                previousEntry = new Entry(previous.price, foreachKey);
                lineData.addEntry(previousEntry, 0);
                // After the loop, minutesBean and price hold the second-to-last minute, the base
                // of the last step.
                minutesBean = previous;
                price = previous.price;
            }
            currentEntry = new Entry(current.price, foreachKey);
            lineData.addEntry(currentEntry, 0);
        }
        // The last price minute, before the average loop below reuses foreachKey.
        keyOld = foreachKey;
        // The average line is built with the same step pattern into data set 1.
        if (mData1 != null) {
            MinutesBean minutesBean2 = null;
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                foreachKey = mData1.getmDatas().keyAt(i);
                minutesBean2 = mData1.getmDatas().get(foreachKey);
                if (i != 0) {
                    MinutesBean previous;
                    int lastKey = mData1.getmDatas().keyAt(i - 1);
                    previous = mData1.getmDatas().get(lastKey);
                    Entry avgPreviousEntry = new Entry(previous.price, foreachKey);
                    lineData.addEntry(avgPreviousEntry, 1);
                }
                Entry avgCurrentEntry = new Entry(minutesBean2.price, foreachKey);
                lineData.addEntry(avgCurrentEntry, 1);
            }
        }
        lineChart.setData(lineData);
        // entryOld and entryNew are the two entries at the last slot, so a quote in that same slot
        // can remove exactly these and redraw the step; entryOld stays null with a single minute,
        // and both stay null with none.
        entryOld = previousEntry;
        entryNew = currentEntry;

        lineChart.invalidate();
    }

    /**
     * Slot index of the step that entryOld and entryNew describe.
     */
    int keyOld;
    Entry entryOld;
    Entry entryNew;
    /**
     * Moves the time-sharing line to productQuote at the slot derived from productNewDate, with
     * the same slot rules as the RefreshQuote handler.
     */
    private void addMinute() {
        // Nothing is drawn until setData has built the chart data.
        if (lineChart.getLineData() == null) return;

        MinutesBean minute = new MinutesBean();

        final String date = productNewDate;
        final float quote = productQuote;
        // Any difference in day of month from the open day counts as a later day in the slot
        // formula below.
        final int diffDay = Integer.parseInt(date.substring(8, 10)) - DTime;
        final int stime = Integer.parseInt(date.substring(date.indexOf(" ") + 1, date.indexOf(":")));
        final int smin = Integer.parseInt(date.substring(14, 16));
        // Slot = hours since the open hour (plus 24 on a later day) × 60 + minute − open minute −
        // 1. For a 09:30 open and a 10:15 quote on the same day: (10 − 9) × 60 + 15 − 30 − 1 = 44.
        final int position = (diffDay == 0 ? stime - oTime : stime - oTime + 24) * 60 + smin - oMinute - 1;
        minute.time = date.substring(11, 16);
        minute.price = quote;
        // Change and percent are measured against yesterday's close, e.g. 102 against 100 gives 2
        // and 0.02.
        minute.cha = quote - productClose;
        minute.percent = minute.cha / productClose;
        Log.i("VerticalScreenKLine",String.valueOf(position));
        // Only the price line, data set 0, is checked for an existing entry at the slot.
        final ILineDataSet set = lineData.getDataSetByIndex(0);
        final Entry e = set.getEntryForXIndex(position);
        // Empty slot: store the minute, draw a step from the previous stored minute's price, then
        // the new price.
        if (e == null) {
            mData.getmDatas().put(position, minute);
            if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                int previousKey = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                final MinutesBean previous = mData.getmDatas().get(previousKey);
                lineData.addEntry(new Entry(previous.price, position), 0);
            }
            lineData.addEntry(new Entry(minute.price, position), 0);
        } else {
            // Occupied slot: when it is the tracked last step, its two entries are removed and
            // redrawn from price to the new quote; for another slot, price is first taken from
            // minutesBean.
            if(keyOld!=position) {
                price = minutesBean.price;
            }else {
                lineData.removeEntry(entryOld,0);
                lineData.removeEntry(entryNew,0);
            }
            // The stored minute for this slot is replaced, so markers and later lookups see the
            // newest quote.
            mData.getmDatas().remove(position);
            mData.getmDatas().put(position, minute);
            entryOld = new Entry(price, position);
            entryNew = new Entry(minute.price, position);
            lineData.addEntry(entryOld,0);
            lineData.addEntry(entryNew,0);
            keyOld = position;
            minutesBean = minute;
        }

        // notifyDataSetChanged recomputes ranges for the changed entries before the redraw.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();

    }

    //k线图数据请求
    private void pollingKline(final int type) {
        // Cancels any earlier K-line request, then requests only when the price chart is empty,
        // which KLineClear ensures on every period switch.
        if (subscriptionKline != null) subscriptionKline.unsubscribe();
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine data) {
                    if (data.getCode() == 200) {
                        hideLoading();
                        // The raw response is kept so live updates can append rows to it and
                        // recalculate.
                        lkline = data;
                        createKlineDataSet(data, type);
                    } else {
                        // Non-200 codes take the error path, which hides the loading label and
                        // leaves the panes empty.
                        _onError(new Error(data.getMsg()));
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

    //k线图数据第一次parse
    private void createKlineDataSet(KLine data, int type) {

        // calculate fills mData's bars and indicator series for the period; setKlineData then
        // turns them into chart entries.
        mData.calculate(data, type);
        setKlineData(mData, type);

    }

    private void setKlineMarkerView(DataParse mData) {

        // One marker instance serves all three price charts, each reading values from the shared
        // DataParse.
        MyCombinedMarkerView combinedMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(combinedMarkerView, mData);
        combinedchartema.setMarker(combinedMarkerView, mData);
        combinedchartboll.setMarker(combinedMarkerView, mData);


    }

    //    K线 set数据到库
    private void setKlineData(DataParse mData, int type) {

        // Rebuilds all six K-line panes from mData, aligns their viewports, scrolls to the newest
        // bar, fills the readouts and finally asks for the latest bar through AddLastVSKlineData.
        setKlineMarkerView(mData);

        // xVals holds bar dates for the price charts; xVals1 holds one empty label per bar, so the
        // indicator panes have the same x count without visible labels.
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<String> xVals1 = new ArrayList<>();
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();

        ArrayList<Entry> maentries1 = new ArrayList<Entry>();
        ArrayList<Entry> maentries2 = new ArrayList<Entry>();
        ArrayList<Entry> maentries3 = new ArrayList<Entry>();
        ArrayList<Entry> maentries4 = new ArrayList<Entry>();
        ArrayList<Entry> macdentries1 = new ArrayList<Entry>();
        ArrayList<Entry> macdentries2 = new ArrayList<Entry>();
        ArrayList<BarEntry> macdentries3 = new ArrayList<>();

        ArrayList<Entry> emaentries1 = new ArrayList<Entry>();
        ArrayList<Entry> emaentries2 = new ArrayList<Entry>();
        ArrayList<Entry> bollentries1 = new ArrayList<Entry>();
        ArrayList<Entry> bollentries2 = new ArrayList<Entry>();
        ArrayList<Entry> bollentries3 = new ArrayList<Entry>();

        ArrayList<Entry> kdjentries1 = new ArrayList<Entry>();
        ArrayList<Entry> kdjentries2 = new ArrayList<Entry>();
        ArrayList<Entry> kdjentries3 = new ArrayList<Entry>();

        ArrayList<Entry> rsientries1 = new ArrayList<Entry>();
        ArrayList<Entry> rsientries2 = new ArrayList<Entry>();
        ArrayList<Entry> rsientries3 = new ArrayList<Entry>();

        ArrayList<CandleEntry> kdjCandleEntries = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> rsiCandleEntries = new ArrayList<CandleEntry>();
        ArrayList<String> xVals2 = new ArrayList<>();

        // Each bar key is used as the x index of every entry and as the index into every indicator
        // series, so bars and series must share keys.
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            int foreachkey = mData.getmKdatas().keyAt(i);
            xVals.add(mData.getmKdatas().get(foreachkey).date);
            xVals1.add("");

            macdentries1.add(new Entry(mData.getMacdDatas().get(foreachkey).DIFs, foreachkey));
            macdentries2.add(new Entry(mData.getMacdDatas().get(foreachkey).DEAs, foreachkey));
            macdentries3.add(new BarEntry(mData.getMacdDatas().get(foreachkey).MACDs, foreachkey));

            maentries1.add(new Entry(mData.getmaDatas().get(foreachkey).ma5, foreachkey));
            maentries2.add(new Entry(mData.getmaDatas().get(foreachkey).ma10, foreachkey));
            maentries3.add(new Entry(mData.getmaDatas().get(foreachkey).ma20, foreachkey));
            maentries4.add(new Entry(mData.getmaDatas().get(foreachkey).ma60, foreachkey));

            emaentries1.add(new Entry(mData.getemaDatas().get(foreachkey).ema1, foreachkey));
            emaentries2.add(new Entry(mData.getemaDatas().get(foreachkey).ema2, foreachkey));

            bollentries1.add(new Entry(mData.getBollDatas().get(foreachkey).up, foreachkey));
            bollentries2.add(new Entry(mData.getBollDatas().get(foreachkey).mb, foreachkey));
            bollentries3.add(new Entry(mData.getBollDatas().get(foreachkey).dn, foreachkey));

            kdjentries1.add(new Entry(mData.getKdjDatas().get(foreachkey).Ks, foreachkey));
            kdjentries2.add(new Entry(mData.getKdjDatas().get(foreachkey).Ds, foreachkey));
            kdjentries3.add(new Entry(mData.getKdjDatas().get(foreachkey).Js, foreachkey));

            rsientries1.add(new Entry(mData.getRsiDatas().get(foreachkey).rsi1, foreachkey));
            rsientries2.add(new Entry(mData.getRsiDatas().get(foreachkey).rsi2, foreachkey));
            rsientries3.add(new Entry(mData.getRsiDatas().get(foreachkey).rsi3, foreachkey));

            // CandleEntry takes x, high, low, open and close in that order.
            yVals1.add(new CandleEntry(foreachkey, mData.getmKdatas().get(foreachkey).high, mData.getmKdatas().get(foreachkey).low, mData.getmKdatas().get(foreachkey).open, mData.getmKdatas().get(foreachkey).close));
        }
        // The KDJ and RSI panes each also get a single white candle at x 0 whose four values all
        // equal the first K (or RSI1) value, with its own one-element label list xVals2.
        kdjCandleEntries.add(new CandleEntry(0, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks));
        rsiCandleEntries.add(new CandleEntry(0, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1));
        xVals2.add("");
//      CandleDataSet蜡烛图数据的显示方式set
        CandleDataSet set1 = new CandleDataSet(yVals1, "KLINE");
        // Falling bars use the green colour resource and rising bars the red one, both filled.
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
        set1.setDrawValues(true);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // This CandleData object goes into the MA, EMA and BOLL CombinedData alike, which is why
        // addKlineData and removeKlineData change candles only through combinedchart.
        CandleData data1 = new CandleData(xVals, set1);

        //MA的数据显示set
        LineDataSet setMA = new LineDataSet(maentries1, "MA5");
        // Only the first MA line is highlightable, so selections on this chart report data set 0.
        setMA.setHighlightEnabled(true);
        setMA.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        setMA.setDrawValues(false);
        setMA.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        setMA.setLineWidth(1.0f);
        setMA.setDrawCircles(false);
        setMA.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet setMA1 = new LineDataSet(maentries2, "MA10");
        setMA1.setHighlightEnabled(false);
        setMA1.setDrawValues(false);
        setMA1.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        setMA1.setLineWidth(1.0f);
        setMA1.setDrawCircles(false);
        setMA1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setMA2 = new LineDataSet(maentries3, "MA20");
        setMA2.setHighlightEnabled(false);
        setMA2.setDrawValues(false);
        setMA2.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        setMA2.setLineWidth(1.0f);
        setMA2.setDrawCircles(false);
        setMA2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setMA3 = new LineDataSet(maentries4, "MA60");
        setMA3.setHighlightEnabled(false);
        setMA3.setDrawValues(false);
        setMA3.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        setMA3.setLineWidth(1.0f);
        setMA3.setDrawCircles(false);
        setMA3.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Data set order MA5, MA10, MA20, MA60 gives the indices 0 to 3 that addKlineData and
        // removeKlineData use.
        ArrayList<ILineDataSet> dataSetsMA = new ArrayList<>();
        dataSetsMA.add(setMA);
        dataSetsMA.add(setMA1);
        dataSetsMA.add(setMA2);
        dataSetsMA.add(setMA3);
        LineData dataFromMA = new LineData(xVals, dataSetsMA);

//      把显示蜡烛图的set和MA的set合成一个数据CombinedData
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(data1);
        combinedData.setData(dataFromMA);
        combinedchart.setData(combinedData);
        ViewPortHandler vphK = combinedchart.getViewPortHandler();
        // Horizontal zoom is limited to 1× through 13×, the fixed values culcMinscale and
        // culcMaxscale return.
        vphK.setMaximumScaleX(culcMaxscale(xVals.size()));
        vphK.setMinimumScaleX(culcMinscale(xVals.size()));

        // MACD histogram bars, drawn together with the DIF and DEA lines in one CombinedData.
        BarDataSet setMACDBar = new BarDataSet(macdentries3, "MACD");
        setMACDBar.setHighlightEnabled(false);
        setMACDBar.setAxisDependency(YAxis.AxisDependency.LEFT);
        setMACDBar.setDrawValues(false);
        BarData barDataFromMACD = new BarData(xVals1, setMACDBar);

        LineDataSet setMACD1 = new LineDataSet(macdentries1, "DIF");
        setMACD1.setLineWidth(1.0f);
        // DIF is the pane's only highlightable line and draws no horizontal highlight bar.
        setMACD1.setHighlightEnabled(true);
        setMACD1.setDrawHorizontalHighlightIndicator(false);
        setMACD1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        setMACD1.setDrawCircles(false);
        setMACD1.setAxisDependency(YAxis.AxisDependency.LEFT);
        setMACD1.setDrawValues(false);
        setMACD1.setColor(ContextCompat.getColor(mContext, R.color.dif));
        LineDataSet setMACD2 = new LineDataSet(macdentries2, "DEA");
        setMACD2.setLineWidth(1.0f);
        setMACD2.setHighlightEnabled(false);
        setMACD2.setDrawCircles(false);
        setMACD2.setAxisDependency(YAxis.AxisDependency.LEFT);
        setMACD2.setDrawValues(false);
        setMACD2.setColor(ContextCompat.getColor(mContext, R.color.dea));

        ArrayList<ILineDataSet> dataSets1 = new ArrayList<>();
        dataSets1.add(setMACD1);
        dataSets1.add(setMACD2);
        // Data set order DIF then DEA is what addKlineData and removeKlineData rely on when they
        // use indices 0 and 1.
        LineData dataFromMACD = new LineData(xVals1, dataSets1);

        CombinedData combinedDataMACD = new CombinedData(xVals1);
        combinedDataMACD.setData(barDataFromMACD);
        combinedDataMACD.setData(dataFromMACD);

        macdCombinedChart.setData(combinedDataMACD);
        ViewPortHandler vphMACD = macdCombinedChart.getViewPortHandler();
        vphMACD.setMaximumScaleX(culcMaxscale(xVals1.size()));
        vphMACD.setMinimumScaleX(culcMinscale(xVals1.size()));

//      ema
        LineDataSet setEMA0 = new LineDataSet(emaentries1, "EMA1");
        setEMA0.setHighlightEnabled(true);
        setEMA0.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        setEMA0.setDrawValues(false);
        setEMA0.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        setEMA0.setLineWidth(1.0f);

        setEMA0.setDrawCircles(false);
        setEMA0.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setEMA1 = new LineDataSet(emaentries2, "EMA2");
        setEMA1.setHighlightEnabled(false);
        setEMA1.setDrawValues(false);
        setEMA1.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        setEMA1.setLineWidth(1.0f);

        setEMA1.setDrawCircles(false);
        setEMA1.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSetsEMA = new ArrayList<>();
        dataSetsEMA.add(setEMA0);
        dataSetsEMA.add(setEMA1);

        LineData dataFromEMA = new LineData(xVals, dataSetsEMA);

//      把显示蜡烛图的set和EMA的set合成一个数据CombinedData
        CombinedData combinedDataEMA = new CombinedData(xVals);
        // The EMA chart reuses the same candle data with EMA1 and EMA2 lines at indices 0 and 1.
        combinedDataEMA.setData(data1);
        combinedDataEMA.setData(dataFromEMA);

        combinedchartema.setData(combinedDataEMA);
        ViewPortHandler vphEMA = combinedchartema.getViewPortHandler();
        vphEMA.setMaximumScaleX(culcMaxscale(xVals.size()));
        vphEMA.setMinimumScaleX(culcMinscale(xVals.size()));

//      boll
        LineDataSet setBOLL0 = new LineDataSet(bollentries1, "UP");
        setBOLL0.setHighlightEnabled(false);
        setBOLL0.setDrawValues(false);
        setBOLL0.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        setBOLL0.setLineWidth(1.0f);

        setBOLL0.setDrawCircles(false);
        setBOLL0.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setBOLL1 = new LineDataSet(bollentries2, "MB");
        // MB, at index 1, is the only highlightable BOLL line; the indicator listeners highlight
        // this chart with data set 1 for that reason.
        setBOLL1.setHighlightEnabled(true);
        setBOLL1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        setBOLL1.setDrawValues(false);
        setBOLL1.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        setBOLL1.setLineWidth(1.0f);

        setBOLL1.setDrawCircles(false);
        setBOLL1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setBOLL2 = new LineDataSet(bollentries3, "DN");
        setBOLL2.setHighlightEnabled(false);
        setBOLL2.setDrawValues(false);
        setBOLL2.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        setBOLL2.setLineWidth(1.0f);

        setBOLL2.setDrawCircles(false);
        setBOLL2.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSetsBOLL = new ArrayList<>();
        dataSetsBOLL.add(setBOLL0);
        dataSetsBOLL.add(setBOLL1);
        dataSetsBOLL.add(setBOLL2);

        LineData dataFromBOLL = new LineData(xVals, dataSetsBOLL);

//      把显示蜡烛图的set和BOLL的set合成一个数据CombinedData
        CombinedData combinedDataBOLL = new CombinedData(xVals);
        combinedDataBOLL.setData(data1);
        combinedDataBOLL.setData(dataFromBOLL);

        combinedchartboll.setData(combinedDataBOLL);
        ViewPortHandler vphBOLL = combinedchartboll.getViewPortHandler();
        vphBOLL.setMaximumScaleX(culcMaxscale(xVals.size()));
        vphBOLL.setMinimumScaleX(culcMinscale(xVals.size()));


//      kdj
        CandleDataSet set2 = new CandleDataSet(kdjCandleEntries, "KDJLINE");
        // The one-candle KDJ set is white with highlighting off, so selections on this pane come
        // from the K line.
        set2.setDecreasingColor(Color.WHITE);
        set2.setIncreasingColor(Color.WHITE);
        set2.setHighlightEnabled(false);
        set2.setShadowColorSameAsCandle(true);
        set2.setNeutralColor(Color.WHITE);
        set2.setDrawValues(false);
        set2.setBarSpace(0.1f);
        set2.setShadowWidth(1f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData data2 = new CandleData(xVals2, set2);

        // K is the pane's only highlightable line, at index 0; D and J follow at 1 and 2.
        LineDataSet setKDJ1 = new LineDataSet(kdjentries1, "K");
        setKDJ1.setHighlightEnabled(true);
        setKDJ1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        setKDJ1.setDrawHorizontalHighlightIndicator(false);

        setKDJ1.setDrawValues(false);
        setKDJ1.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        setKDJ1.setLineWidth(1.0f);
        setKDJ1.setDrawCircles(false);
        setKDJ1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setKDJ2 = new LineDataSet(kdjentries2, "D");
        setKDJ2.setHighlightEnabled(false);

        setKDJ2.setDrawValues(false);
        setKDJ2.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        setKDJ2.setLineWidth(1.0f);
        setKDJ2.setDrawCircles(false);
        setKDJ2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setKDJ3 = new LineDataSet(kdjentries3, "J");
        setKDJ3.setHighlightEnabled(false);
        setKDJ3.setDrawValues(false);
        setKDJ3.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        setKDJ3.setLineWidth(1.0f);
        setKDJ3.setDrawCircles(false);
        setKDJ3.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets2 = new ArrayList<>();
        dataSets2.add(setKDJ1);
        dataSets2.add(setKDJ2);
        dataSets2.add(setKDJ3);


        LineData dataFromKDJ = new LineData(xVals1, dataSets2);

        // The KDJ lines and the one-candle set are combined into one data object for the pane.
        CombinedData combinedDataKDJ = new CombinedData(xVals1);
        combinedDataKDJ.setData(dataFromKDJ);
        combinedDataKDJ.setData(data2);

        kdjCombinedChart.setData(combinedDataKDJ);
        ViewPortHandler vphKDJ = kdjCombinedChart.getViewPortHandler();
        vphKDJ.setMaximumScaleX(culcMaxscale(xVals1.size()));
        vphKDJ.setMinimumScaleX(culcMinscale(xVals1.size()));

//      rsi
        CandleDataSet set3 = new CandleDataSet(rsiCandleEntries, "RSILINE");
        // The RSI pane gets the same white one-candle set, built from the first RSI1 value.
        set3.setDecreasingColor(Color.WHITE);
        set3.setIncreasingColor(Color.WHITE);
        set3.setHighlightEnabled(false);
        set3.setShadowColorSameAsCandle(true);

        set3.setNeutralColor(Color.WHITE);
        set3.setDrawValues(false);
        set3.setBarSpace(0.1f);
        set3.setShadowWidth(1f);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData data3 = new CandleData(xVals2, set3);

        LineDataSet setRSI1 = new LineDataSet(rsientries1, "RSI1");
        setRSI1.setHighlightEnabled(true);
        setRSI1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        setRSI1.setDrawHorizontalHighlightIndicator(false);
        setRSI1.setDrawValues(false);
        setRSI1.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        setRSI1.setLineWidth(1.0f);
        setRSI1.setDrawCircles(false);
        setRSI1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setRSI2 = new LineDataSet(rsientries2, "RSI2");
        setRSI2.setHighlightEnabled(false);
        setRSI2.setDrawValues(false);
        setRSI2.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        setRSI2.setLineWidth(1.0f);
        setRSI2.setDrawCircles(false);
        setRSI2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet setRSI3 = new LineDataSet(rsientries3, "RSI3");
        setRSI3.setHighlightEnabled(false);
        setRSI3.setDrawValues(false);
        setRSI3.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        setRSI3.setLineWidth(1.0f);
        setRSI3.setDrawCircles(false);
        setRSI3.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets3 = new ArrayList<>();
        dataSets3.add(setRSI1);
        dataSets3.add(setRSI2);
        dataSets3.add(setRSI3);


        LineData dataFromRSI = new LineData(xVals1, dataSets3);

        // RSI1, RSI2 and RSI3 sit at indices 0 to 2, the order addKlineData and removeKlineData
        // use.
        CombinedData combinedDataRSI = new CombinedData(xVals1);
        combinedDataRSI.setData(dataFromRSI);
        combinedDataRSI.setData(data3);

        rsiCombinedChart.setData(combinedDataRSI);
        ViewPortHandler vphRSI = rsiCombinedChart.getViewPortHandler();
        vphRSI.setMaximumScaleX(culcMaxscale(xVals1.size()));
        vphRSI.setMinimumScaleX(culcMinscale(xVals1.size()));

        // The K-line container is revealed only if the user has not switched back to time-sharing
        // meanwhile.
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }
        // Runs after the data is set, since it reads the offsets the charts computed for their
        // labels.
        setOffset();

        // Scrolls every pane so the newest bar, at index count − 1, is in view.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mData.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        // Readouts start on the last element of each series, e.g. index 119 when there are 120
        // bars.
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));
        combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1));
        combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2));
        combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up));
        combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb));
        combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn));

        combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs));
        combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs));
        combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs));

        combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks));
        combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds));
        combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js));

        combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1));
        combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2));
        combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3));
        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();

        // Posting here reaches eventBusAddLastKlineData, which fetches the newest bar for the same
        // period and appends it.
        VVEvents.AddLastVSKlineData addLastVSKlineData = new VVEvents.AddLastVSKlineData();
        addLastVSKlineData.type = type;
        EventBus.getDefault().post(addLastVSKlineData);

    }

    /**
     * Appends the last element of each mData series to all six panes at x = series size − 1. mData
     * must already be recalculated with the new row before this runs.
     */
    private void addKlineData() {
        // Returns when any pane is empty, for example after KLineClear during a period switch
        // before the new bars arrive.
        if (combinedchart.getData() == null || macdCombinedChart.getData() == null || combinedchartema.getData() == null || combinedchartboll.getData() == null
                || kdjCombinedChart.getData() == null || rsiCombinedChart.getData() == null)
            return;

        // New MA values go to data sets 0 to 3 in the order setKlineData built them.
        combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);
        combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
        combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
        combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);

        // The EMA and BOLL charts share this candle data set, so the candle is added once.
        combinedchart.getData().getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1, mData.getmKdatas().get(mData.getmKdatas().size() - 1).high, mData.getmKdatas().get(mData.getmKdatas().size() - 1).low, mData.getmKdatas().get(mData.getmKdatas().size() - 1).open, mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
        // The price chart's x labels gain the bar's date; the EMA and BOLL charts add the same
        // date to their own CombinedData below.
        combinedchart.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
        // MACD adds the histogram bar, then DEA to data set 1 and DIF to data set 0.
        macdCombinedChart.getData().getBarData().addEntry(new BarEntry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs, mData.getMacdDatas().size() - 1), 0);
        macdCombinedChart.getData().getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs, mData.getMacdDatas().size() - 1), 1);
        macdCombinedChart.getData().getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs, mData.getMacdDatas().size() - 1), 0);
        // Indicator panes get an empty x label so their x count keeps pace with the price charts.
        macdCombinedChart.getData().addXValue("");

        combinedchartema.getData().getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1, mData.getemaDatas().size() - 1), 0);
        combinedchartema.getData().getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2, mData.getemaDatas().size() - 1), 1);
        combinedchartema.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

        combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up, mData.getBollDatas().size() - 1), 0);
        combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb, mData.getBollDatas().size() - 1), 1);
        combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn, mData.getBollDatas().size() - 1), 2);
        combinedchartboll.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

        kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks, mData.getKdjDatas().size() - 1), 0);
        kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds, mData.getKdjDatas().size() - 1), 1);
        kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js, mData.getKdjDatas().size() - 1), 2);
        kdjCombinedChart.getData().addXValue("");

        rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1, mData.getRsiDatas().size() - 1), 0);
        rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2, mData.getRsiDatas().size() - 1), 1);
        rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3, mData.getRsiDatas().size() - 1), 2);
        rsiCombinedChart.getData().addXValue("");

        // Each pane recomputes its ranges after the append and redraws.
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

        // Arms removeKlineData so later quotes can replace or close this last bar.
        isadd = true;
    }

    /**
     * Aligns the plot area of the indicator panes with the price charts. It takes the largest left
     * offset and smallest right offset within each group, adds any left shortfall to the price
     * charts as extra offset, and gives the indicator panes the resulting left and right edges
     * with their own top and bottom.
     */
    private void setOffset() {
        // Offsets are read in pixels from each chart's ViewPortHandler.
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();
        float lineLeft1 = combinedchartema.getViewPortHandler().offsetLeft();
        float lineRight1 = combinedchartema.getViewPortHandler().offsetRight();
        float lineLeft2 = combinedchartboll.getViewPortHandler().offsetLeft();
        float lineRight2 = combinedchartboll.getViewPortHandler().offsetRight();

        float barLeft = macdCombinedChart.getViewPortHandler().offsetLeft();
        float barRight = macdCombinedChart.getViewPortHandler().offsetRight();
        float barBottom = macdCombinedChart.getViewPortHandler().offsetBottom();
        float barTop = macdCombinedChart.getViewPortHandler().offsetTop();
        float kdjLeft = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float kdjRight = kdjCombinedChart.getViewPortHandler().offsetRight();
        float kdjBottom = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float kdjTop = kdjCombinedChart.getViewPortHandler().offsetTop();
        float rsiLeft = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float rsiRight = rsiCombinedChart.getViewPortHandler().offsetRight();
        float rsiBottom = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float rsiTop = rsiCombinedChart.getViewPortHandler().offsetTop();
        // Largest left offset among the price charts, e.g. 40 px.
        lineLeft = lineLeft > lineLeft1 ? lineLeft : lineLeft1;
        lineLeft = lineLeft > lineLeft2 ? lineLeft : lineLeft2;

        lineRight = lineRight < lineRight1 ? lineRight : lineRight1;
        lineRight = lineRight < lineRight2 ? lineRight : lineRight2;

        // Largest left and smallest right offset among the indicator panes.
        barLeft = barLeft > kdjLeft ? barLeft : kdjLeft;
        barLeft = barLeft > rsiLeft ? barLeft : rsiLeft;

        barRight = barRight < kdjRight ? barRight : kdjRight;
        barRight = barRight < rsiRight ? barRight : rsiRight;

        // If the indicator panes start further right, e.g. 60 px against 40 px, the price charts
        // get an extra left offset of 20 px converted to dp, their offsets are fixed, and 60 px
        // becomes the shared left edge.
        if (lineLeft < barLeft) {
            float extra = Utils.convertPixelsToDp(barLeft - lineLeft);
            combinedchart.setExtraLeftOffset(extra);
            combinedchartema.setExtraLeftOffset(extra);
            combinedchartboll.setExtraLeftOffset(extra);
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            lineLeft = barLeft;
        }
        // When the price charts' right offset is at least the indicator panes', the difference
        // barRight − lineRight, zero or negative, is applied as extra right offset, and barRight
        // becomes the shared right edge.
        if (lineRight >= barRight) {
            float extra = Utils.convertPixelsToDp(barRight - lineRight);
            combinedchart.setExtraRightOffset(extra);
            combinedchartema.setExtraRightOffset(extra);
            combinedchartboll.setExtraRightOffset(extra);
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            lineRight = barRight;
        }
        // Only the horizontal edges are shared; each pane keeps its own vertical offsets.
        macdCombinedChart.setViewPortOffsets(lineLeft, barTop, lineRight, barBottom);
        kdjCombinedChart.setViewPortOffsets(lineLeft, kdjTop, lineRight, kdjBottom);
        rsiCombinedChart.setViewPortOffsets(lineLeft, rsiTop, lineRight, rsiBottom);
    }

    /**
     * Prepares the charts for a fresh copy of the newest bar. For daily bars it returns when the
     * response starts the calendar day after the last bar; for other periods, a quote at or past
     * endDate closes the current bar, appends it and advances the range. Otherwise it removes the
     * last bar from lkline, every pane and every mData series, so the caller can append the
     * updated one.
     */
    private void removeKlineData(LastKline data) {
        if (isadd) {

            // Date of the last bar, captured before any series shrinks.
            final String date = mData.getmKdatas().get(mData.getmKdatas().size() - 1).date;
            // endDate, startDate and the response's last date are parsed as yyyy-MM-dd HH:mm:ss; a
            // parse failure leaves that time at 0.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long endTime = 0L;
            long startTime = 0L;
            long lastDate = 0L;
            try {
                endTime = sdformat.parse(endDate).getTime();
                startTime = sdformat.parse(startDate).getTime();
                lastDate = sdformat.parse(data.getData().getLastDate()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // ADay is checked before the time comparison, so daily bars never take the
            // close-and-append path.
            if (KLineType == ADay) {
                Date lastBarDate = null;
                try {
                    lastBarDate = new SimpleDateFormat("MM-dd HH:mm:ss").parse(date);
                    // 86,400,000 ms is 24 hours, so nextDay is the last bar's date one day later,
                    // formatted as MM-dd HH:mm to match the slice of the start date compared
                    // below.
                    long nextDayTime = lastBarDate.getTime() + 86400000;
                    String nextDay = new SimpleDateFormat("MM-dd HH:mm").format(new Date(nextDayTime));
                    // Characters 5–15 of the start date are its MM-dd HH:mm part; a match means
                    // the response opens the next day's bar, so nothing is removed.
                    if (data.getData().getStartDate().substring(5, 16).equals(nextDay)) return;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (lastDate >= endTime) {
                // Closes the current bar: its last date becomes endDate, indicators are
                // recalculated and the bar is pushed to the panes before the range moves on to the
                // response's.
                lkline.getData().getDateList().set(lkline.getData().getDateList().size() - 1, endDate);
                mData.calculate(lkline, KLineType);
                addKlineData();
                endDate = data.getData().getEndDate();
                startDate = data.getData().getStartDate();
                return;
            }


            // Drops the last raw row; the caller adds the refreshed one and recalculates.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
            // For each pane, the entries at the last index are removed before the matching mData
            // list shrinks, because that list's size − 1 is the index used.
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);


            // Candles are removed only from combinedchart, because the EMA and BOLL charts hold
            // the same CandleData.
            combinedchart.getData().getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            combinedchart.getData().removeXValue(mData.getmaDatas().size() - 1);
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);

            combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() - 1, 0);
            combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() - 1, 1);
            combinedchartema.getData().removeXValue(mData.getemaDatas().size() - 1);
            mData.getemaDatas().remove(mData.getemaDatas().size() - 1);

            combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() - 1, 0);
            combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() - 1, 1);
            combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() - 1, 2);
            combinedchartboll.getData().removeXValue(mData.getBollDatas().size() - 1);
            mData.getBollDatas().remove(mData.getBollDatas().size() - 1);

            // mKdatas shrinks only after the candle the three price charts share is removed at its
            // last index.
            mData.getmKdatas().remove(mData.getmKdatas().size() - 1);

            // KDJ and RSI are trimmed the same way, each from its own series size.
            kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() - 1, 0);
            kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() - 1, 1);
            kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() - 1, 2);
            kdjCombinedChart.getData().removeXValue(mData.getKdjDatas().size() - 1);
            mData.getKdjDatas().remove(mData.getKdjDatas().size() - 1);

            rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() - 1, 0);
            rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() - 1, 1);
            rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() - 1, 2);
            rsiCombinedChart.getData().removeXValue(mData.getRsiDatas().size() - 1);
            mData.getRsiDatas().remove(mData.getRsiDatas().size() - 1);

            // MACD removes the DIF and DEA lines (data sets 0 and 1) and the histogram bar at the
            // same index.
            macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() - 1, 0);
            macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() - 1, 1);
            macdCombinedChart.getData().getBarData().removeEntry(mData.getMacdDatas().size() - 1, 0);
            macdCombinedChart.getData().removeXValue(mData.getMacdDatas().size() - 1);
            mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);

            // All six panes recompute their ranges and redraw after the removal; the caller's
            // append follows.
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

    /**
     * Fetches the newest bar for the period in the event and appends it as a new last row; it runs
     * on the posting thread, here the one that ran setKlineData.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastVSKlineData data) {
        if (data != null) {
            // Cancels an older last-bar request so that two responses cannot both append.
            if (subscriptionLastKline != null) subscriptionLastKline.unsubscribe();
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(data.type, mSymbol), new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(final LastKline data) {
                    try {
                        // Row values are placed at positions 0–3 as open, close, low, high.
                        List<Float> values = new ArrayList<>();
                        values.add(0, Float.valueOf(data.getData().getOpen()));
                        values.add(1, Float.valueOf(data.getData().getClose()));
                        values.add(2, Float.valueOf(data.getData().getLow()));
                        values.add(3, Float.valueOf(data.getData().getHigh()));

                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        int seconds = cal.get(Calendar.SECOND);
                        String dateT = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day)
                                + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds);
                        // The bar's date and values go to the end of the raw lists; calculate then
                        // rebuilds all series and addKlineData copies the new last point to the
                        // panes.
                        lkline.getData().getDateList().add(lkline.getData().getDateList().size(), data.getData().getLastDate());
                        lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);
                        mData.calculate(lkline, KLineType);
                        addKlineData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * Maximum horizontal zoom; returns 13 for any bar count.
     */
    private float culcMaxscale(float x) {
        return 13f;
    }

    /**
     * Minimum horizontal zoom; returns 1 for any bar count.
     */
    private float culcMinscale(float x) {
        return 1f;
    }

    /**
     * Handles each quote refresh for the current symbol. In K-line mode a changed quote triggers a
     * last-bar request whose result rewrites or extends the last bar; in time-sharing mode the
     * quote is placed in its minute slot.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote data) {
        // No symbol has been set by RefreshVSKLine yet.
        if (TextUtils.isEmpty(mSymbol)) return;

        //k线的数据
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol) != null && MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote() && KLineType != TimeSharing) {
            // Reached only with a previous result holding the symbol, a quote that differs from
            // the new one, and a K-line period.
            if (subscriptionLastKline != null) subscriptionLastKline.unsubscribe();
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(final LastKline data) {
                    try {
                        // The bar range is taken from the first response; removeKlineData keeps it
                        // current afterwards.
                        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                            endDate = data.getData().getEndDate();
                            startDate = data.getData().getStartDate();
                        }
                        // removeKlineData either drops the stale last bar or closes it and
                        // advances the range; the fetched values are then appended as the new last
                        // row.
                        removeKlineData(data);

                        List<Float> values = new ArrayList<>();
                        values.add(0, Float.valueOf(data.getData().getOpen()));
                        values.add(1, Float.valueOf(data.getData().getClose()));
                        values.add(2, Float.valueOf(data.getData().getLow()));
                        values.add(3, Float.valueOf(data.getData().getHigh()));

                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        int seconds = cal.get(Calendar.SECOND);
                        String dateT = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day)
                                + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds);
                        // As in eventBusAddLastKlineData, the fetched row is appended to lkline,
                        // mData is recalculated and the new last point is copied to every pane.
                        lkline.getData().getDateList().add(lkline.getData().getDateList().size(), data.getData().getLastDate());
                        lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);
                        mData.calculate(lkline, KLineType);
                        addKlineData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        //分时的数据
        if (KLineType != TimeSharing) return;
        // Stops once the last stored slot is the final one: with 420 slots and a last key of 419,
        // 419 + 1 ≥ 420.
        if (lineChart.getLineData() != null && mData.getmDatas() != null && mData.getmDatas().size() > 0 && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount())
            return;
        // A minute update needs a previous result holding the symbol, a changed quote and a chart
        // that already has data.
        if (MainApplication.preResult == null || MainApplication.preResult.getData().get(mSymbol) == null || MainApplication.preResult.getData().get(mSymbol).getQuote() == MainApplication.newResult.getData().get(mSymbol).getQuote()
                || lineChart.getLineData() == null)
            return;
        // Builds the new minute from the latest result's create date and quote, measured against
        // yesterday's close.
        MinutesBean minute = new MinutesBean();

        final String date = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
        final float quote = MainApplication.newResult.getData().get(mSymbol).getQuote();
        // Day and time come from fixed positions in the create date, as in addMinute.
        final int diffDay = Integer.parseInt(date.substring(8, 10)) - DTime;
        final int stime = Integer.parseInt(date.substring(date.indexOf(" ") + 1, date.indexOf(":")));
        final int smin = Integer.parseInt(date.substring(14, 16));
        // Same slot formula as addMinute: a 10:15 quote after a 09:30 open on the same day lands
        // in slot 44.
        final int position = (diffDay == 0 ? stime - oTime : stime - oTime + 24) * 60 + smin - oMinute - 1;
        minute.time = date.substring(11, 16);
        minute.price = quote;
        minute.cha = quote - productClose;
        minute.percent = minute.cha / productClose;
        // Checks whether the price line already has an entry at this slot.
        final ILineDataSet set = lineData.getDataSetByIndex(0);
        final Entry e = set.getEntryForXIndex(position);
        // New slot: the step from the previous minute's price to the quote is drawn and
        // remembered, so a later quote in the same slot can replace it. For example, after slot 44
        // at 10, a quote of 11 in slot 45 adds (45,10) and (45,11); a second quote of 12 in slot
        // 45 removes both and adds (45,10) and (45,12).
        if (e == null) {
            mData.getmDatas().put(position, minute);
            if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                int previousKey = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                final MinutesBean previous = mData.getmDatas().get(previousKey);
                // price keeps the previous minute's price, the base every later quote in this slot
                // redraws from.
                price = previous.price;
                entryOld = new Entry(previous.price, position);
                lineData.addEntry(entryOld, 0);
            }
            entryNew = new Entry(minute.price, position);
            lineData.addEntry(entryNew, 0);
            keyOld = position;
            minutesBean = minute;
        } else {
            // Occupied slot: the tracked step is removed when this is its slot; otherwise price
            // comes from minutesBean.
            if(keyOld!=position) {
                price = minutesBean.price;
            }else {
                lineData.removeEntry(entryOld,0);
                lineData.removeEntry(entryNew,0);
            }
            // The slot's stored minute is replaced and the step redrawn from price to the new
            // quote, which becomes the tracked step.
            mData.getmDatas().remove(position);
            mData.getmDatas().put(position, minute);
            entryOld = new Entry(price, position);
            entryNew = new Entry(minute.price, position);
            lineData.addEntry(entryOld,0);
            lineData.addEntry(entryNew,0);
            keyOld = position;
            minutesBean = minute;
        }

        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    //分时图下标
    private SparseArray<String> setXLabels() {
        // Builds five x labels for the time-sharing chart: the open at slot 0, the times at the
        // ends of the first, second and third quarter of the whole hours, and the close at the
        // last slot.
        final SparseArray<String> labels = new SparseArray<>();

        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            // Only HH:mm is parsed, so label times come from that clock time alone and wrap past
            // midnight when formatted, e.g. 22:00 plus 420 minutes shows 05:00.
            date = sf.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        labels.put(0, sf.format(date.getTime()));
        // With mTime 7 and a 09:30 open, these keys are 104 at 11:15, 209 at 13:00 and 314 at
        // 14:45.
        labels.put((15 * mTime) - 1, sf.format(date.getTime() + 15 * mTime * 1000 * 60));
        labels.put((30 * mTime) - 1, sf.format(date.getTime() + 30 * mTime * 1000 * 60));
        labels.put((45 * mTime) - 1, sf.format(date.getTime() + 45 * mTime * 1000 * 60));
        // The last label sits at the final slot, count − 1; with a 16:30 close that is slot 419,
        // labelled 16:30.
        labels.put((60 * mTime + cMinute - oMinute) - 1, sf.format(date.getTime() + (60 * mTime + cMinute - oMinute) * 1000 * 60));

        return labels;
    }

    //分时图set之前数据数量[]
    private String[] getMinuteCount() {
        // Only the length matters: it becomes the x value count LineData uses, 60 × mTime +
        // cMinute − oMinute.
        return new String[60 * mTime + cMinute - oMinute];
    }

    /**
     * Period codes: they are the positions defaultKLineSelected switches on and, except for
     * OneMinute, the type sent with the K-line requests.
     */
    private static final int ADay = 9;
    private static final int AnHour = 5;
    private static final int FiveMinutes = 2;
    private static final int FifteenMinutes = 3;
    private static final int ThirtyMinutes = 4;
    private static final int FourHours = 6;
    private static final int OneMinute = 1;
    private static final int TimeSharing = 0;

    private int ShowKLineOrMinute = 0;//0为分时图 1为K线图

    /**
     * Reloads the time-sharing chart: clears any existing line data, cancels both minute requests,
     * fetches the plan to derive session times and labels, then fetches the average line and
     * builds the chart with it, or with the price line alone when the average request fails.
     */
    private void changeMinuteData() {

        // After clearing, getLineData() returns null, so the request below always runs.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }

        lineData = lineChart.getLineData();

        if (subscriptionMinute != null) subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null) subscriptionMinute1.unsubscribe();
        if (lineData == null) {
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                    if (timeSharingPlan.getCode() == 200) {
                        // Same session parsing as pollingMinute; the loading label is not shown on
                        // this path.
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();

                        DTime = Integer.parseInt(openDate.substring(8, 10));


                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        oMinute = Integer.parseInt(openDate.substring(14, 16));
                        cMinute = Integer.parseInt(closeDate.substring(14, 16));


                        // A close on a later date adds 24 hours, as in pollingMinute.
                        if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")))) {
                            mTime = cTime - oTime + 24;
                        } else {
                            mTime = cTime - oTime;
                        }
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();
                        // The average request starts only after the plan has set the session times
                        // both series are placed against, and it reuses the plan response for the
                        // price line.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(final TimeSharingPlan timeSharingPlan1) {
                                if (timeSharingPlan1.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                } else {
                                    // A non-200 average response still draws the price line alone
                                    // before reporting the error.
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            // A failed average request falls back to the price line alone.
                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });
                    } else {
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                }
            });
        }

    }

    //分时/K线周期切换
    private void defaultKLineSelected(int position) {
        // Switches the view to the period given by position. Every branch clears the K-line panes
        // and hides both chart containers; the time-sharing branch then reloads the minute chart,
        // and the K-line branches reset and re-apply the 5× zoom before requesting bars. Positions
        // matching no constant leave the view unchanged.
        switch (position) {

            // TimeSharing skips MatrixRefresh; the K-line panes stay empty and hidden in this
            // mode.
            case TimeSharing:
                MatrixReset();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 0;
                changeMinuteData();
                KLineType = TimeSharing;
                break;
            // OneMinute requests type 7 and stores 7 in KLineType; the other periods request and
            // store their own constant.
            case OneMinute:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                // pollingKline runs while the panes are empty, so it always requests; the response
                // fills them through setKlineData.
                pollingKline(7);
                KLineType = 7;
                break;
            case FiveMinutes:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FiveMinutes);
                KLineType = FiveMinutes;
                break;
            case FifteenMinutes:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FifteenMinutes);
                KLineType = FifteenMinutes;
                break;
            case ThirtyMinutes:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ThirtyMinutes);
                KLineType = ThirtyMinutes;
                break;
            case AnHour:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(AnHour);
                KLineType = AnHour;
                break;
            case FourHours:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FourHours);
                KLineType = FourHours;
                break;
            case ADay:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ADay);
                KLineType = ADay;
                break;
        }
    }
    /**
     * Sticky and on the main thread: the last RefreshVSKLine posted is delivered again when an
     * instance registers, so a new view loads the current symbol and period at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusRefreshVSKLine(VVEvents.RefreshVSKLine vskl) {
        if (vskl != null) {
            // The event's symbol replaces the current one before any request reads mSymbol.
            mSymbol = vskl.mSymbol;
            // Yesterday's quote for the symbol becomes the base for change and percent values; it
            // is set before the period switch starts any request that uses it.
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            defaultKLineSelected(vskl.type);
        }
    }

    /**
     * Left price axis labels of the time-sharing chart: at least one and at most two decimals,
     * e.g. 12 becomes 12.0 and 3.456 becomes 3.46.
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            final DecimalFormat formatter = new DecimalFormat("###0.0#");
            return formatter.format(value);
        }
    }

    /**
     * Same pattern for the left axis of every K-line pane.
     */
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            final DecimalFormat formatter = new DecimalFormat("###0.0#");
            return formatter.format(value);
        }
    }

    /**
     * Right axis of the time-sharing chart: DecimalFormat multiplies by 100 for the percent sign,
     * so 0.0123 shows as 1.23%.
     */
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            final DecimalFormat formatter = new DecimalFormat("#0.00%");
            return formatter.format(value);
        }
    }

}
