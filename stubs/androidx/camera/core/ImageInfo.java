// Stand-in for CameraX (native, needs a camera): what a frame tells besides its picture.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
