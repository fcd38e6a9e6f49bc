// Stand-in for com.zhy.utils.BsPatch (a native bspatch, not served): applies a bsdiff patch with the served pure-Java
// io.sigpipe:jbsdiff.
package com.zhy.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

public class BsPatch {
    /** Writes newApkPath = oldApkPath patched with patchPath; throws on a missing file or a bad patch. */
    public static void bspatch(String oldApkPath, String newApkPath, String patchPath) throws Exception {
        byte[] old = read(oldApkPath);
        byte[] patch = read(patchPath);
        try (OutputStream out = new FileOutputStream(newApkPath)) {
            Patch.patch(old, patch, out);
        }
    }

    private static byte[] read(String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
