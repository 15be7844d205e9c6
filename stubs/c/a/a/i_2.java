/*
 * Stand-in for the crash reporting SDK that the camera screen starts with i_2.a(context) (not
 * served; a reporting service is not rebuilt): it keeps the application context it was given.
 */
package c.a.a;

import android.content.Context;

public class i_2 {
    public static Context context;

    public static void a(Context context) {
        i_2.context = context.getApplicationContext();
    }
}
