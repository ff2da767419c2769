/*
 * Stand-in for the host game framework's exit callback, implemented by the game.
 */
package com.brabevel.yysdk.callback;

public interface ExitCallBack {
    void exit();
}
