package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {


    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    LineData lineData;
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;



    private DataParse mData;
    private String mSymbol;
    private KLine lkline;
    private Subscription subscriptionLastKline = null;

    private Wave mWaveDrawable;


    /**
     * Fetches the latest bar for myEvents.type and mSymbol and appends it to the K-line charts. A
     * null event is ignored.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData myEvents) {
        if (myEvents != null) {
            // Cancels any earlier request that is still pending, so only the newest reply appends
            // a bar and two replies cannot add the same bar twice.
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getLastKLine(myEvents.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline cont) {

                            // The fields are placed at fixed indices in the order open, close,
                            // low, high. Keep this order if fields are added or moved.
                            List<Float> bean = new ArrayList<Float>();
                            bean.add(0, Float.valueOf(cont.getData().getOpen()));
                            bean.add(1, Float.valueOf(cont.getData().getClose()));
                            bean.add(2, Float.valueOf(cont.getData().getLow()));
                            bean.add(3, Float.valueOf(cont.getData().getHigh()));

                            // The date and the price list are both appended at the end, so index i
                            // in each list refers to the same bar. Both lists must grow together.
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), cont.getData().getEndDate());//最后一条数据当前时间;
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), bean);//最后一条数据;
                            // Recomputes every indicator list from lkline before the charts read
                            // the last element of each list.
                            mData.calculate(lkline);
                            addKlineData();
                        }
                    });

        }
    }

    boolean isadd = false;

    /**
     * Appends only the newest computed point of each series to the six charts, rather than
     * rebuilding them. The x index of each entry is its list size minus one. If any chart has no
     * data, for example after KLineClear, nothing is added and isadd is left unchanged.
     */
    private void addKlineData() {
        // All six charts must already hold data. Adding to one without the others would leave
        // their x axes out of step.
        if (combinedchart.getData() != null && macdCombinedChart.getData() != null && combinedchartema.getData() != null && combinedchartboll.getData() != null
                && kdjCombinedChart.getData() != null && rsiCombinedChart.getData() != null) {

            //添加k线移动平均线
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);

            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);
            //添加k线
            ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);

            ((CombinedData) combinedchart.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            //添加macd线
            ((CombinedData) macdCombinedChart.getData()).getBarData().addEntry(new BarEntry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs,
                    mData.getMacdDatas().size() - 1), 0);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs,
                    mData.getMacdDatas().size() - 1), 1);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs,
                    mData.getMacdDatas().size() - 1), 0);
            ((CombinedData) macdCombinedChart.getData()).addXValue("");
            //添加ema线
            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1, mData.getemaDatas().size() - 1), 0);
            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2, mData.getemaDatas().size() - 1), 1);
            ((CombinedData) combinedchartema.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
            ((CombinedData) combinedchartema.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

            //添加boll线
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up, mData.getBollDatas().size() - 1), 0);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb, mData.getBollDatas().size() - 1), 1);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn, mData.getBollDatas().size() - 1), 2);
            ((CombinedData) combinedchartboll.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    (float) mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
            ((CombinedData) combinedchartboll.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

            //添加kdj线
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks, mData.getKdjDatas().size() - 1), 0);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds, mData.getKdjDatas().size() - 1), 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js, mData.getKdjDatas().size() - 1), 2);
            ((CombinedData) kdjCombinedChart.getData()).addXValue("");
            //添加rsi线
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1, mData.getRsiDatas().size() - 1), 0);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2, mData.getRsiDatas().size() - 1), 1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3, mData.getRsiDatas().size() - 1), 2);
            ((CombinedData) rsiCombinedChart.getData()).addXValue("");

            // Each chart is notified before it is invalidated, so the next draw uses the new entry
            // count.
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
            // Becomes true after the first append and is never reset here.
            isadd = true;
        }
    }

    /**
     * Lines up the plot areas of the price charts (combinedchart, combinedchartema,
     * combinedchartboll) with those of the indicator charts (macd, kdj, rsi) so their candles and
     * bars sit in the same columns. Each group uses its widest left offset and its narrowest right
     * offset.
     */
    private void setOffset() {
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();


        float barLineLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float barLineRight = combinedchartema.getViewPortHandler().offsetRight();


        float barLineLeft1 = combinedchartboll.getViewPortHandler().offsetLeft();
        float barLineRight1 = combinedchartboll.getViewPortHandler().offsetRight();


        float barLineLeft2 = macdCombinedChart.getViewPortHandler().offsetLeft();
        float barLineRight2 = macdCombinedChart.getViewPortHandler().offsetRight();
        float barLineBottom2 = macdCombinedChart.getViewPortHandler().offsetBottom();
        float barLineTop2 = macdCombinedChart.getViewPortHandler().offsetTop();

        float barLineLeft3 = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float barLineRight3 = kdjCombinedChart.getViewPortHandler().offsetRight();
        float barLineBottom3 = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float barLineTop3 = kdjCombinedChart.getViewPortHandler().offsetTop();

        float barLineLeft4 = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float barLineRight4 = rsiCombinedChart.getViewPortHandler().offsetRight();
        float barLineBottom4 = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float barLineTop4 = rsiCombinedChart.getViewPortHandler().offsetTop();

        float left1 = lineLeft > barLineLeft ? lineLeft : barLineLeft;
        float left01 = left1 > barLineLeft1 ? left1 : barLineLeft1;
        float right1 = lineRight < barLineRight ? lineRight : barLineRight;
        float right01 = right1 < barLineRight1 ? right1 : barLineRight1;

        float left = barLineLeft2 > barLineLeft3 ? barLineLeft2 : barLineLeft3;
        left = left > barLineLeft4 ? left : barLineLeft4;

        float right = barLineRight2 < barLineRight3 ? barLineRight2 : barLineRight3;
        right = right < barLineRight4 ? right : barLineRight4;

        // If the indicator charts need more room on the left, the gap is added to the price
        // charts. For example, left01 = 40px and left = 60px gives 20px, passed to
        // setExtraLeftOffset after conversion to dp.
        if (left01 < left) {
            float leftx = Utils.convertPixelsToDp(left - left01);
            combinedchart.setExtraLeftOffset(leftx);
            combinedchartema.setExtraLeftOffset(leftx);
            combinedchartboll.setExtraLeftOffset(leftx);
            // Sets each price chart's current offsets as fixed viewport offsets.
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            left01 = left;
        }

        // Runs when right01 is not smaller than right. After this block the indicator charts use
        // right.
        if (!(right01 < right)) {
            float rightx = Utils.convertPixelsToDp(right - right01);
            combinedchart.setExtraRightOffset(rightx);
            combinedchartema.setExtraRightOffset(rightx);
            combinedchartboll.setExtraRightOffset(rightx);
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            right01 = right;
        }
        // The indicator charts take the shared left and right offsets but keep their own top and
        // bottom.
        macdCombinedChart.setViewPortOffsets(left01, barLineTop2, right01, barLineBottom2);
        kdjCombinedChart.setViewPortOffsets(left01, barLineTop3, right01, barLineBottom3);
        rsiCombinedChart.setViewPortOffsets(left01, barLineTop4, right01, barLineBottom4);
    }

    private void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        // The loading text is shown before the wave starts; hideLoading stops the wave before
        // hiding the text.
        mWaveDrawable.start();
    }

    private void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including the first one.
        MainApplication.preResult = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This one matrix is shared by all six charts, so after MatrixRefresh they all have the same
     * zoom and pan.
     */
    Matrix reMatrix = new Matrix();

    /**
     * Applies reMatrix to each chart's touch matrix and redraws the chart, because the last
     * argument is true.
     */
    private void MatrixRefresh() {
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    /**
     * Resets each touch matrix to identity, removing zoom and pan. It does not redraw the charts.
     */
    private void MatrixReset() {
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }


    /**
     * The value lists are cleared only when the chart holds line data, and the chart is then
     * cleared in every case.
     */
    private void MinuteClear() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }
        lineChart.clear();
    }

    /**
     * Drops the data of all six K-line charts. addKlineData then does nothing until the charts are
     * filled again.
     */
    private void KLineClear() {
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }
}
