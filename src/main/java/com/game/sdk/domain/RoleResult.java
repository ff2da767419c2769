package com.game.sdk.domain;

/**
 * Result of the last role report, shown on the debug info page.
 */
public class RoleResult {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RoleResult{code=" + code + ", msg='" + msg + "'}";
    }
}
