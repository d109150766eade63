/*
 * Turns raw chart responses into per-index bean arrays for drawing: minute prices with a symmetric
 * price range around the previous close, and candlesticks with MA, MACD, EMA, KDJ, RSI and
 * Bollinger values. Each parse method clears its own SparseArray and refills it keyed by the
 * source index, so the getters hand out the same live arrays that the next parse overwrites.
 * Candle rows are read as open, close, low, high at positions 0 to 3. parseBoll reads maDatas, so
 * parseMA must run first on the same data; both calculate overloads keep that order.
 */
package com.bralevo.stockchart.util;

import android.util.SparseArray;

import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;

import java.util.List;

public class DataParse {

    /**
     * Keyed by the original list index, so skipped -1 entries leave gaps rather than shifting
     * later points down.
     */
    private SparseArray<MinutesBean> mDatas = new SparseArray<MinutesBean>();
    private SparseArray<KLineBean> mKdatas = new SparseArray<KLineBean>();

    /**
     * 存储macd线macdData信息
     */
    private SparseArray<MacdBean> macdDatas = new SparseArray<MacdBean>();

    /**
     * 存储kdj线kdjDatas信息
     */
    private SparseArray<KDJBean> kdjDatas = new SparseArray<KDJBean>();

    /**
     * 存储RSI线rsiDatas信息
     */
    private SparseArray<RSIBean> rsiDatas = new SparseArray<RSIBean>();

    /**
     * 存储BOLL线bollDatas信息
     */
    private SparseArray<BollBean> bollDatas = new SparseArray<BollBean>();

    /**
     * 存储MA线maDatas信息
     */
    private SparseArray<MABean> maDatas = new SparseArray<MABean>();

    /**
     * 存储EMA线emaDatas信息
     */
    private SparseArray<EMABean> emaDatas = new SparseArray<EMABean>();


    /**
     * Half-height of the minute chart's price range around productClose; set by parseMinutes and
     * read by the four range getters.
     */
    private float permaxmin;
    private float productClose;

    /**
     * Only points whose price is not -1 are stored, and the range grows only when a deviation
     * beats the current padded range.
     */
    public void parseMinutes(TimeSharingPlan data, float productClose) {
        this.productClose = productClose;
        permaxmin = 0;
        mDatas.clear();

        MinutesBean minutesBean;
        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            if (data.getData().getDataList().get(i) != -1) {
                minutesBean = new MinutesBean();
                minutesBean.time = data.getData().getDateList().get(i);
                minutesBean.price = data.getData().getDataList().get(i);
                minutesBean.cha = minutesBean.price - productClose;
                minutesBean.percent = minutesBean.cha / productClose;

                float fMaxmin = minutesBean.price - productClose;
                // Stores 1.3 times the deviation, so nearby later points don't widen it. With
                // close 10: price 10.5 gives 0.65, then 10.6 (deviation 0.6) leaves it at 0.65.
                if (Math.abs(fMaxmin) > permaxmin) {
                    permaxmin = Math.abs(fMaxmin) * 1.3f;
                }

                mDatas.put(i, minutesBean);
            }
        }

