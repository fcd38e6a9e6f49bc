/*
 * Serializable getter/setter holder of one flash-sale session's date, start time and state; text
 * fields start as null.
 */
package com.solmetec.appclient.seckill.bean;

import java.io.Serializable;

/**
 * 一个秒杀场次：tradeDate 日期，tradeTime/startMin 开始时间，state 同秒杀商品
 */
public class SecKillRecentStartTimeBean implements Serializable {
    private String tradeDate;
    private String tradeTime;
    private String startMin;
    /**
     * An int here, while the goods entry keeps state as text; it starts at 0, the not-started
     * value, when never set.
     */
    private int state;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getStartMin() {
        return startMin;
    }

    public void setStartMin(String startMin) {
        this.startMin = startMin;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
