package com.game.sdk.bean.chart

/**
 * Reply of the enter-group request: the IM account and group to enter (data), and per group its
 * gift code and notice (dataList).
 */
class NimEnterChartBean {
    var code: Int = 0
    var message: String? = null
    var data: Data = Data()
    var dataList: ArrayList<DataList> = ArrayList()

    class Data {
        /** 1 when the user is already in the group. */
        var isEnter: Int = 0
        var tid: String? = null
        var platformTid: String? = null
        var accid: String? = null
        var nickName: String? = null
        var avatar: String? = null
    }

    class DataList {
        var giftId: String = ""
        var giftCode: String = ""
        var method: String = ""
        var alreadyShow: Boolean = false
        var notice: Notice? = null

        class Notice {
            var id: Int = 0
            var createTime: Long = 0
            var title: String? = null
            var content: String? = null
        }
    }
}
