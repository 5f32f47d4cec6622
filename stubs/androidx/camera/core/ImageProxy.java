// Stand-in for CameraX (native, needs a camera): one frame of BackCamera; close() lets the next one come.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @ExperimentalGetImage
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
