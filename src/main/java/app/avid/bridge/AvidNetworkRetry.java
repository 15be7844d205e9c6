/*
 * Runnable that calls AvidLoader.d when AvidLoader.c returns a non-null value that
 * NetworkUtils.isNetworkAvailable accepts, and AvidLoader.e otherwise, including when c returns
 * null.
 */
package app.avid.bridge;

import com.integralads.avid.library.mopub.AvidLoader;
import com.integralads.avid.library.mopub.utils.NetworkUtils;

public class AvidNetworkRetry implements Runnable
{
    public final AvidLoader loader;

    public AvidNetworkRetry(AvidLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (AvidLoader.c(loader) == null || !NetworkUtils.isNetworkAvailable(AvidLoader.c(loader))) {
            AvidLoader.e(loader);
        } else {
            AvidLoader.d(loader);
        }
    }
}
