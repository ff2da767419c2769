package com.game.sdk.bean.chart

/**
 * A member label; message is the name of its icon image.
 */
class ImTitle(var message: String? = null)
