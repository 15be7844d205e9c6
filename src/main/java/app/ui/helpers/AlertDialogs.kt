/*
 * Shows an alert that back presses and outside taps cannot dismiss, so it closes only through its
 * OK button, which runs onPositiveClicked.
 */
package app.ui.helpers

import android.app.Activity
import android.app.AlertDialog
import app.recorder.camera.R

fun Activity.showAlert(messageResId: Int, onPositiveClicked: () -> Unit) {
    AlertDialog.Builder(this)
            .setMessage(messageResId)
            .setPositiveButton(resources.getString(R.string.ok), DialogClickListener(onPositiveClicked))
            .setCancelable(false)
            .create()
            .show()
}
