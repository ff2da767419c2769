/*
 * Maps a fixed set of function names to paths on the SDK web site and answers games that ask about
 * them. A name is first checked against the map; opening a page also needs a logged-in user, and
 * results always go back through the listener rather than a return value.
 */
package com.game.sdk.manager;

import android.app.Activity;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.RedPointListener;
import com.game.sdk.domain.SupportFunListener;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK functions a game may open by name, each a page of the SDK's web site.
 */
public class InterfaceManager {
    /**
     * Filled once in the static block; for example "gift" maps to "/gift".
     */
    private static final Map<String, String> FUNCTIONS = new HashMap<>();

    static {
        FUNCTIONS.put("vip", "/vip");
        FUNCTIONS.put("gift", "/gift");
        FUNCTIONS.put("service", "/service");
        FUNCTIONS.put("message", "/message");
    }

    public static void checkSupportFunc(String name, SupportFunListener listener) {
        if (FUNCTIONS.containsKey(name)) {
            listener.onSuccess(name);
        } else {
            listener.onFail("不支持的功能: " + name);
        }
    }

    /**
     * The unread count of the message function; other functions have none.
     */
    public static void invokeRedPoint(String name, RedPointListener listener) {
        // Any name but "message", including null, gives 0, since equals is called on the literal.
        listener.onRedPoint("message".equals(name) ? SDKAppService.redNoticesCount : 0);
    }

    public static void openVipWeb(Activity activity, String linkType, SupportFunListener listener) {
        String path = FUNCTIONS.get(linkType);
        // The name is checked before login, so an unknown function fails as unsupported even when
        // logged out.
        if (path == null) {
            listener.onFail("不支持的功能: " + linkType);
            return;
        }
        if (!SDKAppService.isLogin) {
            listener.onFail("请先登陆");
            return;
        }
        FloatWebActivity.jump(activity, Constants.WEBVIEWURL + path, Settings.create().isCenter("true").isClip(true), true);
        // onSuccess is called right after jump returns, with the same name the game passed.
        listener.onSuccess(linkType);
    }
}
