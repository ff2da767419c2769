/*
 * Page number and total pages both default to 1 and result to null, so an unfilled reply reads as
 * the only page with no notices.
 */
package com.game.sdk.bean.chart

/**
 * One page of group notices.
 */
class NimGroupNoticeBean {
    var code: Int = 0
    var message: String? = null
    var data: Data = Data()

    class Data {
        var pageNo: Int = 1
        var totalPages: Int = 1
        var result: List<Result>? = null
    }

    class Result {
        var id: Int = 0
        var title: String? = null
        var content: String? = null
        var createTime: Long = 0
    }
}
