// Stand-in for MPAndroidChart 2.x IDataSet (the app's own fork): what charts and renderers read from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry at exactly this x index, or null. */
    T getEntryForXIndex(int xIndex);

    /** The entry at this x index, else the nearest one on the rounding side, else the nearest one. */
    T getEntryForXIndex(int xIndex, DataSet.Rounding rounding);

    int getEntryIndex(Entry e);

    void addEntry(Entry e);

    boolean removeEntry(Entry e);

    /** Finds the y range of the entries whose x index lies in start..end. */
    void calcMinMax(int start, int end);

    /** Greater than getYMax() when no entry lies in the last range. */
    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    int getHighLightColor();

    boolean isDrawHorizontalHighlightIndicatorEnabled();

    boolean isDrawValuesEnabled();

    List<Integer> getColors();

    int getColor();

    int getColor(int index);
}
