/*
 * Exposes one lazily obtained service from OneSignalServiceFactory both as a ServiceProvider and
 * as a context-initialized PushBridge.
 */
package app.notify.api

import android.content.Context
import app.services.ServiceProvider
import app.support.LazyFactory

object OneSignalServices {
    val serviceLazy = LazyFactory.of(OneSignalServiceFactory)

    /**
     * The cast throws if the built object is not also a ServiceProvider.
     */
    fun getServiceProvider(): ServiceProvider = serviceLazy.value as ServiceProvider

    fun initialize(context: Context): Boolean =
        (serviceLazy.value as PushBridge).initWithContext(context, null)
}
