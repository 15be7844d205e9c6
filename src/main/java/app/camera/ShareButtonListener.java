/*
 * Share click handler. It builds an ACTION_SEND intent typed image/jpg when fragment.isPhoto is
 * true and video/mp4 otherwise. When fragment.path is non-empty it attaches the file as
 * EXTRA_STREAM, starts the chooser activity and passes the file to MediaScanner. A null or empty
 * path leaves the intent unsent.
 */
package app.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.elvalia.art_camera.ArtCameraSaveFragment;

import java.io.File;

import app.media.scan.MediaScanner;

public class ShareButtonListener implements View.OnClickListener {

    public final ArtCameraSaveFragment fragment;

    public ShareButtonListener(ArtCameraSaveFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (fragment.isPhoto) {
            intent.setType("image/jpg");
        } else
            intent.setType("video/mp4");

        if (fragment.path != null && !fragment.path.equals("")) {
            File imageFileToShare = new File(fragment.path);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus ".provider", e.g.
                // "com.example.app.provider". getUriForFile throws IllegalArgumentException if the
                // file lies outside the provider's configured paths.
                Uri photoURI = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getApplicationContext().getPackageName() + ".provider", imageFileToShare);
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            } else
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));

            fragment.startActivity(intent);

            new MediaScanner(fragment.getActivity(), new File(fragment.path), null);
        }
    }
}
