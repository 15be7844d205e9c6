/*
 * Decides where the click sends the user by trying a market: URI first and falling back to the
 * https listing only when startActivity throws ActivityNotFoundException. Both URIs carry the
 * package name read from the fragment's current activity.
 */
package app.core.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvalia.art_camera.ArtCameraSaveFragment;

/**
 * Opens the app's page in the store, or on the web when no store app is installed.
 */
public class RateButtonListener implements View.OnClickListener {

    public final ArtCameraSaveFragment fragment;

    public RateButtonListener(ArtCameraSaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null while the fragment is detached, so the click does nothing rather
        // than read a package name from a missing activity.
        if (fragment.getActivity() == null)
            return;

        String packageName = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
