package com.bralevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.bralevo.stockchart.CoupleChartGestureListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;

/**
 * Suppresses the lint warning for an activity that is not declared in the manifest.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {
    protected Context mContext;
    @BindView(R.id.rg_KlineChoose)
    RadioGroup rgKlineChoose;

    @BindView(R.id.rg_IndicatorsMKR)
    RadioGroup rgIndicatorsMKR;

    @BindView(R.id.rg_IndicatorsMEB)
    RadioGroup rgIndicatorsMEB;

    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.ll_ma)
    LinearLayout llMa;
    @BindView(R.id.combined_ma5)
    TextView combinedma5;
    @BindView(R.id.combined_ma10)
    TextView combinedma10;
    @BindView(R.id.combined_ma20)
    TextView combinedma20;
    @BindView(R.id.combined_ma60)
    TextView combinedma60;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.ll_ema)
    LinearLayout llEma;
    @BindView(R.id.combined_ema1)
    TextView combinedema1;
    @BindView(R.id.combined_ema2)
    TextView combinedema2;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.combined_up)
    TextView combinedup;
    @BindView(R.id.combined_mb)
    TextView combinedmb;
    @BindView(R.id.combined_dn)
    TextView combineddn;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.combined_macd)
    TextView combinedmacd;
    @BindView(R.id.combined_dif)
    TextView combineddif;
    @BindView(R.id.combined_dea)
    TextView combineddea;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    @BindView(R.id.combined_rsi1)
    TextView combinedrsi1;
    @BindView(R.id.combined_rsi2)
    TextView combinedrsi2;
    @BindView(R.id.combined_rsi3)
    TextView combinedrsi3;
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    @BindView(R.id.tv_low)
    TextView tvLow;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_preClose)
    TextView tvPreClose;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.tv_ProductName)
    TextView tvProductName;
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;
    @BindView(R.id.combined_k)
    TextView combinedk;
    @BindView(R.id.combined_j)
    TextView combinedj;
    @BindView(R.id.combined_d)
    TextView combinedd;
    @BindView(R.id.ll_boll)
    LinearLayout llBoll;
    @BindView(R.id.ll_macd)
    LinearLayout llMacd;
    @BindView(R.id.ll_kdj)
    LinearLayout llKdj;
    @BindView(R.id.ll_rsi)
    LinearLayout llRsi;
    private float productOpen, productClose, productHigh, productLow, productZhangdie, productQuote;
    protected Unbinder unBinder;
    DecimalFormat productZhangdieperformat;
    DecimalFormat numformat;
    DecimalFormat indicatorformat;
    private String productNewDate, org_2;
    String contractName;
    XAxis xAxisK, xAxisBoll, xAxisEma;
    MyXAxis xAxisLine;
    YAxis axisLeftK, axisRightK, axisLeftBoll, axisRightBoll, axisRightEma, axisLeftEma,  axisLeftMacd, axisRightMacd, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi;
    MyYAxis axisLeftLine, axisRightLine;
    LineData lineData;
    int DTime, mTime, oTime, cTime;
    String openDate, closeDate, openTime, closeTime;
    SparseArray<String> stringSparseArray;
    private String mSymbol;
    private Wave mWaveDrawable;
    private DataParse mData, mData1;
    /**
     * All subscriptions start null until a request is made.
     */
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionLastKline = null;
    private KLine lkline;

    /**
     * Starts at 0 for both KLineType and ShowKLineOrMinute.
     */
    int KLineType = 0;                 //K线的类型
    int ShowKLineOrMinute = 0;        //显示K线或分时图
    boolean isadd = false;
    /**
     * getValues fills the nine cells of a 3x3 matrix, so reMatrixData must hold at least 9 floats.
     */
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this stays ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setBaseConfig();
        setContentView(R.layout.aty_quotemarketlandspace);
        // Binding needs the inflated layout. Before this line every @BindView field is null, so
        // initView must run after it.
        unBinder = ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Called from onCreate before the layout is inflated; it hides the status bar.
     */
    protected void setBaseConfig() {
        this.getWindow().setFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    protected void initView() {

        stringSparseArray = new SparseArray<>();
        // The % suffix multiplies by 100, e.g. 0.0523 formats as "5.23%".
        productZhangdieperformat = new DecimalFormat("####.##%");
        // Rounds to a whole number with DecimalFormat's default HALF_EVEN mode, e.g. 12.5 gives
        // "12".
        numformat = new DecimalFormat("####0");
        // Up to four decimals with trailing zeros dropped, e.g. 1.23456 gives "1.2346". With no
        // forced integer digit, 0.5 gives ".5".
        indicatorformat = new DecimalFormat("#####.####");
        mData = new DataParse();
        mData1 = new DataParse();

        mSymbol = getIntent().getStringExtra("symbol");
        // Each numeric extra must be present and parseable. A missing extra makes Float.valueOf
        // throw NullPointerException, and text that is not a number throws NumberFormatException.
        productQuote = Float.valueOf(getIntent().getStringExtra("quote"));
        productOpen = Float.valueOf(getIntent().getStringExtra("open"));
        productClose = Float.valueOf(getIntent().getStringExtra("preClose"));
        productHigh = Float.valueOf(getIntent().getStringExtra("high"));
        productLow = Float.valueOf(getIntent().getStringExtra("low"));
        // Change against the previous close, e.g. quote 10.5 and preClose 10.0 give 0.5.
        productZhangdie = productQuote - productClose;
        productNewDate = getIntent().getStringExtra("newDate");
        contractName = getIntent().getStringExtra("contractName");
        org_2 = getIntent().getStringExtra("org");

        // 选择K线
        initrgKlineChoose();
        // 选择指标
        initrgIndicatorsMEB();
        initrgIndicatorsMKR();
        // 初始化K线图
        initStockChart();
        // 初始化转换矩阵
        initMatrix();
        // 选中监听
        initChartSelectedListener();
        // 联动手势监听
        initChartGestureListener();
    }

    /**
     * Builds and returns a new map; it does not touch the stringSparseArray field, which this
     * local shadows. openTime must be set in "HH:mm" form before this is called.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> stringSparseArray = new SparseArray<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        stringSparseArray.put(0, simpleDateFormat.format(date.getTime()));
        // Key mTime*15-1 is the last point of the first quarter. Its label is open plus mTime*15
        // minutes. With mTime = 4 and openTime "09:00", the keys are 0, 59, 119, 179 and 239,
        // labelled 09:00, 10:00, 11:00, 12:00 and 13:00.
        stringSparseArray.put(mTime * 15 - 1, simpleDateFormat.format(date.getTime() + (mTime * 15) * 1000 * 60));
        stringSparseArray.put(mTime * 30 - 1, simpleDateFormat.format(date.getTime() + (mTime * 30) * 1000 * 60));
        stringSparseArray.put(mTime * 45 - 1, simpleDateFormat.format(date.getTime() + (mTime * 45) * 1000 * 60));
        // The last key, mTime*60-1, is the final index of the getMinuteCount array. Formatting as
        // "HH:mm" wraps past midnight, e.g. 23:30 plus 60 minutes shows "00:30".
        stringSparseArray.put(mTime * 60 - 1, simpleDateFormat.format(date.getTime() + (mTime * 60) * 1000 * 60));

        return stringSparseArray;
    }

    /**
     * 获取所有分时点个数
     */
    private String[] getMinuteCount() {
        // The array has mTime*60 slots, all null.
        return new String[mTime * 60];
    }

    /**
     * K线联动手势监听
     */
    private void initChartGestureListener() {
        // Each chart gets a listener that drives the other five charts, so every array lists all
        // six charts except the owner. The TextView array keeps the same order in all six
        // listeners. Each listener receives the DataParse object mData refers to at this moment;
        // assigning a new object to mData later does not reach these listeners.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart,
                new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema,
                new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll,
                new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
    }

}
