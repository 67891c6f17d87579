/*
 * Generic wrapper for a server reply, holding a status code, a message, a payload of type T and a
 * separate success flag. isOk and isSuccess can disagree: isOk tests whether code equals 1, while
 * isSuccess returns the stored flag.
 */
package com.hy.check.http.model;

/**
 * des：服务器返回数据总封装类
 */

public class HttpData<T> {

    private int code;
    private String message;
    private T result;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public boolean isOk() {
        return code == 1;
    }

    public boolean isSuccess() {
        return this.success;
    }

    /**
     * True for either of two codes, 1007 or 1070.
     */
    public boolean isTokenInvalid() {
        return this.code == 1007 || this.code == 1070;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
