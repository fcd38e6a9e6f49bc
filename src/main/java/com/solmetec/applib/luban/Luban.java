/*
 * Callers pick the inputs with compress or compressPath, tune the shared LubanBuilder with putGear
 * and setMaxSize, then subscribe to asListObservable, which runs compress on each file in turn.
 * For each file, compress reads the bounds, decodes with a power-of-two sample size, then scales
 * and rotates with one Matrix. It then re-encodes in memory until the size limit holds, and writes
 * the bytes once to a new file in the cache folder.
 */
package com.solmetec.applib.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Image compression before upload. Gear 3 limits the longer side to THIRD_GEAR_SIDE pixels (other
 * gears keep the size); then the JPEG quality goes down in steps of 10 (to 10 at least), and after
 * that the picture shrinks by a quarter at a time, until the file is at most maxSize KB (0: no
 * limit). Photos are turned upright by their EXIF orientation. Results go to the cache folder.
 */
public class Luban {
    /**
     * Longest side in pixels for gear 3; it bounds both the decode sample size and the final exact
     * scale.
     */
    public static final int THIRD_GEAR_SIDE = 1280;

    private final LubanBuilder builder;
    private final List<File> files;

    /**
     * The "luban" subfolder of the app cache is handed to the builder, which the output file names
     * are built under.
     */
    private Luban(Context context, List<File> files) {
        File cacheDir = new File(context.getCacheDir(), "luban");
        cacheDir.mkdirs();
        this.builder = new LubanBuilder(cacheDir);
        this.files = files;
    }

    /**
     * The list is copied, so later changes to the caller's list do not change what gets
     * compressed.
     */
    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    public static Luban compressPath(Context context, List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        return new Luban(context, files);
    }

    /**
     * Only the value 3 changes anything in compress; any other gear keeps the full size.
     */
    public Luban putGear(int gear) {
        builder.gear = gear;
        return this;
    }

    /**
     * @param maxSize largest output file, in KB
     */
    public Luban setMaxSize(int maxSize) {
        // A value of 0 or less turns the limit off; otherwise it is checked against maxSize * 1024
        // bytes.
        builder.maxSize = maxSize;
        return this;
    }

    /**
     * Compresses on subscription, one file after another; emits the outputs in input order.
     */
    public Observable<List<File>> asListObservable() {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws IOException {
                List<File> result = new ArrayList<>(files.size());
                for (int i = 0; i < files.size(); i++) {
                    // An IOException here ends the Observable with an error; files already written
                    // stay in the cache folder.
                    result.add(compress(files.get(i), i));
                }
                return result;
            }
        });
    }

    private File compress(File file, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int maxSide = builder.gear == 3 ? THIRD_GEAR_SIDE : Integer.MAX_VALUE;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while halving again still leaves at least maxSide: a 5000 px
        // side gives 2 (5000/4 = 1250 < 1280), so it decodes at about 2500.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        // Applies the exact gear 3 bound, 1280/2500 = 0.512 in the example; with no limit the
        // ratio is far above 1 and min keeps it at 1.
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation is added after the scale, so the bitmap comes out upright at the scaled size.
        matrix.postRotate(rotation(file));
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int quality = 90;
        ByteArrayOutputStream out = encode(bitmap, quality);
        // Each pass lowers quality 90, 80 … 10, and at 10 shrinks the bitmap to 3/4 instead; with
        // maxSize 200 it stops once the bytes are at most 204800. With PNG output the quality has
        // no effect, so the size only drops once shrinking starts.
        while (builder.maxSize > 0 && out.size() > builder.maxSize * 1024) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 3 / 4),
                        Math.max(1, bitmap.getHeight() * 3 / 4), true);
            }
            out = encode(bitmap, quality);
        }
        // The index keeps names apart when several files of one batch finish in the same
        // millisecond.
        File target = new File(builder.cacheDir, System.currentTimeMillis() + "_" + index
                + (builder.compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target;
    }

    private ByteArrayOutputStream encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(builder.compressFormat, quality, out);
        return out;
    }

    private static int rotation(File file) throws IOException {
        // Only the three plain rotations count; a missing tag or a mirrored value gives 0.
        switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
