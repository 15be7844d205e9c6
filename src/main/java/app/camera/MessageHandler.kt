/*
 * Runs, on its looper's thread, the MessageBus callback stored under each message's what; null
 * messages and ids without a callback do nothing.
 */
package app.camera

import android.os.Handler
import android.os.Looper
import android.os.Message

class MessageHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(message: Message?) {
        if (message != null) {
            MessageBus.listeners[message.what]?.invoke()
        }
    }
}
