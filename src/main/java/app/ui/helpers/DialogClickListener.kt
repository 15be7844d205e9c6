/*
 * Adapts a Kotlin lambda to a dialog click listener, running it for any button clicked.
 */
package app.ui.helpers

import android.content.DialogInterface

class DialogClickListener(private val listener: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener()
    }
}
