/*
 * Plays the example game from start to end in one test. A local PlatformServer answers the SDK, an
 * account is registered on it, and the player's taps are made on the views the SDK opens, each
 * awaited through GameSDKApiTest's helpers. The steps must keep this order, since logging in opens
 * the screens that pay, the float ball and logout then need.
 */
package com.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.game.sdk.GameSDKApiTest;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginPwdFragment;
import com.game.sdk.ui.mainUI.SubAccountActivity;
import com.game.sdk.util.GetDataImpl;
import com.game.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game under Robolectric against the platform server stand-in, doing what a
 * player would (README: start command). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void play() throws Exception {
        PlatformServer server = new PlatformServer().start();
        // Must be set before the SDK starts, since the SDK takes the server address from this
        // property.
        System.setProperty("game.sdk.server", server.url());
        // The account that the password page signs in with below.
        GetDataImpl.post(server.url() + "/user/register", "{\"username\":\"player1\",\"password\":\"secret1\"}");
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        GameSDKApiTest.startProvider(game);
        game.login();
        GameSDKApiTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Declines the permission prompt; the login goes on without the permissions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        LoginActivity login = (LoginActivity) GameSDKApiTest.next(LoginActivity.class);
        androidx.viewpager.widget.ViewPager pager = login.findViewById(com.game.sdk.util.MResource.getIdentifier(login, "id", "content"));
        // Page 2 is the account and password page; measuring the pager and idling the looper
        // create its fragment's view.
        pager.setCurrentItem(2);
        pager.measure(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginPwdFragment && f.getView() != null) {
                ViewGroup page = (ViewGroup) f.getView();
                ((EditText) page.getChildAt(0)).setText("player1");
                ((EditText) page.getChildAt(1)).setText("secret1");
                // Children 0 and 1 are the name and password fields, and child 2 is the login
                // button.
                page.getChildAt(2).performClick();
            }
        }
        // On the sub-account screen, child 1 of the root's first view is tapped to pick the
        // account.
        Activity sub = GameSDKApiTest.next(SubAccountActivity.class);
        ((Button) ((ViewGroup) ((ViewGroup) sub.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performClick();
        GameSDKApiTest.await(() -> com.game.sdk.SDKAppService.isLogin);
        // One role report reaches the server, sent from the example's login callback.
        GameSDKApiTest.await(() -> server.received("/game/role").size() == 1);

        game.pay();
        // pay opens the pay page; the dialog shown on it is then dismissed to end the pay.
        GameSDKApiTest.next(com.game.sdk.ui.mainUI.FloatWebActivity.class);
        ShadowDialog.getLatestDialog().dismiss();
        game.floatAndExit();
        // The positive button chooses to exit, so onExit prints.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        game.logOut();
        // channelJobs ends in exitGame, which would end the process; exitOf stops that and returns
        // the status text.
        String exit = com.brabevel.other.sdk.AnShiSDKTest.exitOf(game::channelJobs);
        System.out.println("[example game] AnShiSDK exit -> the process would end (" + exit + ")");
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
