// Stand-in for CameraX (native, needs a camera): binds use cases to the one back camera of androidx.camera.core's BackCamera.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
            @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            @Override public boolean isCancelled() { return false; }
            @Override public boolean isDone() { return true; }
            @Override public ProcessCameraProvider get() { return INSTANCE; }
            @Override public ProcessCameraProvider get(long timeout, TimeUnit unit) { return INSTANCE; }
        };
    }

    /** The use cases run while owner is started; call on the main thread. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        // The selector is ignored and no Camera is returned, unlike CameraX. A use case already
        // bound to another owner silently stays there, where CameraX throws.
        for (UseCase useCase : useCases) {
            useCase.bindToCamera(owner);
            if (!bound.contains(useCase)) bound.add(useCase);
        }
    }

    public void unbindAll() {
        for (UseCase useCase : bound) useCase.unbindFromCamera();
        bound.clear();
    }
}
