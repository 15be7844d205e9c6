/*
 * Sets a prepared MediaPlayer to loop, so playback restarts from the beginning when it reaches the
 * end.
 */
package app.camera;

import android.media.MediaPlayer;

import com.elvalia.art_camera.ArtCameraSaveFragment;

public class LoopOnPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ArtCameraSaveFragment fragment;

    public LoopOnPreparedListener(ArtCameraSaveFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
