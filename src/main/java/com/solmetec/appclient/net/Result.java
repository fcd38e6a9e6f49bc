package com.solmetec.appclient.net;

/**
 * The backend's reply envelope: success flag, message, code and the payload. NetCall parses every
 * reply into it and builds one itself for network errors. A Java bean, so fastjson fills it
 * through the no-argument constructor and the setters.
 */
public class Result<T> {
    private boolean success;
    private String msg;
    private int code;
    private T data;

    public Result() {
    }

    public Result(boolean success, String msg, int code, T data) {
        this.success = success;
        this.msg = msg;
        this.code = code;
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
