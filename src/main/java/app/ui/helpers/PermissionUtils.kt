/*
 * allGranted is true only when every result is PERMISSION_GRANTED, so an empty array also gives
 * true.
 */
package app.ui.helpers

import android.content.pm.PackageManager

fun allGranted(grantResultList: IntArray): Boolean {
    grantResultList.forEach {
        if (it != PackageManager.PERMISSION_GRANTED) return false
    }
    return true
}

fun Int.isGranted(): Boolean {
    return this == PackageManager.PERMISSION_GRANTED
}
