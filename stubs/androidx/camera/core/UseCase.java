// Stand-in for CameraX (native, needs a camera): a use case bound to BackCamera is active while its owner is started.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class UseCase {
    private LifecycleOwner owner;
    private volatile boolean active;
    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) unbindFromCamera();
        else setActive(event.getTargetState().isAtLeast(Lifecycle.State.STARTED));
    };

    /** Called by ProcessCameraProvider.bindToLifecycle, on the main thread. */
    public void bindToCamera(LifecycleOwner owner) {
        if (this.owner != null) return;
        this.owner = owner;
        owner.getLifecycle().addObserver(observer);
    }

    /** Called by ProcessCameraProvider.unbindAll and when the owner is destroyed. */
    public void unbindFromCamera() {
        if (owner == null) return;
        owner.getLifecycle().removeObserver(observer);
        owner = null;
        setActive(false);
    }

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
