/*
 * Holds a shipment's tracking result: the courier's name, the waybill number and the tracking
 * entries. Each entry pairs a status line with its time, both as text.
 */
package com.solmetec.appclient.brandorderdetails.bean;

import java.util.List;

/**
 * 物流信息：快递公司、单号和跟踪记录(最新的在前)
 */
public class BrandOrderLogisticsBean {
    private String expName;
    private String number;
    /**
     * Because the newest entry comes first, index 0 gives the latest status.
     */
    private List<BrandOrderLogisticsListData> list;

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<BrandOrderLogisticsListData> getList() {
        return list;
    }

    public void setList(List<BrandOrderLogisticsListData> list) {
        this.list = list;
    }

    /** 一条跟踪记录 */
    public static class BrandOrderLogisticsListData {
        private String status;
        /**
         * The time is plain text and is not parsed into a date, so ordering by it would compare
         * strings.
         */
        private String time;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
