/*
 * Mutable holder for one bar's KDJ inputs (rSV, high, low) and its K, D and J results.
 */
package com.bralevo.stockchart.bean;

/**
 * KDJ value of one bar.
 */
public class KDJBean {
    public float rSV;
    public float high;
    public float low;
    public float Ks;
    public float Ds;
    public float Js;
}
