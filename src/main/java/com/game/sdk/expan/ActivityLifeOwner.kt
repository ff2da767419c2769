/*
 * Hands out one coroutine scope per Context and launches jobs in it. The first launch for a
 * context creates the scope and, for an Activity, registers lifecycle callbacks that drop and
 * cancel it when that activity is destroyed, cancelling every job still running.
 */
package com.game.sdk.expan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines tied to an activity: each activity gets one scope, cancelled when it is destroyed.
 */
object ActivityLifeOwner {
    private val scopes = HashMap<Context, CoroutineScope>()

    fun launch(context: Context, coroutineContext: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope(context).launch(coroutineContext, block = block)

    /**
     * Compiled, this extension has the same JVM signature as the launch above, so JvmName renames
     * it to avoid a clash.
     */
    @JvmName("launchOn")
    fun Context.launch(coroutineContext: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        launch(this, coroutineContext, block)

    private fun scope(context: Context): CoroutineScope = synchronized(scopes) {
        // A context that is not an Activity gets a scope but no callback, so its entry is never
        // removed or cancelled here.
        scopes.getOrPut(context) {
            // SupervisorJob keeps one failing job from cancelling the others in the scope.
            val scope = CoroutineScope(SupervisorJob())
            (context as? Activity)?.application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityDestroyed(activity: Activity) {
                    // The callbacks fire for every activity of the app, so only the owning one is
                    // handled.
                    if (activity !== context) return
                    // Removed before cancelling, so a later launch builds a new scope rather than
                    // using a cancelled one.
                    synchronized(scopes) { scopes.remove(context) }
                    scope.cancel()
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
            scope
        }
    }
}
