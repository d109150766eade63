/*
 * Mutable holder for one bar's two EMAs and its DIF, DEA and MACD values.
 */
package com.bralevo.stockchart.bean;

/**
 * MACD value of one bar.
 */
public class MacdBean {
    public float eMA12;
    public float eMA26;
    public float DEAs;
    public float DIFs;
    public float MACDs;
}
