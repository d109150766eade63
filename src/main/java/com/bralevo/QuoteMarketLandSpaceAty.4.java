package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.data.LineData;
import com.bralevo.api.JeApi;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * 行情信息页面 横屏的页面
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {
    @BindView(R.id.rg_IndicatorsMEB)
    RadioGroup rgIndicatorsMEB;
    @BindView(R.id.rg_KlineChoose)
    RadioGroup rgKlineChoose;
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_low)
    TextView tvLow;
    @BindView(R.id.ll_ema)
    LinearLayout llEma;
    @BindView(R.id.ll_ma)
    LinearLayout llMa;
    @BindView(R.id.ll_boll)
    LinearLayout llBoll;
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    private String org_2;
    private String mSymbol;
    private float productLow;
    private float productHigh;
    private float productOpen;
    private float productClose;
    private float productQuote;
    private float productZhangdie;

    private Wave mWaveDrawable;
    String contractName;
    LineData lineData;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;

    int mTime; //分时图横坐标AXIS，根据收盘时间和开盘时间动态显示
    DecimalFormat productZhangdieperformat;
    DecimalFormat numformat;
    SparseArray<String> stringSparseArray;

    @BindView(R.id.tv_preClose)
    TextView tvPreClose;
    @BindView(R.id.tv_ProductName)
    TextView tvProductName;
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;
    int KLineType = 0;  //0查分时图，2->5分，3->15分，4->30分，5->1小时，6->4小时，7->1分，9->日数据
    /**
     * 0 means the time-sharing chart is showing and 1 means a K-line chart is showing, as set in
     * initrgKlineChoose.
     */
    int ShowKLineOrMinute = 0;
    String openDate, closeDate; //商品的开休盘时间
    String openTime, closeTime; //商品的开休盘时间
    int DTime, cTime, oTime;

    protected void initData() {
        mWaveDrawable = new Wave();
        // setCompoundDrawables draws using the drawable's own bounds, so the size must be set
        // before it is attached.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);

        // The header is filled from the fields already held, before any network reply arrives.
        setFirstData();
        // The guard stops a second initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        pollingMinute();

    }


    private void setFirstData() {
        try {
            tvProductName.setText(contractName);
            tvCurrentPrice.setText(String.valueOf(productQuote));
            tvPreClose.setText("昨收：" + productClose);
            tvOpen.setText("今开：" + productOpen);
            tvHigh.setText("最高：" + productHigh);
            tvLow.setText("最低：" + productLow);
            //给涨跌和涨跌百分比赋值
            if (org_2.equals("ebuy")) {
                // The sign of productZhangdie, not of quote minus close, picks the "+" prefix and
                // the colour. Negative values already get their minus sign from the format.
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    // This is float division, so a productClose of 0 gives Infinity or NaN instead
                    // of throwing. For example, change 0.5 over close 50 gives 0.01 before
                    // formatting.
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else if (productZhangdie < 0) {
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                } else {
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            } else {
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose)));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else if (productZhangdie < 0) {
                    tvUpDown.setText(numformat.format((productQuote - productClose)));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                } else {
                    tvUpDown.setText(numformat.format((productQuote - productClose)));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows exactly one indicator legend for the checked button.
     */
    private void initrgIndicatorsMEB() {
        rgIndicatorsMEB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, @IdRes final int checkedId) {
                switch (checkedId) {
                    case R.id.rb_EMA:
                        // INVISIBLE keeps the hidden legends' space, so the visible one does not
                        // shift position.
                        llMa.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_BOLL:
                        llMa.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_MA:
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llMa.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each choice clears the minute and K-line state, hides both charts and starts loading the
     * chosen period. The numbers passed match the KLineType codes listed on the field.
     */
    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, @IdRes final int checkedId) {
                switch (checkedId) {
                    case R.id.rb_TimeSharing:  //分时
                        MinuteClear();
                        // Time-sharing resets the matrix but, unlike the K-line periods, skips
                        // MatrixRefresh.
                        MatrixReset();
                        KLineClear();
                        // Both charts are hidden here. This listener never makes them visible
                        // again.
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 0;
                        changeMinuteData();
                        // KLineType is assigned after changeMinuteData runs, so anything that
                        // reads it during that call still sees the previous type.
                        KLineType = 0;
                        break;
                    case R.id.rb_OneMinute:  //1分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // pollingKline also gets the new code before KLineType is updated.
                        pollingKline(7);
                        KLineType = 7;
                        break;
                    case R.id.rb_FiveMinutes:  //5分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(2);
                        KLineType = 2;
                        break;
                    case R.id.rb_FifteenMinutes:  //15分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(3);
                        KLineType = 3;
                        break;
                    case R.id.rb_ThirtyMinutes:  //30分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(4);
                        KLineType = 4;
                        break;
                    case R.id.rb_AnHour: //一小时
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(5);
                        KLineType = 5;
                        break;
                    case R.id.rb_FourHours: //4小时
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(6);
                        KLineType = 6;
                        break;
                    case R.id.rb_ADay:  //日线
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(9);
                        KLineType = 9;
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * This loads the time-sharing plan and then its average line. The chart is built once both
     * requests have either succeeded or failed.
     */
    private void changeMinuteData() {
        //判断是否已经有了数据显示，是的话先清空
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        lineData = lineChart.getLineData();

        //取消之前的请求
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }

        //做一次性网络查询，直接创建分时图
        if (lineData == null) {
            showLoading();

            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan timeSharingPlan) {
                            // The loading view is hidden before the code check, so it also goes
                            // away on a non-200 reply.
                            hideLoading();
                            if (timeSharingPlan.getCode() == 200) {
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                // Characters 8–9 of a "yyyy-MM-dd HH:mm" open string are the day
                                // of month. An open string shorter than 16 characters throws at
                                // the substring calls below.
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                // The hour is the text between the first space and the first
                                // colon, so a close of "... 05:00" gives 5.
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                // This counts the chart hours on the assumption that the close
                                // hour falls on the next day. For example, open at 6 and close at
                                // 5 gives 5 - 6 + 24 = 23.
                                mTime = cTime - oTime + 24;
                                stringSparseArray.clear();
                                stringSparseArray = setXLabels();
                                // The average-line request starts only after the plan succeeds. It
                                // is stored in subscriptionMinute1 so the next changeMinuteData
                                // call can cancel it.
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                                if (timeSharingPlan1.getCode() == 200) {
                                                    // Both responses are handed over together so the
                                                    // price line and the average line are built in one
                                                    // pass.
                                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                                } else {
                                                    // The chart is still drawn from the plan alone when
                                                    // the average request returns a non-200 code.
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                super._onError(e);
                                                // The same fallback applies on a transport failure,
                                                // so a failed average request never leaves the chart
                                                // empty.
                                                createLineDataSet(timeSharingPlan, null, productClose);
                                            }
                                        });
                            } else {
                                // On a non-200 plan reply the error path runs, which hides the
                                // loading view again and leaves the chart empty.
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
}
