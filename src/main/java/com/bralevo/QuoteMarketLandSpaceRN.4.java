package com.bralevo;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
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

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    //控件 及 变量
    protected Context mContext;
    private RadioGroup rgKlineChoose;
    private MyLineChart lineChart; //分时图控件
    private TextView tvProductName, tvCurrentPrice, tvUpDown, tvUpDownPercent;
    private TextView tvOpen, tvPreClose, tvHigh, tvLow;
    private String mSymbol;
    /**
     * Holds the time-sharing plan request.
     */
    private Subscription subscriptionMinute = null;
    /**
     * Holds the average-price request chained after the plan request.
     */
    private Subscription subscriptionMinute1 = null;
    private Wave mWaveDrawable;
    private TextView tvLoading;
    private RelativeLayout combinedLL;  
    DecimalFormat numformat;
    String openDate;
    String closeDate;
    private float productOpen, productClose, productHigh, productLow, productQuote, productZhangdie;
    DecimalFormat productZhangdieperformat;
    private String org_2;
    String contractName;
    int cTime, oTime, DTime, mTime;
    String openTime, closeTime;
    SparseArray<String> stringSparseArray;
    LineData lineData;
    int KLineType = 0;//k 线类型
    int ShowKLineOrMinute = 0;//展示k 线或者分时  0 为分时 ，1为k线


    //初始化radiogroup 改变监听
    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Every tab clears old data and hides both charts before starting its own request.
                // The time-sharing tab skips MatrixRefresh.
                switch (i) {
                    case R.id.rb_TimeSharing:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        KLineClear();//k线数据清除
                        // Both charts are hidden so the previous series is not seen while the new
                        // request runs.
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        // 0 selects time-sharing and 1 selects K-line. This must be set before
                        // data loading starts.
                        ShowKLineOrMinute = 0;
                        changeMinuteData();
                        KLineType = 0;
                        break;
                    case R.id.rb_OneMinute:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // KLineType is assigned after pollingKline, so during that call it still
                        // holds the previous tab's type.
                        pollingKline(7);
                        KLineType = 7;
                        break;
                    case R.id.rb_FiveMinutes:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(2);
                        KLineType = 2;
                        break;
                    case R.id.rb_FifteenMinutes:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(3);
                        KLineType = 3;
                        break;
                    case R.id.rb_ThirtyMinutes:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(4);
                        KLineType = 4;
                        break;
                    case R.id.rb_AnHour:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(5);
                        KLineType = 5;
                        break;
                    case R.id.rb_FourHours:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(6);
                        KLineType = 6;
                        break;
                    case R.id.rb_ADay:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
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
     * mContext and all views must be assigned before this runs, because it dereferences them
     * directly.
     */
    protected void initData() {
        mWaveDrawable = new Wave();
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // first.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);

        //页面初始数据
        setFirstData();

        // EventBus throws if the same subscriber is registered twice. This guard lets initData run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //轮询刷新数据
        pollingMinute();
    }


    private void setFirstData() {
        //当前数据
        try {
            tvProductName.setText(contractName);
            // Shows up to four decimals and drops trailing zeros, so 1.2300 shows as "1.23".
            DecimalFormat df = new DecimalFormat("#####.####");

            tvCurrentPrice.setText(df.format(productQuote));

            tvPreClose.setText("昨收：" + df.format(productClose));

            tvOpen.setText("今开：" + df.format(productOpen));
            tvHigh.setText("最高：" + df.format(productHigh));
            tvLow.setText("最低：" + df.format(productLow));
            // A null org_2 throws here and ends the update early.
            if (org_2.equals("ebuy")) {
                // Sign and colour follow productZhangdie, while the number shown is quote minus
                // close. "+" is added only here because negative values already carry a minus.
                if (productZhangdie > 0) {//涨
                    // For ebuy the change is shown scaled by 10000. For example, quote 1.2345 and
                    // close 1.2300 give about 45.
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    // The percent is productZhangdie / productClose. A zero close gives infinity
                    // or NaN from float division rather than an exception.
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if (productZhangdie < 0) {//跌
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {//不变
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            } else {

                if (productZhangdie > 0) {//涨

                    tvUpDown.setText("+" + numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));

                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if (productZhangdie < 0) {//跌

                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));

                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {//不变

                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));

                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }

            }
        } catch (NullPointerException e) {
            // Any null view, format or org_2 stops the remaining updates. Texts already set stay
            // on screen.
            e.printStackTrace();
        }
    }


    /**
     * 分时数据，切换时用
     */
    private void changeMinuteData() {
        // The fetch below runs only if the chart holds no data after this step. Leftover data
        // would skip the request.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        lineData = lineChart.getLineData();
        // Both pending requests are cancelled so a late reply from an earlier switch cannot draw
        // over the new one.
        if (subscriptionMinute != null) subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null) subscriptionMinute1.unsubscribe();
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan timeSharingPlan) {
                            hideLoading();
                            // This is the code inside the response body, not the HTTP status.
                            if (timeSharingPlan.getCode() == 200) {
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                // openDate is read as "yyyy-MM-dd HH:mm...", so chars 8–9 are the
                                // day of month and chars 11–15 are "HH:mm". A shorter string
                                // throws StringIndexOutOfBoundsException.
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);

                                // The hour is the text between the first space and the first
                                // colon, so "... 05:30" gives 5.
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                // Trading hours in a session that runs past midnight: with an open
                                // hour of 6 and a close hour of 5, 24 + 5 - 6 = 23.
                                mTime = 24 + cTime - oTime;
                                // The old labels are cleared before the array is replaced, so this
                                // field must already be non-null. This runs after cTime, oTime and
                                // mTime are set.
                                stringSparseArray.clear();
                                stringSparseArray = setXLabels();
                                // The average-price request starts only after the plan returns
                                // code 200. Its subscription is kept so the next tab switch can
                                // cancel it.
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                                if (timeSharingPlan1.getCode() == 200) {
                                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                                } else {
                                                    // The chart is still drawn without the average line,
                                                    // so a failed average request does not leave it
                                                    // blank.
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                super._onError(e);
                                                // A network failure on the average request also
                                                // falls back to drawing the price line alone.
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
                            hideLoading();
                        }
                    });


        }
    }


}
