/*
 * Adds to LineDataSet a showText flag, false by default; MyVerticalLineChartRenderer casts each
 * set it draws to this type and reads the flag to label the highest and lowest values.
 */
package com.bralevo.stockchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class MyLineDataSet extends LineDataSet {

    public MyLineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
    protected boolean showText = false;

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

}
