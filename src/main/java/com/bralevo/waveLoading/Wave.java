/*
 * Animated drawable that draws five equal-width bars across its bounds. While running, a Runnable
 * invalidates the drawable and schedules itself again every FRAME_DELAY ms, and draw works out
 * each bar's height from the time elapsed since start. When stopped, all bars are drawn at a fixed
 * 40% height. Colour, alpha and colour filter all go to the one shared Paint.
 */
package com.bralevo.waveLoading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Loading spinner: five vertical bars whose heights rise and fall one after another while running.
 */
public class Wave extends Drawable implements Animatable {

    private static final int BARS = 5;
    private static final long FRAME_DELAY = 60;//约16帧每秒
    private static final float CYCLE = 1200f;//一次起伏的毫秒数

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    /**
     * The frame loop: each run redraws and queues the next run, so frames continue until stop
     * unschedules it.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            // scheduleSelf reaches a view only when a Callback is set; without one, no further
            // frame is queued.
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    };

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void start() {
        // This guard stops a second start from resetting the phase or starting a second frame
        // loop.
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        // Running the frame directly draws now and queues the next frame.
        frame.run();
    }

    @Override
    public void stop() {
        running = false;
        // Removing the pending frame ends the loop, and the invalidate redraws the bars at rest
        // height.
        unscheduleSelf(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Bars and the gaps between them share the width equally.
        float barWidth = b.width() / (BARS * 2f - 1);
        // Elapsed time counted in cycles, e.g. 600 ms after start gives 0.5.
        float time = (SystemClock.uptimeMillis() - startTime) / CYCLE;
        for (int i = 0; i < BARS; i++) {
            // Each bar lags the previous one by a tenth of a cycle; height goes from 40% to 100%.
            float scale = running ? 0.7f + 0.3f * (float) Math.sin((time - i * 0.1f) * 2 * Math.PI) : 0.4f;
            // Example: at time 0.25, bar 0 has scale 0.7 + 0.3·sin(0.5π) = 1.0, while bar 2 has
            // phase 0.05 and scale 0.7 + 0.3·sin(0.1π) ≈ 0.79; a 100px-high box gives heights of
            // 100 and 79.
            float height = b.height() * scale;
            // Bars take the even slots of nine, e.g. a width of 90 gives barWidth 10 and lefts of
            // 0, 20, 40, 60 and 80 from b.left.
            float left = b.left + i * 2 * barWidth;
            // Each bar is centred vertically, so it grows up and down by the same amount.
            float top = b.exactCenterY() - height / 2;
            canvas.drawRect(left, top, left + barWidth, top + height, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because only the bars are painted and the gaps stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
