// Stand-in for CameraX (native, needs a camera): while active, BackCamera sends its picture as frames, one at a time.
package androidx.camera.core;

import android.util.Log;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        /** Only KEEP_ONLY_LATEST: a frame comes when the last one is closed. */
        public Builder setBackpressureStrategy(int strategy) {
            // The argument is ignored, so asking for CameraX's blocking-producer strategy changes
            // nothing.
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    private volatile Executor executor;
    private volatile Analyzer analyzer;
    private final AtomicBoolean busy = new AtomicBoolean();
    private ScheduledExecutorService camera;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    synchronized void setActive(boolean active) {
        super.setActive(active);
        if (active && camera == null) {
            camera = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "BackCamera");
                t.setDaemon(true);
                return t;
            });
            // Each frame re-reads the picture file, attempted 100 ms after the last attempt ends,
            // instead of streaming the sensor.
            camera.scheduleWithFixedDelay(this::frame, 0, 100, TimeUnit.MILLISECONDS);
        } else if (!active && camera != null) {
            camera.shutdownNow();
            camera = null;
        }
    }

    private void frame() {
        Analyzer a = analyzer;
        Executor e = executor;
        if (a == null || e == null || !isActive() || !busy.compareAndSet(false, true)) return;
        try {
            ImageProxy frame = BackCamera.frame(() -> busy.set(false));
            if (frame == null) busy.set(false);
            else e.execute(() -> a.analyze(frame));
        } catch (Exception ex) {
            busy.set(false);
            Log.w("BackCamera", "No frame", ex);
        }
    }
}
