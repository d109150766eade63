/*
 * Same marker with a percent format, so setData(0.05f) shows 5.00%.
 */
package com.bralevo.stockchart;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * 分时图十字线右侧涨跌幅标签
 */
public class MyRightMarkerView extends MyLeftMarkerView {

    public MyRightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mFormat = new DecimalFormat("#0.00%");
    }
}
