/*
 * Function object that returns a freshly built PushBridge each time it is invoked.
 */
package app.notify.api

import com.onesignal.internal.a_2

object OneSignalServiceFactory : () -> PushBridge {
    override fun invoke(): PushBridge = a_2()
}
