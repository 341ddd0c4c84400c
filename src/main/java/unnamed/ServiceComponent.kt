/*
 * Declares a singleton-scoped component that hands out the app context, settings repository,
 * subcomponent factory, process lifecycle observer and event dispatcher. It also exposes a
 * ZendeskComponentConfig named storage and a Storage named retryPolicy.
 */
package unnamed

import android.content.Context

import javax.inject.Singleton

import zendesk.android.events.internal.ZendeskEventDispatcher
import zendesk.android.settings.internal.SettingsRepository
import zendesk.core.ui.android.internal.app.ProcessLifecycleEventObserver

@Singleton
internal interface ServiceComponent {
    val context: Context
    val settingsRepository: SettingsRepository
    val subcomponentFactory: ServiceSubcomponent.SubcomponentFactory
    val processLifecycleObserver: ProcessLifecycleEventObserver
    val storage: ZendeskComponentConfig
    val retryPolicy: Storage
    val eventDispatcher: ZendeskEventDispatcher
}
