/*
 * Tests GameSDKApi end to end under Robolectric. Each test builds a fresh game activity, resets
 * the SDK's static state and file provider, and talks to one PlatformServer started once for the
 * JVM. The SDK answers on background threads and through the main looper, so tests wait with await
 * instead of asserting at once, and next takes activities off Robolectric's queue of started
 * intents. loggedIn skips the login screens by setting the user and calling
 * startLoginSuccessProcess directly. ExampleGameRun reuses the static helpers await, next and
 * startProvider.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.game.sdk.domain.LogincallBack;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.SubAccountActivity;
import com.game.sdk.util.GetDataImpl;
import com.game.server.PlatformServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameSDKApiTest {
    /**
     * Static so that every test class in the JVM shares it; server() starts it.
     */
    private static PlatformServer server;
    /**
     * Each user that a login callback delivers is added here, and tests wait for the list to
     * become non-empty.
     */
    private final List<LogincallBack> logins = new ArrayList<>();
    private Activity game;

    /**
     * One server for all test classes: the SDK reads its address once per class loader, which
     * Robolectric shares between test classes of the same configuration.
     */
    public static synchronized PlatformServer server() throws java.io.IOException {
        // Started only on the first call; synchronized so that two classes can't start two
        // servers.
        if (server == null) {
            server = new PlatformServer().start();
            // The SDK takes the server address from this property, so it must be set before the
            // SDK first reads it.
            System.setProperty("game.sdk.server", server.url());
        }
        return server;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Makes sure the server and the property exist before any test of this class.
        server();
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives the activity a child under android.R.id.content, the view that layoutListeners
        // reads.
        game.setContentView(new android.widget.FrameLayout(game));
        // Resets the static state in SDKAppService before the SDK is started on the new game.
        SDKAppService.clean();
        startProvider(game);
        // The SDK is a singleton bound to the first activity; each test starts it on its own game.
        GameSDKApi.getInstance(game).cleanInstance();
    }

    /** Runs the main looper until the condition holds (the SDK's requests answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once first, so one that already holds costs no looper time.
        boolean met = condition.getAsBoolean();
        // At most 500 rounds. Each round moves the main looper 10 ms and sleeps 10 ms of real time
        // so other threads can answer, which allows about five seconds before the assertion fails.
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        // A condition still false after the last round fails the test here.
        assertTrue(met);
    }

    /** Creates the SDK's file provider, as the app does at its start. */
    public static void startProvider(android.content.Context context) {
        // As on a device, the public Download folder lies in the external storage; FileProvider
        // keeps the roots of the first test's storage in a static cache.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // sCache is FileProvider's private static map; clearing it makes the provider read its
        // roots again from this test's storage.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A field that can't be found or read fails the test with that cause.
            throw new AssertionError(e);
        }
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = GameFileProvider.authority(context);
        // FileProvider refuses to attach unless grantUriPermissions is true.
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(GameFileProvider.class).create(info);
    }

    /** The next activity started of that type, created and shown. */
    public static Activity next(Class<? extends Activity> type) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it took.
        Intent[] intent = new Intent[1];
        // Each poll removes one intent from the queue, so activities of other types started
        // earlier are skipped and lost; the wait goes on until one of this type appears.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent().getClassName().equals(type.getName()));
        // The activity is created with that intent and taken through create, start and resume.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    @Test
    public void startLoadsDeviceDataAndMarksTheProvider() {
        // getInstance on the game starts the SDK, and the asserts below read fields it set.
        GameSDKApi api = GameSDKApi.getInstance(game);
        assertNotNull(api);
        assertTrue(SDKAppService.applicationCheck);
        assertTrue(SDKAppService.screenWidth > 0);
        assertEquals("1001", SDKAppService.gameid);
        // Cleared so that the list holds only the events of the activity built next.
        com.bytedance.applog.AppLog.lifecycle.clear();
        // An activity the SDK did not start still reports its resume and then its pause.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(java.util.Arrays.asList("resume", "pause"), com.bytedance.applog.AppLog.lifecycle);
    }

    @Test
    public void loginWithRegisteredAccountReachesTheGame() throws Exception {
        // The account exists on the server before the login screens ask for it.
        GetDataImpl.post(server.url() + "/user/register", "{\"username\":\"tester1\",\"password\":\"secret1\"}");
        GameSDKApi api = GameSDKApi.getInstance(game);
        api.login(game, logins::add);

        // Permissions are missing: the prompt shows; declining goes on with the login.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Guest id, init (online time), then the login screen.
        LoginActivity login = (LoginActivity) next(LoginActivity.class);
        // The device init request has reached the server by the time the login screen opens.
        assertTrue(!server.received("/sdk/device/init").isEmpty());
        // The online time may arrive after the screen opens, so it is awaited.
        await(() -> SDKAppService.onlineTime == 300);

        androidx.viewpager.widget.ViewPager pager = login.findViewById(
                com.game.sdk.util.MResource.getIdentifier(login, "id", "content"));
        // There are three pages, and index 2 is the password page that findPwdPage looks for.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Measuring the pager and idling the looper let the pager create the page's fragment view.
        pager.measure(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout page = findPwdPage(login);
        ((EditText) page.getChildAt(0)).setText("tester1");
        ((EditText) page.getChildAt(1)).setText("wrong1");
        // A guest-id file that can't be read leaves the guest id as it is.
        String guest = com.game.sdk.util.BffKit.getGuestId();
        // mkdirs puts a directory where the guest-id file would be, so reading that file fails.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "com.yuewan.yiyuan/init_uuid").mkdirs();
        page.getChildAt(2).performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed read left the guest id unchanged.
        assertEquals(guest, com.game.sdk.util.BffKit.getGuestId());

        ((EditText) page.getChildAt(1)).setText("secret1");
        page.getChildAt(2).performClick();
        Activity sub = next(SubAccountActivity.class);
        // The first button on the sub-account screen finishes the login.
        firstButton(sub).performClick();

        await(() -> !logins.isEmpty());
        // The game gets the platform user id with "01" appended; for example, "20001" becomes
        // "2000101".
        assertEquals(SDKAppService.yxfUserInfo.userid + "01", logins.get(0).userId);
        assertEquals("tester1", SDKAppService.yxfUserInfo.username);
        assertTrue(SDKAppService.isLogin);
    }

    private static Button firstButton(Activity activity) {
        // Only the direct children of the first view under the content frame are searched.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) return (Button) root.getChildAt(i);
        }
        // Reached when no direct child is a Button.
        throw new AssertionError("no button");
    }

    /** The account and password page among the login screen's pages. */
    private static LinearLayout findPwdPage(LoginActivity login) {
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            // Only a page whose view exists counts; pages the pager has not created yet have none.
            if (f instanceof com.game.sdk.ui.mainUI.LoginPwdFragment && f.getView() != null) return (LinearLayout) f.getView();
        }
        throw new AssertionError("no password page");
    }

    /** Logs a user in the way the login pages end: SubAccountActivity's startLoginSuccessProcess. */
    private GameSDKApi loggedIn() throws InterruptedException {
        // Sets by hand what the login screens would leave behind, namely the device data, the user
        // and the login listener, then runs the final step directly.
        GameSDKApi api = GameSDKApi.getInstance(game);
        SDKAppService.dm = new com.game.sdk.domain.DeviceMsg();
        SDKAppService.yxfUserInfo = new com.game.sdk.domain.YxfUserInfo("20001", "tester2", "token2");
        GameSDKApi.sLoginListener = logins::add;
        // The last argument follows the "user id plus 01" form that the full login gives to the
        // game.
        GameSDKApi.startLoginSuccessProcess(game, 0, 0, "token2", "", "2000101");
        // Waits until the listener has the user, so callers go on logged in.
        await(() -> !logins.isEmpty());
        return api;
    }

    @Test
    public void logoutReachesTheListenerAndClearsTheUser() throws Exception {
        GameSDKApi api = loggedIn();
        boolean[] loggedOut = {false};
        api.setLogOutListener(() -> loggedOut[0] = true);
        api.logOut(false);
        assertTrue(loggedOut[0]);
        // Logging out also clears the user and the login flag, besides calling the listener.
        assertTrue(SDKAppService.yxfUserInfo == null && !SDKAppService.isLogin);
    }

    @Test
    public void roleReportAnswersAndAnEmptyRoleIsRefused() throws Exception {
        GameSDKApi api = loggedIn();
        List<String> answers = new ArrayList<>();
        com.game.sdk.domain.onRoleListener listener = new com.game.sdk.domain.onRoleListener() {
            @Override
            public void onSuccess(com.game.sdk.domain.RolecallBack callBack) {
                answers.add("ok " + callBack.code);
            }

            @Override
            public void onError(com.game.sdk.domain.RolecallBack callBack) {
                answers.add("error " + callBack.msg);
            }
        };
        api.getRoleInfo(game, new com.game.sdk.domain.RoleInfo("r1", "勇者", "s1", "一区", "10", "0"), 1, listener);
        await(() -> answers.size() == 1);
        // A role with an empty id is refused with an error answer.
        api.getRoleInfo(game, new com.game.sdk.domain.RoleInfo("", "勇者", "s1", "一区", "10", "0"), 1, listener);
        await(() -> answers.size() == 2);
        assertEquals("ok 0", answers.get(0));
        assertEquals("error 角色ID不能为空", answers.get(1));
        // The first report reached the server with its role id, "r1".
        assertEquals("r1", server.received("/game/role").get(0).getString("roleid"));
    }

    @Test
    public void payOpensThePayPageAndPendingOrdersAreReported() throws Exception {
        // Before the login, a pending order of 600 for user 20001 waits on the server.
        server.addOrder("20001", "order-1", 600);
        GameSDKApi api = loggedIn();
        // Logging in reports the pending order, after which the server no longer holds it; the
        // reported event carries the amount, 600.
        await(() -> server.orderCount("20001") == 0);
        assertTrue(com.bytedance.applog.GameReportHelper.events.stream().anyMatch(e -> e.contains("600")));

        List<Integer> results = new ArrayList<>();
        GameSDKApi.setOnPayStatusChanged(r -> results.add(r.code));
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        for (String key : new String[]{"roleId", "serverId", "productName", "productDesc", "attach", "sign", "uId"}) params.put(key, key + "1");
        // A decimal amount is refused at once with a toast.
        params.put("money", "6.00");
        api.pay(game, params);
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        params.put("money", "600");
        api.pay(game, params);
        // A valid amount opens the recharge page in FloatWebActivity.
        Activity page = next(com.game.sdk.ui.mainUI.FloatWebActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/web/cp/recharge"));
        // The page reads the order through its "ix" bridge.
        String order = ix(org.robolectric.shadows.ShadowDialog.getLatestDialog()).getPayParams();
        // getPayParams gives the order as JSON, and its money is the text that was passed to pay.
        assertEquals("600", new org.json.JSONObject(order).getString("money"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Closing the pay page reports status 0 to the pay listener.
        await(() -> results.contains(0));
        // While the server fails, the purchase poll still asks once a minute.
        java.util.concurrent.CountDownLatch sent = new java.util.concurrent.CountDownLatch(1);
        // The serial executor runs tasks in order, so once this task has run, every task queued
        // before it has run too.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // From here on, each /report/pay request fails on the server.
        server.failing.add("/report/pay");
        int polls = server.received("/report/pay").size();
        // 48 rounds of 5 s move the looper four minutes; the short real sleeps let the poll's
        // requests go out.
        for (int i = 0; i < 48; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            Thread.sleep(20);
        }
        // Four minutes at one poll a minute give four more requests.
        await(() -> server.received("/report/pay").size() >= polls + 4);
        Thread.sleep(200);
        // After a pause there are still exactly four, so a failing request brings no extra request
        // before the next poll.
        assertEquals(polls + 4, server.received("/report/pay").size());
        server.failing.clear();
        // After logout the purchase poll must not read the cleared user.
        api.setLogOutListener(() -> { });
        api.logOut(false);
        // Two more minutes let the poll run after logout; the test passes if nothing fails on the
        // cleared user.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
    }

    /** The web page of a FloatWebDialog, as Robolectric's WebView keeps it. */
    private static org.robolectric.shadows.ShadowWebView web(android.app.Dialog dialog) {
        // "wx" is the WebView's id in the dialog; its shadow keeps the loaded URL, the client and
        // the JavaScript interfaces.
        return shadowOf((android.webkit.WebView) dialog.findViewById(com.game.sdk.util.MResource.getIdentifier(dialog.getContext(), "id", "wx")));
    }

    private static com.game.sdk.ui.weight.IX ix(android.app.Dialog dialog) {
        // The object that the page reaches as "ix", cast to the SDK's bridge type.
        return (com.game.sdk.ui.weight.IX) web(dialog).getJavascriptInterface("ix");
    }

    @Test
    public void floatBallShowsHidesAndOpensTheWebDialog() throws Exception {
        // The count that the server will give for the float ball's red point.
        server.redPoint = 2;
        GameSDKApi api = loggedIn();
        String recharge = com.game.sdk.util.Constants.WEBVIEWURL + "/web/cp/recharge";
        android.app.Dialog pay = com.game.sdk.ui.dialog.FloatWebDialog.showSDK(game, recharge,
                com.game.sdk.ui.helper.Settings.create().isPay(true), true);
        // A QQ chat link on a phone with WeChat but no QQ asks for QQ.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adds only a package of that name to the shadow package manager; no app for the link's
        // scheme is installed.
        shadowOf(game.getPackageManager()).installPackage(weChat);
        // Hands the link to the page's WebViewClient, as the WebView would when the page follows
        // it.
        web(pay).getWebViewClient().shouldOverrideUrlLoading(pay.findViewById(
                com.game.sdk.util.MResource.getIdentifier(game, "id", "wx")), "mqqwpa://im/chat?uin=10001");
        assertEquals("请先安装手机QQ", ShadowToast.getTextOfLatestToast());
        pay.dismiss();
        // A page opened anew on the same screen takes the place of the last one's layout listener.
        int layoutListeners = layoutListeners(game);
        for (int i = 0; i < 2; i++) {
            com.game.sdk.ui.dialog.FloatWebDialog.showSDK(game, recharge, com.game.sdk.ui.helper.Settings.create().isPay(true), true).dismiss();
        }
        // Two shows and dismissals leave the count as it was.
        assertEquals(layoutListeners, layoutListeners(game));
        // The float ball appears some time after the login, so it is awaited.
        await(() -> com.game.sdk.ui.floatView.FloatManager.getInstance(game).isShowing());
        api.removeFloatView();
        // removeFloatView hides the ball at once.
        assertTrue(!com.game.sdk.ui.floatView.FloatManager.getInstance(game).isShowing());
        api.showFloatView();
        api.showRedPointView();
        android.widget.TextView red = game.getWindow().getDecorView().findViewById(
                com.game.sdk.util.MResource.getIdentifier(game, "id", "tv_red_point"));
        // The red point shows the server's count, 2.
        await(() -> "2".contentEquals(red.getText()));
        ((android.view.View) red.getParent()).performClick();
        // Tapping the ball opened a dialog whose page is the float page.
        android.app.Dialog floatPage = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(web(floatPage).getLastLoadedUrl().endsWith("/float"));
        floatPage.dismiss();
        // Reset so that later tests see no red point.
        server.redPoint = 0;

        // After an account switch the ball opens a page of the new login, not the old one.
        api.setLogOutListener(() -> { });
        api.logOut(false);
        logins.clear();
        loggedIn();
        ((android.view.View) red.getParent()).performClick();
        // The tap made a new dialog instead of showing floatPage again.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != floatPage);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
    }

    /** The layout listeners on the activity's screen. */
    private static int layoutListeners(Activity activity) throws ReflectiveOperationException {
        // mOnGlobalLayoutListeners is ViewTreeObserver's private list; its size method isn't
        // public either, so both are reached by reflection.
        java.lang.reflect.Field field = android.view.ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        field.setAccessible(true);
        // The observer is taken from the first view under the content frame, the view that
        // startGame set.
        Object listeners = field.get(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getViewTreeObserver());
        java.lang.reflect.Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(listeners);
    }

    @Test
    public void exitDialogCallsBackTheChoiceAndShowsTheAdvert() throws Exception {
        List<String> choices = new ArrayList<>();
        com.game.sdk.domain.OnExitCallBack callBack = new com.game.sdk.domain.OnExitCallBack() {
            @Override
            public void onExit() {
                choices.add("exit");
            }

            @Override
            public void onCancel() {
                choices.add("stay");
            }
        };
        // Before any login the device data has not been read.
        SDKAppService.dm = null;
        // With no cached advert, the dialog is built without a custom view.
        GameSDKApi.sBitmap = null;
        GameSDKApi.showExitView(game, callBack);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A null view means that no advert image was set on the dialog.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() == null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> choices.contains("exit"));

        // The login caches the advert the server offers; the dialog shows it.
        server.files.put("/files/exit.png", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/a_sdk_ic_question.png")));
        // The server's exit-popup list now offers the image it serves at /files/exit.png.
        server.exitPopups.put(new org.json.JSONObject().put("popImg", server.url() + "/files/exit.png"));
        loggedIn();
        // The login fetches the advert and caches it as sBitmap.
        await(() -> GameSDKApi.sBitmap != null);
        // Removed from the server, so the next dialog can show only the cached image.
        server.exitPopups.remove(0);
        GameSDKApi.showExitView(game, callBack);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog now shows the advert as an ImageView.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof android.widget.ImageView);
    }

    @Test
    public void supportFunctionsAnswerTheirListeners() throws Exception {
        GameSDKApi api = loggedIn();
        List<String> answers = new ArrayList<>();
        com.game.sdk.domain.SupportFunListener listener = new com.game.sdk.domain.SupportFunListener() {
            @Override
            public void onSuccess(String name) {
                answers.add("yes " + name);
            }

            @Override
            public void onFail(String message) {
                answers.add("no");
            }
        };
        api.checkSupportFunc("gift", listener);
        api.checkSupportFunc("unknown", listener);
        api.invokeSupportFunc(game, "vip", listener);
        // The answers arrive before each call returns, so no await is needed.
        assertEquals(java.util.Arrays.asList("yes gift", "no", "yes vip"), answers);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "vip" opens a page whose url extra ends in /web/vip.
        assertTrue(page.getStringExtra("url").endsWith("/web/vip"));
    }

    /** The download manager, keeping every cursor it hands out. */
    @Implements(android.app.DownloadManager.class)
    public static class RecordingDownloadManager extends org.robolectric.shadows.ShadowDownloadManager {
        /**
         * Static because Robolectric creates the shadow itself; the test clears the list before
         * the part it checks.
         */
        static final List<android.database.Cursor> cursors = new ArrayList<>();

        @Implementation
        @Override
        protected android.database.Cursor query(android.app.DownloadManager.Query query) {
            // The cursor returned is the one the download code gets, so closing it there shows
            // here.
            android.database.Cursor cursor = super.query(query);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    @Config(shadows = RecordingDownloadManager.class)
    public void checkVerOffersTheNewerVersion() throws Exception {
        // DownLoadUtil and DownloadM keep the application they first saw; each test has an
        // application of its own.
        for (java.lang.reflect.Field single : new java.lang.reflect.Field[]{com.game.sdk.util.DownLoadUtil.class.getDeclaredField("instance"),
                com.game.sdk.download.DownloadM.class.getDeclaredField("sDownloadM")}) {
            // Both singletons are set to null, so their next getInstance takes this test's
            // application.
            single.setAccessible(true);
            single.set(null, null);
        }
        // A version far above the app's own makes checkVer offer the update.
        server.latestVersion = "99.0";
        GameSDKApi.checkVer(game);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.game.sdk.ui.dialog.ShowDownApkDialog);
        // Cleared so that later version checks find no update.
        server.latestVersion = "";
        android.view.ViewGroup root = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Tapping child 1 of the dialog started the download: status 1 and one request in the
        // download manager.
        assertEquals(1, com.game.sdk.util.ApkInfoUtil.getInstance(game).getDownloadStatus());
        android.app.DownloadManager manager = (android.app.DownloadManager) game.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());

        // The download completes: the installer for APKs is started with the file.
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "Install");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(installer);
        // An activity with a VIEW filter for the APK type, so that the install intent resolves to
        // it.
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(installer, filter);
        List<com.game.sdk.download.DownloadBean> downloads = com.game.sdk.download.DownloadM.getInstance(game).getDownloadLists();
        // The update's download is the last one that DownloadM lists.
        long id = downloads.get(downloads.size() - 1).getDownloadId();
        java.io.File apk = com.game.sdk.util.CheckApkUtils.apkFile("game_update");
        apk.getParentFile().mkdirs();
        // One byte is enough, since the file only has to exist where CheckApkUtils looks for it.
        java.nio.file.Files.write(apk.toPath(), new byte[]{1});
        ((org.robolectric.shadows.ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(shadowOf(manager).getRequest(id)))
                .setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the request's id, so the receiver can find its
        // download.
        game.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity's intent has the APK type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A download removed outside the SDK: the progress poll closes each cursor all the same.
        manager.remove(id);
        // Cleared so that only the cursors from polls after the removal are checked.
        RecordingDownloadManager.cursors.clear();
        // 400 ms lets the progress poll query the removed download at least once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(!RecordingDownloadManager.cursors.isEmpty());
        // Every cursor handed out was closed, including those that found no download.
        assertTrue(RecordingDownloadManager.cursors.stream().allMatch(android.database.Cursor::isClosed));
        // Released, the downloads stop being followed; a new download is followed until released.
        com.game.sdk.download.DownloadM.getInstance(game).release();
        com.game.sdk.download.DownloadM.getInstance(game).goDown(server.url() + "/files/game.apk", "game_update");
        com.game.sdk.download.DownloadM.getInstance(game).release();
        // After the second release no completion receiver is left registered, even though goDown
        // started a download between the two releases.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver.getClass().getSimpleName().equals("DownloadCompleteReceiver")));
    }

    @Test
    public void collectedEventsAreUploadedAsOneArray() throws Exception {
        loggedIn();
        // Two events of the same kind, one with a null value and one with "2".
        com.game.sdk.task.CollectData.getInstance().collect(1001, 8, null);
        com.game.sdk.task.CollectData.getInstance().collect(1001, 9, "2");
        com.game.sdk.task.CollectData.getInstance().upload(game);
        // Both collected events arrive in one request's dataList.
        await(() -> server.received("/collect").stream().anyMatch(r -> r.optJSONArray("dataList") != null
                && r.optJSONArray("dataList").length() == 2));
    }

    /** Telephony as Android 10 and later answer an ordinary app: no device id or SIM serial. */
    @Implements(android.telephony.TelephonyManager.class)
    public static class RestrictedTelephony extends org.robolectric.shadows.ShadowTelephonyManager {
        @Implementation
        @Override
        protected String getDeviceId() {
            // Both methods throw instead of returning a value, and the registration below must
            // still finish.
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }

        @Implementation
        @Override
        protected String getSimSerialNumber() {
            throw new SecurityException("READ_PRIVILEGED_PHONE_STATE");
        }
    }

    @Test
    @Config(shadows = RestrictedTelephony.class)
    public void registrationFillsTheNameChecksFieldsAndSavesTheAccountImage() throws Exception {
        // With every permission granted no prompt shows, unlike in the other login test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameSDKApi.permissions);
        GameSDKApi.getInstance(game).login(game, logins::add);
        LoginActivity login = (LoginActivity) next(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View page = null;
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.game.sdk.ui.mainUI.LoginRegisterFragment && f.getView() != null) page = f.getView();
        }
        assertNotNull(page);
        EditText account = page.findViewById(com.game.sdk.util.MResource.getIdentifier(login, "id", "et_account"));
        EditText pwd = page.findViewById(com.game.sdk.util.MResource.getIdentifier(login, "id", "et_pwd"));
        Button submit = page.findViewById(com.game.sdk.util.MResource.getIdentifier(login, "id", "btn_login"));
        // The register page fills in a suggested name starting with "player", which arrives later.
        await(() -> account.getText().toString().startsWith("player"));
        pwd.setText("12345");
        // Five characters leave submit disabled; six enable it.
        assertTrue(!submit.isEnabled());
        pwd.setText("123456");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Without the agreement box checked, submit is refused with this tip.
        assertEquals(com.game.sdk.util.Tip.PLEASE_AGREE_PROT, ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) page.findViewById(com.game.sdk.util.MResource.getIdentifier(login, "id", "permission_checkBox"))).setChecked(true);
        // A name already taken is refused, and the form is free again for another try.
        String name = account.getText().toString();
        // "taken1" is registered first, so the form's try with it fails.
        GetDataImpl.post(server.url() + "/user/register", "{\"username\":\"taken1\",\"password\":\"secret1\"}");
        account.setText("taken1");
        submit.performClick();
        // The taken name is refused with a toast.
        await(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the latest dialog is closed and submit is enabled again.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && submit.isEnabled());
        // The suggested name is put back for the try that succeeds.
        account.setText(name);
        submit.performClick();

        Activity sub = next(SubAccountActivity.class);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.game.sdk.ui.dialog.RegisterPermissionHintDialog);
        android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The go button saves the account image and reports the registration.
        hint.findViewById(com.game.sdk.util.MResource.getIdentifier(sub, "id", "a_sdk_regist_dialog_go")).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one registration report reached the server.
        assertEquals(1, server.received("/report/register").size());
        firstButton(sub).performClick();
        await(() -> !logins.isEmpty());
        assertEquals(SDKAppService.yxfUserInfo.userid + "01", logins.get(0).userId);
    }

    @Test
    public void tipWindowsAndOrientationFollowTheScreen() throws Exception {
        GameSDKApi api = GameSDKApi.getInstance(game);
        api.showTip();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tip.findViewById(com.game.sdk.util.MResource.getIdentifier(game, "id", "tv_tip_none")).performClick();
        // The "none" choice closes the tip.
        assertTrue(!tip.isShowing());
        api.showTip();
        // A second showTip shows the same dialog again instead of making a new one.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == tip);

        api.getHoldWindow(game);
        // getHoldWindow sets the window to the full width that DimensionUtil reports.
        assertEquals(com.game.sdk.util.DimensionUtil.getWidth(game), game.getWindow().getAttributes().width);
        GameSDKApi.setOrientation(game);
        // Sensor landscape when the SDK is in landscape, and sensor portrait otherwise.
        assertEquals(api.isLandscape() ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
    }

    @Test
    public void antiAddictionNeedsLoginAndVoiceCodeIsOffered() throws Exception {
        GameSDKApi api = GameSDKApi.getInstance(game);
        api.changeAntiAddiction(game, null);
        // Before login, the change is answered only with a toast.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        loggedIn();
        // Opens and closes one float page after login, before the change is asked for.
        com.game.sdk.ui.dialog.FloatWebDialog.showSDK(game, com.game.sdk.util.Constants.WEBVIEWURL + "/float",
                com.game.sdk.ui.helper.Settings.create(), true).dismiss();
        List<String> results = new ArrayList<>();
        api.changeAntiAddiction(game, new com.game.sdk.domain.IBaseCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                results.add("ok " + result);
            }

            @Override
            public void onFail(String message) {
                results.add("fail " + message);
            }
        });
        next(com.game.sdk.ui.mainUI.FloatWebActivity.class);
        android.app.Dialog page = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The change page is loaded in the dialog on FloatWebActivity.
        assertTrue(web(page).getLastLoadedUrl().endsWith("/anti/addiction/change"));
        ix(page).antiAddictionResult(false, "未成年");
        // false reaches onFail and true reaches onSuccess, each carrying its message.
        ix(page).antiAddictionResult(true, "已修改");
        await(() -> results.size() == 2);
        assertEquals(java.util.Arrays.asList("fail 未成年", "ok 已修改"), results);
        page.dismiss();

        boolean[] sent = {false};
        api.showVertifyVoiceDialog(() -> sent[0] = true, game);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.game.sdk.ui.dialog.ShowVertifyVoiceDialog);
        android.view.ViewGroup root = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of the voice dialog's first view runs the callback that was passed in.
        assertTrue(sent[0]);
    }
}
