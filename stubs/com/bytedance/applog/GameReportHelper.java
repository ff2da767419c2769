/*
 * Stand-in for the analytics SDK's game events (no registry serves that SDK): each register and
 * purchase event it is told is kept in order, as text, so a run can see it arrive.
 */
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        events.add("purchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + isSuccess + " " + amount);
    }
}
