/*
 * On click, shows a centered toast saying the image was saved and hands the file at fragment.path
 * to MediaScanner. It does nothing when the fragment has no activity.
 */
package app.camera;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elvalia.art_camera.ArtCameraSaveFragment;

import java.io.File;

import app.media.scan.MediaScanner;

public class SaveButtonListener implements View.OnClickListener {

    public final ArtCameraSaveFragment fragment;

    public SaveButtonListener(ArtCameraSaveFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if(fragment.getActivity() == null)
            return;

        Toast toast = Toast.makeText(fragment.getActivity(), "Image saved in gallery!", Toast.LENGTH_LONG);
        // Halves the toast's default offsets while centering it; for example, offsets of 0 and 100
        // become 0 and 50.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);

        // fragment.path must not be null here, since new File(null) throws NullPointerException.
        new MediaScanner(fragment.getActivity(), new File(fragment.path), null);

        toast.show();

        new MediaScanner(fragment.getActivity(), new File(fragment.path), null);
    }
}
