/*
 * Login page that uses an account and password, plus the static login step that both login pages
 * share. login() checks the two fields, records a collection event and builds the request body.
 * The static login shows a wait dialog and runs LoginTask. On success it stores the login type,
 * clears the first-open flag, opens SubAccountActivity with the returned user and game accounts,
 * and finishes the hosting activity.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.LoginTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.SaveGuestIdUtil;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page with account and password.
 */
public class LoginPwdFragment extends Fragment {
    private EditText etAccount, etPwd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        etAccount = new EditText(getActivity());
        etAccount.setHint("请输入账号");
        etPwd = new EditText(getActivity());
        etPwd.setHint("请输入密码");
        // The password variation combined with the text class masks the characters as they are
        // typed.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(getActivity());
        login.setText("登录");
        login.setOnClickListener(v -> login());
        root.addView(etAccount);
        root.addView(etPwd);
        root.addView(login);
        return root;
    }

    private void login() {
        String account = etAccount.getText().toString().trim();
        // Both fields are trimmed, so spaces at either end of a password are dropped before it is
        // sent.
        String pwd = etPwd.getText().toString().trim();
        // The account is checked before the password, so when both are empty only the account
        // toast shows.
        if (TextUtils.isEmpty(account)) {
            DialogUtil.getInstance().toast(getActivity(), Tip.USERNAME_EMPTY);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            DialogUtil.getInstance().toast(getActivity(), Tip.PASSWORD_EMPTY);
            return;
        }
        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_USER_LOGIN, account);
        JSONObject params = new JSONObject();
        try {
            params.put("username", account).put("password", pwd);
        } catch (JSONException e) {
            return;
        }
        // Type 1 marks an account login, and the phone page uses 0.
        login(getActivity(), Constants.USER_LOGIN, params, 1);
    }

    /**
     * Sends a login; on success the user picks the game account in SubAccountActivity, on failure
     * the server's message is shown.
     */
    static void login(final Activity activity, String url, JSONObject params, final int type) {
        // The guest id is saved before every login attempt, whatever the outcome.
        SaveGuestIdUtil.saveGuestId();
        DialogUtil.getInstance().showDialog(activity, Tip.LOGIN_WAIT);
        new LoginTask(new IBaseCallBack<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean result) {
                DialogUtil.getInstance().dismissDialog();
                // type is the value the caller passed in: 0 from the phone page, 1 from this page.
                TokenKit.setLastType(activity, type);
                SpUtil.saveUserLoginStatus(activity, "isFirstOpen", false);
                // SubAccountActivity gets type 0 here, so the account-card picture step it runs
                // for type 1 is skipped after a login.
                SubAccountActivity.jump(activity, 0, result.getUserId(), result.getUsername(), result.getToken(), result.gameUserList);
                // Finishing the activity that hosts the fragment removes the login screen behind
                // the account picker.
                activity.finish();
            }

            @Override
            public void onFail(String message) {
                DialogUtil.getInstance().dismissDialog();
                // On failure the wait dialog closes and the server's message is shown, while the
                // login screen stays open for another try.
                DialogUtil.getInstance().toast(activity, message);
            }
        }, url, params).execute();
    }
}
