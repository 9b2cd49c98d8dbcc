package app.belverix

import android.window.OnBackInvokedCallback
import delegate.ActivityDelegate

class BackCallbackAdapter(@JvmField val kind: Int, @JvmField val target: Any?) : OnBackInvokedCallback {

    // kind selects how target is told about the back event
    override fun onBackInvoked() {
        // Any kind other than 0, 1 or 2 falls to else, so target must then be a Runnable or the
        // cast throws.
        when (kind) {
            0 -> (target as BackHandler).handle()
            1 -> (target as () -> Any?).invoke()
            2 -> (target as ActivityDelegate).handleBack()
            else -> (target as Runnable).run()
        }
    }
}
