/*
 * Holds one group member's account, display name, index letter, user profile, team role, nickname
 * and official image. The constructor copies every argument into a mutable property, and
 * nickOrName picks which name to show.
 */
package com.game.sdk.ui.nim.chat.model.member

import android.text.TextUtils
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

class MemberInfo(
        groupId: String?,
        account: String?,
        name: String?,
        letter: String?,
        nimUser: NimUserInfo?,
        roleType: TeamMemberType,
        nickName: String?,
        officialImg: String) {
    var groupId: String? = null
    var account: String? = null
    var name: String? = null
    var letter: String? = ""
    var nimUser: NimUserInfo? = null
    var roleType: TeamMemberType? = TeamMemberType.Normal
    var nickName: String? = null
    var officialImg: String = ""

    /**
     * Returns the nickname unless it is null or empty, in which case it returns the plain name; a
     * member with nickname "Ace" and name "Li" shows "Ace".
     */
    val nickOrName: String?
        get() {
            if (TextUtils.isEmpty(nickName)) {
                return name
            } else {
                return nickName
            }
        }

    /**
     * Runs after the property initializers above, so the defaults for letter and roleType are
     * always overwritten by the constructor arguments.
     */
    init {
        this.groupId = groupId
        this.account = account
        this.name = name
        this.letter = letter
        this.nimUser = nimUser
        this.roleType = roleType
        this.nickName = nickName
        this.officialImg = officialImg
    }
}
