/*
 * Stores one flag in private SharedPreferences saying whether the tooltip was shown; it reads
 * false until markTooltipShown stores true, written asynchronously by apply.
 */
package app.ui.helpers

import android.content.Context

object TooltipPrefs {
    fun isTooltipShown(context: Context): Boolean {
        return context.getSharedPreferences("PREFERENCES_NAME_TOOLTIP", Context.MODE_PRIVATE)
                .getBoolean("TOOLTIP_RECORD", false)
    }

    fun markTooltipShown(context: Context) {
        context.getSharedPreferences("PREFERENCES_NAME_TOOLTIP", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("TOOLTIP_RECORD", true)
                .apply()
    }
}
