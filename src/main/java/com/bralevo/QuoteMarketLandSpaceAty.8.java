package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.bean.KLine;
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

import rx.Subscription;

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;
    @BindView(R.id.tv_low)
    TextView tvLow;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;

    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionLastKline = null;

    private DataParse mData;

    private float productClose;                                            //品种收盘价

    private String mSymbol;
    private String org_2;

    MyXAxis xAxisLine;
    private float productQuote;
    private float productHigh;                                    //品种最高价
    private float productLow;                                    //品种最低价
    private float productZhangdie;
    private String productNewDate;
    int KLineType = 0;//0：分时

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        /**
         * Called when a value from an axis is to be formatted
         * before being drawn. For performance reasons, avoid excessive calculations
         * and memory allocations inside this method.
         *
         * @param value the value to be formatted
         * @param yAxis the YAxis object being drawn
         */
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The percent pattern multiplies by 100, so 0.0123 is drawn as "1.23%".
            DecimalFormat df_0 = new DecimalFormat("#0.00%");
            return df_0.format(value);
        }
    }

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        /**
         * Called when a value from an axis is to be formatted
         * before being drawn. For performance reasons, avoid excessive calculations
         * and memory allocations inside this method.
         *
         * @param value the value to be formatted
         * @param yAxis the YAxis object being drawn
         */
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The pattern keeps at least one and at most four decimals. 3 becomes "3.0" and
            // 1.23456 becomes "1.2346".
            DecimalFormat df_0 = new DecimalFormat("###0.0###");
            return df_0.format(value);
        }
    }

    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {

        /**
         * Called when a value from an axis is to be formatted
         * before being drawn. For performance reasons, avoid excessive calculations
         * and memory allocations inside this method.
         *
         * @param value the value to be formatted
         * @param yAxis the YAxis object being drawn
         */
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat df_0 = new DecimalFormat("###0.0###");
            return df_0.format(value);
        }
    }

    /**
     * This clears every chart, cancels all three requests and leaves the EventBus. It is called
     * from onDestroy while the bound views are still set.
     */
    protected void releaseData() {
        // lineData is null until minute data has been loaded.
        if (lineData != null)
            lineData.clearValues();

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
        if (null != subscriptionMinute) {
            subscriptionMinute.unsubscribe();
        }
        if (null != subscriptionKline) {
            subscriptionKline.unsubscribe();
        }
        if (null != subscriptionLastKline) {
            subscriptionLastKline.unsubscribe();
        }
        // The check lets this run whether or not the activity ever registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({ R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    private void setShowLabels(SparseArray<String> showLabels) {
        xAxisLine.setXLabels(showLabels);
    }

    /**
     * All three markers are inflated from the same layout and are attached together with mData.
     */
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(this,R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(this,R.layout.mymarkerview);
        MyTopMarkerView myTopMarkerView = new MyTopMarkerView(this,R.layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, myTopMarkerView, mData);
    }

    private void pollingQuote(QueryQuoteMap queryQuoteMap) {
        if (MainApplication.preResult!=null){
            // productNewDate moves only when the quote differs from the previous poll. The float
            // values are compared exactly.
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() !=queryQuoteMap.getData().get(mSymbol).getQuote()){
                productNewDate=queryQuoteMap.getData().get(mSymbol).getCreateDate();
            }
        }
        productQuote = queryQuoteMap.getData().get(mSymbol).getQuote();
        productHigh = queryQuoteMap.getData().get(mSymbol).getHigh();
        productLow = queryQuoteMap.getData().get(mSymbol).getLow();
        // The change and the percentage are measured against productClose. If productClose is 0,
        // the float division gives Infinity or NaN rather than throwing.
        productZhangdie = productQuote - productClose;
        tvCurrentPrice.setText(String.valueOf(productQuote));
        tvHigh.setText("最高：" + productHigh);
        tvLow.setText("最低：" + productLow);
        // org_2 must be non-null before the first poll, or this call throws.
        if (org_2.equals("ebuy")){
            if (productZhangdie > 0) {
                // For "ebuy" the difference between the quote and yQuote is scaled by 10000. For
                // example, 1.2345 - 1.2300 gives 45. A "+" is added only for positive moves,
                // because negative numbers are already formatted with their minus sign.
                tvUpDown.setText("+"+ numformat.format((queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote())*10000));
                tvUpDownPercent.setText("+"+ productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText( numformat.format((queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote())*10000));
                tvUpDownPercent.setText( productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format((queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote())*10000));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        }else {
            // Other values of org_2 show the raw quote minus yQuote, without scaling.
            if (productZhangdie > 0) {
                tvUpDown.setText("+"+ numformat.format(queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText("+"+ productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText( numformat.format(queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText( productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format(queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }

        }

    }

    DecimalFormat productZhangdieperformat;

    /**
     * This handler runs on each RefreshQuote event. It reads MainApplication.newResult and
     * MainApplication.preResult, and mSymbol must be a key in both.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote refreshQuote) {
        pollingQuote(MainApplication.newResult);

        //K线
        if (MainApplication.preResult!=null){
            // The latest bar is fetched only when the quote has changed since the previous poll
            // and a K-line period is shown, meaning KLineType is not 0.
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() !=MainApplication.newResult.getData().get(mSymbol).getQuote()&&KLineType!=0){
                // The previous request is cancelled first, so at most one latest-bar request is
                // pending.
                if (subscriptionLastKline!=null){
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline=RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType,mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline data) {
                        try {
                            removeKlineData(data);

                            List<Float> values = new ArrayList<Float>();
                            //开盘，收盘，最低，最高
                            values.add(0, data.getData().getOpen());
                            values.add(1, data.getData().getClose());
                            values.add(2, data.getData().getLow());
                            values.add(3, data.getData().getHigh());
                            // The date and OHLC values are appended at the end of lkline.
                            // calculate then rebuilds all series from the whole lkline.
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), data.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);

                            mData.calculate(lkline);//获取里面放好了数据
                            addKlineData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }


        // Everything below applies only to the minute chart.
        if (KLineType!=0){
            return;
        }
        //最后一个数据已到达图表末尾时不再更新分时图

        if (lineChart.getLineData() != null && (mData.getmDatas() != null && mData.getmDatas().size() > 0) && (mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1) >= lineChart.getLineData().getXValCount()) {
            return;
        }

        if (MainApplication.preResult!=null){
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() !=MainApplication.newResult.getData().get(mSymbol).getQuote()){
                if (lineChart.getLineData() != null) {
                    MinutesBean mMinutesBean = new MinutesBean();
                    String newdatetoday = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
                    float priceAll = MainApplication.newResult.getData().get(mSymbol).getQuote();

                    //用今天的去减去时间戳的时间
                    int day = Integer.parseInt(newdatetoday.substring(8, 10)) - DTime;
                    int hour = Integer.parseInt(newdatetoday.substring(newdatetoday.indexOf(" ") + 1, newdatetoday.indexOf(":")));
                    int minut = Integer.parseInt(newdatetoday.substring(14, 16));
                    //分时图中的分钟序号，跨天时小时数加24
                    int i;
                    if (day == 0) {
                        i = (hour - oTime) * 60 + minut - 1;
                    } else {
                        i = (hour - oTime + 24) * 60 + minut - 1;
                    }
                    mMinutesBean.time = newdatetoday.substring(11, 16);
                    mMinutesBean.price = priceAll;
                    mMinutesBean.cha = priceAll - productClose;
                    mMinutesBean.percent = mMinutesBean.cha / productClose;
                    // Each minute index holds at most one point. An existing point is removed from
                    // both lineData and mDatas before the new one goes in, so the two stay aligned
                    // by index.
                    if ((lineData.getDataSetByIndex(0)).getEntryForXIndex(i) == null) {
                        mData.getmDatas().put(i, mMinutesBean);
                        lineData.addEntry(new Entry(mMinutesBean.price, i), 0);
                    } else {
                        lineData.removeEntry(i, 0);
                        mData.getmDatas().remove(i);
                        mData.getmDatas().put(i, mMinutesBean);
                        lineData.addEntry(new Entry(mMinutesBean.price, i), 0);
                    }

                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                }
            }
        }
    }

    /**
     * When this is false, removeKlineData leaves all data untouched.
     */
    boolean isadd=false;

    /**
     * This runs only when isadd is set. When the new bar's start (characters 5 to 16, "MM-dd
     * HH:mm") differs from the date of the last stored bar, the last bar is dropped from lkline,
     * from every indicator list and from every chart. The caller then appends the new bar and
     * recalculates.
     */
    private void removeKlineData(LastKline last){
        if (isadd){

            if (!last.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {

                // The value -1 added to a size gives the index of the last element.
                int num=-1;
                lkline.getData().getDateList().remove(lkline.getData().getDateList().size() + num);
                lkline.getData().getDataList().remove(lkline.getData().getDataList().size() + num);

                // The chart entries are removed before the matching list, because their index is
                // taken from that list's current size. Removing the list first would shift the
                // index by one.
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 0);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 1);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 2);
                combinedchart.getData().getCandleData().removeEntry(mData.getmKdatas().size() + num, 0);
                combinedchart.getData().removeXValue(mData.getmaDatas().size() + num);
                mData.getmaDatas().remove(mData.getmaDatas().size() + num);

                combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() + num, 0);
                combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() + num, 1);
                combinedchartema.getData().getCandleData().removeEntry(mData.getmKdatas().size() + num, 0);
                combinedchartema.getData().removeXValue(mData.getemaDatas().size() + num);
                mData.getemaDatas().remove(mData.getemaDatas().size() + num);


                combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() + num, 0);
                combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() + num, 1);
                combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() + num, 2);
                combinedchartboll.getData().getCandleData().removeEntry(mData.getmKdatas().size() + num, 0);
                combinedchartboll.getData().removeXValue(mData.getBollDatas().size() + num);
                mData.getBollDatas().remove(mData.getBollDatas().size() + num);

                // mKdatas is shrunk only after the three candle removals above, since they read
                // its size. Moving this line up would remove the wrong candle.
                mData.getmKdatas().remove(mData.getmKdatas().size() + num);
                kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() + num, 0);
                kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() + num, 1);
                kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() + num, 2);
                kdjCombinedChart.getData().removeXValue(mData.getKdjDatas().size() + num);
                mData.getKdjDatas().remove(mData.getKdjDatas().size() + num);

                rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() + num, 0);
                rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() + num, 1);
                rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() + num, 2);
                rsiCombinedChart.getData().removeXValue(mData.getRsiDatas().size() + num);
                mData.getRsiDatas().remove(mData.getRsiDatas().size() + num);

                macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() + num, 0);
                macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() + num, 1);
                macdCombinedChart.getData().getBarData().removeEntry(mData.getMacdDatas().size() + num, 0);
                macdCombinedChart.getData().removeXValue(mData.getMacdDatas().size() + num);
                mData.getMacdDatas().remove(mData.getMacdDatas().size() + num);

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

    }
    LineData lineData;
    int DTime;
    int oTime;
    protected Unbinder unBinder;
    DecimalFormat numformat;
    private KLine lkline;

    /**
     * releaseData must run before unbind, since unbinding sets the bound chart fields to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseData();
        unBinder.unbind();
    }
    /**
     * This returns 13 whatever the argument is.
     */
    private float culcMaxscale(float mScaleX) {
        float mMaxScaleX;
        return mMaxScaleX = 13f;
    }

    /**
     * This returns 1 whatever the argument is.
     */
    private float culcMinscale(float mScaleX) {
        float mMinScaleX = 1f;
        return mMinScaleX;
    }
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];

    /**
     * This sets an x scale of 5 with no other scale, skew or translation.
     */
    private void initMatrix() {
        reMatrixData[0] = 5f;
        reMatrixData[1] = 0f;
        reMatrixData[2] = 0f;
        reMatrixData[3] = 0f;
        reMatrixData[4] = 1f;
        reMatrixData[5] = 0f;
        reMatrixData[6] = 0f;
        reMatrixData[7] = 0f;
        reMatrixData[8] = 1f;
        reMatrix.setValues(reMatrixData);
    }
}
