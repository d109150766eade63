/*
 * Mutable holder for one bar's Bollinger values and the previous close; it has no methods.
 */
package com.bralevo.stockchart.bean;

/**
 * BOLL value of one bar: middle, upper and lower band.
 */
public class BollBean {
    public float preClose;
    public float mb;
    public float up;
    public float dn;
}
