/*
 * Holds two fixed sets of ZXing formats that DecodeThread combines into its decode hints.
 */
package com.solmetec.applib.zxings.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The code families the scanner reads: one-dimensional bar codes and QR codes.
 */
public final class DecodeFormatManager {
    /**
     * Unmodifiable, so a caller must copy a set before adding to it, as DecodeThread does with
     * EnumSet.copyOf.
     */
    public static final Set<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
    public static final Set<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(
            EnumSet.of(BarcodeFormat.QR_CODE));

    /**
     * Private, so the class only serves its constants.
     */
    private DecodeFormatManager() {
    }
}
