package com.game.sdk.ui.mainUI;

/**
 * What the login pages may ask of the login screen.
 */
public interface ILoginOperate {
    void setLayoutVisible(boolean visible);
}
