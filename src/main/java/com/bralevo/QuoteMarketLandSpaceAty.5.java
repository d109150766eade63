package com.bralevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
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

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;
    protected Context mContext;
    private DataParse mData;
    private DataParse mData1;
    private KLine lkline;
    private String mSymbol;
    String openDate;
    String closeDate;
    String openTime;
    String closeTime;
    int DTime;
    int oTime;
    int cTime;
    int mTime;
    SparseArray<String> stringSparseArray;
    private float productClose;
    private String productNewDate;
    private float productQuote;       //交易价格

    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    int ShowKLineOrMinute = 0;  // 0 表示显示分时图
    LineData lineData;

    private void pollingMinute() {
        lineData = lineChart.getLineData();
        // Cancel both earlier minute requests first so that a late reply from an older request
        // cannot build the chart after a newer one.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        // The minute chart is fetched only while it has no data. Once it has data, this method
        // does nothing, and live prices arrive through addMinute instead.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    if (timeSharingPlan.getCode() == 200) {
                        hideLoading();
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        // openDate is read as "yyyy-MM-dd HH:mm...". Characters 8–10 hold the day
                        // of the month, and addMinute compares against that day.
                        DTime = Integer.parseInt(openDate.substring(8,10));
                        openTime = openDate.substring(11,16);
                        closeTime = closeDate.substring(11,16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ")+1,closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ")+1,openDate.indexOf(":")));
                        // The session is taken to run past midnight. For example, opening at hour
                        // 6 and closing at hour 5 gives 5 - 6 + 24 = 23 hours.
                        mTime = cTime-oTime+24;
                        stringSparseArray=setXLabels();
                        //均线
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                if (timeSharingPlan1.getCode() == 200) {
                                    // The average line is optional. If its request fails or
                                    // returns a non-200 code, only the price line is drawn.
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
                        // A non-200 code goes through _onError, which shows the message and hides
                        // the loading view.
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

    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData,null);
        }
    }


    private void setData(final DataParse mData, final DataParse mData1) {
        // The chart is made visible only in minute mode (0). In any other mode its visibility is
        // left unchanged.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);
        setShowLabels(stringSparseArray);

//        坐标轴数据
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        //        坐标轴虚线
        LimitLine ll = new LimitLine(0f);
        ll.setLineWidth(1f);
        ll.setLineColor(ContextCompat.getColor(this, R.color.minute_jizhun));
        ll.enableDashedLine(10f,10f,0f);
        axisRightLine.addLimitLine(ll);
        axisRightLine.setBaseValue(0f);

//成交价格线
        LineDataSet orgLineDataSet = new LineDataSet(null, "分时图");
        orgLineDataSet.setDrawValues(false);
        orgLineDataSet.setLineWidth(1f);
        orgLineDataSet.setCircleRadius(2f);
        orgLineDataSet.setDrawCircleHole(false);
        orgLineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.minute_landspace_blue));
        orgLineDataSet.setColor(ContextCompat.getColor(this, R.color.minute_landspace_blue));
        orgLineDataSet.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        orgLineDataSet.setDrawFilled(true); // 是否填充颜色
        orgLineDataSet.setFillColor(ContextCompat.getColor(this, R.color.minute_landspace_fill));
        orgLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(orgLineDataSet);
//均线
        if (mData1 != null) {
            LineDataSet lineDataSet = new LineDataSet(null, "分时图均线");
            lineDataSet.setDrawValues(false);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(1.5f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            lineDataSet.setColor(ContextCompat.getColor(mContext, R.color.org));
            lineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            lineDataSet.setHighlightEnabled(false);  //高亮线
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(lineDataSet);
        }


        // create a data object with the data sets
        lineData = new LineData(getMinuteCount(), dataSets);


        // SparseArray keys come back in ascending order, so entries are added in x order.
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            int key = mData.getmDatas().keyAt(i);
            MinutesBean item = mData.getmDatas().get(key);
            lineData.addEntry(new Entry(item.price, key), 0);
        }

        if (mData1!=null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                int key = mData1.getmDatas().keyAt(i);
                MinutesBean item = mData1.getmDatas().get(key);
                // Before each point after the first, the previous average is repeated at the
                // current minute. This draws the average as steps, with two entries per minute
                // from the second point on.
                if (i!=0){
                    int key1 = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean item1 = mData1.getmDatas().get(key1);
                    Entry entry = new Entry(item1.price, key);
                    lineData.addEntry(entry,1);
                }
                Entry entry = new Entry(item.price, key);
                lineData.addEntry(entry,1);
            }
        }

        lineChart.setData(lineData);
        lineChart.invalidate(); // refresh
    }

    //增加分时图数据
    private void addMinute() {
        // This does nothing until setData has built the chart once.
        if (lineChart.getLineData() != null) {
            MinutesBean item = new MinutesBean();
            String t = productNewDate;
            float p = productQuote;
            // Only the day of the month is compared. Any nonzero gap, including one across a month
            // boundary, is treated as the following day.
            int gap = Integer.parseInt(t.substring(8,10)) - DTime;  //当前天时间-初始天时间   找到X轴对应位置
            int h = Integer.parseInt(t.substring(t.indexOf(" ")+1,t.indexOf(":")));
            int m = Integer.parseInt(t.substring(14,16));
            int key;
            if (gap == 0){
                // The key is the minute offset from the opening hour. With oTime 6, a quote at
                // 09:30 on the same day gives (9-6)*60+30-1 = 209.
                key = (h-oTime)*60 + m - 1;
            }else {
                // With oTime 6, a quote at 02:15 on the next day gives (2-6+24)*60+15-1 = 1214.
                key = (h-oTime + 24)*60 + m - 1;
            }

            item.time = t.substring(11, 16);
            item.price = p;
            item.cha = p - productClose;
            // percent is a fraction, not multiplied by 100. A productClose of 0 gives an infinite
            // or NaN value.
            item.percent = item.cha / productClose;
            ILineDataSet lineDataSet = (ILineDataSet) lineData.getDataSetByIndex(0);
            // This keeps one point per minute: a new quote in a minute that already has a point
            // replaces that point in both the chart and mData.
            if (lineDataSet.getEntryForXIndex(key) == null) {
                mData.getmDatas().put(key, item);
                lineData.addEntry(new Entry(item.price, key), 0);
            } else {
                lineData.removeEntry(key, 0);
                mData.getmDatas().remove(key);
                mData.getmDatas().put(key, item);
                lineData.addEntry(new Entry(item.price, key), 0);
            }
            lineChart.notifyDataSetChanged();
            lineChart.invalidate(); // refresh

        }
    }

    //注册轮询订阅事件 k线
    private void pollingKline(final int type) {
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }

        // K-line data is requested only while the combined chart is empty.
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

    private void createKlineDataSet(KLine kLine, int type) {
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    private void setKlineMarkerView(DataParse mData) {
        // One marker view instance is shared by all three combined charts.
        MyCombinedMarkerView markerView = new MyCombinedMarkerView(this, R.layout.combinedmarkerview);
        combinedchart.setMarker(markerView, mData);
        combinedchartema.setMarker(markerView, mData);
        combinedchartboll.setMarker(markerView, mData);
    }
}
