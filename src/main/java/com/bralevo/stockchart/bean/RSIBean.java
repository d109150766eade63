/*
 * Mutable holder for three RSI values of one bar; it has no methods.
 */
package com.bralevo.stockchart.bean;

/**
 * RSI6, RSI12 and RSI24 of one bar.
 */
public class RSIBean {
    public float rsi1;
    public float rsi2;
    public float rsi3;
}
