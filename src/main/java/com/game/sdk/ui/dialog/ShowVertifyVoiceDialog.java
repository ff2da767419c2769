/*
 * Builds a prompt with two buttons in code. One closes the dialog and then asks the listener to
 * send the code by voice call; the other only closes the dialog.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.domain.SendVerifyListener;

/**
 * Offers the verify code by voice call when the SMS does not come.
 */
public class ShowVertifyVoiceDialog extends Dialog {
    private final SendVerifyListener listener;

    public ShowVertifyVoiceDialog(Context context, int theme, int type, Activity activity, SendVerifyListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView tip = new TextView(getContext());
        tip.setTextColor(0xFF333333);
        tip.setText("收不到短信？可以接听语音电话获取验证码");
        Button send = new Button(getContext());
        send.setText("接听语音验证码");
        send.setOnClickListener(v -> {
            // The dialog is dismissed before onSend runs, so the listener acts with this dialog
            // already closing. listener must not be null.
            dismiss();
            listener.onSend();
        });
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        root.addView(tip);
        root.addView(send);
        root.addView(cancel);
        setContentView(root);
    }
}
