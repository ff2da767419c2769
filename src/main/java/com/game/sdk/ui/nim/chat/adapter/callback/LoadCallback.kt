package com.game.sdk.ui.nim.chat.adapter.callback

/**
 * Asked for the next page when the list reaches its end.
 */
interface LoadCallback {
    fun onLoadMore()
}
