/*
 * Supplies a stateless spring-like Interpolator for Android animations.
 */
package com.bralevo.util;

import android.view.animation.Interpolator;

public class CustomInterpolatorFactory {

    /**
     * The private constructor prevents instances; the class is used only through its static
     * method.
     */
    private CustomInterpolatorFactory() {
    }

    /**
     * Spring curve: a damped cosine that overshoots to about 1.18 near t = 0.29, settles back,
     * and is exactly 0 at t = 0 and 1 at t = 1.
     */
    public static Interpolator getSpringInterPolator() {
        return new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // The exp(-6t) envelope shrinks the swing quickly: at t = 0.5 it is about 0.05, so
                // later wobble is barely visible.
                return (float) (1 - Math.exp(-6 * t) * Math.cos(3.5 * Math.PI * t));
            }
        };
    }
}
