/*
 * Runs a Looper thread that owns one EGL context and draws every camera frame in two passes.
 * First, the external camera texture is copied into an offscreen frame buffer the size of the
 * view, turned by rotation and mirrored when asked. Second, that buffer is drawn through the
 * GPUImage filter of the chosen MaskType onto the preview surface and, while they are active, onto
 * the recorder's and an ImageReader's surfaces. Callers post RenderHandler messages once
 * awaitReady returns. setSurface must come first, since it creates the display, the context and
 * the SurfaceTexture handed to the FrameListener. The static accessors hold ImageListener's
 * capture state.
 */
package app.camera.preview;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elvalia.art_camera.filter.Rotation;
import com.elvalia.art_camera.masktryon.ArtFragment;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.camera.MessageBus;
import app.common.log.Logger;
import app.core.camera.tryon.CaptureCallback;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.MaskType;

/**
 * Draws the camera image through the selected mask with OpenGL ES 2 on its own Looper thread, fed
 * by RenderHandler messages. Each frame goes to the preview surface and, while they are wanted,
 * to the video recorder's surface and to an ImageReader that ImageListener saves from.
 */
public class RenderThread extends Thread {

    /** Told on the render thread about the SurfaceTexture that the camera must draw into. */
    public interface FrameListener {
        /**
         * Called whenever setSurface or onStart runs while both the texture and the listener
         * exist, so the same SurfaceTexture can arrive more than once.
         */
        void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);
    }

    // Indices of the textures that ArtFragment passes.
    private static final int LUT = 0, FONT = 1, GRAD = 2, INSTALUT = 3, MASK = 4, MASK2 = 5, NOISE = 6;
    /**
     * Config attribute that initEgl asks for, so that surfaces built from the config can also feed
     * the MediaRecorder's input surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * The weights sum to 1.0, so dot(rgb, W) maps colours in 0..1 to a grey level in 0..1: white
     * gives 0.299 + 0.587 + 0.114 = 1.0.
     */
    private static final String LUMA = "const vec3 W = vec3(0.299, 0.587, 0.114);\n";
    /**
     * Header shared by all the shaders here. It declares the varying that GPUImage's default
     * vertex shader writes and inputImageTexture, the sampler GPUImageFilter binds the frame to.
     */
    private static final String ONE = "precision highp float;\nvarying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n" + LUMA;
    /**
     * Adds inputImageTexture2, which GPUImageTwoInputFilter fills with the bitmap set in
     * withTexture. Shaders built on TWO sample it with the same coordinate as the frame.
     */
    private static final String TWO = ONE + "uniform sampler2D inputImageTexture2;\n";

    /**
     * The offset grows from zero at the centre to (0.006, 0.006) at the corner (1, 1). Red is
     * sampled outward, blue inward and green in place, each as grey, so colour fringes appear only
     * near edges.
     */
    private static final String CHROMA_BW = ONE + "void main() {\n"
            + "  vec2 d = (textureCoordinate - 0.5) * 0.012;\n"
            + "  float r = dot(texture2D(inputImageTexture, textureCoordinate + d).rgb, W);\n"
            + "  float g = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\n"
            + "  float b = dot(texture2D(inputImageTexture, textureCoordinate - d).rgb, W);\n"
            + "  gl_FragColor = vec4(r, g, b, 1.0);\n}";
    /**
     * Same split as CHROMA_BW, with a factor of 0.02 and true colour channels: at corner (0, 0)
     * the offset is (-0.01, -0.01).
     */
    private static final String CHROMA = ONE + "void main() {\n"
            + "  vec2 d = (textureCoordinate - 0.5) * 0.02;\n"
            + "  gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate + d).r,\n"
            + "      texture2D(inputImageTexture, textureCoordinate).g,\n"
            + "      texture2D(inputImageTexture, textureCoordinate - d).b, 1.0);\n}";
    /**
     * The noise texture's centre column is repeated 8 times down the image. The horizontal split
     * is 0.01 + (n - 0.5) * 0.04, so it runs from -0.01 at n = 0 to 0.03 at n = 1.
     */
    private static final String CHROMA_2 = TWO + "void main() {\n"
            + "  float n = texture2D(inputImageTexture2, vec2(0.5, fract(textureCoordinate.y * 8.0))).r;\n"
            + "  vec2 d = vec2(0.01 + (n - 0.5) * 0.04, 0.0);\n"
            + "  gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate + d).r,\n"
            + "      texture2D(inputImageTexture, textureCoordinate).g,\n"
            + "      texture2D(inputImageTexture, textureCoordinate - d).b, 1.0);\n}";
    /**
     * The grey level picks a column of the gradient bitmap along its middle row: black reads the
     * left edge and white the right.
     */
    private static final String GRADIENT = TWO + "void main() {\n"
            + "  float lum = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\n"
            + "  gl_FragColor = vec4(texture2D(inputImageTexture2, vec2(lum, 0.5)).rgb, 1.0);\n}";
    /**
     * The frame is cooled by scaling its channels. The noise is read on slanted, stretched
     * coordinates, and only values above 0.75 become drops, mixed up to 60% towards pale blue.
     */
    private static final String RAIN = TWO + "void main() {\n"
            + "  vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb * vec3(0.8, 0.85, 0.95);\n"
            + "  vec2 p = vec2(textureCoordinate.x * 3.0 + textureCoordinate.y * 0.2, textureCoordinate.y * 0.3);\n"
            + "  float drop = smoothstep(0.75, 1.0, texture2D(inputImageTexture2, fract(p)).r);\n"
            + "  gl_FragColor = vec4(mix(c, vec3(0.85, 0.9, 1.0), drop * 0.6), 1.0);\n}";
    /**
     * Noise read on 40 horizontal bands gives each band a jitter s of up to ±0.003. Red sits at
     * +0.004 + s, green at s and blue at s - 0.004. Brightness varies between 0.85 and 1.0 as
     * scanlines, and noise adds ±0.04.
     */
    private static final String VHS = TWO + "void main() {\n"
            + "  vec2 tc = textureCoordinate;\n"
            + "  float n = texture2D(inputImageTexture2, fract(tc * vec2(1.0, 40.0))).r;\n"
            + "  float s = (n - 0.5) * 0.006;\n"
            + "  vec3 c = vec3(texture2D(inputImageTexture, tc + vec2(0.004 + s, 0.0)).r,\n"
            + "      texture2D(inputImageTexture, tc + vec2(s, 0.0)).g,\n"
            + "      texture2D(inputImageTexture, tc - vec2(0.004 - s, 0.0)).b);\n"
            + "  gl_FragColor = vec4(c * (0.85 + 0.15 * sin(tc.y * 1200.0)) + (n - 0.5) * 0.08, 1.0);\n}";
    /**
     * step(lum, lines) is 1 where the diagonal wave is at least the grey level, so darker pixels
     * take more of the dark green ink and lighter ones show the paper bitmap.
     */
    private static final String MONEY = TWO + "void main() {\n"
            + "  float lum = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\n"
            + "  float lines = 0.5 + 0.5 * sin((textureCoordinate.x + textureCoordinate.y) * 600.0);\n"
            + "  vec3 paper = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
            + "  gl_FragColor = vec4(mix(paper, vec3(0.1, 0.3, 0.15), step(lum, lines)), 1.0);\n}";
    /**
     * Samples each cell of a 90 by 160 grid at its centre and sorts its grey level into four
     * greens. The factor 3.99 keeps white at level 3. For example, lum 0.5 gives 1.995, which is
     * level 1.
     */
    private static final String GAME_BOY = ONE + "void main() {\n"
            + "  vec2 cells = vec2(90.0, 160.0);\n"
            + "  float lum = dot(texture2D(inputImageTexture, (floor(textureCoordinate * cells) + 0.5) / cells).rgb, W);\n"
            + "  float level = floor(lum * 3.99);\n"
            + "  vec3 c = level < 1.0 ? vec3(0.06, 0.22, 0.06) : level < 2.0 ? vec3(0.19, 0.38, 0.19)\n"
            + "      : level < 3.0 ? vec3(0.55, 0.67, 0.06) : vec3(0.61, 0.74, 0.06);\n"
            + "  gl_FragColor = vec4(c, 1.0);\n}";
    // The font texture holds ten glyphs in a row, from the emptiest to the fullest.
    private static final String BILLBOARD = TWO + "void main() {\n"
            + "  vec2 cells = vec2(60.0, 106.0);\n"
            + "  vec2 cell = floor(textureCoordinate * cells);\n"
            + "  vec3 c = texture2D(inputImageTexture, (cell + 0.5) / cells).rgb;\n"
            + "  float glyph = floor(dot(c, W) * 9.0 + 0.5);\n"
            + "  vec2 local = fract(textureCoordinate * cells);\n"
            + "  float ink = texture2D(inputImageTexture2, vec2((glyph + local.x) / 10.0, 1.0 - local.y)).r;\n"
            + "  gl_FragColor = vec4(c * ink, 1.0);\n}";

    /**
     * Positions pass through unchanged. The texture coordinates from cameraCoordinates are
     * multiplied by the SurfaceTexture's transform before sampling.
     */
    private static final String OES_VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n}";
    /**
     * The camera texture can only be read through samplerExternalOES. The GPUImage filters read a
     * plain 2D texture, so the first pass copies the frame into frameTexture for them.
     */
    private static final String OES_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    // The quad's corners in the order of the triangle strip, and the texture's corners counter-clockwise.
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Used with CUBE in the second pass: each corner of the frame buffer maps straight to the same
     * corner of the surface.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * The four texture corners counter-clockwise from (0, 0). cameraCoordinates turns the image by
     * shifting indices around this ring.
     */
    private static final float[] CORNERS = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};

    /**
     * Indexed by LUT through NOISE in withTexture, so the masks that read NOISE need at least
     * seven entries.
     */
    public final Bitmap[] textures;
    /**
     * Not used in drawing; getMarginX hands it out for the crop that saveFrame makes.
     */
    public final int marginX;
    public final int marginY;

    /**
     * Guards the handover of renderHandler between run and awaitReady.
     */
    private final Object readyLock = new Object();
    /**
     * Null before the looper is ready and again after it ends. Being volatile, getRenderHandler
     * can read it without the lock.
     */
    private volatile RenderHandler renderHandler;
    public FrameListener frameListener;

    /**
     * EGL_NO_DISPLAY means EGL is not set up yet. setSurface, setRecording and releaseGl check it.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;
    private EGLSurface windowSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Exists only while recording with EGL set up. Created in setRecording and destroyed when
     * recording stops.
     */
    private EGLSurface recorderSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Created together with imageReader on the first capturing frame, and destroyed in
     * releaseCapture.
     */
    private EGLSurface captureSurface = EGL14.EGL_NO_SURFACE;

    public SurfaceHolder holder;
    /**
     * Made once, on the first setSurface, and kept across preview surface changes until releaseGl.
     */
    public SurfaceTexture surfaceTexture;
    private int cameraTexture;
    /**
     * Overwritten from the SurfaceTexture before every frame is drawn.
     */
    private final float[] textureMatrix = new float[16];
    private int oesProgram;
    /**
     * 0 means no frame buffer. frameWidth and frameHeight record the size it was built for, so
     * prepareFrame rebuilds it after the view size changes.
     */
    private int frameBuffer;
    private int frameTexture;
    private int frameWidth;
    private int frameHeight;
    /**
     * 0 until setupSize arrives. updateTexture skips frames while it is 0.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * The requested mask. appliedType is the mask that filter was built for, and prepareFrame
     * rebuilds filter whenever the two differ.
     */
    public volatile MaskType filterType = MaskType.NONE;
    private MaskType appliedType;
    public GPUImageFilter filter;
    public volatile Rotation rotation = Rotation.NORMAL;
    /**
     * Starts from the camera facing that ArtFragment holds when the thread is constructed, and is
     * later changed by message 14.
     */
    public volatile boolean mirrored = ArtFragment.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    public volatile int orientation;
    public volatile boolean paused;

    public MediaRecorder recorder;
    public boolean recording;
    private int videoWidth;
    private int videoHeight;

    /**
     * Its size is fixed to the view size at creation, so setupSize and surfaceDestroyed drop it.
     */
    public ImageReader imageReader;
    public volatile boolean capturing;
    public volatile String outputPath;
    public volatile CaptureCallback captureCallback;
    public Bitmap bitmap;
    /**
     * Reused by copyBufferOf while the frame size stays the same.
     */
    private ByteBuffer frameCopy;
    private int pixelStride;
    private int rowStride;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * @param textures lut, font, grad, instalut, mask, mask2 and noise, in that order
     * @param marginX  left margin of the preview frame on the screen, negative where it overflows
     * @param marginY  top margin of the preview frame on the screen, negative where it overflows
     */
    public RenderThread(Bitmap[] textures, int marginX, int marginY) {
        this.textures = textures;
        this.marginX = marginX;
        this.marginY = marginY;
        Matrix.setIdentityM(textureMatrix, 0);
    }

    @Override
    public void run() {
        // Prepared first so that a handler created on this thread has a looper to bind to.
        Looper.prepare();
        synchronized (readyLock) {
            // Published under the lock; notifyAll wakes every thread waiting in awaitReady.
            renderHandler = new RenderHandler(this);
            readyLock.notifyAll();
        }
        // Blocks here, handling messages, until quitLooper quits the looper.
        Looper.loop();
        synchronized (readyLock) {
            // Cleared once the loop ends. awaitReady must not be called after this, because
            // nothing would wake it.
            renderHandler = null;
        }
    }

    /** Blocks until the thread's handler exists. */
    public void awaitReady() {
        synchronized (readyLock) {
            // The loop repeats the check after each wake-up. An interrupt is swallowed and the
            // wait goes on.
            while (renderHandler == null) {
                try {
                    readyLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Null until run has built the handler, so callers should wait in awaitReady first.
     */
    public RenderHandler getRenderHandler() {
        return renderHandler;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /** Saves the next frame as a JPEG at path; the callback, if any, is told once it is written. */
    public void startCapture(String path, CaptureCallback callback) {
        outputPath = path;
        captureCallback = callback;
        // Set last: capturing is volatile, so the render thread that sees it true also sees the
        // path and callback written before it.
        capturing = true;
    }

    // ---- messages of RenderHandler, on this thread ----

    /** Message 0: renders on the holder's surface and hands the camera texture to the listener. */
    public void setSurface(SurfaceHolder holder) {
        // Kept for releaseGl's call to surfaceDestroyed and for getSurfaceHolder.
        this.holder = holder;
        if (display == EGL14.EGL_NO_DISPLAY) {
            initEgl();
        }
        // A new window surface for each holder. surfaceDestroyed destroys the previous one.
        windowSurface = createSurface(holder.getSurface());
        makeCurrent(windowSurface);
        // Created only the first time, so the camera keeps drawing into the same texture across
        // surface changes.
        if (surfaceTexture == null) {
            cameraTexture = newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            surfaceTexture = new SurfaceTexture(cameraTexture);
            oesProgram = buildProgram(OES_VERTEX, OES_FRAGMENT);
        }
        handTexture();
    }

    /** Message 6, sent right before the thread is joined: releases everything and ends the thread. */
    public void quitLooper() {
        // Passing "no_fragment" stops any recording without sending MessageBus 101. When nothing
        // records, this does nothing.
        setRecording(false, "no_fragment");
        releaseCapture();
        // Capture and recorder surfaces go first, while the display still exists. Quitting the
        // looper last lets run finish.
        releaseGl();
        Looper.myLooper().quit();
    }

    /** Message 2, after the camera was (re)opened: hands the camera texture to the listener again. */
    public void onStart() {
        handTexture();
    }

    /** Message 21, one per camera frame: draws it. */
    public void updateTexture() {
        // A frame is skipped while paused, before setSurface, after surfaceDestroyed, or before
        // setupSize.
        if (paused || surfaceTexture == null || windowSurface == EGL14.EGL_NO_SURFACE || viewWidth == 0) {
            return;
        }
        // The context must be current before updateTexImage, which latches the newest camera image
        // into cameraTexture.
        makeCurrent(windowSurface);
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);
        prepareFrame();
        drawFrame(windowSurface, viewWidth, viewHeight);
        if (recording && recorderSurface != EGL14.EGL_NO_SURFACE) {
            // The encoder gets the camera frame's own timestamp, in nanoseconds, instead of the
            // time of drawing.
            EGLExt.eglPresentationTimeANDROID(display, recorderSurface, surfaceTexture.getTimestamp());
            drawFrame(recorderSurface, videoWidth, videoHeight);
        }
        // capturing stays true until setCapturing clears it, so every frame until then is drawn
        // into the reader.
        if (capturing) {
            if (imageReader == null) {
                // The reader holds at most two images. Its listener runs on this thread through
                // renderHandler.
                imageReader = ImageReader.newInstance(viewWidth, viewHeight, PixelFormat.RGBA_8888, 2);
                imageReader.setOnImageAvailableListener(new ImageListener(this), renderHandler);
                captureSurface = createSurface(imageReader.getSurface());
            }
            drawFrame(captureSurface, viewWidth, viewHeight);
        }
        // The window surface is left current for the next frame's GL calls.
        makeCurrent(windowSurface);
    }

    /** Message 11: the preview surface is gone. */
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCapture();
        if (windowSurface != EGL14.EGL_NO_SURFACE) {
            // The context is released from the surface before the surface is destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, windowSurface);
            windowSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    /** Message 1: the preview surface's size. */
    public void setupSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // The capture reader was sized to the old view, so it is dropped. The frame buffer is
        // rebuilt on the next prepareFrame.
        releaseCapture();
    }

    /** Message 19. */
    public void resumeRendering() {
        paused = false;
    }

    /** Message 20. */
    public void pauseRendering() {
        paused = true;
    }

    /** Message 4: the mask that the next frames are drawn with. */
    public void setFilterType(MaskType type) {
        // Takes effect in prepareFrame on the next frame.
        filterType = type;
    }

    /** Message 14: mirrors the image, for the front camera. */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /** Message 8: how far the camera image is turned, in degrees: 0, 90, 180 or 270. */
    public void setRotation(int degrees) {
        // Degrees must not be negative. For example, 270 gives index 3, and 450 wraps to index 1.
        rotation = Rotation.values()[(degrees / 90) % 4];
    }

    /** Message 10: the camera sensor's orientation, which tells a portrait video from a landscape one. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Messages 17 and 18. Starting records the drawn frames and the microphone into path. Stopping
     * finishes the file and, unless path is "no_fragment", asks the camera screen to show it
     * (MessageBus 101). Stopping while nothing records does nothing.
     */
    public void setRecording(boolean start, String path) {
        // Starting while recording, or stopping while idle, returns at once.
        if (start == recording) {
            return;
        }
        if (start) {
            // Orientation 90 or 270 gives a 720 by 1280 video, and 0 or 180 gives 1280 by 720.
            boolean portrait = orientation % 180 != 0;
            videoWidth = portrait ? 720 : 1280;
            videoHeight = portrait ? 1280 : 720;
            recorder = new MediaRecorder();
            try {
                // MediaRecorder needs this order: sources, then output format, then file, encoders
                // and size, then prepare.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(path);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setVideoSize(videoWidth, videoHeight);
                recorder.setVideoFrameRate(30);
                recorder.setVideoEncodingBitRate(6000000);
                recorder.prepare();
                if (display != EGL14.EGL_NO_DISPLAY) {
                    // The input surface exists only after prepare. Without EGL no surface is made,
                    // and frames are not recorded.
                    recorderSurface = createSurface(recorder.getSurface());
                }
                recorder.start();
                // Set only once start has succeeded.
                recording = true;
            } catch (Exception e) {
                Logger.logException(e);
                // On any failure the recorder is released and recording stays false.
                recorder.release();
                recorder = null;
            }
            return;
        }
        // Cleared first, so updateTexture stops drawing to the recorder surface.
        recording = false;
        if (recorderSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, recorderSurface);
            recorderSurface = EGL14.EGL_NO_SURFACE;
        }
        try {
            // stop throws when no usable data was recorded. That is caught so that release still
            // runs.
            recorder.stop();
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
        recorder.release();
        recorder = null;
        if (!"no_fragment".equals(path)) {
            MessageBus.getHandler().sendEmptyMessage(101);
        }
    }

    // ---- drawing ----

    private void handTexture() {
        if (surfaceTexture != null && frameListener != null) {
            frameListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }

    /** Draws the camera image, turned and mirrored, into the frame buffer, and readies the mask. */
    private void prepareFrame() {
        // A change of view size rebuilds the frame buffer and tells the current filter its new
        // output size.
        if (frameWidth != viewWidth || frameHeight != viewHeight) {
            createFrameBuffer();
            if (filter != null) {
                filter.onOutputSizeChanged(viewWidth, viewHeight);
            }
        }
        if (filter == null || appliedType != filterType) {
            if (filter != null) {
                // The old filter is destroyed before the new one is built in this context.
                filter.destroy();
            }
            appliedType = filterType;
            filter = createFilter(appliedType);
            // Initialises the filter's program in the current context before it is sized and used.
            filter.ifNeedInit();
            filter.onOutputSizeChanged(viewWidth, viewHeight);
        }
        // First pass: draws the camera texture into the frame buffer at view size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glUseProgram(oesProgram);
        int position = GLES20.glGetAttribLocation(oesProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(oesProgram, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(CUBE));
        GLES20.glEnableVertexAttribArray(position);
        // rotation and mirrored are read once here, so a change applies from the next frame.
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, floats(cameraCoordinates(rotation, mirrored)));
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(oesProgram, "textureMatrix"), 1, false, textureMatrix, 0);
        // The camera texture is bound to unit 0, which the sampler uniform points to.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(oesProgram, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        // Unbinds the frame buffer, so the following draws go to the EGL surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws the frame buffer through the mask onto a surface. */
    private void drawFrame(EGLSurface surface, int width, int height) {
        makeCurrent(surface);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Second pass: the filter samples the frame buffer's texture over the whole quad.
        filter.onDraw(frameTexture, floats(CUBE), floats(TEXTURE));
        // Swapping hands the drawn frame to the surface's consumer: the screen, the encoder or the
        // ImageReader.
        EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * Texture coordinates for the quad's corners that turn the camera image clockwise by the
     * opposite of the rotation, and mirror it left to right on the screen when asked.
     */
    static float[] cameraCoordinates(Rotation rotation, boolean mirrored) {
        // Example: rotation at ordinal 1, not mirrored, gives shift 3. The vertices then take
        // corners 3, 0, 2 and 1, that is (0,1), (0,0), (1,1), (1,0). Ordinal 0 gives corners 0, 1,
        // 3, 2, which is TEXTURE.
        int shift = (4 - rotation.ordinal()) % 4;
        // The unmirrored order walks the ring in strip order. Swapping the first two and last two
        // vertices flips x: at ordinal 0 the corners are (1,0), (0,0), (1,1), (0,1).
        int[] order = mirrored ? new int[]{1, 0, 2, 3} : new int[]{0, 1, 3, 2};
        float[] coordinates = new float[8];
        for (int vertex = 0; vertex < 4; vertex++) {
            int corner = (order[vertex] + shift) % 4;
            coordinates[vertex * 2] = CORNERS[corner * 2];
            coordinates[vertex * 2 + 1] = CORNERS[corner * 2 + 1];
        }
        return coordinates;
    }

    /** The GL effect of a mask, with the picture it draws with where it needs one. */
    private GPUImageFilter createFilter(MaskType type) {
        // Each call builds a new filter, and prepareFrame initialises it.
        switch (type) {
            case CHROMA_BW:
                return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, CHROMA_BW);
            case CHROMA:
                return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, CHROMA);
            case CHROMA_2:
                return withTexture(new GPUImageTwoInputFilter(CHROMA_2), NOISE);
            case GRADIENT:
                return withTexture(new GPUImageTwoInputFilter(GRADIENT), GRAD);
            case RAIN:
                return withTexture(new GPUImageTwoInputFilter(RAIN), NOISE);
            case VHS:
                return withTexture(new GPUImageTwoInputFilter(VHS), NOISE);
            case SKETCH_1:
                return new GPUImageSketchFilter();
            case SKETCH_2:
                return new GPUImageCrosshatchFilter();
            case CARTOON_LINE:
                return new GPUImageToonFilter();
            case PAPER:
                // The sketch output is multiplied with the mask bitmap.
                GPUImageFilterGroup paper = new GPUImageFilterGroup();
                paper.addFilter(new GPUImageSketchFilter());
                paper.addFilter(withTexture(new GPUImageMultiplyBlendFilter(), MASK));
                return paper;
            case CARTOON:
                return new GPUImageSmoothToonFilter();
            // Both lookup masks use GPUImage's colour lookup filter, with a different table bitmap
            // each.
            case COLOR:
                return withTexture(new GPUImageLookupFilter(), LUT);
            case ORANGE:
                return withTexture(new GPUImageLookupFilter(), INSTALUT);
            case MONEY:
                return withTexture(new GPUImageTwoInputFilter(MONEY), MASK2);
            case GAME_BOY:
                return new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GAME_BOY);
            case BILLBOARD:
                return withTexture(new GPUImageTwoInputFilter(BILLBOARD), FONT);
            // NONE, and any mask not listed above, draws the frame unchanged.
            default:
                return new GPUImageFilter();
        }
    }

    private GPUImageFilter withTexture(GPUImageTwoInputFilter filter, int texture) {
        // The bitmap at that index becomes the filter's second input.
        filter.setBitmap(textures[texture]);
        return filter;
    }

    // ---- EGL and GL objects ----

    private void initEgl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Fills the major and minor EGL version into the two slots of one array.
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for at most one matching config and uses it. With no match, configs[0] stays null.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0);
        config = configs[0];
        // Creates an OpenGL ES 2 context without sharing.
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    private EGLSurface createSurface(Object surface) {
        // Used for the preview Surface, the recorder's input Surface and the ImageReader's Surface
        // alike.
        return EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    private void makeCurrent(EGLSurface surface) {
        // The same surface is used for drawing and reading.
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * Used for both the external camera texture and the frame buffer's 2D texture, with linear
     * filtering and edge clamping.
     */
    private static int newTexture(int target) {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        GLES20.glBindTexture(target, names[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return names[0];
    }

    private void createFrameBuffer() {
        deleteFrameBuffer();
        frameTexture = newTexture(GLES20.GL_TEXTURE_2D);
        // Allocates an RGBA texture of the view size with no initial pixels. The first pass fills
        // it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, viewWidth, viewHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] names = new int[1];
        GLES20.glGenFramebuffers(1, names, 0);
        frameBuffer = names[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Records the size the buffer was built for, which prepareFrame compares against the view
        // size.
        frameWidth = viewWidth;
        frameHeight = viewHeight;
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameBuffer = 0;
            // Zeroing the size makes the next prepareFrame rebuild the buffer.
            frameWidth = 0;
            frameHeight = 0;
        }
    }

    private static int buildProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        // Only shader compilation is checked and logged. The program handle is returned either
        // way.
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            // A failed compile is logged, and the shader handle is still returned.
            Log.e("RenderThread", "shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float, in native order as GL reads it. A new direct buffer is allocated
        // on every call, which happens several times per frame.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private void releaseCapture() {
        if (captureSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, captureSurface);
            captureSurface = EGL14.EGL_NO_SURFACE;
        }
        if (imageReader != null) {
            // Closing the reader ends its Surface. The EGL surface over it is destroyed first.
            imageReader.close();
            imageReader = null;
        }
    }

    private void releaseGl() {
        if (display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        if (windowSurface != EGL14.EGL_NO_SURFACE) {
            // Makes the context current, when a window exists, so the deletes below act on this
            // thread's objects.
            makeCurrent(windowSurface);
        }
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        deleteFrameBuffer();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            // The camera texture and OES program were created together with the SurfaceTexture, so
            // they are freed under the same check.
            GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
            GLES20.glDeleteProgram(oesProgram);
        }
        // Releases the context from the window and destroys the window surface before the context
        // goes.
        surfaceDestroyed(holder);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }

    // ---- accessors that ImageListener uses ----

    /** Copies the frame into a buffer kept for the next frames. */
    public static ByteBuffer copyBufferOf(RenderThread renderer, ByteBuffer source) {
        // The buffer is reallocated only when the frame's byte count changes.
        if (renderer.frameCopy == null || renderer.frameCopy.capacity() != source.remaining()) {
            renderer.frameCopy = ByteBuffer.allocateDirect(source.remaining());
        }
        renderer.frameCopy.clear();
        // Copies all remaining bytes of source and leaves source at its limit. The copy comes back
        // with its position at the end, so a reader must rewind or flip it.
        renderer.frameCopy.put(source);
        return renderer.frameCopy;
    }

    public static Bitmap getBitmap(RenderThread renderer) {
        return renderer.bitmap;
    }

    public static void setBitmap(RenderThread renderer, Bitmap bitmap) {
        renderer.bitmap = bitmap;
    }

    /** The pixel stride of the frames. */
    public static int getPixelStride(RenderThread renderer) {
        return renderer.pixelStride;
    }

    public static void setPixelStride(RenderThread renderer, int pixelStride) {
        renderer.pixelStride = pixelStride;
    }

    /** The row stride of the frames. */
    public static int getRowStride(RenderThread renderer) {
        return renderer.rowStride;
    }

    public static void setRowStride(RenderThread renderer, int rowStride) {
        renderer.rowStride = rowStride;
    }

    /** The width of the surface that the frames had. */
    public static int getSurfaceWidth(RenderThread renderer) {
        return renderer.surfaceWidth;
    }

    public static void setSurfaceWidth(RenderThread renderer, int width) {
        renderer.surfaceWidth = width;
    }

    /** The height of the surface that the frames had. */
    public static int getSurfaceHeight(RenderThread renderer) {
        return renderer.surfaceHeight;
    }

    public static void setSurfaceHeight(RenderThread renderer, int height) {
        renderer.surfaceHeight = height;
    }

    /** The preview surface's holder. */
    public static SurfaceHolder getSurfaceHolder(RenderThread renderer) {
        return renderer.holder;
    }

    /**
     * Reads the volatile flag that startCapture sets and that updateTexture checks on every frame.
     */
    public static boolean isCapturing(RenderThread renderer) {
        return renderer.capturing;
    }

    /**
     * Setting false stops updateTexture from drawing further frames into the reader.
     */
    public static void setCapturing(RenderThread renderer, boolean capturing) {
        renderer.capturing = capturing;
    }

    public static String getOutputPath(RenderThread renderer) {
        return renderer.outputPath;
    }

    /** The preview frame's left margin on the screen. */
    public static int getMarginX(RenderThread renderer) {
        return renderer.marginX;
    }

    /** The preview frame's top margin on the screen. */
    public static int getMarginY(RenderThread renderer) {
        return renderer.marginY;
    }

    /**
     * Writes the part of the frame that the screen shows, inside the margins, as a JPEG at path,
     * tells the capture callback, and asks the camera screen to show the photo (MessageBus 100).
     */
    public static void saveFrame(RenderThread renderer, String path, int width, int height, Bitmap frame,
            int marginX, int marginY) {
        // A negative margin means the frame overflows the screen by that much. For example,
        // marginX -40 on a 1080 wide frame gives left 40 and a crop 1000 wide, trimming equally on
        // both sides.
        int left = Math.max(0, -marginX);
        int top = Math.max(0, -marginY);
        Bitmap visible = Bitmap.createBitmap(frame, left, top, width - 2 * left, height - 2 * top);
        // The stream is closed by try-with-resources even when compress fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            visible.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Logger.logException(e);
            // On a write failure, neither the callback nor MessageBus 100 is sent.
            return;
        }
        CaptureCallback callback = renderer.captureCallback;
        if (callback != null) {
            // The callback runs on the thread that calls saveFrame.
            callback.onSaved(path);
        }
        MessageBus.getHandler().sendEmptyMessage(100);
    }
}
