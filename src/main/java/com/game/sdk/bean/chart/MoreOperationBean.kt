/*
 * Immutable per-message flags: manager role, own-message status, and whether copy, revoke, replay
 * and answer are enabled.
 */
package com.game.sdk.bean.chart

data class MoreOperationBean(
    //是否是管理员
    val isManager:Boolean,
    //是否开启复制功能
    val showCopy:Boolean,
    //是否开启撤回消息功能
    val showRevoke:Boolean,
    //是否是自己发出的信息
    val isMyMessage:Boolean,
    //是否开启重播功能
    val showReplay:Boolean,
    //是否开启回答功能
    val showAnswer:Boolean
)
