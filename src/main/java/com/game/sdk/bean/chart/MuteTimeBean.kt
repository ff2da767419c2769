package com.game.sdk.bean.chart

/**
 * How many seconds the user stays muted in the group; 0 when not muted.
 */
class MuteTimeBean {
    var code: Int = 0
    var message: String? = null
    var data: Data = Data()

    class Data {
        var muteTime: Long = 0
    }
}
