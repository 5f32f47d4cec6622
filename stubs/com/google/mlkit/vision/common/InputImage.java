// Stand-in for ML Kit (its decoder is Android-native): keeps the picture as upright grey levels for the stand-in BarcodeScanning.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;

public final class InputImage {
    private final byte[] luminance;
    private final int width, height;

    private InputImage(byte[] luminance, int width, int height, int rotationDegrees) {
        // Any multiple of 90 passes, including negative angles and 360 or more, which the switch
        // below folds into 0 to 359 (so -90 turns the picture like 270), whereas ML Kit accepts
        // only 0, 90, 180 and 270 and throws IllegalArgumentException for any other value.
        if (rotationDegrees % 90 != 0) throw new IllegalArgumentException("Invalid rotation: " + rotationDegrees);
        boolean turned = rotationDegrees % 180 != 0;
        int w = turned ? height : width, h = turned ? width : height;
        byte[] upright = new byte[luminance.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int tx = x, ty = y;
                switch ((rotationDegrees % 360 + 360) % 360) {
                    case 90: tx = height - 1 - y; ty = x; break;
                    case 180: tx = width - 1 - x; ty = height - 1 - y; break;
                    case 270: tx = y; ty = width - 1 - x; break;
                }
                upright[ty * w + tx] = luminance[y * width + x];
            }
        }
        this.luminance = upright;
        this.width = w;
        this.height = h;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return new InputImage(grey(argb), w, h, rotationDegrees);
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        buffer.rewind();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int w = image.getWidth(), h = image.getHeight();
        if (image.getFormat() == ImageFormat.JPEG) {
            try {
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(data));
                if (picture == null) throw new IOException("Not a JPEG image");
                w = picture.getWidth();
                h = picture.getHeight();
                return new InputImage(grey(picture.getRGB(0, 0, w, h, null, 0, w)), w, h, rotationDegrees);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (image.getFormat() != ImageFormat.YUV_420_888)
            throw new IllegalArgumentException("Only JPEG and YUV_420_888 are supported now");
        byte[] luminance = new byte[w * h];
        for (int y = 0; y < h; y++) System.arraycopy(data, y * plane.getRowStride(), luminance, y * w, w);
        return new InputImage(luminance, w, h, rotationDegrees);
    }

    private static byte[] grey(int[] argb) {
        byte[] grey = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            grey[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
        }
        return grey;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Stand-in only: one grey level per pixel, row by row, upright. */
    public byte[] getLuminance() {
        return luminance;
    }
}
