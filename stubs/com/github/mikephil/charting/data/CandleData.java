// Stand-in for MPAndroidChart 2.x CandleData (the app's own fork): x labels and one candle data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(List<String> xVals, CandleDataSet dataSet) {
        super(xVals, new ArrayList<CandleDataSet>());
        mDataSets.add(dataSet);
    }
}
