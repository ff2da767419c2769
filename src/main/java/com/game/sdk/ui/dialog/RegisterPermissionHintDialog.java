/*
 * Shows a non-cancellable storage hint in one of two looks and passes the user's button choice to
 * a RequestPermissionDialog callback. checkPermission separately reports whether every listed
 * permission is granted.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.game.sdk.util.MResource;

public class RegisterPermissionHintDialog extends Dialog {

    /**
     * 2 shows the permission texts with 去开启/取消 buttons. Any other value shows the save-picture
     * text with 是/否.
     */
    private final int showType;
    private final RequestPermissionDialog.RequestPermissionCallback callback;

    public RegisterPermissionHintDialog(@NonNull Context context, int showType, RequestPermissionDialog.RequestPermissionCallback callback) {
        super(context, MResource.getIdentifier(context, "style", "Theme.SDKTransparent"));
        this.showType = showType;
        this.callback = callback;
    }

    /**
     * Checked by checkPermission. With one entry, this covers only write access to external
     * storage.
     */
    private static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int win = MResource.getLayoutID(getContext(), "a_sdk_dialog_regist_hint");
        View inflate = LayoutInflater.from(getContext()).inflate(win, null);
        setContentView(inflate);
        initView(inflate);
        // The back key and outside taps are both disabled, so only the two buttons end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(View inflate) {

        TextView hintPictureTV = inflate.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_hint_save_picture"));
        TextView hintTipTV = inflate.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_hint_tips"));
        TextView hintPermissionTV = inflate.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_hint_permission"));
        TextView openTV = inflate.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_regist_dialog_go"));
        TextView cancelTV = inflate.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_regist_dialog_cancel"));

        dealView(hintPictureTV, hintTipTV, hintPermissionTV, openTV, cancelTV);
        initListener(openTV, cancelTV);
    }

    private void dealView(TextView hintPictureTV, TextView hintTipTV, TextView hintPermissionTV, TextView openTV, TextView cancelTV) {
        if (showType == 2) {
            hintPictureTV.setVisibility(View.GONE);
            hintTipTV.setVisibility(View.VISIBLE);
            hintPermissionTV.setVisibility(View.VISIBLE);

            openTV.setText("去开启");
            cancelTV.setText("取消");
        } else {
            hintPictureTV.setVisibility(View.VISIBLE);
            hintTipTV.setVisibility(View.GONE);
            hintPermissionTV.setVisibility(View.GONE);

            openTV.setText("是");
            cancelTV.setText("否");
        }
    }

    private void initListener(TextView openTV, TextView cancelTV) {
        openTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open button leaves the dialog showing; closing it is up to the callback.
                callback.onOpen();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the callback is told.
                dismiss();
                callback.onCancel();
            }
        });
    }

    /**
     * Static and independent of any dialog. Returns true only if every listed permission is
     * granted, stopping at the first one that is not.
     */
    public static boolean checkPermission(Activity context) {
        boolean havePermission = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
                break;
            }
        }
        return havePermission;
    }
}
