/*
 * Decodes a QR code or a one-dimensional bar code from an image file. deCodeBarForPath first reads
 * only the image bounds. It then picks a power-of-two sample size so the decoded bitmap's longer
 * side is at most MAX_SIDE, and turns the pixels into a luminance source. ZXing's
 * MultiFormatReader runs on that source with a hybrid binarizer, and once more with a
 * global-histogram binarizer before giving up. No state is kept between calls.
 */
package com.solmetec.applib.zxings.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.solmetec.applib.zxings.bean.ResultBean;
import com.solmetec.applib.zxings.decode.DecodeFormatManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads a QR or bar code from a picture file (one picked from the album).
 */
public class DecodeUtils {
    /**
     * Bounds the pixel array below to roughly MAX_SIDE squared ints after subsampling.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * @return the text in resultData and 1 (bar code) or 2 (other code) in resultType; null when
     * the file is no picture or holds no code
     */
    public ResultBean deCodeBarForPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 5000x3000 image gives 5000 at size 1 and 2500 at size 2, both over 2048, and
        // 1250 at size 4, so 4 is used. For an unreadable file the bounds are not positive, so the
        // loop does not run and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Set<BarcodeFormat> formats = EnumSet.copyOf(DecodeFormatManager.QR_CODE_FORMATS);
        formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        Result result;
        try {
            // Both attempts share the same luminance source and hints; only the binarizer differs.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            try {
                result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            } catch (ReaderException e2) {
                return null;
            }
        }
        ResultBean bean = new ResultBean();
        bean.resultData = result.getText();
        // Any format in ONE_D_FORMATS gives 1, and every other format the reader was allowed (the
        // QR formats) gives 2.
        bean.resultType = DecodeFormatManager.ONE_D_FORMATS.contains(result.getBarcodeFormat()) ? 1 : 2;
        return bean;
    }
}
