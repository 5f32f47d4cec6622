// Stand-in for CameraX (native, needs a camera): shows the picture that the stand-in back camera sees.
package androidx.camera.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public enum ScaleType {
        FILL_CENTER
    }

    private final ImageView picture;
    private ScaleType scaleType = ScaleType.FILL_CENTER;

    public PreviewView(Context context) {
        super(context);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // The scale type is only stored, and the picture is always center-cropped, whereas
        // CameraX's PreviewView applies the scale type.
        this.scaleType = scaleType;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return file -> picture.setImageBitmap(file == null ? null : BitmapFactory.decodeFile(file.getPath()));
    }
}
