/*
 * Wraps Umeng setup and tracking behind entry points that check their input. preInit passes the
 * context to UMConfigureWrapper, initialize starts UmengTracker and turns reporting on, and the
 * remaining methods forward resume, pause, page and event calls. Calls with a null context, or
 * with a null or empty event name in logEvent, return without doing anything.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.lorvitia.umeng.shareauth.UMConfigureWrapper
import com.umeng.analytics.MobclickAgent

/**
 * Singleton that forwards page and event tracking to Umeng analytics.
 */
object AnalyticsManager {

    fun preInit(context: Context) {
        UMConfigureWrapper.preInit(context)
    }

    fun initialize(context: Context?) {
        if (context == null) {
            return
        }
        UmengTracker.init(context)
        UmengTracker.enableReporting()
    }

    fun logEvent(context: Context?, eventName: String?) {
        if (context ==null||TextUtils.isEmpty(eventName)) {
            return
        }
        eventName?.let { MobclickAgent.onEvent(context, it) }
    }

    fun logEventObject(context: Context, event: String, args: Map<String, Any>) {
        // Writes the event name and arguments to logcat before forwarding them; unlike logEvent,
        // this method makes no null or empty checks.
        Log.d("AnalyticsManager","onEventObject: $event $args")
        MobclickAgent.onEventObject(context, event, args)
    }

    fun onResume(context: Context?) {
        if (context == null) {
            return
        }
        UmengTracker.onResume(context)
    }

    fun onPageStart(pageName: String) {
        UmengTracker.onPageStart(pageName)
    }

    fun onPageEnd(pageName: String) {
        UmengTracker.onPageEnd(pageName)
    }

    fun onEventWithLabel(eventName: String, label: String) {
        UmengTracker.onEvent(eventName, label)
    }

    fun onPause(context:Context?){
        if(context==null){
            return
        }
        UmengTracker.setAutoPageTracking(false)
        UmengTracker.onPause(context)
    }
    
}
