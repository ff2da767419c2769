/*
 * Robolectric tests that drive NimGroupChatView end to end against the test server from server()
 * and the NimClient IM client. Each chat test builds a fresh FragmentActivity and logs a user in
 * through the SDK's login path. It waits for the IM account to come up, then joins the team
 * through the view's join control. Views are looked up by resource name, and results are checked
 * in the UI, in IM history and in server requests. server() fields and the static SDKAppService
 * fields outlive a test, so tests clear what they add once the view has read it, and await polls
 * for async work.
 */
package com.game.sdk.ui.nim;

import static com.game.sdk.GameSDKApiTest.await;
import static com.game.sdk.GameSDKApiTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.chart.LinkAttachment;
import com.game.sdk.bean.chart.ReplayBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.ui.nim.chat.dialog.NimGroupMemberDialog;
import com.game.sdk.ui.nim.chat.dialog.NimNoticeDialog;
import com.game.sdk.ui.nim.chat.model.helper.QuestionHelper;
import com.game.sdk.ui.nim.chat.view.NimGroupChatView;
import com.game.sdk.ui.nim.manager.NimManager;
import com.game.sdk.util.GsonUtils;
import com.game.sdk.util.MResource;
import com.netease.nimlib.sdk.NimClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The group chat as the SDK joins it: NimGroupChatView bound to the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NimGroupChatViewTest {
    /**
     * The team every message, member addition and history query here uses; the first test checks
     * that joining puts the user into it.
     */
    private static final String TEAM = "team1001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so the server is up before the first login; tests call
        // server() again to reach its fields.
        server();
    }

    private static <T extends View> T view(View root, String id) {
        // Ids are resolved by name at runtime through MResource, so a name with no match gives
        // null. Tests rely on that null in awaits and in their "is gone" checks. T is inferred
        // from the assignment, so a wrong view type fails there with a ClassCastException.
        return root.findViewById(MResource.getIdentifier(root.getContext(), "id", id));
    }

    /** Logs the user in, lets the SDK fetch the group, then opens the chat and joins through the join view. */
    private NimGroupChatView joinedChat(Activity game, String userid) throws InterruptedException {
        // Drops the SDK singleton so the getInstance call below builds a new one with no state
        // from the previous test.
        GameSDKApi.getInstance(game).cleanInstance();
        // A new start of the game: the chats of earlier tests are gone with their IM login.
        NimManager.Companion.getINSTANCE().nimLogout();
        GameSDKApi.getInstance(game);
        // Static state the login path reads: empty device info, and a user whose token is "token"
        // plus the user id.
        SDKAppService.dm = new DeviceMsg();
        SDKAppService.yxfUserInfo = new YxfUserInfo(userid, "chatter", "token" + userid);
        // A no-op listener, so the login callback has a target.
        GameSDKApi.sLoginListener = user -> { };
        GameSDKApi.startLoginSuccessProcess(game, 0, 0, "token" + userid, "", userid + "01");
        // The IM account is "nim" plus the user id, e.g. "30001" gives "nim30001", the account the
        // first test mutes.
        await(() -> ("nim" + userid).equals(NimManager.Companion.getINSTANCE().getCurrentAccount()));
        NimGroupChatView chat = new NimGroupChatView(game);
        // Set as content first so the view is attached and laid out before bindActivity wires it
        // to the activity.
        game.setContentView(chat);
        chat.bindActivity(game);
        View join = view(chat, "nim_join_group");
        // A user who has not joined yet must see the join view; its second child is the join
        // button, and the view hides once the join completes.
        assertEquals(View.VISIBLE, join.getVisibility());
        ((ViewGroup) join).getChildAt(1).performClick();
        await(() -> join.getVisibility() == View.GONE);
        return chat;
    }

    private static Activity game() {
        // setup() takes the activity through create, start and resume, so it can host views,
        // dialogs and popups.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Another member's message: the IM stand-in sends as whoever is logged in. */
    private static IMMessage postAs(String account, String name, Supplier<IMMessage> build) {
        // The current account and nick are saved so the test user can be logged back in after the
        // post.
        String self = NimClient.account();
        String selfNick = NimClient.nick();
        NimClient.addMember(TEAM, account, TeamMemberType.Normal, "", name);
        // Logging in before build runs matters: the message is built and sent while the other
        // member is the current account. The test user is restored right after, so later sends
        // come from them again.
        NimClient.login(account, name, "");
        IMMessage message = build.get();
        NimClient.sendMessage(message, null);
        NimClient.login(self, selfNick, "");
        // Returned so callers can move its time, read its uuid or watch its extension change.
        return message;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the list has laid out a holder at that position; a position that stays off
        // screen never appears, so callers scroll first.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static View popupButton(Activity game, RecyclerView.ViewHolder row, String id) {
        // Every call long-clicks again, so each action works on a freshly opened popup, read as
        // the latest one from the shadow application.
        row.itemView.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(MResource.getIdentifier(game, "id", id));
    }

    /** A message row's body: its text, emoji or link. */
    private static TextView body(RecyclerView.ViewHolder row) {
        // Text, emoji and link rows all render their body as the first child of the
        // a_sdk_fl_content container.
        return (TextView) ((ViewGroup) view(row.itemView, "a_sdk_fl_content")).getChildAt(0);
    }

    /** The text of the list's last message row once it is laid out, else "". */
    private static String lastRowText(RecyclerView list) {
        // With no adapter yet, or an item count of 0 (position -1), or a last row not yet laid
        // out, the holder is null and "" comes back, so await can poll this without a
        // NullPointerException.
        RecyclerView.ViewHolder row = list.getAdapter() == null ? null : list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return row == null ? "" : body(row).getText().toString();
    }

    @Test
    public void joinTheGroupWaitOutTheMuteThenSendAndSeeMessages() throws Exception {
        Activity game = game();
        // Set before joining so the view picks up the gift code when the user joins.
        server().giftCode = "GIFT-2026";
        // Mutes the test user's IM account for 30 seconds.
        server().mute("nim30001", 30);
        NimGroupChatView chat = joinedChat(game, "30001");
        TextView online = view(chat, "a_sdk_nim_tv_online");
        // The online label is the team's member count followed by "人在线"; it fills in
        // asynchronously, hence the wait.
        await(() -> online.getText().toString().equals(NimClient.queryMembers(TEAM).size() + "人在线"));
        assertTrue(NimClient.queryMember(TEAM, "nim30001") != null);

        // A newly joined member gets the gift code panel; its button copies the code.
        await(() -> view(chat, "a_sdk_nim_tv_gift_code") != null);
        TextView code = view(chat, "a_sdk_nim_tv_gift_code");
        assertEquals("GIFT-2026", code.getText().toString());
        view(chat, "a_sdk_nim_tv_btn_copy").performClick();
        assertEquals("GIFT-2026", clipboard(game));
        // Cleared so later tests join without a gift code panel.
        server().giftCode = "";

        // Muted for half a minute: the countdown replaces the input bar, then the mute is lifted.
        View muteLabel = view(chat, "a_sdk_tv_mute_time");
        await(() -> muteLabel.getVisibility() == View.VISIBLE);
        // Advances the main looper's clock by 31 seconds, one past the 30-second mute, so the
        // countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> muteLabel.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(chat, "a_sdk_ll_et_input").getVisibility());

        EditText input = view(chat, "a_sdk_et_content");
        // History count before sending, capped at 100 messages; the list must grow by exactly one
        // row over it.
        int before = NimClient.queryHistory(TEAM, 100).size();
        input.setText("大家好");
        view(chat, "a_sdk_nim_btn_send").performClick();
        RecyclerView list = view(chat, "a_sdk_nim_message_listView");
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 1);
        assertEquals("大家好", last().getContent());
        // A successful send clears the input.
        assertTrue(input.getText().toString().isEmpty());
    }

    /** Moves a message's time, as if it had been sent then. */
    private static void sentAt(IMMessage message, long time) throws ReflectiveOperationException {
        // getDeclaredField looks only at the message's own class, so this throws
        // NoSuchFieldException if "time" is declared on a superclass.
        java.lang.reflect.Field field = message.getClass().getDeclaredField("time");
        field.setAccessible(true);
        field.setLong(message, time);
    }

    private static IMMessage last() {
        // Asks for one message and takes the last element; an empty history throws
        // IndexOutOfBoundsException.
        List<IMMessage> history = NimClient.queryHistory(TEAM, 1);
        return history.get(history.size() - 1);
    }

    private static String clipboard(Activity game) {
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text; it throws if nothing has been copied
        // yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void anEmojiAndAPhotoAreSent() throws Exception {
        Activity game = game();
        NimGroupChatView chat = joinedChat(game, "30002");
        RecyclerView list = view(chat, "a_sdk_nim_message_listView");
        // Waiting for the adapter ensures the history has loaded before any row counts are taken.
        await(() -> list.getAdapter() != null);
        view(chat, "a_sdk_nim_iv_emoji").performClick();
        assertEquals(View.VISIBLE, view(chat, "a_sdk_nim_chart_emoji_root").getVisibility());
        // The emoji button turns into the keyboard button.
        assertTrue(((android.widget.ImageView) view(chat, "a_sdk_nim_iv_emoji")).getDrawable() != null);
        await(() -> view(chat, "a_sdk_nim_gv_emoji") != null);
        GridView grid = view(chat, "a_sdk_nim_gv_emoji");
        // The first emoji inserts its tag "[微笑]" as text into the input.
        grid.performItemClick(null, 0, 0);
        EditText input = view(chat, "a_sdk_et_content");
        assertEquals("[微笑]", input.getText().toString());
        view(chat, "a_sdk_nim_btn_send").performClick();
        // What goes out is the tag text; only the list renders it as an image.
        assertEquals("[微笑]", last().getContent());
        // The tag shows as the emoji's image in the list.
        int emojiRow = list.getAdapter().getItemCount() - 1;
        CharSequence shown = body(row(list, emojiRow)).getText();
        // Exactly one ImageSpan covers the row text, i.e. the tag turned into one image.
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);

        // The more panel's first entry picks a photo and sends it.
        File photo = File.createTempFile("photo", ".png");
        try (InputStream in = game.getAssets().open("emoji/default/emoji_1.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The property holds the photo's path only for the click below; it is cleared right after
        // so no later test sees it.
        System.setProperty("picture.selector.path", photo.getPath());
        view(chat, "a_sdk_iv_more_kit").performClick();
        RecyclerView kits = view(chat, "a_sdk_nim_recyclerView_kit");
        row(kits, 0).itemView.performClick();
        System.clearProperty("picture.selector.path");
        assertEquals(MsgTypeEnum.image, last().getMsgType());
        // The image row lands right after the emoji row, making the count emojiRow + 2.
        await(() -> list.getAdapter().getItemCount() == emojiRow + 2);
    }

    @Test
    public void copyReplyAskAndAnswer() throws Exception {
        // Posted before the user joins, they come with the history.
        IMMessage hello = postAs("nim39001", "小明", () -> MessageBuilder.createTextMessage(TEAM, SessionTypeEnum.Team, "今晚几点开服"));
        // A question is a text message whose remote extension marks it as TYPE_QUESTION with an
        // answer count of 0.
        IMMessage question = postAs("nim39001", "小明", () -> {
            IMMessage m = MessageBuilder.createTextMessage(TEAM, SessionTypeEnum.Team, "提问 礼包在哪领");
            Map<String, Object> extension = new HashMap<>();
            extension.put("question_message", QuestionHelper.TYPE_QUESTION);
            extension.put("answer_num", 0);
            m.setRemoteExtension(extension);
            return m;
        });
        // Sent well after everything before them, a minute apart.
        sentAt(hello, System.currentTimeMillis() + 10 * 60_000);
        // Ten and eleven minutes ahead, the two sort last in the history, one minute apart. The
        // test expects the time label on the first and none on the second.
        sentAt(question, System.currentTimeMillis() + 11 * 60_000);
        Activity game = game();
        NimGroupChatView chat = joinedChat(game, "30003");
        RecyclerView list = view(chat, "a_sdk_nim_message_listView");
        // Waits for the question to be the last row, then takes the two rows by position from the
        // end.
        await(() -> lastRowText(list).equals(question.getContent()));
        int helloRow = list.getAdapter().getItemCount() - 2;
        int questionRow = helloRow + 1;
        // Opened at the bottom, the time label still shows on the first of the two.
        assertEquals(View.VISIBLE, view(row(list, helloRow).itemView, "a_sdk_tv_time").getVisibility());
        assertEquals(View.GONE, view(row(list, questionRow).itemView, "a_sdk_tv_time").getVisibility());

        popupButton(game, row(list, helloRow), "a_sdk_copy").performClick();
        assertEquals("今晚几点开服", clipboard(game));
        // Copying closes the popup.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Replying shows the reply bar; the sent message carries the replied one.
        View replay = popupButton(game, row(list, helloRow), "a_sdk_replay");
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.VISIBLE, view(chat, "a_sdk_rl_reply").getVisibility());
        EditText input = view(chat, "a_sdk_et_content");
        input.setText("八点");
        view(chat, "a_sdk_nim_btn_send").performClick();
        // The reply is stored in the "replay_message" extension as JSON and parsed into
        // ReplayBean. Its id is the replied sender's account and txtContent the replied text.
        ReplayBean sent = GsonUtils.Companion.fromJson(last().getRemoteExtension().get("replay_message").toString(), ReplayBean.class);
        assertEquals("nim39001", sent.getId());
        assertEquals("今晚几点开服", sent.getTxtContent());
        // Sending closes the reply bar.
        assertEquals(View.GONE, view(chat, "a_sdk_rl_reply").getVisibility());

        // The question button starts a question; it goes out marked as one.
        view(chat, "a_sdk_iv_question").performClick();
        // Starting a question puts the prefix "提问 " in the input; the typed text is appended after
        // it.
        assertTrue(input.getText().toString().startsWith("提问 "));
        input.append("怎么组队");
        view(chat, "a_sdk_nim_btn_send").performClick();
        assertEquals(QuestionHelper.TYPE_QUESTION, last().getRemoteExtension().get("question_message"));
        // Kept so another member can answer it below, and its row index is taken now while it is
        // the last row.
        IMMessage asked = last();
        int askedRow = list.getAdapter().getItemCount() - 1;
        // An incoming question offers no reply but an answer; answering raises its count.
        assertEquals(View.GONE, popupButton(game, row(list, questionRow), "a_sdk_replay").getVisibility());
        popupButton(game, row(list, questionRow), "a_sdk_answer").performClick();
        // Answering puts the prefix "解答 " in the input.
        assertTrue(input.getText().toString().startsWith("解答 "));
        input.append("找客服");
        view(chat, "a_sdk_nim_btn_send").performClick();
        // An answer carries the question's uuid under question_message_ID. The question object
        // returned by postAs has its answer_num raised from 0 to 1.
        assertEquals(question.getUuid(), last().getRemoteExtension().get("question_message_ID"));
        assertEquals(1, question.getRemoteExtension().get("answer_num"));
        // Rows were appended since the question was shown, so it is scrolled back into view before
        // its answer label can be read.
        list.scrollToPosition(questionRow);
        // The answer label reads the count followed by "个回答", here "1个回答".
        await(() -> list.findViewHolderForAdapterPosition(questionRow) != null && ((TextView) view(
                list.findViewHolderForAdapterPosition(questionRow).itemView, "a_sdk_tv_answer")).getText().toString().equals("1个回答"));

        // Another member's answer raises the count on the user's question.
        postAs("nim39001", "小明", () -> {
            IMMessage m = MessageBuilder.createTextMessage(TEAM, SessionTypeEnum.Team, "解答 找队长");
            Map<String, Object> extension = new HashMap<>();
            extension.put("question_message", QuestionHelper.TYPE_ANSWER);
            // Marked as an answer and pointed at the user's question through its uuid.
            extension.put("question_message_ID", asked.getUuid());
            m.setRemoteExtension(extension);
            return m;
        });
        await(() -> list.findViewHolderForAdapterPosition(askedRow) != null && ((TextView) view(
                list.findViewHolderForAdapterPosition(askedRow).itemView, "a_sdk_tv_answer")).getText().toString().equals("1个回答"));
    }

    @Test
    public void linkMessageOpensItsLink() throws Exception {
        Activity game = game();
        NimGroupChatView chat = joinedChat(game, "30004");
        // Grants the SDK's declared permissions before the link is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameSDKApi.permissions);
        LinkAttachment link = new LinkAttachment();
        link.setTitle("新服活动");
        link.setLink("https://example.com/event");
        // A custom message whose attachment carries a title and a link.
        postAs("nim39001", "小明", () -> MessageBuilder.createCustomMessage(TEAM, SessionTypeEnum.Team, link));
        RecyclerView list = view(chat, "a_sdk_nim_message_listView");
        // A link row's body shows the attachment's title.
        await(() -> lastRowText(list).equals("新服活动"));
        RecyclerView.ViewHolder linkRow = row(list, list.getAdapter().getItemCount() - 1);
        body(linkRow).performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        // The started activity's data carries the link after "path=".
        assertTrue(opened.getDataString().contains("path=https://example.com/event"));

        // A reply to it names it as a link in the reply bar.
        popupButton(game, linkRow, "a_sdk_replay").performClick();
        // The reply bar shows "[链接]" followed by the link's title.
        assertTrue(((TextView) view(chat, "a_sdk_tv_content")).getText().toString().endsWith("[链接]新服活动"));
    }

    @Test
    public void quickBarShowsItsEntriesAndOpensNotices() throws Exception {
        JSONArray quickBar = server().quickBar;
        // One quick bar entry from the server, titled "群公告" with linkType 0.
        quickBar.put(new JSONObject().put("title", "群公告").put("linkType", 0));
        Activity game = game();
        NimGroupChatView chat = joinedChat(game, "30005");
        RecyclerView bar = view(chat, "a_sdk_recyclerView_operator_bar");
        await(() -> bar.getVisibility() == View.VISIBLE);
        // Removed once the bar is showing, since by then the entry has been read; later tests
        // start with an empty bar.
        quickBar.remove(0);
        View entry = row(bar, 0).itemView;
        assertEquals("群公告", ((TextView) entry.findViewById(MResource.getIdentifier(game, "id", "a_sdk_nim_tv_operator"))).getText().toString());
        entry.performClick();
        // Tapping a linkType 0 entry opens the notice dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NimNoticeDialog);
        // Dismissed so the dialog does not stay over the activity.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void floatNoticeShowsUntilDismissedForTheAccount() throws Exception {
        JSONArray notices = server().notices;
        // One floating notice from the server, id 7; it is removed once the user has joined.
        notices.put(new JSONObject().put("id", 7).put("title", "开服公告").put("content", "今晚八点开服").put("createTime", 1000));
        Activity game = game();
        NimGroupChatView chat = joinedChat(game, "30006");
        notices.remove(0);
        TextView title = view(chat, "tv_title");
        // The floating notice is already shown once joinedChat returns.
        assertEquals("开服公告", title.getText().toString());
        view(chat, "rl_close").performClick();
        // Closing takes the notice's view out of the chat.
        assertTrue(chat.findViewById(MResource.getIdentifier(game, "id", "tv_title")) == null);

        // Opened again for the same account, the dismissed notice stays away.
        NimGroupChatView again = new NimGroupChatView(game);
        game.setContentView(again);
        again.bindActivity(game);
        await(() -> view(again, "a_sdk_nim_message_listView") != null);
        // The dismissed notice does not come back for this account.
        assertTrue(again.findViewById(MResource.getIdentifier(game, "id", "tv_title")) == null);
    }

    /** The rows of a list as its adapter binds them: header titles and member names. */
    private static List<String> rows(RecyclerView list) {
        // Every position gets a fresh holder created and bound directly through the adapter, so
        // rows off screen count too. Header rows have tv_title and member rows tv_name; a row with
        // neither throws a NullPointerException.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(MResource.getIdentifier(list.getContext(), "id", "tv_title"));
            rows.add((title != null ? title : (TextView) view(holder.itemView, "tv_name")).getText().toString());
        }
        return rows;
    }

    @Test
    public void atPickerListsOwnersThenMembersByLetterSearchesJumpsAndMentions() throws Exception {
        Activity game = game();
        NimGroupChatView chat = joinedChat(game, "30007");
        // Members are added after the user has joined, so the picker sees them when it loads.
        NimClient.addMember(TEAM, "nim39100", TeamMemberType.Owner, "", "老王");
        NimClient.addMember(TEAM, "nim39101", TeamMemberType.Normal, "", "张三");
        NimClient.addMember(TEAM, "nim39102", TeamMemberType.Normal, "", "李四");
        // This member has the team nick "阿明" and the name "amy"; the test expects the nick to
        // decide the letter and the shown name.
        NimClient.addMember(TEAM, "nim39103", TeamMemberType.Normal, "阿明", "amy");
        NimClient.addMember(TEAM, "nim39104", TeamMemberType.Manager, "", "管理员甲");
        NimClient.addMember(TEAM, "nim39105", TeamMemberType.Normal, "", "Zoe");
        NimClient.addMember(TEAM, "nim39106", TeamMemberType.Normal, "", "赵云");
        EditText input = view(chat, "a_sdk_et_content");
        // Typing "@" opens the member picker.
        input.append("@");
        await(() -> ShadowDialog.getLatestDialog() instanceof NimGroupMemberDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView members = view(picker.getWindow().getDecorView(), "rv");
        await(() -> members.getAdapter().getItemCount() > 0);
        List<String> rows = rows(members);
        // Owners, managers, then each letter's header ahead of its members, the team nick counting.
        assertTrue(rows.get(0).startsWith("群主"));
        assertTrue(rows.indexOf("老王") < rows.indexOf("管理员甲"));
        // Letter headers read as the letter, the member count in parentheses, then "人", e.g. "A
        // (1)人".
        assertTrue(rows.indexOf("管理员甲") < rows.indexOf("A (1)人"));
        assertEquals(rows.indexOf("A (1)人") + 1, rows.indexOf("阿明"));
        assertEquals(rows.indexOf("L (1)人") + 1, rows.indexOf("李四"));
        // Three members fall under Z: 张三, 赵云 and Zoe.
        assertTrue(rows.indexOf("李四") < rows.indexOf("Z (3)人"));
        // Within a letter, pinyin without regard to case: zhangsan, zhaoyun, Zoe.
        assertEquals(java.util.Arrays.asList("张三", "赵云", "Zoe"), rows.subList(rows.indexOf("Z (3)人") + 1, rows.indexOf("Z (3)人") + 4));

        // The side bar's A jumps to A's header.
        View sideBar = view(picker.getWindow().getDecorView(), "sidrbar");
        await(() -> sideBar.getHeight() > 0);
        // The touch lands halfway down the first twenty-seventh of the bar's height, the band the
        // test treats as A.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 0.5f / 27, 0));
        LinearLayoutManager layout = (LinearLayoutManager) members.getLayoutManager();
        // The jump scrolls A's header to the top of the list.
        await(() -> layout.findFirstVisibleItemPosition() == rows.indexOf("A (1)人"));

        // Searching by pinyin leaves the matching member, whose tap mentions them.
        EditText search = view(picker.getWindow().getDecorView(), "search");
        // "li" matches 李四 by pinyin, so the search leaves one row.
        search.setText("li");
        assertEquals(Collections.singletonList("李四"), rows(members));
        row(members, 0).itemView.performClick();
        assertTrue(!picker.isShowing());
        // Picking a member closes the picker and inserts "@", the name and a trailing space.
        assertEquals("@李四 ", input.getText().toString());
        // Deleting into the mention takes the rest of it and leaves the text after it.
        input.append("你好");
        shadowOf(Looper.getMainLooper()).idle();
        // In "@李四 你好", index 3 is the mention's trailing space. Deleting it, after the looper runs
        // the text watchers, removes the whole mention and leaves "你好".
        input.getText().delete(3, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", input.getText().toString());
    }

    @Test
    public void groupNoticesArriveInPages() throws Exception {
        JSONArray notices = server().notices;
        // Three notices with ids and createTime 1 to 3.
        for (int i = 1; i <= 3; i++) {
            notices.put(new JSONObject().put("id", i).put("title", "公告" + i).put("content", "内容" + i).put("createTime", i));
        }
        Activity game = game();
        // No login here: only the SDK instance, device info and the team id the dialog queries are
        // set up.
        GameSDKApi.getInstance(game);
        SDKAppService.dm = new DeviceMsg();
        NimManager.Companion.getINSTANCE().setCurrentPlatformTid(TEAM);
        NimNoticeDialog dialog = new NimNoticeDialog(game);
        dialog.show();
        RecyclerView list = dialog.findViewById(MResource.getIdentifier(game, "id", "rv"));
        // The first page fills at least three rows before the list is laid out.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // An exact 400 by 2000 layout gives room to bind every row, the last one included, which
        // requests page 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        // Two notices a page: the list's last row asks for page 2, after which all three show.
        await(() -> list.getAdapter().getItemCount() == 4);
        // The second request to the notice endpoint asks for pageNo "2".
        assertEquals("2", server().received("/nim/group/notice").get(1).getString("pageNo"));
        // Removing from the end keeps the remaining indices valid, so the shared notices array is
        // left empty.
        for (int i = notices.length() - 1; i >= 0; i--) notices.remove(i);
    }
}
