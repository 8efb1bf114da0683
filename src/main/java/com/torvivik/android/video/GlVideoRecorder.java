package com.torvivik.android.video;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import com.cloud.im.utils.LogUtils;

import f.g.o.a.a;
import f.g.o.a.b;
import f.g.o.a.c_2;
import f.g.o.b.g_2;
import f.g.o.b.i.e_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import k.a.a.c.d_2;

import us.pinguo.svideo.bean.VideoInfo;

/**
 * Frames turned into textures by frameSource are passed through sendFrame to videoEncoder, which
 * writes with mediaMuxer into outputFile. That file is then copied into cacheDir.
 */
public class GlVideoRecorder extends d_2 implements c_2 {
    protected a renderer;
    private f.g.o.b.i.d_2 mediaMuxer;
    private e_2 videoEncoder;
    private Activity activity;
    protected f.g.a frameSource;
    private GLSurfaceView glView;
    protected volatile boolean running = true;
    private String cacheDir;
    private File outputFile;

    public GlVideoRecorder(Activity activity, GLSurfaceView glView, f.g.a videoEffect) {
        // Every member returns 0 or does nothing; frames reach this class through the
        // int-returning a(...) below, not through this callback.
        super(activity, new k.a.a.b.a() {
            @Override
            public int a() {
                return 0;
            }

            @Override
            public void b(k.a.a.b.e_2 encoder) {

            }

            @Override
            public int b() {
                return 0;
            }

            @Override
            public void a(k.a.a.b.e_2 encoder) {

            }

            @Override
            public int c() {
                return 0;
            }
        });
        this.frameSource = videoEffect;
        this.activity = activity;
        this.glView = glView;
        setupGlRenderer();
    }

    private void initCacheDir() {
        cacheDir = activity.getCacheDir().getAbsolutePath() + "/video/";
        f.g.r.d_2.a(cacheDir);
    }

    @Override
    public void a(Throwable throwable, boolean b) {

    }

    @Override
    public void a(Throwable throwable) {

    }

    @Override
    public void a(int newWidth, int newHeight) {

    }

    @Override
    protected void h() {

    }

    @Override
    protected void i() {
        // Runs only while the inherited flag a is set and clears it, so a second call returns
        // early.
        if (!a) return;
        f();
        a = false;
        releaseRecorder();
    }

    @Override
    public void k() {
        frameSource.b();
    }

    @Override
    public void m() {
        frameSource.a();
        frameSource.a(true);
    }

    protected boolean setupGlRenderer() {
        initCacheDir();
        glView.setEGLContextClientVersion(f.g.p.f.d_2.a(activity));
        renderer = new b(activity, glView, this);
        glView.setRenderer((b) renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return true;
    }


    public void pauseRender() {
        renderer.h();
    }

    public void resumeRender() {
        renderer.i();
    }

    @Override
    public void b() {
        this.i = false;
        e();
        startRecording();
        System.currentTimeMillis();
        // a is set last, so i() does nothing until startRecording has run.
        a = true;
    }

    @Override
    public void c() {
        throw new UnsupportedOperationException("use SSegmentRecorder instead");
    }

    @Override
    public void d() {
        throw new UnsupportedOperationException("use SSegmentRecorder instead");
    }

    private void startRecording() {
        try {
            // Counts two stop calls, one for each of the two objects created below with
            // encoderListener. The file is copied only after both.
            finishLatch = new CountDownLatch(2);
            String name = "record_video_" + f.g.r.d_2.a() + ".mp4";
            outputFile = new File(f.g.r.c_2.a(activity), name);
            mediaMuxer = new f.g.o.b.i.d_2(outputFile.getAbsolutePath());
            // rounded down to an even height
            int viewHeight = renderer.d() / 2 * 2;
            // Width is fixed at 720 whatever the view width is.
            new e_2(mediaMuxer, encoderListener, 720, viewHeight);
            new f.g.o.b.i.a(mediaMuxer, encoderListener);
            mediaMuxer.b();
            mediaMuxer.d();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private CountDownLatch finishLatch;

    private final f.g.o.b.i.c_2.a encoderListener = new f.g.o.b.i.c_2.a() {
        @Override
        public void a(f.g.o.b.i.c_2 encoder) {
            if (encoder instanceof e_2) {
                // eglGetCurrentContext returns the calling thread's context, so it has to run on
                // the GL thread. The result is published under lock for sendFrame.
                glView.queueEvent(() -> {
                    e_2 videoEncoderTmp = ((e_2) encoder);
                    videoEncoderTmp.a(EGL14.eglGetCurrentContext());
                    synchronized (lock) {
                        GlVideoRecorder.this.videoEncoder = videoEncoderTmp;
                    }
                });
            }
        }

        @Override
        public void b(f.g.o.b.i.c_2 encoder) {
            // Only the second call copies outputFile into cacheDir, fills h and passes it to
            // a(...).
            finishLatch.countDown();
            if (finishLatch.getCount() == 0) {
                g_2.b().a(() -> {
                    try {
                        File target = new File(cacheDir, outputFile.getName());
                        f.g.r.c_2.a(outputFile, target);
                        VideoInfo.a(target.getPath(), GlVideoRecorder.this.h);
                        LogUtils.log("video record", "已录制视频:" + GlVideoRecorder.this.h.toString());
                        GlVideoRecorder.this.a(GlVideoRecorder.this.h);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    };


    private void releaseRecorder() {
        if (mediaMuxer != null) {
            // videoEncoder is cleared under lock before mediaMuxer.f(), so sendFrame stops
            // forwarding first.
            synchronized (lock) {
                videoEncoder = null;
            }
            mediaMuxer.f();
            mediaMuxer = null;
        }
    }

    @Override
    public void a(byte[] data, long timestamp) {
        if (!a) {

        }
    }

    private final Object lock = new Object();

    /**
     * Frames are dropped until the EGL context has been handed over and after release. nsecs is
     * not used here.
     */
    protected void sendFrame(int textureId, float[] texture, float[] mvp, long nsecs) {
        synchronized (lock) {
            if (videoEncoder == null) {
                return;
            }
            videoEncoder.a(textureId, mvp, texture);
        }
    }

    @Override
    public int a(byte[] yuv, int format, int width, int height, float[] m, float[] n, long nsecs) {
        int textureId;
        // running picks the frameSource.a overload, and only the first takes format.
        if (running) {
            textureId = frameSource.a(yuv, format, width, height);
        } else {
            textureId = frameSource.a(yuv, width, height);
        }
        sendFrame(textureId, m, n, nsecs / f.g.r.b.a);
        return textureId;
    }
}
