/*
 * Mutable holder for one bar's four moving averages, their sums and the previous close; it has no
 * methods.
 */
package com.bralevo.stockchart.bean;

/**
 * MA5/10/20/60 of one bar and the running sums they come from.
 */
public class MABean {
    public float preClose;
    public float ma5;
    public float ma10;
    public float ma20;
    public float ma60;
    public float ma5Sum;
    public float ma10Sum;
    public float ma20Sum;
    public float ma60Sum;
}
