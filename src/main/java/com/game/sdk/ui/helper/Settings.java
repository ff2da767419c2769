package com.game.sdk.ui.helper;

import java.io.Serializable;

/**
 * How a web page is shown: placement ("true" centred, "false" side card, "protocol" full screen),
 * orientation ("h", "s" or as the game), rounded corners, whether it is the pay page, and whether
 * back and outside taps close it.
 */
public class Settings implements Serializable {
    public String isCenter = "true";
    public String orientation = "";
    public boolean isClip;
    public boolean isPay;
    public boolean canCancel = true;
    public boolean canFinishTouchOutside = true;

    public static Settings create() {
        return new Settings();
    }

    public Settings isCenter(String isCenter) {
        this.isCenter = isCenter;
        return this;
    }

    public Settings orientation(String orientation) {
        this.orientation = orientation;
        return this;
    }

    public Settings isClip(boolean isClip) {
        this.isClip = isClip;
        return this;
    }

    public Settings isPay(boolean isPay) {
        this.isPay = isPay;
        return this;
    }

    public Settings canCancel(boolean canCancel) {
        this.canCancel = canCancel;
        return this;
    }

    public Settings canFinishTouchOutside(boolean canFinishTouchOutside) {
        this.canFinishTouchOutside = canFinishTouchOutside;
        return this;
    }

    @Override
    public String toString() {
        return "Settings{isCenter='" + isCenter + "', orientation='" + orientation + "', isClip=" + isClip
                + ", isPay=" + isPay + ", canCancel=" + canCancel + ", canFinishTouchOutside=" + canFinishTouchOutside + "}";
    }
}
