// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMImageElem (the served 5.x SDK lacks members the code calls and loads
// native libraries): an image part. Sending it fills its image list (thumb, large, original), all kept at the sender's local path.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0: send the original, 1: compressed (the in-memory service keeps the original either way). */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    void fillImages(long uniqueId) {
        if (!imageList.isEmpty()) return;
        for (TIMImageType type : TIMImageType.values()) {
            imageList.add(new TIMImage(type, uniqueId + "_" + type.name(), path));
        }
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
