/*
 * Runnable that opens NewCameraActivity from the Splash screen and then finishes Splash, so
 * pressing Back in the camera does not return to it.
 */
package app.camera;

import android.content.Intent;

import com.elvalia.art_camera.Splash;
import com.elvalia.art_camera.arch.ui.main.NewCameraActivity;

public class OpenCameraRunnable implements Runnable {

    public final Splash splash;

    public OpenCameraRunnable(Splash splash){
        this.splash = splash;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splash, NewCameraActivity.class);
        splash.startActivity(intent);
        splash.finish();
    }
}
