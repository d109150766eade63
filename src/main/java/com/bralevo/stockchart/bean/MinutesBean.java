/*
 * Mutable holder for one minute-chart point, with the time kept as text.
 */
package com.bralevo.stockchart.bean;

/**
 * One minute point: price, its difference from the previous close and that difference as a fraction.
 */
public class MinutesBean {
    public String time;
    public float price;
    public float cha;
    public float percent;
}
