// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector (play-services-vision), whose real detector runs
// inside Google Play services on a device and is never operational without them. The served Detector, Frame, Barcode
// and MultiProcessor are used as they are: Detector.receiveFrame runs this detect() on the frame and hands the result
// to the processor the app set. detect() hands the frame's grey plane to ZXing (com.google.zxing:core), which looks
// for the formats the builder was given (all of them where it was given none).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BarcodeDetector extends Detector<Barcode> {
    /** The detector's format bits and, at the same place, ZXing's formats. */
    private static final int[] BITS = {Barcode.CODE_128, Barcode.CODE_39, Barcode.CODE_93, Barcode.CODABAR,
            Barcode.DATA_MATRIX, Barcode.EAN_13, Barcode.EAN_8, Barcode.ITF, Barcode.QR_CODE, Barcode.UPC_A,
            Barcode.UPC_E, Barcode.PDF417, Barcode.AZTEC};
    private static final BarcodeFormat[] ZXING = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private final MultiFormatReader reader = new MultiFormatReader();

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int i = 0; i < BITS.length; i++) {
            if (formats == Barcode.ALL_FORMATS || (formats & BITS[i]) != 0) {
                wanted.add(ZXING[i]);
            }
        }
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, wanted));
    }

    /** The barcode found in the frame's grey plane (at most one), keyed by its value. */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        int width = frame.getMetadata().getWidth(), height = frame.getMetadata().getHeight();
        byte[] luminance = new byte[width * height];
        frame.getGrayscaleImageData().duplicate().get(luminance);
        SparseArray<Barcode> found = new SparseArray<>();
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
        } catch (NotFoundException e) {
            return found;
        }
        Barcode barcode = new Barcode();
        barcode.format = BITS[Arrays.asList(ZXING).indexOf(result.getBarcodeFormat())];
        barcode.rawValue = barcode.displayValue = result.getText();
        found.append(barcode.rawValue.hashCode(), barcode);
        return found;
    }

    /** ZXing is in the app, so the detector is ready at once. */
    @Override
    public boolean isOperational() {
        return true;
    }

    public static class Builder {
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
