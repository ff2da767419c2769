/*
 * Holds constants shared across the SDK: prompt texts, log prefixes, name strings for layouts in
 * the a_sdk_ style, link targets and underlined agreement titles. Nothing here computes anything;
 * other classes read the values directly.
 */
package com.game.sdk.util;

/**
 * As an interface, every field is implicitly public static final, and each initializer is a
 * compile-time constant, so the value is copied into callers at compile time and they must be
 * rebuilt after a change here.
 */
public interface StringKit {
    String  sdk_time_name =  "游戏Fan-SDK-";

    String  no_bf =  "没有安装buff应用app";
    String  open_bf =  "无法打开buff应用游戏详情界面";

    /**
     * Begins and ends with a slash, so it is a directory fragment rather than a file name.
     */
    String account_s = "/游戏Fan/账号/";

    /**
     * Ends with a colon and a space, so it is meant to prefix a message.
     */
    String  djv = "游戏fan： ";
    String  djv_log = "游戏FanSDK-Log";

    /**
     * These values are names in the same a_sdk_ form that ToastUtils passes to
     * MResource.getLayoutID, not generated resource ids.
     */
    String yxf_activity_login_quick = "a_sdk_activity_login_register";
    String yxf_activity_login_phone = "a_sdk_activity_login_phone";
    String yxf_activity_login_pwd = "a_sdk_activity_login_pwd";
    String yxf_activity_getinfo = "a_sdk_activity_getinfo";
    String yxf_activity_forget_chose_pwd_phone = "a_sdk_activity_forget_chose_pwd_phone";
    String yxf_activity_forget_chose = "a_sdk_activity_forget_chose";
    String yxf_activity_forget_chose_pwd = "a_sdk_activity_forget_chose_pwd";
    String yxf_activity_float_webview = "a_sdk_activity_float_webview";

    String yxf_dialog_loading = "a_sdk_dialog_loading";
    String yxf_dialog_login_anim = "a_sdk_dialog_login_anim";
    String yxf_dialog_popup_message = "a_sdk_dialog_popup_message";
    String yxf_dialog_popup = "a_sdk_dialog_popup";
    String yxf_dialog_downapk = "a_sdk_dialog_downapk";
    String yxf_dialog_downing = "a_sdk_dialog_downing";
    String yxf_dialog_safe_exit = "a_sdk_dialog_safe_exit";
    String yxf_dialog_choose_exit = "a_sdk_dialog_choose_exit";
    String yxf_dialog_dialog_regist_hint = "a_sdk_dialog_regist_hint";
    String yxf_dialog_vertify_voice = "a_sdk_dialog_vertify_voice";
    String yxf_dialog_request_permission = "a_sdk_dialog_request_permission";


    String yxf_edit_list = "a_sdk_edit_list";
    String yxf_edit_list_item = "a_sdk_edit_list_item";

    String yxf_float_layout = "a_sdk_float_layout";
    String yxf_float_tip_hide_layout = "a_sdk_float_tip_hide_layout";
    String yxf_float_tip_hide_dialog = "a_sdk_float_tip_hide_dialog";
    String yxf_float_tip_order = "a_sdk_float_tip_order";

    //    网易nim
    String yxf_dialog_nim_big_image = "a_sdk_nim_dialog_view_big_image";
    String yxf_dialog_nim_group_member = "a_sdk_nim_dialog_group_memberlist";
    String yxf_item_nim_group_notice_list = "a_sdk_nim_item_group_notice";
    String yxf_item_nim_group_member_item = "a_sdk_nim_item_group_member";
    String yxf_item_nim_group_member_title = "a_sdk_nim_item_group_title";

    String jump_potocol = "http://hybrid.example/#/potocol/yy";
    String jump_private_potocol = "https://sdk.example/protocol/privacy";

    /**
     * Wrapped in u tags so the title shows underlined when the text is rendered as HTML.
     */
    String html_prot = "<u>《一元手游平台用户服务协议》</u>";
    String html_private_prot = "<u>《隐私协议》</u>";

    /**
     * Ends mid-sentence with no closing punctuation, so it reads as a prefix to further text.
     */
    String tips_login = "该账号可用于登录所有应用游戏fan账号系统的游戏，为了您的账号安全请尽快";
}
