/*
 * Handles a tap on a link message. If the attachment has a link, it reports the click to
 * NimManager with type "2". It then opens the app through a scheme URL that carries the link and
 * the game id.
 */
package com.game.sdk.ui.nim.chat.adapter.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import com.game.sdk.SDKAppService
import com.game.sdk.bean.chart.LinkAttachment
import com.game.sdk.ui.nim.manager.NimManager
import com.game.sdk.util.JumpKit
import com.netease.nimlib.sdk.msg.model.IMMessage

internal class LinkViewHolderInitContent1(private val content: LinkAttachment, private val message: IMMessage, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        content.link?.let {
            NimManager.INSTANCE.reportClick(message, "2", it)
        }
        // The context passed to the constructor must be an Activity for this cast to work. The
        // jump runs whether or not a link was present.
        JumpKit.jumpAppWithScheme(context as Activity, String.format("example://app.example/web?path=%s?&sdkfrom=sdk&sdkgameid=%s", content.link, SDKAppService.gameid), 1)
    }
}
