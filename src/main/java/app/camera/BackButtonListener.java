/*
 * Click handler that forwards to the host activity's onBackPressed, and does nothing once the
 * fragment is detached and getActivity returns null.
 */
package app.camera;

import android.view.View;

import com.elvalia.art_camera.ArtCameraSaveFragment;

public class BackButtonListener implements View.OnClickListener {

    public final ArtCameraSaveFragment fragment;

    public BackButtonListener(ArtCameraSaveFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.getActivity() == null)
            return;

        fragment.getActivity().onBackPressed();
    }
}
