/*
 * Moves calls from other threads onto the looper this Handler is bound to and dispatches them to a
 * RenderThread by message code. Each public sender packs its argument into obj or arg1/arg2 under
 * one code, and handleMessage unpacks it with the matching cast, so a sender and its case must
 * agree on both code and payload type. The renderer is held weakly, so queued messages never keep
 * it alive; once it is collected, messages are dropped with a warning.
 */
package app.camera.preview;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

import jp.co.cyberagent.android.gpuimage.util.MaskType;

public class RenderHandler extends Handler {

    /**
     * Final fields set from literals are constant expressions, which lets the switch use them as
     * case labels.
     */
    public final int releaseMessage = 6;
    public final int rotationMessage = 8;
    public WeakReference<RenderThread> rendererRef;

    /**
     * Handler's no-argument constructor binds to the looper of the constructing thread, so
     * messages run on whichever thread builds this object.
     */
    public RenderHandler(RenderThread rt) {
        rendererRef = new WeakReference<>(rt);
    }

    public void setSurface(SurfaceHolder surface) {
        sendMessage(obtainMessage(0, surface));
    }

    public void requestStart() {
        sendMessage(obtainMessage(2));
    }

    public void requestUpdateTexture() {
        sendMessage(obtainMessage(21));
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        RenderThread renderer = rendererRef.get();
        if (renderer == null) {
            Log.w("ArtFragment", "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case releaseMessage:
                renderer.quitLooper();
                break;
            case 0:
                renderer.setSurface((SurfaceHolder) msg.obj);
                break;
            case 2:
                renderer.onStart();
                break;
            case 21:
                // Drops any further queued texture updates, so a burst of requests collapses into
                // one updateTexture call.
                if (this.hasMessages(msg.what)) {
                    this.removeMessages(msg.what);
                }
                renderer.updateTexture();
                break;
            case 11:
                renderer.surfaceDestroyed((SurfaceHolder) msg.obj);
                break;
            case 1:
                renderer.setupSize(msg.arg1, msg.arg2);
                break;
            case 19:
                renderer.resumeRendering();
                break;
            case 20:
                renderer.pauseRendering();
                break;
            case 4:
                renderer.setFilterType((MaskType) msg.obj);
                break;
            case 14:
                renderer.setMirrored((boolean) msg.obj);
                break;
            case 17:
                renderer.setRecording(true, (String) msg.obj);
                break;
            case 18:
                // True passes an empty string and false passes "no_fragment" as the path; the
                // unboxing cast needs obj to be a Boolean.
                boolean shouldSave = (boolean) msg.obj;
                if (shouldSave) {
                    renderer.setRecording(false, "");
                } else {
                    renderer.setRecording(false, "no_fragment");
                }
                break;
            case rotationMessage:
                renderer.setRotation(msg.arg1);
                break;
            case 13:
                // accepted without action
                break;
            case 10:
                // Here obj must be a boxed Integer, unlike rotation, which travels in arg1.
                renderer.setOrientation((int) msg.obj);
                break;
            default:
                // Any code without a case throws on the handler's thread.
                throw new RuntimeException("RenderHandler - unknown message " + what);
        }
    }

    public void setFrameSize(int width, int height) {
        sendMessage(obtainMessage(1, width, height));
    }

    public void clearSurface(SurfaceHolder holder) {
        sendMessage(obtainMessage(11, holder));
    }

    public void setMask(MaskType maskType) {
        sendMessage(obtainMessage(4, maskType));
    }

    public void setMirrored(boolean mirrored) {
        sendMessage(obtainMessage(14, mirrored));
    }

    public void startRecording(String path) {
        sendMessage(obtainMessage(17, path));
    }

    public void stopRecording(boolean shouldSave) {
        sendMessage(obtainMessage(18, shouldSave));
    }

    public void requestRelease() {
        sendMessage(obtainMessage(releaseMessage));
    }

    public void setRotation(int rotation) {
        // Rotation travels in arg1, so no boxing is needed, and arg2 is unused.
        sendMessage(obtainMessage(rotationMessage, rotation, 0));
    }
}
