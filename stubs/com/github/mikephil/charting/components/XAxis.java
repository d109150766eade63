// Stand-in for MPAndroidChart 2.x XAxis (the app's own fork): position, label size, and the x range
// (mAxisRange, xValCount - 1 for line charts) set by the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    /** Distance between the lowest and highest x value, set by the chart from its data. */
    public float mAxisRange;
    /** Size of the widest label and of a line of label text, set by the x axis renderer. */
    public int mLabelWidth;
    public int mLabelHeight;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
