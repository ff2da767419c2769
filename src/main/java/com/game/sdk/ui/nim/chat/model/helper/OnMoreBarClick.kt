/*
 * Callbacks for message popup actions; MoreOperationHelper calls only replay, copy and answer.
 */
package com.game.sdk.ui.nim.chat.model.helper

interface OnMoreBarClick {
    fun replay()
    fun copy()
    fun answer()
    fun revoke()
    fun delete()
    fun kickMember()
    fun shutUp()
    fun report()
}
