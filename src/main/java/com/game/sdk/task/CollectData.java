/*
 * Records analytics events as JSON objects and sends them to a collection endpoint. A module code
 * and an event code are combined as module * 100 + event to look up the field names for the
 * caller's values in a table that is filled at construction; shared device and user fields are
 * then appended. Ordinary events are added to one JSON array held in memory and mirrored in
 * SharedPreferences, and they stay there until upload sends the whole array and clears it. Group
 * time events skip that buffer and are sent at once. Sending runs in an AsyncTask that stamps each
 * record with SDK version fields.
 */
package com.game.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectData {
    /**
     * Module codes. Each is multiplied by 100 and added to an event code below to form the
     * eventKey lookup key, so LOGIN (1001) with LOGIN_USER_LOGIN (1) gives 100101.
     */
    public final static int FLOAT = 1000;
    public final static int LOGIN = 1001;
    public final static int FIND_PASSWORD = 1002;
    public final static int APP_EVENT = 1003;
    public final static int ANTI_ADDICTION = 1007;
    public final static int EXIT_DIALOG_EVENT = 1008;
    public final static int NIM = 1010;

    public final static int PUT_PAY_REPORT = 1120;
    /**
     * 推头条的存储
     */
    public final static int TT_LOGIN_PAY_REQUEST = 1;
    public final static int TT_CLICK_PAY_REQUEST = 2;

    /**
     * Event codes are only unique within a module, which is why several share the values 1 to 8.
     * An event code of 100 or more would spill into the next module's range of keys.
     */
    public final static int FLOAT_CLICK = 1;//浮标点击
    public final static int FLOAT_HIDE = 2;//浮标隐藏
    public final static int FLOAT_SHAKE = 3;//浮标摇一摇弹出
    public final static int FIND_PASSWORD_PAGE = 1;//找回密码页面
    public final static int FIND_PASSWORD_FORGET_PASSWORD = 2;//忘记密码
    public final static int FIND_PASSWORD_FORGET_ACCOUNT = 3;//忘记账号
    public final static int FIND_PASSWORD_FORGET_PASSWDACC = 4;//忘记密码，且忘记账号

    public final static int LOGIN_USER_LOGIN = 1;//点击登录
    public final static int LOGIN_PHONE_LOGIN = 3;//手机登录
    public final static int LOGIN_GET_SMS = 5;//获取短信验证码
    public final static int LOGIN_GET_VOICE = 6;//获取语音验证码
    public final static int LOGIN_ACCEPT_VOICE = 7;//接受语音验证码
    public final static int LOGIN_REGISTER = 8; //手机快速注册
    public final static int LOGIN_QUICK = 9;//快速登录
    public final static int LOGIN_NORMAL = 10;//账号正常登录
    public final static int LOGIN_QUICK_RESULT = 11;//快速登录结果
    public final static int LOGIN_SUB_ACCOUNT = 12;//子账号登录
    public final static int LOGIN_DEFAULT_LOGIN = 13;//默认账号登录
    public final static int LOGIN_DEFAULT_CANCEL = 14;//默认账号取消
    public final static int LOGIN_SWITCH = 17; //登录界面切换
    public final static int LOGIN_ANIM_SWITCH = 18; //登录界面拖值效果
    /**
     * These pair with EXIT_DIALOG_EVENT; 1008 * 100 + 6 gives 100806, whose single key is type.
     */
    public final static int EXIT_SHOW_DIALOG = 5;//弹出退出对话框
    public final static int EXIT_DIALOG_CLICK = 6;//退出对话框点击
    public final static int CLOSE_FROM_OUTSIDE = 7;//退出弹窗外面点击

    public static int APK_DOWNLOAD_FINISH = 8;//下载完成
    public static int APK_INSTALL_FINISH = 9;//下载完成自动跳安装界面


    /**
     * These are strings, so they fit the value parameter of collect, not the int event slot.
     */
    public static final String EXIT_PLAY_AGAIN = "0";
    public static final String EXIT_GAME = "1";
    public static final String EXIT_CLICK_IMG = "2";

    public static final String NIM_TXT = "0";
    public static final String NIM_IMG = "1";
    public static final String NIM_LINK = "2";
    public static final String NIM_GAME = "3";
    public static final String NIM_TOPIC = "4";

    /**
     * These pair with NIM (1010). For example, NIM_STAY_TIME (26) gives 101026, which maps to
     * GroupchatID, GameID and time.
     */
    public final static int NIM_QUICK_BAR_CLICK = 1;
    public final static int NIM_NOTICE_VIEW = 2;//公告显隐图标
    public final static int NIM_NOTICE_CLICK = 3;//公告点击
    public final static int NIM_GIFT_VIEW = 4;//礼包点击查看
    public final static int NIM_GIFT_COPY_CLICK = 5;//复制点击
    public final static int NIM_GIFT_CANCEL_CLICK = 6;//像只独角兽或者取消点击
    public final static int NIM_JOIN_GROUP_VIEW = 7;//加入群聊显示
    public final static int NIM_JOIN_GROUP_CLICK = 8;//加入群聊点击


    public final static int NIM_GROUP_EMOJI_CLICK = 12;//群内表情
    public final static int NIM_GROUP_IMG_CLICK = 13;//截屏按钮
    public final static int NIM_GROUP_SEND_CLICK = 14;//模拟发送按钮
    public final static int NIM_GROUP_DND_CLICK = 15;//免打扰按钮
    public final static int NIM_GROUP_TIP_CLICK = 16;//tip栏点击
    public final static int NIM_GROUP_TIP_VIEW = 17;//tip栏显示
    public final static int NIM_NOTICE_LIST_VIEW = 18;//新公告显隐
    public final static int NIM_MESSAGE_CLICK = 19;//消息点击
    public final static int NIM_MESSAGE_LONG_CLICK = 20;//消息长按
    public final static int NIM_REPLAY_CLICK = 21;//长按消息点击回复
    public final static int NIM_ANSWER_CLICK = 22;//长按消息点击引用
    public final static int NIM_COPY_CLICK = 23;//长按消息点击赋值
    public final static int NIM_QUESTION_CLICK = 24;//长按消息点击举报
    public final static int NIM_LONG_AIT_CLICK = 25;//长按@
    public final static int NIM_STAY_TIME = 26;//停留时间


    /**
     * Serves both as the SharedPreferences file name and as the single key inside it that holds
     * the buffered array as a JSON string.
     */
    private final static String KEY = "buried_point";
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static CollectData instance;
    /**
     * Maps module * 100 + event to the ordered field names for that event's values; init fills it
     * once.
     */
    private SparseArray<String[]> eventKey = new SparseArray<>(20);
    /**
     * In-memory copy of the buffered events. It is null until the first add loads it from
     * SharedPreferences, and upload sets it back to null so the next add reloads from the cleared
     * store.
     */
    private JSONArray mOriginPoint;

    private CollectData() {
        init();
    }

    public static CollectData getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CollectData.class) {
                if (instance == null) {
                    instance = new CollectData();
                }
            }
        }
        return instance;
    }

    /**
     * 收集单参数埋点
     *
     * @param module 模块
     * @param event  事件
     * @param value  键对应值
     */
    public void collect(int module, int event, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("module", module);
            object.put("event", event);
            // For example, LOGIN (1001) with LOGIN_PHONE_LOGIN (3) gives 100103, whose first key
            // is phoneNumber.
            int position = module * 100 + event;
            String[] keys = getKey(position);
            // An event with no entry, a null entry or an empty first name gets no value field.
            // putOpt also skips the field when value is null.
            if (keys != null && !TextUtils.isEmpty(keys[0])) {
                object.putOpt(keys[0], value);
            }
            // false adds sendTime and tag=click before the shared device fields.
            addPublicParams(object, false);
            add(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 收集多参数埋点
     *
     * @param module 模块
     * @param event  事件
     * @param values 键对应值数组
     */
    public void multiCollect(int module, int event, String... values) {
        JSONObject object = new JSONObject();
        try {
            object.put("module", module);
            object.put("event", event);
            int position = module * 100 + event;
            String[] keys = getKey(position);
            if (keys != null) {
                // Keys and values are paired by index, and the shorter array sets the count, so
                // extra values are dropped and unmatched keys are left out. With NIM (1010) and
                // NIM_STAY_TIME (26), the values fill GroupchatID, GameID and time in that order.
                int len = Math.min(keys.length, values.length);
                for (int i = 0; i < len; i++) {
                    if (!TextUtils.isEmpty(keys[i])) {
                        object.putOpt(keys[i], values[i]);
                    }
                }
            }
            addPublicParams(object, false);
            add(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an event the same way as multiCollect, but sends it straight away as a one-element
     * array instead of appending it to the stored buffer.
     */
    public void collectGroupTime(int module, int event, String[] values) {
        // Both fields are replaced on every call, so only the latest event is held, and uploadTime
        // nulls the array once it is handed to the task.
        timeObject = new JSONObject();
        timeArray = new JSONArray();
        try {
            timeObject.put("module", module);
            timeObject.put("event", event);
            int position = module * 100 + event;
            String[] keys = getKey(position);
            if (keys != null) {
                int len = Math.min(keys.length, values.length);
                for (int i = 0; i < len; i++) {
                    if (!TextUtils.isEmpty(keys[i])) {
                        timeObject.putOpt(keys[i], values[i]);
                    }
                }
            }
            addPublicParams(timeObject, false);
            timeArray.put(timeObject);
            uploadTime();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray timeArray;
    private JSONObject timeObject;

    // 直接上传，不经过本地缓存
    private void uploadTime() {
        if (timeArray != null) {
            // The array is serialized here, so later changes to timeArray cannot alter what the
            // task sends.
            new UploadTask().execute(timeArray.toString());
            timeArray = null;
        }
    }

    /**
     * 收集自定义埋点
     *
     * @param context 自定义参数
     * @param json    自定义键值对，包括module,event
     */
    public void collect(Context context, String json) {
        // The parsed JSON is used as it stands, so module and event must already be in it. A
        // string that is not a JSON object throws, is caught, and nothing is recorded.
        try {
            JSONObject object = new JSONObject(json);
            // true skips sendTime and tag, but the device fields still overwrite any same-named
            // fields in the caller's JSON.
            addPublicParams(object, true);
            add(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void add(JSONObject object) {
        // The stored string is parsed once per buffer lifetime; an empty or absent entry starts a
        // fresh array.
        if (mOriginPoint == null) {
            SharedPreferences preferences = ContextManager.getGlobalContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
            String point = preferences.getString(KEY, "");
            try {
                mOriginPoint = TextUtils.isEmpty(point) ? new JSONArray() : new JSONArray(point);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOriginPoint.put(object);
        // The whole array is rewritten on every add, so the stored copy matches the in-memory one.
        store();
    }

    private void store() {
        SharedPreferences preferences = ContextManager.getGlobalContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(KEY, mOriginPoint.toString());
        // apply updates the preferences in memory at once and writes the file in the background,
        // so a following upload still reads the new event.
        edit.apply();
    }

    /**
     * Sends everything buffered so far and empties the buffer. The task gets the string read
     * before clear, so events added after this call start a new array.
     */
    public void upload(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String dataList = preferences.getString(KEY, "");
        // With nothing stored, the empty string fails to parse as an array, the task catches the
        // exception, and the request body becomes {}.
        new UploadTask().execute(dataList);
        preferences.edit().clear().apply();
        // Dropping the cached array makes the next add reload from the now empty preferences
        // instead of appending to the events already sent.
        mOriginPoint = null;
    }

    /**
     * Adds the shared fields to every event. put replaces existing keys, so username is the only
     * field that keeps a caller-supplied value.
     */
    private void addPublicParams(JSONObject object, boolean isCustomize) throws JSONException {
        if (!isCustomize) {
            // Seconds rather than milliseconds; for example, 12345678 ms becomes 12345.
            object.put("sendTime", System.currentTimeMillis() / 1000);
            object.put("tag", "click");
        }
        // username is added only when the event lacks one and a user info object exists.
        if (!object.has("username") && SDKAppService.yxfUserInfo != null)
            object.put("username", SDKAppService.yxfUserInfo.username);
        object.put("gameId", SDKAppService.gameid);
        // The device data is there once the login has read it; events before that go without.
        if (SDKAppService.dm != null) {
            object.put("imei", SDKAppService.dm.getImeil());
            object.put("netEnv", SDKAppService.dm.netType);
        }
        object.put("phoneSupplier", Build.BRAND);
        object.put("phoneModel", Build.MODEL);
        object.put("phoneOS", "android");
        object.put("phoneOSVer", Build.VERSION.RELEASE); // 设置系统版本信息
    }


    private void init() {
        // The single empty name means the event is recorded with no value field, because collect
        // tests that name with isEmpty.
        eventKey.put(100003, new String[]{""});//浮标点击事件

        eventKey.put(100101, new String[]{"username"});//账号登录
        eventKey.put(100103, new String[]{"phoneNumber"});//手机登录
        eventKey.put(100105, new String[]{"phoneNumber"});//获取短信验证码
        eventKey.put(100106, new String[]{"phoneNumber"});//语音验证码
        eventKey.put(100107, new String[]{"phoneNumber"});//点击语音验证码
        eventKey.put(100113, new String[]{"gameUserId"});//快速登录
        eventKey.put(100114, new String[]{"gameUserId"});//默认账号登录默认账号

        eventKey.put(100111, new String[]{"result"});//快速登录结果

        /*不接参数*/
        eventKey.put(100201, new String[]{""});//找回密码-我忘记了密码
        eventKey.put(100202, new String[]{""});//找回密码-我的账号找不到了
        eventKey.put(100203, new String[]{""});//找回密码-反馈书
        eventKey.put(100204, new String[]{""});//找回密码-对话反馈专员

        eventKey.put(101001, new String[]{"GroupchatID", "Shortcutbartitle"});//快捷栏点击事件
        eventKey.put(101002, new String[]{"GroupchatID", "Announcement_title"});//检查公告（公告显隐的图标点击）
        eventKey.put(101003, new String[]{"GroupchatID", "Announcement_title"});//查看公告（公告点击事件，点击链接省略）
        eventKey.put(101018, new String[]{"GroupchatID"});//公告栏点击
        eventKey.put(101004, new String[]{"gift_ID"});//礼包点击查看（光标5秒内）
        eventKey.put(101005, new String[]{"gift_ID"});//点击礼包复制（点击复制兑换码、兑换码点击到剪切板）
        eventKey.put(101006, new String[]{"gift_ID"});//点击礼包取消（点击像只独角兽或点击取消关闭礼包界面）
        // A null array means the event carries only module, event and the shared fields, whichever
        // collect method is used.
        eventKey.put(101007, null);//退出并加入群聊（礼包界面加入群聊）
        eventKey.put(101008, null);//退出不想加入群聊（礼包界面不想加入群或点击取消）
        eventKey.put(101012, new String[]{"GroupchatID"});//查看聊天群（消息红点）
        eventKey.put(101013, new String[]{"GroupchatID"});//进入聊天群（点击发起会话的按钮，跳转到发消息页面，不一定发出去）
        eventKey.put(101014, new String[]{"GroupchatID"});//群内点击表情图标
        eventKey.put(101015, new String[]{"GroupchatID", "Freemessage_result"});//群内截屏（发起右键截屏的命令）
        eventKey.put(101016, new String[]{"GroupchatID", "Message_type"});//群内发送消息（消息发出去）
        eventKey.put(101017, new String[]{"GroupchatID", "UnreadMessageType"});//群内点击免打扰
        eventKey.put(101019, new String[]{"GroupchatID", "GameID", "ChatMessageID", "username", "ChatMessageType", "ChatMessageAddress"});//群内复读（早起的复读功能）
        eventKey.put(101020, new String[]{"GroupchatID", "GameID", "ChatMessageID", "username", "ChatMessageType", "ChatMessageAddress"});//群内长按@（按住@某人 删除）
        eventKey.put(101021, new String[]{"GroupchatID", "GameID", "ChatMessageID", "username", "ChatMessageType", "ChatMessageAddress"});//长按复读（长按消息，选择复读）
        eventKey.put(101022, new String[]{"GroupchatID", "GameID", "ChatMessageID", "username", "ChatMessageAddress"});//长按@（长按消息选择@）
        eventKey.put(101023, new String[]{"GroupchatID", "GameID", "ChatMessageID", "username", "ChatMessageType", "ChatMessageAddress"});//长按举报（长按消息，选择举报）
        eventKey.put(101024, new String[]{"GroupchatID", "GameID"});//重要公告
        eventKey.put(101025, new String[]{"GroupchatID", "GameID", "username"});//圈子提醒
        // Matches NIM_STAY_TIME; the third value goes under time.
        eventKey.put(101026, new String[]{"GroupchatID", "GameID", "time"});

        // 1008 * 100 + 6 is the exit dialog click, whose value is stored as type.
        eventKey.put(100806, new String[]{"type"});
    }

    private String[] getKey(int event) {
        return eventKey.get(event);
    }


    /**
     * Runs the network call off the main thread. No onPostExecute is defined here, so this class
     * does not handle the returned BaseBean.
     */
    static class UploadTask extends AsyncTask<String, Void, BaseBean> {
        @Override
        protected BaseBean doInBackground(String... voids) {
            JSONObject params = new JSONObject();
            try {
                // Expects a JSON array of objects, since each element is cast to JSONObject.
                JSONArray array = new JSONArray(voids[0]);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    // Every record is stamped at send time, so both buffered and direct uploads
                    // carry the same version fields.
                    obj.put("sdkVersionCode", 9);
                    obj.put("sdkVersionName", "1.5");
                }
                // The body is an object whose dataList holds the array. If parsing failed above,
                // dataList is absent and {} is sent.
                params.put("dataList", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.collectBuriedPoint(params.toString());
        }
    }
}
