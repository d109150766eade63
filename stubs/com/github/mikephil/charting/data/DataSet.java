// Stand-in for MPAndroidChart 2.x DataSet (the app's own fork): entries kept in x order, colours, axis side and
// the highlight and value-text switches.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    public enum Rounding {
        UP,
        DOWN
    }

    protected List<T> mValues;
    protected float mYMin;
    protected float mYMax;
    private final List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawHorizontalHighlightIndicator = true;
    private boolean mDrawValues = true;

    /** The label is accepted for the 2.x signature; nothing here draws a legend. */
    public DataSet(List<T> yVals, String label) {
        mValues = yVals == null ? new ArrayList<T>() : yVals;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
    }

    @Override
    public T getEntryForXIndex(int xIndex) {
        int i = lowerBound(xIndex);
        return i < mValues.size() && mValues.get(i).getXIndex() == xIndex ? mValues.get(i) : null;
    }

    @Override
    public T getEntryForXIndex(int xIndex, Rounding rounding) {
        if (mValues.isEmpty()) {
            return null;
        }
        int i = lowerBound(xIndex);
        if (i < mValues.size() && mValues.get(i).getXIndex() == xIndex) {
            return mValues.get(i);
        }
        if (rounding == Rounding.UP) {
            return mValues.get(Math.min(i, mValues.size() - 1));
        }
        return mValues.get(Math.max(i - 1, 0));
    }

    /** Index of the first entry whose x index is not below xIndex (size when there is none). */
    private int lowerBound(int xIndex) {
        int low = 0;
        int high = mValues.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mValues.get(mid).getXIndex() < xIndex) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    @Override
    public int getEntryIndex(Entry e) {
        return mValues.indexOf(e);
    }

    /** Inserts after the last entry whose x index is not above the new one. */
    @Override
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e) {
        int i = mValues.size();
        while (i > 0 && mValues.get(i - 1).getXIndex() > e.getXIndex()) {
            i--;
        }
        mValues.add(i, (T) e);
    }

    @Override
    public boolean removeEntry(Entry e) {
        return mValues.remove(e);
    }

    @Override
    public void calcMinMax(int start, int end) {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            if (e.getXIndex() >= start && e.getXIndex() <= end) {
                mYMin = Math.min(mYMin, low(e));
                mYMax = Math.max(mYMax, high(e));
            }
        }
    }

    /** The lowest value an entry reaches; candles override this with their shadow. */
    protected float low(T e) {
        return e.getVal();
    }

    protected float high(T e) {
        return e.getVal();
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isDrawHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
