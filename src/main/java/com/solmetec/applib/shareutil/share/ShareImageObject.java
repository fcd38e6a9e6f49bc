package com.solmetec.applib.shareutil.share;

/**
 * A picture to share or to use as a thumbnail: a local file path or an http(s) URL.
 */
public class ShareImageObject {
    private final String pathOrUrl;

    public ShareImageObject(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
    }

    public String getPathOrUrl() {
        return pathOrUrl;
    }
}
