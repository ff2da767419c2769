/*
 * Holds device identifiers as one lazily created shared instance: the Android ID, read once from
 * secure settings; an OAID, stored in preferences so it survives restarts; and an IMEI, which is
 * cached only after read-phone-state permission is granted.
 */
package com.game.sdk.manager

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.game.sdk.GameSDKApi
import com.game.sdk.util.IMEIGet
import com.game.sdk.util.PermissionUtils
import com.game.sdk.util.PreferencesUtils

@SuppressLint("HardwareIds")
class GlobalDataManager private constructor() {

    private val context: Context by lazy { GameSDKApi.getAcontext()}
    private val androidID: String by lazy {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    val androidId: String
        get() = androidID

    private var imei: String? = null
    private val GET_OAID = "get_oaid"

    var OAID = ""
        private set

    /**
     * Restores the last stored OAID, so the SDK context must exist before getInstance is first
     * called.
     */
    init {
        OAID = PreferencesUtils.getString(GameSDKApi.getAcontext(), GET_OAID)
    }

    fun setupOAID(oaid: String?) {
        OAID = oaid ?: ""
        PreferencesUtils.putString(context, GET_OAID, OAID)
    }

    val IMEI: String
        get() {
            if (imei?.length ?: 0 > 0) {
                return imei ?: ""
            } else {
                val imei = IMEIGet.getIMEI(context)

                // Without the permission nothing is cached, so each read asks IMEIUtils again.
                if (PermissionUtils.checkHasReadPhoneStatePermission()) {
                    this.imei = imei
                }

                return imei ?: ""
            }
        }

    companion object {

        private val INSTANCE: GlobalDataManager by lazy { GlobalDataManager() }

        @JvmStatic
        fun getInstance(): GlobalDataManager {
            return INSTANCE
        }
    }
}
