package com.game.sdk.ui.nim.chat.model.member.utils

import com.game.sdk.ui.nim.manager.NimManager
import com.netease.nimlib.sdk.NimClient
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The current group's members and their user info, for the member picker.
 */
class GroupMemberViewUtil private constructor() {
    companion object {
        val INSTANCE: GroupMemberViewUtil by lazy { GroupMemberViewUtil() }
    }

    suspend fun getMemberList(): List<TeamMember>? = withContext(Dispatchers.IO) {
        NimClient.queryMembers(NimManager.INSTANCE.currentTid)
    }

    suspend fun getAllUserInfo(): Map<String, NimUserInfo> = withContext(Dispatchers.IO) {
        NimClient.getUsers()
    }
}
