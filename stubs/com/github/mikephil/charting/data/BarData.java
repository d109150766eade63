// Stand-in for MPAndroidChart 2.x BarData (the app's own fork): x labels and one bar data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, new ArrayList<BarDataSet>());
        mDataSets.add(dataSet);
    }
}
