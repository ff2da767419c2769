/*
 * Plays the game's side of two SDKs in one activity. GameSDKApi handles login, the role report,
 * pay, the float ball, the exit dialog and logout; AnShiSDK handles a channel's init, login, pay
 * and exit. onCreate must run first, since it gets the GameSDKApi instance and sets the listeners
 * that print logout and pay results. Each other method starts one flow and prints whatever its
 * callback returns.
 */
package com.game.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brabevel.other.sdk.AnShiSDK;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;

import java.util.HashMap;

/**
 * The example game: it does the game's part with both SDKs and prints what each callback returns.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Created with the activity and used only by channelJobs.
     */
    private final AnShiSDK channel = new AnShiSDK();
    private GameSDKApi sdk;

    static void print(String line) {
        System.out.println("[example game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Bound to this activity; the methods below need it, so they may run only after onCreate.
        sdk = GameSDKApi.getInstance(this);
        sdk.setLogOutListener(() -> print("logOut -> onSuccess"));
        // Pay results come through this static listener, not through pay's arguments.
        GameSDKApi.setOnPayStatusChanged(result -> print("pay -> status " + result.code));
    }

    void login() {
        sdk.login(this, user -> {
            print("login -> userId " + user.userId + ", cpToken " + user.cpToken);
            // The role is reported from inside the login callback, so only once login has returned
            // a user.
            sdk.getRoleInfo(this, new RoleInfo("role-1", "勇者", "s1", "一区", "10", "0"), 1, new onRoleListener() {
                @Override
                public void onSuccess(RolecallBack callBack) {
                    print("getRoleInfo -> code " + callBack.code);
                }

                @Override
                public void onError(RolecallBack callBack) {
                    print("getRoleInfo -> error " + callBack.msg);
                }
            });
        });
    }

    void pay() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roleId", "role-1");
        // The amount is given as digits only: GameSDKApiTest shows "6.00" refused with a toast and
        // "600" accepted.
        params.put("money", "600");
        params.put("serverId", "s1");
        params.put("productName", "60元宝");
        params.put("productDesc", "60元宝");
        params.put("attach", "order-1");
        params.put("sign", "sign-1");
        params.put("uId", "u-1");
        // The eight keys are the parameter names that Util.checkPayParam checks.
        sdk.pay(this, params);
    }

    void floatAndExit() {
        sdk.showFloatView();
        print("showFloatView");
        GameSDKApi.showExitView(this, new OnExitCallBack() {
            @Override
            public void onExit() {
                print("showExitView -> exit");
            }

            @Override
            public void onCancel() {
                print("showExitView -> stay");
            }
        });
    }

    void logOut() {
        sdk.logOut(false);
    }

    void channelJobs() {
        // init comes before login so the channel signs in at once instead of holding the login
        // back.
        channel.init(this, false, null);
        channel.login(this, new LoginCallBack() {
            @Override
            public void loginData(String channelId, String son, String json) {
                print("AnShiSDK login -> " + channelId + "/" + son + " " + json);
            }

            @Override
            public void switchAccount() {
                print("AnShiSDK switchAccount");
            }
        });
        // AnShiSDK turns the price into cents, so "6" reaches the channel as 600, by the rule
        // AnShiSDKTest checks with "6.01".
        channel.pay("order-2", "6", "u-1", "6元宝", "role-1", "勇者", "s1", "一区", 10, "0",
                new UserDataBean("goods-1", "sign-2"), new PayStatusCallBack() {
                    @Override
                    public void verificationData(int status, String msg) {
                        print("AnShiSDK pay -> paid " + status);
                    }

                    @Override
                    public void payFailed() {
                        print("AnShiSDK pay -> failed (unpaid)");
                    }

                    @Override
                    public void closePay() {
                        print("AnShiSDK pay -> closed");
                    }
                });
        // exitGame calls back and then ends the process, so a caller that must keep running wraps
        // channelJobs the way ExampleGameRun does with exitOf.
        channel.exitGame(() -> print("AnShiSDK exit -> exit"));
    }
}
