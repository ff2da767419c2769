/*
 * Drives AnShiSDK under Robolectric and checks two things. The first is what reaches the game
 * through the login, pay and exit callbacks, gathered as text in events. The second is which calls
 * reach the channel, read back from the log lines tagged "YYReleaseSDK". PaidRelease.install
 * chooses the answer a pay gets, and tearDown sets it back to -1 so each test starts with the
 * unpaid answer. Most tests call init first, since login and the reports are checked after it.
 */
package com.brabevel.other.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.yaoyue.release.PaidRelease;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnShiSDKTest {
    /**
     * Each callback adds one line, so a test can compare the order of the calls as well as their
     * content.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AnShiSDK sdk;

    private final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void loginData(String channel, String son, String json) {
            events.add("login " + channel + "/" + son + " " + json);
        }

        @Override
        public void switchAccount() {
            events.add("switch");
        }
    };

    private final PayStatusCallBack payCallBack = new PayStatusCallBack() {
        @Override
        public void verificationData(int status, String msg) {
            events.add("paid " + status);
        }

        @Override
        public void payFailed() {
            events.add("failed");
        }

        @Override
        public void closePay() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() {
        // Clears the log so that channelCalls sees only this test's calls.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new AnShiSDK();
    }

    @After
    public void tearDown() {
        // -1 is the answer the pay tests treat as unpaid; resetting it keeps an answer installed
        // by one test out of the next.
        PaidRelease.install(-1);
    }

    private List<String> channelCalls() {
        // Only the message of each line is kept; the tag and the level are dropped.
        return ShadowLog.getLogsForTag("YYReleaseSDK").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private void pay(String price) {
        // Every call uses the same order, user and role; pay tests differ only by the price and by
        // the answer installed.
        sdk.pay("order-7", price, "u1", "Gems", "r9", "Hero", "s2", "Zone 2", 12, "60",
                new UserDataBean("goods-3", "sig"), payCallBack);
    }

    @Test
    public void initShowsSplashAndReplaysAnEarlierLogin() throws Exception {
        sdk.login(activity, loginCallBack);
        // Before init, login is held back and reports nothing.
        assertTrue(events.isEmpty());
        sdk.init(activity, false, null);
        // init also runs the held login, between showSplash and onCreate.
        assertEquals(List.of("sdkInit", "showSplash", "sdkLogin", "onCreate"), channelCalls());
        assertEquals(1, events.size());
        // The limit of 3 keeps the spaces inside the JSON: "login 32/29 {...}" splits into
        // "login", "32/29" and the whole JSON.
        String[] login = events.get(0).split(" ", 3);
        assertEquals("32/29", login[1]);
        JSONObject user = new JSONObject(login[2]);
        assertEquals("local-session", user.getString("sessionId"));
        assertEquals("local-app", user.getString("appId"));
        assertEquals("local-pid", user.getString("pid"));
    }

    @Test
    public void loginAfterInitSignsInOnce() {
        sdk.init(activity, true, null);
        sdk.login(activity, loginCallBack);
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("login 32/29 "));
    }

    @Test
    public void switchAccountLogsOutTheLastRole() {
        sdk.init(activity, true, null);
        sdk.login(activity, loginCallBack);
        sdk.loginRole("r1", "Hero", "s5", "Zone 5", 30);
        sdk.switchAccountLogin();
        assertEquals("switch", events.get(events.size() - 1));
        // The log-out call carries the role from the last loginRole, with vip and power at 0.
        assertEquals("onSdkLogOut role=r1/Hero level=30 zone=s5/s5/Zone 5 vip=0 power=0",
                channelCalls().get(channelCalls().size() - 1));
    }

    @Test
    public void payConvertsThePriceToCentsAndTheUnpaidAnswerFails() {
        sdk.init(activity, true, null);
        pay("6.01");
        assertEquals(List.of("failed"), events);
        String call = channelCalls().get(channelCalls().size() - 1);
        // "6.01" reaches the channel as 601, the price in cents; the goods id and the sign come
        // from the UserDataBean.
        assertTrue(call, call.startsWith("doPay order=order-7 money=601 product=goods-3/Gems x1 sign=sig"));
        assertTrue(call, call.endsWith("role=r9/Hero level=12 zone=s2/s2/Zone 2 vip=0 power=0"));
    }

    @Test
    public void payResultsReachTheGame() {
        sdk.init(activity, true, null);
        PaidRelease.install(0);
        pay("1");
        PaidRelease.install(8);
        pay("1");
        PaidRelease.install(5);
        pay("1");
        // Answer 0 gives "paid 0", 8 gives no callback at all, and 5 gives "closed".
        assertEquals(List.of("paid 0", "closed"), events);
    }

    @Test
    public void roleReportsReachTheChannel() {
        sdk.init(activity, true, null);
        sdk.creatingRole("r1", "Hero", "s1", "Zone 1", 1, "100");
        sdk.loginRole("r1", "Hero", "s1", "Zone 1", 1);
        sdk.levelLog("r1", "Hero", "s1", "Zone 1", 2);
        List<String> calls = channelCalls();
        // Only the last three calls are compared, since init adds calls of its own before them.
        assertEquals(List.of(
                "createRole role=r1/Hero level=1 zone=s1/s1/Zone 1 vip=0 power=0",
                "setGameInfo role=r1/Hero level=1 zone=s1/s1/Zone 1 vip=0 power=0",
                "levelUpdate role=r1/Hero level=2 zone=s1/s1/Zone 1 vip=0 power=0"),
                calls.subList(calls.size() - 3, calls.size()));
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        sdk.init(activity, true, null);
        // Drops init's calls so that the list holds only the lifecycle calls below.
        ShadowLog.clear();
        sdk.onStart(activity);
        sdk.onReStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onDestroy(activity);
        sdk.onNewIntent(new Intent("x"));
        sdk.onActivityResult(4, 5, null);
        sdk.onRequestPermissionsResult(6, new String[0], new int[0]);
        // Keeps the first word of each call, the channel method's name, and drops its arguments.
        List<String> calls = channelCalls().stream().map(c -> c.split(" ")[0]).collect(Collectors.toList());
        assertEquals(List.of("onSdkStart", "onRestart", "onSdkResume", "onSdkPause", "onSdkDestory",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult"), calls);
    }

    /** Runs the job with System.exit intercepted: "exit N" when it ended the process, else null. */
    public static String exitOf(Runnable job) {
        // The previous manager is kept so that finally can put it back, even when the job throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows everything else, including putting the previous
            // manager back in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the process ends, and the message carries
                // the status, for example "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            job.run();
            return null;
        } catch (SecurityException e) {
            // Any SecurityException from the job comes back this way, not only one thrown by
            // checkExit.
            return e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void exitTellsTheGameAndEndsTheProcess() {
        sdk.init(activity, true, null);
        // The game's exit callback runs first and adds "exit"; then the process would end with
        // status 0, which exitOf turns into "exit 0".
        events.add(exitOf(() -> sdk.exitGame(() -> events.add("exit"))));
        assertEquals(List.of("exit", "exit 0"), events);
        assertTrue(activity.isFinishing());
        assertTrue(channelCalls().contains("onSdkDestory"));
    }

    @Test
    public void applicationStartsAsTheAppsApplication() {
        // Robolectric builds the application class the manifest names, so this checks that
        // AnShiApplication is the one named.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnShiApplication);
    }
}
