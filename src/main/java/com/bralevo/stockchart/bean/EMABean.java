/*
 * Mutable holder for one bar's two EMA values; it has no methods.
 */
package com.bralevo.stockchart.bean;

/**
 * EMA12 and EMA26 of one bar.
 */
public class EMABean {
    public float ema1;
    public float ema2;
}
