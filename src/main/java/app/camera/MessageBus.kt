/*
 * Maps integer ids to callbacks; the shared main-looper handler runs the callback whose id equals
 * a message's what.
 */
package app.camera

import android.os.Handler
import android.os.Looper

object MessageBus {
    @JvmStatic
    val handler: Handler = MessageHandler(Looper.getMainLooper())
    var listeners: HashMap<Int, () -> Unit> = HashMap()
        private set

    fun addListener(id: Int, listener: () -> Unit) {
        // Registering an id again replaces its earlier callback.
        listeners[id] = listener
    }
}
