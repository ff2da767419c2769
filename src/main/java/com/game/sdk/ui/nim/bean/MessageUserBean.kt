/*
 * Holds a message user's display fields; the frame and official image fields default to empty
 * strings.
 */
package com.game.sdk.ui.nim.bean

import android.text.TextUtils

data class MessageUserBean(
    var nickName: String,
    var url: String?,
    var ida: String?,
    var idaType: Int?,
    var labelList: List<String>?,
    var frameImg: String? = "",
    var officialImg: String? = ""
) {
    /**
     * True only when ida is non-null and non-empty, since TextUtils.isEmpty treats both cases as
     * empty.
     */
    fun showIda() = !TextUtils.isEmpty(ida);
}
