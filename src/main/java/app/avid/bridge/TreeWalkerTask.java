/*
 * Runnable that, if AvidTreeWalker.a() is non-null, sends it empty message 0 and posts
 * AvidTreeWalker.b() on it to run 200 ms later; otherwise it does nothing.
 */
package app.avid.bridge;

import com.integralads.avid.library.mopub.AvidTreeWalker;

public final class TreeWalkerTask implements Runnable
{

    @Override
    public void run()
    {
        if (AvidTreeWalker.a() != null)
        {
            AvidTreeWalker.a().sendEmptyMessage(0);
            AvidTreeWalker.a().postDelayed(AvidTreeWalker.b(), 200L);
        }
    }
}
