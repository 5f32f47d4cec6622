// Stand-in for CameraX (native, needs a camera): the back camera sees the picture file named by the system property stockpile.camera.picture.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;

final class BackCamera {
    static final String PICTURE_PROPERTY = "stockpile.camera.picture";

    private BackCamera() {
    }

    /** The picture in front of the camera, or null when there is none. */
    static File picture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() ? file : null;
    }

    private static BufferedImage read() throws IOException {
        File file = picture();
        if (file == null) throw new FileNotFoundException("No picture: set system property " + PICTURE_PROPERTY);
        BufferedImage image = ImageIO.read(file);
        if (image == null) throw new IOException("Not a picture: " + file);
        return image;
    }

    /** Saves the picture as a JPEG file. */
    static void capture(File target) throws IOException {
        BufferedImage image = read();
        int w = image.getWidth(), h = image.getHeight();
        BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        rgb.setRGB(0, 0, w, h, image.getRGB(0, 0, w, h, null, 0, w), 0, w);
        if (!ImageIO.write(rgb, "jpg", target)) throw new IOException("No JPEG writer");
    }

    /** One YUV_420_888 frame of the picture (null when there is none); onClose runs when it is closed. */
    static ImageProxy frame(Runnable onClose) throws IOException {
        if (picture() == null) return null;
        BufferedImage image = read();
        int w = image.getWidth(), h = image.getHeight(), cw = (w + 1) / 2, ch = (h + 1) / 2;
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        byte[] y = new byte[w * h], chroma = new byte[cw * ch];
        for (int i = 0; i < y.length; i++) {
            int p = argb[i];
            y[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
        }
        // Both chroma planes hold only the neutral value 128, so frames carry brightness alone,
        // unlike CameraX frames, which carry the camera's colour.
        java.util.Arrays.fill(chroma, (byte) 128);
        Image frame = new Frame(w, h, new Plane(y, w), new Plane(chroma, cw), new Plane(chroma.clone(), cw));
        return new ImageProxy() {
            @Override
            public Image getImage() {
                return frame;
            }

            @Override
            public ImageInfo getImageInfo() {
                // Rotation is always 0 here, while CameraX reports how far the frame must be
                // turned to stand upright.
                return () -> 0;
            }

            @Override
            public void close() {
                frame.close();
                onClose.run();
            }
        };
    }

    private static final class Frame extends Image {
        private final int width, height;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        Frame(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Image.Plane[] getPlanes() { return planes; }
        @Override public void close() { }
    }

    private static final class Plane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        Plane(byte[] data, int rowStride) {
            this.buffer = ByteBuffer.wrap(data);
            this.rowStride = rowStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return buffer; }
    }
}
