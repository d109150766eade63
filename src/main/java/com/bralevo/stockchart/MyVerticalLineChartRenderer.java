/*
 * Replaces linear line drawing with a pass that draws the visible, animated part of a data set
 * while tracking its highest and lowest scaled values. drawLinear first bounds the slice from the
 * chart's min and max x. It then either draws one segment per call with per-index colours, when
 * the set has more than one colour, or packs every segment into one buffer for a single call. Both
 * paths then check the newest drawn entry against the extremes, optionally draw min and max text,
 * and finally fill under the line. drawValues defers to MyLineChartRenderer.
 */
package com.bralevo.stockchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyVerticalLineChartRenderer extends MyLineChartRenderer {
    public MyVerticalLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }


    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);
    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {

        int entryCount = dataSet.getEntryCount();

        boolean isDrawSteppedEnabled = dataSet.isDrawSteppedEnabled();
        // A stepped pair is drawn as two segments (horizontal then vertical), so it needs 4 points
        // instead of 2.
        int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        // Clamped to [0,1] so rendercount never exceeds maxIndex.
        float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
        float phaseY = mAnimator.getPhaseY();

        mRenderPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // if the data-set is dashed, draw on bitmap-canvas
        if (dataSet.isDashedLineEnabled()) {
            // Only the line goes to the bitmap canvas; the min/max text and the fill are drawn on
            // c.
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }
        int minx = mMinX;
        if (minx < 0) {
            minx = 0;
        }
        Entry entryFrom = dataSet.getEntryForXIndex(minx, DataSet.Rounding.DOWN);
        Entry entryTo = dataSet.getEntryForXIndex(mMaxX, DataSet.Rounding.UP);
        boolean sameEntry = entryFrom == entryTo;
        // Example: if both edges resolve to index 5, minIndex is 4 and maxIndex is min(6,
        // entryCount), so range is 2.
        int minIndex = Math.max(dataSet.getEntryIndex(entryFrom) - ((sameEntry) ? 1 : 0), 0);
        int maxIndex = Math.min(Math.max(minIndex + 2, dataSet.getEntryIndex(entryTo) + 1), entryCount);
        int range = maxIndex - minIndex;

        boolean firstPoint = true;
        float max = 0.F;
        float min = 0.F;
        // Example: minIndex 10, range 100, phaseX 0.5 gives ceil(60) = 60, so only entries before
        // index 60 are drawn.
        int rendercount = (int) Math.ceil(phaseX * range + minIndex);
        Entry maxEntity = null, minEntity = null;
        if (dataSet.getColors().size() > 1) {
            // Resized to exactly one pair's worth: 4 floats for plain lines and 8 for stepped
            // ones.
            int linebuffercount = this.mLineBuffer.length;
            int mapvalue = 2 * pointsPerEntryPair;
            if (linebuffercount != mapvalue) {
                this.mLineBuffer = new float[mapvalue];
            }
            // 多颜色时逐段绘制，每段使用各自的颜色
            for (int index = minIndex; index < rendercount && (rendercount <= 1 || index != rendercount - 1); index++) {

                // When rendercount > 1 the index stops at rendercount - 2, so the last entry
                // appears only as a segment end; it enters min/max after the loops.
                Entry e = dataSet.getEntryForIndex(index);
                // A missing entry is skipped and does not count toward min or max.
                if (e == null)
                    continue;

                // Buffer values are data coordinates (x index and value times phaseY) until
                // pointValuesToPixel converts them in place.
                this.mLineBuffer[0] = e.getXIndex();
                this.mLineBuffer[1] = e.getVal() * phaseY;
                // The first entry found seeds max, min and both tracked entries.
                if (firstPoint) {
                    max = e.getVal() * phaseY;
                    min = e.getVal() * phaseY;
                    maxEntity = e;
                    minEntity = e;
                    firstPoint = false;
                } else {
                    if (e.getVal() * phaseY > max) {
                        max = e.getVal() * phaseY;
                        maxEntity = e;
                    }
                    if (e.getVal() * phaseY < min) {
                        min = e.getVal() * phaseY;
                        minEntity = e;
                    }
                }

                // For stepped lines, slots 4 and 5 repeat slots 2 and 3, so drawLines sees
                // (x0,y0)-(x1,y0) and then (x1,y0)-(x1,y1).
                if (index + 1 < rendercount) {

                    e = dataSet.getEntryForIndex(index + 1);

                    if (e == null) break;

                    if (isDrawSteppedEnabled) {
                        this.mLineBuffer[2] = e.getXIndex();
                        this.mLineBuffer[3] = this.mLineBuffer[1];
                        this.mLineBuffer[4] = this.mLineBuffer[2];
                        this.mLineBuffer[5] = this.mLineBuffer[3];
                        this.mLineBuffer[6] = e.getXIndex();
                        this.mLineBuffer[7] = e.getVal() * phaseY;
                    } else {
                        this.mLineBuffer[2] = e.getXIndex();
                        this.mLineBuffer[3] = e.getVal() * phaseY;
                    }
                } else {
                    // With no next entry, the segment has zero length at the current point.
                    this.mLineBuffer[2] = this.mLineBuffer[0];
                    this.mLineBuffer[3] = this.mLineBuffer[1];
                }

                trans.pointValuesToPixel(mLineBuffer);
                // Stops once a segment starts right of the content area.
                if (!mViewPortHandler.isInBoundsRight(mLineBuffer[0])) break;
                // make sure the lines don't do shitty things outside bounds
                if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[2])
                        || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1])
                        && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3]))
                        || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1])
                        && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3])))
                    continue;

                // get the color that is set for this line-segment
                mRenderPaint.setColor(dataSet.getColor(index));

                // Draws this segment alone so dataSet.getColor(index) applies only to it.
                canvas.drawLines(this.mLineBuffer, 0, mapvalue, mRenderPaint);
            }
        } else {
            // only one color per dataSet
            int linebuffercount = this.mLineBuffer.length;
            // Sized for the whole set: 241 plain entries give 2 × 240 = 480 points, i.e. 960
            // floats. Stepped lines need twice as many, with at least one pair's worth.
            int mapvalue = pointsPerEntryPair * (entryCount - 1);
            if (linebuffercount != Math.max(mapvalue, pointsPerEntryPair) * 2) {
                mLineBuffer = new float[Math.max(mapvalue, pointsPerEntryPair) * 2];
            }
            Entry e1 = dataSet.getEntryForIndex(minIndex);
            if (e1 != null) {
                int bufferIndex = 0;
                // Starts one past minIndex because each step pairs entry index-1 with entry index.
                int index = rendercount > 1 ? (minIndex + 1) : minIndex;
                while (index < rendercount) {
                    // At index 0 the entry is paired with itself instead of reading index -1.
                    Entry entry = dataSet.getEntryForIndex(index == 0 ? 0 : index - 1);
                    e1 = dataSet.getEntryForIndex(index);
                    if (entry == null || e1 == null) {
                        ++index;
                        continue;
                    }
                    this.mLineBuffer[bufferIndex++] = entry.getXIndex();
                    this.mLineBuffer[bufferIndex++] = entry.getVal() * phaseY;
                    if (firstPoint) {
                        max = entry.getVal() * phaseY;
                        min = entry.getVal() * phaseY;
                        maxEntity = entry;
                        minEntity = entry;
                        firstPoint = false;
                    } else {
                        if (entry.getVal() * phaseY > max) {
                            max = entry.getVal() * phaseY;
                            maxEntity = entry;
                        }
                        if (entry.getVal() * phaseY < min) {
                            min = entry.getVal() * phaseY;
                            minEntity = entry;
                        }
                    }
                    // Adds the horizontal run to the next x at the previous value, and a vertical
                    // drop, before the closing point.
                    if (isDrawSteppedEnabled) {
                        this.mLineBuffer[bufferIndex++] = e1.getXIndex();
                        this.mLineBuffer[bufferIndex++] = entry.getVal() * phaseY;
                        this.mLineBuffer[bufferIndex++] = e1.getXIndex();
                        this.mLineBuffer[bufferIndex++] = entry.getVal() * phaseY;
                    }
                    this.mLineBuffer[bufferIndex++] = e1.getXIndex();
                    this.mLineBuffer[bufferIndex++] = e1.getVal() * phaseY;
                    ++index;
                }

                // Draws only if at least one pair was written.
                if (bufferIndex > 0) {
                    trans.pointValuesToPixel(this.mLineBuffer);
                    // One segment per gap between rendered entries: minIndex 0 and rendercount 60
                    // on a plain line give 59 × 2 × 2 = 236 floats, and at least one segment is
                    // drawn.
                    int size = Math.max((rendercount - minIndex - 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;
                    mRenderPaint.setColor(dataSet.getColor());
                    canvas.drawLines(this.mLineBuffer, 0, size, mRenderPaint);
                }
            }
        }
        // Both loops compare only the first point of each segment, so the newest point is compared here.
        Entry newest = dataSet.getEntryForIndex(rendercount - 1);
        // Extremes are animated values (value × phaseY), so the labels show scaled numbers while a
        // Y animation runs.
        if (newest != null && newest.getVal() * phaseY > max) {
            max = newest.getVal() * phaseY;
            maxEntity = newest;
        }
        if (newest != null && newest.getVal() * phaseY < min) {
            min = newest.getVal() * phaseY;
            minEntity = newest;
        }
        // The cast assumes every data set drawn here is a MyLineDataSet.
        if (((MyLineDataSet) dataSet).isShowText()) {

            // The text and box paints are built anew on each draw.
            Paint pPrice = new Paint();
            float priceTextsize = Utils.convertDpToPixel(12f);
            pPrice.setTextSize(priceTextsize);
            pPrice.setAntiAlias(true);
            pPrice.setTextAlign(Paint.Align.CENTER);
            int colorText = Color.parseColor("#585858");
            pPrice.setColor(colorText);
            float[] p = new float[2];

            String text = "← " + Float.toString(min);
            Paint paintRect = new Paint();
            paintRect.setAntiAlias(true);
            paintRect.setStyle(Paint.Style.FILL_AND_STROKE);
            paintRect.setColor(Color.parseColor("#bb707070"));
            paintRect.setStrokeWidth(2);

            // Width is measured with the arrow prefix even though the drawn text omits it, so the
            // offsets below include the arrow's width.
            int width = Utils.calcTextWidth(pPrice, text);
            int textright = Utils.calcTextWidth(pPrice, "← ");
            int height = Utils.calcTextHeight(pPrice, text);


            // When no entry was tracked, the label goes to data point (0,0).
            p[0] = minEntity == null ? 0 : minEntity.getXIndex();
            p[1] = minEntity == null ? 0 : min;
            // The side is chosen by the point's pixel x.
            trans.pointValuesToPixel(p);

            // 最低价文字的绘制，靠左时画在右侧
            if (p[0] < width + 100) {
                // The paint centres text on x, so p[0] + width/2 puts the text to the right of the
                // point. For example, a 80 px width and a point at pixel 150 (less than 180) put
                // the centre at 190.
                text = Float.toString(min);
                c.drawText(text, p[0] + (width / 2), p[1], pPrice);
            } else {
                text = Float.toString(min);
                c.drawText(text, p[0] - width / 2, p[1], pPrice);
            }

            // The width is recomputed for the max text, while height from the min text is reused.
            text = "← " + Float.toString(max);
            width = Utils.calcTextWidth(pPrice, text);
            p[0] = maxEntity == null ? 0 : maxEntity.getXIndex();
            p[1] = maxEntity == null ? 0 : max;
            trans.pointValuesToPixel(p);
            // The test is mirrored for the max: far enough right puts the text to the left, and it
            // sits one text height below the point.
            if (p[0] > width + 100) {
                text = Float.toString(max);
                c.drawText(text, p[0] - width / 2, p[1] + height, pPrice);

            } else {
                text = Float.toString(max);
                c.drawText(text, p[0] + width / 2, p[1] + height, pPrice);
            }
        }

        // Clears any dash effect so later drawing with this paint is solid.
        mRenderPaint.setPathEffect(null);

        // if drawing filled is enabled
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            // The fill covers minIndex to maxIndex and is not limited to rendercount.
            drawLinearFill(c, dataSet, minIndex, maxIndex, trans);
        }
    }
}
