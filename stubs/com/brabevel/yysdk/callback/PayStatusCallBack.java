/*
 * Stand-in for the host game framework's pay callback, implemented by the game.
 */
package com.brabevel.yysdk.callback;

public interface PayStatusCallBack {
    void verificationData(int status, String msg);

    void payFailed();

    void closePay();
}
