/*
 * Checks that DataCleanUntil sums the sizes of the files under the cache directory, including
 * subfolders, into a short size text, and that clearing the cache empties it but leaves the
 * directory in place.
 */
package com.solmetec.applib.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DataCleanUntilTest {

    private static void write(File file, int bytes) throws IOException {
        // This creates the img folder that the nested file needs.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizeOfTheCachesAndClearing() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing first makes the count start from zero whatever earlier code left in the cache.
        DataCleanUntil.clearAllCache(context);
        assertEquals("0K", DataCleanUntil.getTotalCacheSize(context));

        write(new File(context.getCacheDir(), "a"), 3000);
        write(new File(context.getCacheDir(), "img/b"), 2048);
        // 3000 + 2048 = 5048 bytes, and 5048 / 1024 ≈ 4.93, which gives 4.93K.
        assertEquals("4.93K", DataCleanUntil.getTotalCacheSize(context));
        write(new File(context.getCacheDir(), "c"), 1536 * 1024);
        // 5048 + 1,572,864 = 1,577,912 bytes, and that divided by 1,048,576 ≈ 1.505, which gives
        // 1.50M.
        assertEquals("1.50M", DataCleanUntil.getTotalCacheSize(context));

        DataCleanUntil.clearAllCache(context);
        assertEquals("0K", DataCleanUntil.getTotalCacheSize(context));
        assertTrue(context.getCacheDir().isDirectory());
    }
}
