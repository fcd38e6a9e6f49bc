/*
 * Holds one decode outcome, a parse type, result type and decoded text, as a serializable bean.
 */
package com.solmetec.applib.zxings.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
    public int pareseType;
    public int resultType;
    public String resultData;

    public ResultBean() {

    }

    public ResultBean(int parseType) {
        this.pareseType = parseType;
    }
}
