/*
 * Marker showing the bar passed to setData as its date plus open, high, low and close over two
 * lines. refreshContent ignores the entry and highlight it receives, so setData must be called
 * before every refresh.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.stockchart.bean.KLineBean;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * K线十字线标签：时间、开、高、低、收
 */
public class MyCombinedMarkerView extends MarkerView {
    private TextView markerTv;
    private KLineBean bean;
    /**
     * Keeps at least one decimal and up to four: 12 shows as 12.0, and 12.34567 as 12.3457.
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.0###");

    public MyCombinedMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    public void setData(KLineBean bean) {
        this.bean = bean;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(bean.date + "\n开:" + mFormat.format(bean.open) + " 高:" + mFormat.format(bean.high)
                + "\n低:" + mFormat.format(bean.low) + " 收:" + mFormat.format(bean.close));
    }
}
