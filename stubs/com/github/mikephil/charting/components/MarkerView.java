// Stand-in for MPAndroidChart 2.x MarkerView (the app's own fork): a layout inflated into a RelativeLayout that a
// chart draws at a point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the layout for this entry before it is drawn. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Shift added to the x where the marker is drawn; none by default. */
    public int getXOffset(float xpos) {
        return 0;
    }

    public int getYOffset(float ypos) {
        return 0;
    }

    /** Draws the laid-out marker with its top-left corner at posX, posY plus the offsets. */
    public void draw(Canvas canvas, float posX, float posY) {
        float x = posX + getXOffset(posX);
        float y = posY + getYOffset(posY);
        canvas.translate(x, y);
        draw(canvas);
        canvas.translate(-x, -y);
    }
}
