/*
 * Holds the fields of a find-password reply, each set through its own setter. Unlike the replies
 * that extend BaseBean, it keeps code and message as its own fields and has no parse method, so
 * whatever fills it calls the setters one by one.
 */
package com.game.sdk.bean;

/**
 * Reply of the find-password request.
 */
public class ForgetPasswdBean {
    private int code;
    private String email;
    private String userid;
    private String mobile;
    private String username;
    private String message;
    private String popupWindow;
    private int popupWindowType;

    public void setCode(int code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopupWindow(String popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setPopupWindowType(int popupWindowType) {
        this.popupWindowType = popupWindowType;
    }
}
