// Stand-in for ML Kit (its decoder, libbarhopper, is Android-native): decoding is done by ZXing core.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BarcodeScanning {
    private static final Executor DETECTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BarcodeScanning");
        t.setDaemon(true);
        return t;
    });

    private BarcodeScanning() {
    }

    /**
     * The options are ignored, so every format that ZXing's MultiFormatReader can read is looked
     * for, whereas ML Kit's scanner reports only the formats named in the options.
     */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> {
            TaskCompletionSource<List<Barcode>> result = new TaskCompletionSource<>();
            DETECTOR.execute(() -> {
                try {
                    result.setResult(decode(image));
                } catch (Exception e) {
                    result.setException(e);
                }
            });
            return result.getTask();
        };
    }

    private static List<Barcode> decode(InputImage image) {
        int w = image.getWidth(), h = image.getHeight();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(image.getLuminance(), w, h, 0, 0, w, h, false)));
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(bitmap, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)))
                barcodes.add(new Barcode(result.getText()));
        } catch (NotFoundException none) {
            // no barcode in the picture
        }
        return barcodes;
    }
}
