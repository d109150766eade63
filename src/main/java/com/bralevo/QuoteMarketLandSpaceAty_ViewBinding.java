/*
 * Looks up each view of the QuoteMarketLandSpaceAty layout by id and stores it in the matching
 * field of that activity. It also wires the iv_close view to the activity's onClick through a
 * debouncing listener. The one-argument constructor searches from the window's decor view, so the
 * activity's content view must already be set; the two-argument one accepts any root view. unbind
 * reverses the work by nulling every field it filled and removing the click listener. It may run
 * only once, because the target field doubles as the "still bound" marker.
 */
package com.bralevo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;

public class QuoteMarketLandSpaceAty_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; unbind nulls it, so a second unbind throws
   * instead of touching a released activity.
   */
  private QuoteMarketLandSpaceAty target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on, after the activity's
   * own fields are already nulled.
   */
  private View ivCloseView;

  /**
   * Starting at the decor view searches the whole window, so this must run after setContentView or
   * every required lookup below fails.
   */
  @UiThread
  public QuoteMarketLandSpaceAty_ViewBinding(QuoteMarketLandSpaceAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteMarketLandSpaceAty_ViewBinding(final QuoteMarketLandSpaceAty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not of the given class; the quoted description names the field in that message.
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_ProductName, "field 'tvProductName'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_CurrentPrice, "field 'tvCurrentPrice'", TextView.class);
    target.tvUpDown = Utils.findRequiredViewAsType(source, R.id.tv_UpDown, "field 'tvUpDown'", TextView.class);
    target.tvUpDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_UpDownPercent, "field 'tvUpDownPercent'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tvHigh'", TextView.class);
    target.tvPreClose = Utils.findRequiredViewAsType(source, R.id.tv_preClose, "field 'tvPreClose'", TextView.class);
    target.tvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tvLow'", TextView.class);
    target.rgKlineChoose = Utils.findRequiredViewAsType(source, R.id.rg_KlineChoose, "field 'rgKlineChoose'", RadioGroup.class);
    target.rgIndicatorsMEB = Utils.findRequiredViewAsType(source, R.id.rg_IndicatorsMEB, "field 'rgIndicatorsMEB'", RadioGroup.class);
    target.rgIndicatorsMKR = Utils.findRequiredViewAsType(source, R.id.rg_IndicatorsMKR, "field 'rgIndicatorsMKR'", RadioGroup.class);
    target.combinedma5 = Utils.findRequiredViewAsType(source, R.id.combined_ma5, "field 'combinedma5'", TextView.class);
    target.combinedma10 = Utils.findRequiredViewAsType(source, R.id.combined_ma10, "field 'combinedma10'", TextView.class);
    target.combinedma20 = Utils.findRequiredViewAsType(source, R.id.combined_ma20, "field 'combinedma20'", TextView.class);
    target.combinedma60 = Utils.findRequiredViewAsType(source, R.id.combined_ma60, "field 'combinedma60'", TextView.class);
    target.combinedema1 = Utils.findRequiredViewAsType(source, R.id.combined_ema1, "field 'combinedema1'", TextView.class);
    target.combinedema2 = Utils.findRequiredViewAsType(source, R.id.combined_ema2, "field 'combinedema2'", TextView.class);
    target.combinedup = Utils.findRequiredViewAsType(source, R.id.combined_up, "field 'combinedup'", TextView.class);
    target.combinedmb = Utils.findRequiredViewAsType(source, R.id.combined_mb, "field 'combinedmb'", TextView.class);
    target.combineddn = Utils.findRequiredViewAsType(source, R.id.combined_dn, "field 'combineddn'", TextView.class);
    target.combineddif = Utils.findRequiredViewAsType(source, R.id.combined_dif, "field 'combineddif'", TextView.class);
    target.combineddea = Utils.findRequiredViewAsType(source, R.id.combined_dea, "field 'combineddea'", TextView.class);
    target.combinedmacd = Utils.findRequiredViewAsType(source, R.id.combined_macd, "field 'combinedmacd'", TextView.class);
    target.combinedk = Utils.findRequiredViewAsType(source, R.id.combined_k, "field 'combinedk'", TextView.class);
    target.combinedd = Utils.findRequiredViewAsType(source, R.id.combined_d, "field 'combinedd'", TextView.class);
    target.combinedj = Utils.findRequiredViewAsType(source, R.id.combined_j, "field 'combinedj'", TextView.class);
    target.combinedrsi1 = Utils.findRequiredViewAsType(source, R.id.combined_rsi1, "field 'combinedrsi1'", TextView.class);
    target.combinedrsi2 = Utils.findRequiredViewAsType(source, R.id.combined_rsi2, "field 'combinedrsi2'", TextView.class);
    target.combinedrsi3 = Utils.findRequiredViewAsType(source, R.id.combined_rsi3, "field 'combinedrsi3'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.llMa = Utils.findRequiredViewAsType(source, R.id.ll_ma, "field 'llMa'", LinearLayout.class);
    target.llEma = Utils.findRequiredViewAsType(source, R.id.ll_ema, "field 'llEma'", LinearLayout.class);
    target.llBoll = Utils.findRequiredViewAsType(source, R.id.ll_boll, "field 'llBoll'", LinearLayout.class);
    target.llMacd = Utils.findRequiredViewAsType(source, R.id.ll_macd, "field 'llMacd'", LinearLayout.class);
    target.llKdj = Utils.findRequiredViewAsType(source, R.id.ll_kdj, "field 'llKdj'", LinearLayout.class);
    target.llRsi = Utils.findRequiredViewAsType(source, R.id.ll_rsi, "field 'llRsi'", LinearLayout.class);
    // The class argument must be the view's actual class or a supertype of it, so the three
    // MyCombinedChart fields and the plain CombinedChart fields cannot swap types without a cast
    // failure.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", MyLineChart.class);
    target.combinedchart = Utils.findRequiredViewAsType(source, R.id.combinedchart, "field 'combinedchart'", MyCombinedChart.class);
    target.combinedchartema = Utils.findRequiredViewAsType(source, R.id.combinedchart_ema, "field 'combinedchartema'", MyCombinedChart.class);
    target.combinedchartboll = Utils.findRequiredViewAsType(source, R.id.combinedchart_boll, "field 'combinedchartboll'", MyCombinedChart.class);
    target.macdCombinedChart = Utils.findRequiredViewAsType(source, R.id.macdCombinedChart, "field 'macdCombinedChart'", CombinedChart.class);
    target.kdjCombinedChart = Utils.findRequiredViewAsType(source, R.id.kdjCombinedChart, "field 'kdjCombinedChart'", CombinedChart.class);
    target.rsiCombinedChart = Utils.findRequiredViewAsType(source, R.id.rsiCombinedChart, "field 'rsiCombinedChart'", CombinedChart.class);
    target.combinedLL = Utils.findRequiredViewAsType(source, R.id.combined_ll, "field 'combinedLL'", RelativeLayout.class);
    // Only a plain View is needed here, because the view is used just to attach a listener and is
    // never stored on the activity.
    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    // The debouncing listener drops a click that arrives before the previous one has been posted
    // back through the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the captured constructor parameter, not this.target, so it still points at the
        // activity after unbind; unbind removes the listener for that reason.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a repeated call fails
    // fast at the null check.
    QuoteMarketLandSpaceAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding views from a layout that is being torn
    // down.
    target.tvProductName = null;
    target.tvCurrentPrice = null;
    target.tvUpDown = null;
    target.tvUpDownPercent = null;
    target.tvOpen = null;
    target.tvHigh = null;
    target.tvPreClose = null;
    target.tvLow = null;
    target.rgKlineChoose = null;
    target.rgIndicatorsMEB = null;
    target.rgIndicatorsMKR = null;
    target.combinedma5 = null;
    target.combinedma10 = null;
    target.combinedma20 = null;
    target.combinedma60 = null;
    target.combinedema1 = null;
    target.combinedema2 = null;
    target.combinedup = null;
    target.combinedmb = null;
    target.combineddn = null;
    target.combineddif = null;
    target.combineddea = null;
    target.combinedmacd = null;
    target.combinedk = null;
    target.combinedd = null;
    target.combinedj = null;
    target.combinedrsi1 = null;
    target.combinedrsi2 = null;
    target.combinedrsi3 = null;
    target.tvLoading = null;
    target.llMa = null;
    target.llEma = null;
    target.llBoll = null;
    target.llMacd = null;
    target.llKdj = null;
    target.llRsi = null;
    target.lineChart = null;
    target.combinedchart = null;
    target.combinedchartema = null;
    target.combinedchartboll = null;
    target.macdCombinedChart = null;
    target.kdjCombinedChart = null;
    target.rsiCombinedChart = null;
    target.combinedLL = null;

    // The anonymous listener captures the activity, so leaving it on the view would keep the
    // activity reachable from the view tree.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
