package com.game.sdk.bean

/**
 * An entry of the chat's quick bar: linkType 0 opens the group notices, others jump to jumpurl.
 */
class QuickBarBean(var title: String? = null, var images: String? = null, var linkType: Int = 0, var jumpurl: String? = null)