        // 此时刻全部都是昨收的线
        if (0 == permaxmin) {
            // Keeps the range from collapsing when every price equals the previous close: with
            // close 10 the chart spans 9.8 to 10.2.
            permaxmin = productClose * 0.02f;
        }
    }


    /**
     * formatMMTime only chooses how much of each date string is kept; every cut drops the first
     * five characters, and a string shorter than the end index throws.
     */
    public void parseKline(KLine data, int formatMMTime) {
        mKdatas.clear();
        KLineBean klineBean;
        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            klineBean = new KLineBean();
            if (formatMMTime == 9) {

                // With format 9 only the newest bar keeps the longer cut up to index 16; the
                // others are cut at index 10.
                if (i == data.getData().getDateList().size() - 1) {
                    klineBean.date = data.getData().getDateList().get(i).substring(5, 16);
                } else {
                    klineBean.date = data.getData().getDateList().get(i).substring(5, 10);
                }
            } else if (formatMMTime == 7) {
                klineBean.date = data.getData().getDateList().get(i).substring(5, 19);
            } else if (formatMMTime == 2) {
                klineBean.date = data.getData().getDateList().get(i).substring(5, 19);
            } else {
                klineBean.date = data.getData().getDateList().get(i).substring(5, 16);
            }
            klineBean.open = data.getData().getDataList().get(i).get(0);
            klineBean.close = data.getData().getDataList().get(i).get(1);
            klineBean.low = data.getData().getDataList().get(i).get(2);
            klineBean.high = data.getData().getDataList().get(i).get(3);
            // Change and change ratio are taken against the bar's own open, not the previous
            // close.
            klineBean.zhangdie = klineBean.close - klineBean.open;
            klineBean.zhangfu = klineBean.zhangdie / klineBean.open;

            mKdatas.put(i, klineBean);
        }
    }

    public float getMin() {
        return productClose - permaxmin;
    }

    public float getMax() {
        return productClose + permaxmin;
    }

    /**
     * A ratio, not a percent: permaxmin 0.2 over close 10 gives 0.02.
     */
    public float getPercentMax() {
        return permaxmin / productClose;
    }

    public float getPercentMin() {
        return 0 - getPercentMax();
    }

    /**
     * 解析MA数据
     */
    public void parseMA(KLine data) {
        // Keeps four running close sums; once a window is full, the close that falls out of it is
        // subtracted instead of re-adding the whole window.
        maDatas.clear();
        float ma5all = 0, ma10all = 0, ma20all = 0, ma60all = 0;
        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            MABean map = new MABean();
            float close = data.getData().getDataList().get(i)
                    .get(1);
            ma5all += close;
            ma10all += close;
            ma20all += close;
            ma60all += close;
            map.preClose = close;
            // Before five bars exist the average covers only the bars seen so far: closes 1, 2, 3
            // give ma5 = 6 / 3 = 2 at i = 2. At i = 5 the close at index 0 is removed.
            if (i >= 5) {
                ma5all -= data.getData().getDataList().get(i - 5).get(1);
                map.ma5 = ma5all / 5f;
            } else {
                map.ma5 = ma5all / (float) (i + 1);
            }

            if (i >= 10) {
                ma10all -= data.getData().getDataList().get(i - 10).get(1);
                map.ma10 = ma10all / 10.0f;
            } else {
                map.ma10 = ma10all / (float) (i + 1);
            }

            if (i >= 20) {
                ma20all -= data.getData().getDataList().get(i - 20).get(1);
                map.ma20 = ma20all / 20.0f;
            } else {
                map.ma20 = ma20all / (float) (i + 1);
            }

            if (i >= 60) {
                ma60all -= data.getData().getDataList().get(i - 60).get(1);
                map.ma60 = ma60all / 60.0f;
            } else {
                map.ma60 = ma60all / (float) (i + 1);
            }

            // The running sums are stored alongside the averages, so callers can read the raw
            // window totals.
            map.ma5Sum = ma5all;
            map.ma10Sum = ma10all;
            map.ma20Sum = ma20all;
            map.ma60Sum = ma60all;

            maDatas.put(i, map);
        }
    }

    /**
     * 解析Boll数据
     */
    public void parseBoll(KLine data) {
        // The middle band is maDatas' ma20 at the same index, so this must run after parseMA on
        // the same data.
        bollDatas.clear();
        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            BollBean map = new BollBean();
            map.preClose = data.getData().getDataList().get(i)
                    .get(1);

            // A single bar has no spread, and lag - 1 would be zero below, so all three bands
            // start at the close.
            if (i == 0) {
                map.mb = map.preClose;
                map.up = map.preClose;
                map.dn = map.preClose;
            } else {
                // The window grows with the data up to 20 bars. At i = 1 it holds 2 bars and the
                // variance is divided by 1.
                int lag = (i + 1) < 20 ? (i + 1) : 20;

                // 得到平均值的差方
                float sumSq = 0;
                for (int k = i - lag + 1; k <= i; k++) {
                    sumSq += ((data.getData().getDataList().get(k).get(1) -
                            maDatas.get(i).ma20) * (data.getData().getDataList()
                            .get(k).get(1) - maDatas.get(i).ma20));
                }
                // Sample standard deviation around ma20, with the bands two deviations away on
                // each side.
                float sd = (float) Math.sqrt(sumSq / (lag - 1));

                map.mb = maDatas.get(i).ma20;
                map.up = map.mb + (2 * sd);
                map.dn = map.mb - (2 * sd);
            }

            bollDatas.put(i, map);
        }
    }

    /**
     * 解析Macd数据
     */
    public void parseMacd(KLine data) {
        // DIF, DEA and MACD stay zero on the first bar, where both EMAs are seeded with its close.
        macdDatas.clear();
        float eMA12, eMA26, DEA, DIF, MACD;
        eMA12 = eMA26 = DEA = DIF = MACD = 0;
        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            MacdBean map = new MacdBean();
            float close = data.getData().getDataList().get(i).get(1);

            if (i == 0) {
                eMA12 = eMA26 = close;

            } else {
                // Smoothing factors 2/13, 2/27 and 2/10. Closes 10 then 11 give eMA12 ≈ 10.1538,
                // eMA26 ≈ 10.0741, DIF ≈ 0.0798, DEA ≈ 0.0160 and MACD ≈ 0.1276.
                eMA12 = 11f / 13f * eMA12 + 2f / 13f * close;
                eMA26 = 25f / 27f * eMA26 + 2f / 27f * close;
                DIF = eMA12 - eMA26;
                DEA = 8f / 10 * DEA + 2f / 10 * DIF;
                MACD = (DIF - DEA) * 2;
            }
            map.eMA12 = eMA12;
            map.eMA26 = eMA26;
            map.DEAs = DEA;
            map.DIFs = DIF;
            map.MACDs = MACD;

            macdDatas.put(i, map);
        }

    }

    /**
     * 解析Kdj数据
     */
    public void parseKDJ(KLine data) {
        // RSV carries over from the previous bar whenever high equals low, and it starts at zero.
        kdjDatas.clear();
        float K, D, J, RSV;
        K = D = J = RSV = 0;

        // Reads bar 0 before the loop, so an empty list throws here.
        float high = data.getData().getDataList().get(0).get(3);
        float low = data.getData().getDataList().get(0).get(2);


        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            KDJBean map = new KDJBean();
            if (i > 0) {
                // The negated test also takes the new value when it equals the current extreme.
                if (!(high > data.getData().getDataList().get(i).get(3))) {
                    high = data.getData().getDataList().get(i).get(3);
                }
                if (!(low < data.getData().getDataList().get(i).get(2))) {
                    low = data.getData().getDataList().get(i).get(2);
                }
            }

            // When the extremes differ they are replaced by the max high and min low of the last
            // nine bars (i - 8 to i), which the stored high and low then report.
            if (high != low) {
                Float[] highAndLow = getHighAndLowByK(i - 9 + 1, i, data
                        .getData().getDataList());
                high = highAndLow[0];
                low = highAndLow[1];
                if (high != low) {
                    RSV = ((data.getData().getDataList().get(i).get(1) - low) / (high - low)) * 100f;
                }
            }
            if (i == 0) {
                K = RSV;
                D = K;
            } else {
                // K and D are two-thirds old value plus one-third new input; D uses the K just
                // computed and J = 3K - 2D. On bar 0 K, D and J all equal RSV.
                K = 2f / 3f * K + 1f / 3f * RSV;
                D = 2f / 3f * D + 1f / 3f * K;
            }
            J = 3f * K - 2f * D;
            map.rSV = RSV;
            map.high = high;
            map.low = low;
            map.Ks = K;
            map.Ds = D;
            map.Js = J;

            kdjDatas.put(i, map);
        }
    }

    /**
     * 根据起始下标获取最高价与最低价
     *
     * @param fromIndex K线中最近的位置
     * @param endIndex  限制结束位置
     * @param kLines    所有的集合
     */
    private Float[] getHighAndLowByK(int fromIndex, int endIndex,
                                     List<List<Float>> kLines) {
        // A negative start clamps to 0, so the first eight bars use all bars seen so far. endIndex
        // must be a valid index.
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        float high = kLines.get(fromIndex).get(3);
        float low = kLines.get(fromIndex).get(2);
        Float[] result = new Float[2];
        for (int i = fromIndex; i <= endIndex; i++) {
            if (!(high > kLines.get(i).get(3))) {
                high = kLines.get(i).get(3);
            }
            if (!(low < kLines.get(i).get(2))) {
                low = kLines.get(i).get(2);
            }
        }
        result[0] = high;
        result[1] = low;
        return result;
    }

    /**
     * 解析RSI1数据
     */
    private float parseRSI1(KLine data, int index) {
        // Sums rises and falls over the last five close-to-close changes, which needs index >= 5
        // because bar index - 5 is read. Changes +1, +1, -1, +1, -1 give 3 / 5 × 100 = 60.
        float rsi1, zhangRSI1, dieRSI1, total, change;
        zhangRSI1 = dieRSI1 = 0;
        rsi1 = 0;

        for (int i = index; i > index - 5; i--) {
            change = data.getData().getDataList().get(i).get(1) -
                    data.getData().getDataList().get(i - 1).get(1);
            if (change < 0) {
                dieRSI1 -= change;
            } else {
                zhangRSI1 += change;
            }
        }
        total = dieRSI1 + zhangRSI1;
        // With no movement at all, moves one bar back and tries again, and returns 0 once fewer
        // than five earlier changes remain.
        if (total == 0) {
            index -= 1;
            if (index - 5 < 0) return 0;
            rsi1 = parseRSI1(data, index);
        } else {
            rsi1 = zhangRSI1 / total * 100.0f;
        }

        return rsi1;
    }

    /**
     * 解析RSI2数据
     */
    private float parseRSI2(KLine data, int index) {
        // Same method over 11 changes, so index must be at least 11.
        float rsi2, zhangRSI2, dieRSI2, total, change;
        zhangRSI2 = dieRSI2 = 0;
        rsi2 = 0;

        for (int i = index; i > index - 11; i--) {
            change = data.getData().getDataList().get(i).get(1) -
                    data.getData().getDataList().get(i - 1).get(1);
            if (change < 0) {
                dieRSI2 -= change;
            } else {
                zhangRSI2 += change;
            }
        }
        total = dieRSI2 + zhangRSI2;
        if (total == 0) {
            index -= 1;
            // Gives up with 0 once a full 11-change window no longer fits before the shifted
            // index.
            if (index - 11 < 0) return 0;
            rsi2 = parseRSI2(data, index);
        } else {
            rsi2 = zhangRSI2 / total * 100.0f;
        }

        return rsi2;
    }

    /**
     * 解析RSI3数据
     */
    private float parseRSI3(KLine data, int index) {
        // Same method over 23 changes, so index must be at least 23.
        float rsi3, zhangRSI3, dieRSI3, total, change;
        zhangRSI3 = dieRSI3 = 0;
        rsi3 = 0;

        for (int i = index; i > index - 23; i--) {
            change = data.getData().getDataList().get(i).get(1) -
                    data.getData().getDataList().get(i - 1).get(1);
            if (change < 0) {
                dieRSI3 -= change;
            } else {
                zhangRSI3 += change;
            }
        }
        total = dieRSI3 + zhangRSI3;
        if (total == 0) {
            index -= 1;
            // Gives up with 0 once a full 23-change window no longer fits before the shifted
            // index.
            if (index - 23 < 0) return 0;
            rsi3 = parseRSI3(data, index);
        } else {
            rsi3 = zhangRSI3 / total * 100.0f;
        }

        return rsi3;
    }

    /**
     * 解析RSI数据
     */
    public void parseRSI(KLine data) {
        rsiDatas.clear();
        float rsi1, rsi2, rsi3;
        rsi1 = rsi2 = rsi3 = 0;

        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            RSIBean map = new RSIBean();

            // Each period is computed only after it has enough history (5, 11 and 23 bars), which
            // keeps the helpers from reading below index 0. Earlier bars store 0.
            if (i >= 5) {
                if (i >= 11) {
                    if (i < 23) {
                        rsi1 = parseRSI1(data, i);
                        rsi2 = parseRSI2(data, i);
                        rsi3 = 0;
                    } else {
                        rsi1 = parseRSI1(data, i);
                        rsi2 = parseRSI2(data, i);
                        rsi3 = parseRSI3(data, i);
                    }
                } else {
                    rsi1 = parseRSI1(data, i);
                    rsi2 = rsi3 = 0;
                }
            } else {
                rsi1 = rsi2 = rsi3 = 0;
            }

            map.rsi1 = rsi1;
            map.rsi2 = rsi2;
            map.rsi3 = rsi3;

            rsiDatas.put(i, map);
        }
    }

    /**
     * 解析EMA数据
     */
    public void parseEMA(KLine data) {
        // Uses the same 2/13 and 2/27 smoothing as parseMacd, seeded with the first close.
        emaDatas.clear();
        float eMA1, eMA2;
        eMA1 = eMA2 = 0;
        for (int i = 0; i < data.getData().getDateList().size(); i++) {
            EMABean map = new EMABean();
            float close = data.getData().getDataList().get(i).get(1);

            if (i == 0) {
                eMA1 = eMA2 = close;

            } else {
                eMA1 = 11f / 13f * eMA1 + 2f / 13f * close;
                eMA2 = 25f / 27f * eMA2 + 2f / 27f * close;
            }
            map.ema1 = eMA1;
            map.ema2 = eMA2;

            emaDatas.put(i, map);
        }

    }

    /**
     * 计算各个指标
     */
    public void calculate(KLine data) {
        // -1 matches none of the special formats, so dates keep characters 5 to 16.
        parseKline(data, -1);
        parseMA(data);
        parseMacd(data);
        parseEMA(data);
        parseKDJ(data);
        parseRSI(data);
        parseBoll(data);
    }

    /**
     * 计算各个指标
     */
    public void calculate(KLine data, int formatMMTime) {
        // parseMA runs before parseBoll, which reads maDatas.
        parseKline(data, formatMMTime);
        parseMA(data);
        parseMacd(data);
        parseEMA(data);
        parseKDJ(data);
        parseRSI(data);
        parseBoll(data);
    }

    /**
     * Returns the live array, which parseMinutes clears and refills.
     */
    public SparseArray<MinutesBean> getmDatas() {
        return mDatas;
    }

    /**
     * Returns the live array, which the next parseKline or calculate call refills.
     */
    public SparseArray<KLineBean> getmKdatas() {
        return mKdatas;
    }

    public SparseArray<MacdBean> getMacdDatas() {
        return macdDatas;
    }

    public SparseArray<KDJBean> getKdjDatas() {
        return kdjDatas;
    }

    public SparseArray<RSIBean> getRsiDatas() {
        return rsiDatas;
    }

    public SparseArray<BollBean> getBollDatas() {
        return bollDatas;
    }

    /**
     * Returns the live array that parseBoll also reads for its middle band.
     */
    public SparseArray<MABean> getmaDatas() {
        return maDatas;
    }

    public SparseArray<EMABean> getemaDatas() {
        return emaDatas;
    }

}
