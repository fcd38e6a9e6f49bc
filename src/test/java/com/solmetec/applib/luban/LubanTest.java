/*
 * Checks that compression with gear 3 and a 100 KB limit turns a 3000×2000 JPEG of random pixels
 * into exactly one file of at most 100 KB, with a width of at most 1280 and the same 1.5 aspect
 * ratio. The native graphics mode gives the bitmaps real pixels and real JPEG output. The test
 * writes the source photo to the cache directory, blocks until compression is done, and then reads
 * only the output's bounds.
 */
package com.solmetec.applib.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Photos are compressed before upload (OssUpUntil: gear 3, at most 100 KB). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    @Test
    public void aLargePhotoComesOutAtMost100KbAndNoSideOver1280() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int[] pixels = new int[3000 * 2000];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Random opaque noise compresses poorly, so the quality-100 JPEG is well over 100 KB,
            // as the assertion before compressing checks. Seed 1 makes the input the same on every
            // run.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File photo = new File(context.getCacheDir(), "photo.jpg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        FileOutputStream out = new FileOutputStream(photo);
        bytes.writeTo(out);
        out.close();
        assertTrue(photo.length() > 100 * 1024);

        // blockingFirst waits for the first emitted list, so the rest of the test runs only after
        // compression has finished.
        List<File> files = Luban.compressPath(context, Collections.singletonList(photo.getPath()))
                .putGear(3).setMaxSize(100).asListObservable().blockingFirst();

        assertEquals(1, files.size());
        assertTrue(files.get(0).length() <= 100 * 1024);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills in outWidth and outHeight without decoding the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files.get(0).getPath(), options);
        assertTrue(options.outWidth <= 1280);
        // The source ratio is 3000/2000 = 1.5, and the 0.01 tolerance allows side rounding: for
        // example, 1280×853 gives 1.5006.
        assertEquals(1.5, options.outWidth / (double) options.outHeight, 0.01);
    }
}
