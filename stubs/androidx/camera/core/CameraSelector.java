// Stand-in for CameraX (native, needs a camera): this machine has one camera, the back one of BackCamera.
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
