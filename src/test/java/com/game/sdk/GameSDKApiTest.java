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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameSDKApiTest {
    private static PlatformServer server;
    private final List<LogincallBack> logins = new ArrayList<>();
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
        System.setProperty("game.sdk.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = GameFileProvider.authority(game);
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(GameFileProvider.class).create(info);
        // The SDK is a singleton bound to the first activity; each test starts it on its own game.
        GameSDKApi.getInstance(game).cleanInstance();
    }

    /** Runs the main looper until the condition holds (the SDK's requests answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    private Activity next(Class<? extends Activity> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    @Test
    public void startLoadsDeviceDataAndMarksTheProvider() {
        GameSDKApi api = GameSDKApi.getInstance(game);
        assertNotNull(api);
        assertTrue(SDKAppService.applicationCheck);
        assertTrue(SDKAppService.screenWidth > 0);
        assertEquals("1001", SDKAppService.gameid);
    }

    @Test
    public void loginWithRegisteredAccountReachesTheGame() throws Exception {
        GetDataImpl.post(server.url() + "/user/register", "{\"username\":\"tester1\",\"password\":\"secret1\"}");
        GameSDKApi api = GameSDKApi.getInstance(game);
        api.login(game, logins::add);

        // Permissions are missing: the prompt shows; declining goes on with the login.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Guest id, init (online time), then the login screen.
        LoginActivity login = (LoginActivity) next(LoginActivity.class);
        assertTrue(com.game.sdk.util.BffKit.hasGuestId());
        await(() -> SDKAppService.onlineTime == 300);

        androidx.viewpager.widget.ViewPager pager = login.findViewById(
                com.game.sdk.util.MResource.getIdentifier(login, "id", "content"));
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        pager.measure(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout page = findPwdPage(login);
        ((EditText) page.getChildAt(0)).setText("tester1");
        ((EditText) page.getChildAt(1)).setText("wrong1");
        page.getChildAt(2).performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.getChildAt(1)).setText("secret1");
        page.getChildAt(2).performClick();
        Activity sub = next(SubAccountActivity.class);
        firstButton(sub).performClick();

        await(() -> !logins.isEmpty());
        assertEquals(SDKAppService.yxfUserInfo.userid + "01", logins.get(0).userId);
        assertEquals("tester1", SDKAppService.yxfUserInfo.username);
        assertTrue(SDKAppService.isLogin);
    }

    private static Button firstButton(Activity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) return (Button) root.getChildAt(i);
        }
        throw new AssertionError("no button");
    }

    /** The account and password page among the login screen's pages. */
    private static LinearLayout findPwdPage(LoginActivity login) {
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.game.sdk.ui.mainUI.LoginPwdFragment && f.getView() != null) return (LinearLayout) f.getView();
        }
        throw new AssertionError("no password page");
    }
}
