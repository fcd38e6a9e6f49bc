/*
 * A generic holder that pairs a String mark with one payload of type T. Both start null and are
 * set independently of each other.
 */
package com.solmetec.appclient.coupon.bean;

public class AllDilogParams<T> {

    private String mark;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    private T t;

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
