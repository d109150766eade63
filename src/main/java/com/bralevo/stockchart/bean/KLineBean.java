/*
 * Mutable holder for one candle's date, its four prices and its change figures, with no checks.
 */
package com.bralevo.stockchart.bean;

/**
 * One candle. zhangdie is the change and zhangfu the change rate.
 */
public class KLineBean {
    public String date;
    public float open;
    public float close;
    public float low;
    public float high;
    public float zhangdie;
    public float zhangfu;
}
