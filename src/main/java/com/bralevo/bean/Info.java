/*
 * Mutable holder for one instrument's quote. Prices are floats, while the spread, change rate and
 * colours are kept as the strings received. Most fields have setters so code can build or patch a
 * row; closeDate and openDate have only getters.
 */
package com.bralevo.bean;

/**
 * One quote row, keyed by symbol in QueryQuoteMap.
 */
public class Info {

    private String contract;
    private String createDate;
    /**
     * A price missing from the JSON stays 0.0f, which cannot be told apart from a real zero.
     */
    private float high;
    private float low;
    private String newDate;
    private float open;
    private float preClose;
    private String productName;
    private float quote;
    private float yQuote;//昨收
    /**
     * No field here is derived from another. priceSpace and priceSpaceRate are stored as received,
     * not computed from quote and yQuote.
     */
    private String priceSpace;//点差
    private String priceSpaceRate;//涨跌幅
    /**
     * Colour strings are passed through untouched, in whatever form they arrive.
     */
    private String priceColor;
    private String changePriceColor;
    private String org;
    private String closeDate;
    private String openDate;

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public String getNewDate() {
        return newDate;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getQuote() {
        return quote;
    }

    public void setQuote(float quote) {
        this.quote = quote;
    }

    public float getyQuote() {
        return yQuote;
    }

    public void setyQuote(float yQuote) {
        this.yQuote = yQuote;
    }

    public String getPriceSpace() {
        return priceSpace;
    }

    public void setPriceSpace(String priceSpace) {
        this.priceSpace = priceSpace;
    }

    public String getPriceSpaceRate() {
        return priceSpaceRate;
    }

    public void setPriceSpaceRate(String priceSpaceRate) {
        this.priceSpaceRate = priceSpaceRate;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public String getChangePriceColor() {
        return changePriceColor;
    }

    public void setChangePriceColor(String changePriceColor) {
        this.changePriceColor = changePriceColor;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    /**
     * With no setters, closeDate and openDate can be filled only by setting the field directly, as
     * Gson does, never through code calling setters.
     */
    public String getCloseDate() {
        return closeDate;
    }

    public String getOpenDate() {
        return openDate;
    }
}
