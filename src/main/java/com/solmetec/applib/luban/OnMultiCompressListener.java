package com.solmetec.applib.luban;

import java.io.File;
import java.util.List;

/**
 * Like OnCompressListener, but for a batch; onSuccess receives all output files.
 */
public interface OnMultiCompressListener {
    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(List<File> files);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable e);
}
