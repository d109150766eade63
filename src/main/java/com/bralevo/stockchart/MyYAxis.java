/*
 * Y axis with extra settings. baseValue starts as NaN, which must be tested with Float.isNaN
 * because NaN never equals itself. showOnlyMinMax is always false and minValue always null, since
 * neither has a setter.
 */
package com.bralevo.stockchart;

import com.github.mikephil.charting.components.YAxis;

/**
 * Y axis with an optional base value that MyYAxisRenderer centres its labels on.
 */
public class MyYAxis extends YAxis {
    private boolean showOnlyMinMax = false;
    private String minValue;
    private float baseValue = Float.NaN;

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return showOnlyMinMax;
    }

    public String getMinValue() {
        return minValue;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}
