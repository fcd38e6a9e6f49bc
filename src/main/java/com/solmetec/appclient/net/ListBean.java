/*
 * Serializable page of results. dataList holds one page's items, and the defaults are page 1, a
 * page size of 20 and a total count of 0.
 */
package com.solmetec.appclient.net;

import java.io.Serializable;
import java.util.List;

public class ListBean<T> implements Serializable {


    public int pageIndex = 1;
    public int pageSize=20;
    public int dataCount=0;
    public List<T> dataList ;

    public ListBean() {
    }

    public ListBean(int pageIndex, int pageSize, int dataCount, List<T> dataList) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.dataCount = dataCount;
        this.dataList = dataList;
    }
}
