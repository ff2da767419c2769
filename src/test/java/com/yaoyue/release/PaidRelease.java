package com.yaoyue.release;

import android.app.Activity;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;

/** Test-only: a channel SDK whose orders are paid (or cancelled), set in place of the unpaid one. */
public class PaidRelease extends YYReleaseSDK {
    private final int errorType;

    private PaidRelease(int errorType) {
        this.errorType = errorType;
    }

    /** errorType 0 pays every order; another value answers that error. */
    public static void install(int errorType) {
        instance = errorType < 0 ? new YYReleaseSDK() : new PaidRelease(errorType);
    }

    @Override
    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        log("doPay", payInfo);
        if (errorType == 0) {
            callback.paySuccess("paid");
        } else {
            callback.onError(errorType, "error " + errorType);
        }
    }
}
