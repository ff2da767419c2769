package com.game.sdk.ui.nim;

import static com.game.sdk.GameSDKApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.ui.nim.chat.view.NimGroupChatView;
import com.game.sdk.ui.nim.manager.NimManager;
import com.game.sdk.util.MResource;
import com.netease.nimlib.sdk.NimClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The group chat as the SDK joins it: NimGroupChatView bound to the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NimGroupChatViewTest {
    @BeforeClass
    public static void startServer() throws Exception {
        com.game.sdk.GameSDKApiTest.server();
    }

    private <T extends View> T view(View root, String id) {
        return root.findViewById(MResource.getIdentifier(root.getContext(), "id", id));
    }

    @Test
    public void joinTheGroupWaitOutTheMuteThenSendAndSeeMessages() throws Exception {
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        game.setContentView(new android.widget.FrameLayout(game));
        GameSDKApi.getInstance(game);
        SDKAppService.dm = new DeviceMsg();
        SDKAppService.yxfUserInfo = new YxfUserInfo("30001", "chatter", "token3");
        GameSDKApi.sLoginListener = user -> { };
        com.game.sdk.GameSDKApiTest.server().giftCode = "GIFT-2026";
        GameSDKApi.startLoginSuccessProcess(game, 0, 0, "token3", "", "3000101");
        await(() -> NimManager.Companion.getINSTANCE().getCurrentGroupDetailBean() != null);

        com.game.sdk.GameSDKApiTest.server().mute("nim30001", 30);
        NimGroupChatView chat = new NimGroupChatView(game);
        game.setContentView(chat);
        chat.bindActivity(game);
        View join = view(chat, "nim_join_group");
        assertEquals(View.VISIBLE, join.getVisibility());
        ((android.view.ViewGroup) join).getChildAt(1).performClick();
        await(() -> join.getVisibility() == View.GONE);
        assertEquals(1, NimClient.queryMembers("team1001").size());

        // A newly joined member gets the gift code panel; its button copies the code.
        TextView code = null;
        await(() -> chat.findViewById(MResource.getIdentifier(game, "id", "a_sdk_nim_tv_gift_code")) != null);
        code = view(chat, "a_sdk_nim_tv_gift_code");
        assertEquals("GIFT-2026", code.getText().toString());
        view(chat, "a_sdk_nim_tv_btn_copy").performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) game.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        com.game.sdk.GameSDKApiTest.server().giftCode = "";

        // Muted for half a minute: the countdown replaces the input bar, then the mute is lifted.
        View muteLabel = view(chat, "a_sdk_tv_mute_time");
        await(() -> muteLabel.getVisibility() == View.VISIBLE);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        await(() -> muteLabel.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(chat, "a_sdk_ll_et_input").getVisibility());

        EditText input = view(chat, "a_sdk_et_content");
        input.setText("大家好");
        view(chat, "a_sdk_nim_btn_send").performClick();
        RecyclerView list = view(chat, "a_sdk_nim_message_listView");
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("大家好", NimClient.queryHistory("team1001", 10).get(0).getContent());
        assertTrue(input.getText().toString().isEmpty());

        // Typing @ opens the member picker: the owner under its title.
        input.setText("@");
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.game.sdk.ui.nim.chat.dialog.NimGroupMemberDialog);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView members = picker.findViewById(MResource.getIdentifier(game, "id", "rv"));
        await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void groupNoticesArriveInPages() throws Exception {
        org.json.JSONArray notices = com.game.sdk.GameSDKApiTest.server().notices;
        for (int i = 1; i <= 3; i++) {
            notices.put(new org.json.JSONObject().put("id", i).put("title", "公告" + i).put("content", "内容" + i).put("createTime", i));
        }
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameSDKApi.getInstance(game);
        SDKAppService.dm = new DeviceMsg();
        NimManager.Companion.getINSTANCE().setCurrentPlatformTid("team1001");
        com.game.sdk.ui.nim.chat.dialog.NimNoticeDialog dialog = new com.game.sdk.ui.nim.chat.dialog.NimNoticeDialog(game);
        dialog.show();
        RecyclerView list = dialog.findViewById(MResource.getIdentifier(game, "id", "rv"));
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        // Two notices a page: the list's last row asks for page 2, after which all three show.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("2", com.game.sdk.GameSDKApiTest.server().received("/nim/group/notice").get(1).getString("pageNo"));
        for (int i = notices.length() - 1; i >= 0; i--) notices.remove(i);
    }
}
