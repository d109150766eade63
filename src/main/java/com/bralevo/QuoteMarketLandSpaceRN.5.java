package com.bralevo;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bralevo.api.JeApi;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import java.util.ArrayList;

import rx.Subscription;

/**
 * React Native view manager that draws a minute (time-sharing) line chart and candlestick charts
 * for one symbol, mSymbol, fed by network polling.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    protected Context mContext;

    private MyLineChart lineChart;
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;

    private DataParse mData;//我们购买的股票产品数据
    private DataParse mData1;

    private KLine lkline;//整个K线数据

    private String mSymbol;//市场名
    private String productNewDate;//最近一次行情时间
    private float productQuote;//我们购买的股票产品最近一次行情
    private float productClose;//我们购买的股票产品最近一次收盘价，或者阶段性收盘价

    //分时图横向轴标签
    SparseArray<String> stringSparseArray;

    //分时图左右纵轴
    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;

    //开盘日期中的日
    int DTime;
    String openDate;
    String closeDate;
    String openTime;//开盘时间
    String closeTime;//收盘时间
    int cTime;//收盘所在小时
    int oTime;//开盘所在小时
    int mTime;//总共小时数
    //分时图
    LineData lineData;

    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    int ShowKLineOrMinute = 0;

    /**
     * 分时线和均价线
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        // Earlier requests are cancelled first so a late response cannot draw over a newer one.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        // A request is only made while the chart is empty. After the first load, new prices arrive
        // through addMinute instead.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(final TimeSharingPlan timeSharingPlan) {

                            if (timeSharingPlan.getCode() == 200) {
                                // Loading is hidden here only on code 200. Other codes reach
                                // _onError, which hides it and shows the message.
                                hideLoading();
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                // This assumes dates in the form "yyyy-MM-dd HH:mm...". Characters
                                // 8-10 are the day and 11-16 are HH:mm. A shorter string throws
                                // StringIndexOutOfBoundsException inside onSuccess.
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ")+1, closeDate.indexOf(":")));//收盘时刻
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ")+1, openDate.indexOf(":")));//开盘时刻
                                // This counts a session that crosses midnight. For example, open
                                // 06:xx and close 05:xx the next day gives 5 - 6 + 24 = 23 hours.
                                mTime = cTime - oTime + 24;//总共小时数

                                stringSparseArray = setXLabels();
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                                // If the average request fails, the price line is
                                                // still drawn without the average line.
                                                if (timeSharingPlan1.getCode() == 200) {
                                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                                } else {
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                                }
                                            }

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
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * 转换数据格式为折线图支持的格式
     *
     * @param timeSharingPlan
     * @param timeSharingPlan1
     * @param productClose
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
     * 绑定数据和View
     *
     * @param mData
     * @param mData1
     */
    private void setData(DataParse mData, DataParse mData1) {
        // A value of 0 means the minute view is the one being shown.
        if(ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);//设置滑动选择器view

        setShowLabels(stringSparseArray);//分离labels
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());


        // The dashed line at 0 % on the right (percent) axis marks the reference close.
        LimitLine limitLine = new LimitLine(0);
        limitLine.setLineWidth(1);
        limitLine.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        limitLine.enableDashedLine(10, 10, 0);

        axisRightLine.addLimitLine(limitLine);
        axisRightLine.setBaseValue(0);

        LineDataSet lineSet = new LineDataSet(null, "分时图");//设置第一条折线
        lineSet.setDrawValues(false);
        lineSet.setLineWidth(1f);
        lineSet.setCircleRadius(2f);
        lineSet.setDrawCircleHole(false);
        lineSet.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_landspace_blue));
        lineSet.setColor(ContextCompat.getColor(mContext, R.color.minute_landspace_blue));
        lineSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        lineSet.setDrawFilled(true);
        lineSet.setFillColor(ContextCompat.getColor(mContext, R.color.minute_landspace_fill));
        lineSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineSet);

        if (mData1 != null) {
            LineDataSet lineSet2 = new LineDataSet(null, "分时图均线");//设置第二条折线
            lineSet2.setDrawValues(false);
            lineSet2.setLineWidth(1f);
            lineSet2.setCircleRadius(1.5f);
            lineSet2.setDrawCircleHole(false);
            lineSet2.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            lineSet2.setColor(ContextCompat.getColor(mContext, R.color.org));
            lineSet2.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            lineSet2.setHighlightEnabled(false);

            lineSet2.setAxisDependency(YAxis.AxisDependency.LEFT);

            dataSets.add(lineSet2);
        }
        // The x-axis size comes from getMinuteCount(). Entries are placed by their minute key, not
        // by list position.
        lineData = new LineData(getMinuteCount(), dataSets);


        // SparseArray keys come back in ascending order, so entries are added in x order.
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            int angle = mData.getmDatas().keyAt(i);
            MinutesBean cur = mData.getmDatas().get(angle);

            lineData.addEntry(new Entry(cur.price, angle), 0);
        }

        if (mData1 != null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                int angle = mData1.getmDatas().keyAt(i);
                MinutesBean cur = mData1.getmDatas().get(angle);
                // The first average point has no predecessor, so only its own price is added.
                if (i != 0) {
                    // 先在当前位置补上前一点的价格，形成阶梯状均线
                    int preangle = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean pre = mData1.getmDatas().get(preangle);
                    Entry ety0 = new Entry(pre.price, angle);
                    lineData.addEntry(ety0, 1);
                }
                Entry ety01 = new Entry(cur.price, angle);
                lineData.addEntry(ety01, 1);
            }
        }

        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    private void addMinute() {

        // This does nothing until pollingMinute has drawn the first data set.
        if (lineChart.getLineData() != null) {
            MinutesBean minutesBean = new MinutesBean();
            String mString = productNewDate;
            float price = productQuote;
            // A non-zero day difference is treated as the day after the open, so 24 hours are
            // added to the hour offset. Any non-zero value takes that branch, including a negative
            // one at a month boundary.
            int aDay = Integer.parseInt(mString.substring(8, 10)) - DTime;
            int curTime = Integer.parseInt(mString.substring(mString.indexOf(" ")+1, mString.indexOf(":")));

            int realTime = 0;
            if(aDay == 0) {
                realTime = curTime - oTime;
            } else {
                realTime = curTime - oTime + 24;
            }

            int minute = Integer.parseInt(mString.substring(14, 16));
            // This is the minute index from the session's opening hour. For example, with oTime 6
            // and a tick at 07:15 on the open day: realTime 1, so 1 * 60 + 15 - 1 = 74.
            int newPoint = realTime * 60 + minute - 1;

            minutesBean.time = mString.substring(11, 16);
            minutesBean.price = price;
            minutesBean.cha = price - productClose;
            // The percent is a fraction of the close, not times 100. If productClose is 0, the
            // float division gives Infinity or NaN rather than an exception.
            minutesBean.percent = minutesBean.cha / productClose;

            // Each minute index holds one point. A repeat tick in the same minute replaces both
            // the chart entry and the mData entry instead of adding a second point.
            if (((ILineDataSet) lineData.getDataSetByIndex(0)).getEntryForXIndex(newPoint) == null) {
                mData.getmDatas().put(newPoint, minutesBean);
                lineData.addEntry(new Entry(minutesBean.price, newPoint), 0);
            } else {
                lineData.removeEntry(newPoint, 0);
                mData.getmDatas().remove(newPoint);
                mData.getmDatas().put(newPoint, minutesBean);
                lineData.addEntry(new Entry(minutesBean.price, newPoint), 0);
            }

            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    /**
     * poll kline
     */
    private void pollingKline(int type) {
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        // Like the minute chart, the K-line request is made only while the chart has no data.
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol),
                    new NetReqObserver<KLine>() {
                        @Override
                        public void onSuccess(KLine kLine) {
                            if (kLine.getCode() == 200) {
                                hideLoading();
                                lkline = kLine;
                                createKlineDataSet(kLine, type);
                            } else {
                                _onError(new Error(kLine.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * 转换数据格式为蜡烛图支持的格式
     *
     * @param kLine
     * @param type
     */
    private void createKlineDataSet(KLine kLine, int type) {
        // mData holds both minute data and K-line data, so this overwrites whatever the minute
        // chart parsed into it.
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    /**
     * 设置十字选择器View
     */
    private void setKlineMarkerView(DataParse mData) {
        // One marker view instance is shared by all three combined charts.
        MyCombinedMarkerView mv = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(mv, mData);
        combinedchartema.setMarker(mv, mData);
        combinedchartboll.setMarker(mv, mData);
    }

}
