// Stand-in for CameraX (native, needs a camera): the preview shows BackCamera's picture while active.
package androidx.camera.core;

import java.io.File;

public final class Preview extends UseCase {
    /** Where the preview goes: the stand-in's "surface" shows the picture file (null: nothing). */
    public interface SurfaceProvider {
        void showPicture(File picture);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (surfaceProvider != null && isActive()) surfaceProvider.showPicture(BackCamera.picture());
    }

    @Override
    void setActive(boolean active) {
        super.setActive(active);
        if (surfaceProvider != null) surfaceProvider.showPicture(active ? BackCamera.picture() : null);
    }
}
