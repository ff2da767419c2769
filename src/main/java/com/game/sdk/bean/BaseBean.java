package com.game.sdk.bean;

/**
 * Code and message that every server reply carries; code 0 means success.
 */
public class BaseBean {
    private int code;
    private String message;

    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
