/*
 * Unchecked exception that carries a server-defined error code together with its message, which is
 * also kept in mes.
 */
package com.solmetec.appclient.net;

public class AppOkGoException extends IllegalStateException {
    /**
     * 错误code服务端定义
     */
    public int code;
    public String mes;

    public AppOkGoException(String mes,int code) {
        super(mes);
        this.code = code;
        this.mes=mes;
    }
}
