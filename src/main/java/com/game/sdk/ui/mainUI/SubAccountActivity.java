/*
 * Account picker shown after login. jump packs the user id, name, token, a type and a copy of the
 * game account list into the intent. onCreate publishes the list in SDKAppService.subAccountList.
 * It builds one button per game account, or a single button with the user name when the list is
 * empty. A tap stores the user info in SDKAppService, records the choice, starts the game's
 * login-success process with the chosen account id and closes the picker.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.SubAccountBean;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.ScreenshotUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * After login or registration the player picks which game account (sub account) to play; the
 * chosen one is logged into the game. After registration (type 1) the account card is first
 * offered to be saved as a picture.
 */
public class SubAccountActivity extends Activity {
    private static final String KEY_TYPE = "type";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LIST = "gameUserList";

    public static void jump(Context context, int type, String userId, String userName, String token, List<SubAccountBean> list) {
        Intent intent = new Intent(context, SubAccountActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_TOKEN, token);
        // A null list becomes an empty one. The list is copied into an ArrayList so it can be
        // carried as a Serializable extra.
        intent.putExtra(KEY_LIST, new ArrayList<>(list == null ? new ArrayList<SubAccountBean>() : list));
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String userName = intent.getStringExtra(KEY_USER_NAME);
        List<SubAccountBean> list = (List<SubAccountBean>) intent.getSerializableExtra(KEY_LIST);
        // The shared field is set as soon as the picker opens, before any button is tapped.
        SDKAppService.subAccountList = list;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("账号：" + userName + "\n请选择小号进入游戏");
        root.addView(title);
        for (final SubAccountBean bean : list) {
            Button button = new Button(this);
            button.setText(bean.getGameUserName());
            button.setOnClickListener(v -> enterGame(bean.getGameUserId()));
            root.addView(button);
        }
        // With no game accounts, the single button enters the game with the user id itself as the
        // game account id.
        if (list.isEmpty()) {
            Button button = new Button(this);
            button.setText(userName);
            button.setOnClickListener(v -> enterGame(intent.getStringExtra(KEY_USER_ID)));
            root.addView(button);
        }
        setContentView(root);
        // Type 1 saves the account card as a picture. Posting it to the view waits until layout
        // has run, so the view has a size to draw.
        if (intent.getIntExtra(KEY_TYPE, 0) == 1) {
            final LinearLayout card = root;
            root.post(() -> ScreenshotUtil.saveUserAP(this, card, () -> {
            }));
        }
    }

    private void enterGame(String gameUserId) {
        Intent intent = getIntent();
        String userId = intent.getStringExtra(KEY_USER_ID);
        String token = intent.getStringExtra(KEY_TOKEN);
        // userId falls back to the chosen game account id when the intent carries none.
        SDKAppService.yxfUserInfo = new YxfUserInfo(userId == null ? gameUserId : userId, intent.getStringExtra(KEY_USER_NAME), token);
        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT, gameUserId);
        // The popup and close states come from SDKAppService. The token and the chosen account id
        // come from this screen.
        GameSDKApi.startLoginSuccessProcess(GameSDKApi.getAcontext(), SDKAppService.popupStatus, SDKAppService.closeStatus,
                token, "", gameUserId);
        finish();
    }
}
