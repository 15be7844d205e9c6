/*
 * Broadcast receiver that reports screen state to an AvidStateWatcher through AvidStateWatcher.a.
 * It passes true when the screen turns off and false when the user unlocks. On screen-on it passes
 * false only if the keyguard is not restricting input. A null intent or any other action leaves
 * the watcher unchanged.
 */
package app.avid.bridge;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.integralads.avid.library.mopub.AvidStateWatcher;

public class ScreenStateReceiver extends BroadcastReceiver
{
    public final AvidStateWatcher watcher;

    public ScreenStateReceiver(AvidStateWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
            AvidStateWatcher.a(watcher, true);
        }
        else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
        {
            AvidStateWatcher.a(watcher, false);
        }
        else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
        {
            // A locked keyguard at screen-on leaves the state at true until USER_PRESENT arrives;
            // a null KeyguardManager is handled the same way.
            KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            if ((keyguardManager != null) && (!keyguardManager.inKeyguardRestrictedInputMode())) {
                AvidStateWatcher.a(watcher, false);
            }
        }
    }
}
