/*
 * Login page that uses a phone number and an SMS code, with its views built in code. phone()
 * checks the number. sendCode posts the number to the SMS endpoint on a pool thread. login sends
 * the number and the code through LoginPwdFragment.login with login type 0. Both actions record a
 * collection event before their request, and each stops early with a toast when a check fails.
 */
package com.game.sdk.ui.mainUI;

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

import com.game.sdk.task.CollectData;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page with a phone number and the code sent to it by SMS.
 */
public class LoginPhoneFragment extends Fragment {
    private EditText etPhone, etCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        etPhone = new EditText(getActivity());
        etPhone.setHint("请输入手机号");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etCode = new EditText(getActivity());
        etCode.setHint("请输入验证码");
        Button send = new Button(getActivity());
        send.setText("获取验证码");
        send.setOnClickListener(v -> sendCode());
        Button login = new Button(getActivity());
        login.setText("登录");
        login.setOnClickListener(v -> login());
        root.addView(etPhone);
        root.addView(send);
        root.addView(etCode);
        root.addView(login);
        return root;
    }

    /**
     * Returns the trimmed number, or null after showing a toast; both callers stop on null.
     */
    private String phone() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogUtil.getInstance().toast(getActivity(), Tip.PHONE_EMPTY);
            return null;
        }
        // The number must be exactly 11 digits and start with 1. "13800000000" passes, a 10-digit
        // number fails, and "138 0000 0000" fails because trim only removes spaces at the ends.
        if (!phone.matches("1\\d{10}")) {
            DialogUtil.getInstance().toast(getActivity(), Tip.PHONE_FALSE);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        final String phone = phone();
        if (phone == null) return;
        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_GET_SMS, phone);
        // The toast appears as soon as the request is queued, before the post has run.
        DialogUtil.getInstance().toast(getActivity(), Tip.SEND_CODE);
        // The post runs off the main thread. The number is captured as a final local, so later
        // edits to the field do not affect this request.
        ThreadPoolManager.getInstance().addTask(() -> {
            try {
                GetDataImpl.post(Constants.SEND_SMS, new JSONObject().put("mobile", phone).toString());
            } catch (JSONException ignored) {
            }
        });
    }

    private void login() {
        String phone = phone();
        if (phone == null) return;
        // The code is only checked for being non-empty; its format is not checked here.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            DialogUtil.getInstance().toast(getActivity(), Tip.SEND_CODE_EMPTY);
            return;
        }
        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_PHONE_LOGIN, phone);
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", phone).put("code", code);
        } catch (JSONException e) {
            return;
        }
        // Type 0 marks a phone login. The shared login step stores it as the last login type on
        // success.
        LoginPwdFragment.login(getActivity(), Constants.PHONE_LOGIN, params, 0);
    }
}
