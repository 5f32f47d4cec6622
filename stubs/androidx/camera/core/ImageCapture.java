// Stand-in for CameraX (native, needs a camera): a capture saves BackCamera's picture as a JPEG file.
package androidx.camera.core;

import java.io.File;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_CAMERA_CLOSED = 3;

    public static final class Builder {
        /**
         * The mode is ignored, and the saved JPEG is the picture as read, while CameraX tunes
         * capture for quality or latency.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        boolean open = isActive();
        new Thread(() -> {
            ImageCaptureException error = null;
            if (!open) error = new ImageCaptureException(ERROR_CAMERA_CLOSED, "Camera is closed", null);
            else try {
                BackCamera.capture(options.file);
            } catch (Exception e) {
                error = new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + options.file, e);
            }
            ImageCaptureException result = error;
            executor.execute(() -> {
                // The results carry no saved URI, while CameraX's results report one.
                if (result == null) callback.onImageSaved(new OutputFileResults());
                else callback.onError(result);
            });
        }, "BackCamera capture").start();
    }
}
