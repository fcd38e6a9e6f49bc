/*
 * Checks that DecodeUtils reads a QR code from a picture file. The test draws a ZXing-encoded QR
 * matrix into a bitmap, saves it as a PNG in the cache directory, and expects the decoded text
 * shop:42 with resultType 2. The native graphics mode gives the bitmap real pixels to save and
 * decode.
 */
package com.solmetec.applib.zxings.until;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solmetec.applib.zxings.bean.ResultBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Scanning a code from an album picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecodeUtilsTest {

    @Test
    public void aQrCodeInAPictureIsReadAsType2() throws Exception {
        // The 300×300 matrix is scaled to the requested size, so each matrix cell maps to one
        // bitmap pixel below.
        BitMatrix matrix = new QRCodeWriter().encode("shop:42", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set cells become black and all others white, giving full contrast for the
                // decoder.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "code.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the saved picture keeps the exact black-and-white pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        FileOutputStream out = new FileOutputStream(picture);
        bytes.writeTo(out);
        out.close();

        ResultBean result = new DecodeUtils().deCodeBarForPath(picture.getPath());

        assertEquals("shop:42", result.resultData);
        assertEquals(2, result.resultType);
    }
}
