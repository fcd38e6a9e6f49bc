package com.solmetec.applib.tag;

/**
 * One tag of a TagCloudView; stat 1 shows it selected, 0 not.
 */
public class Tag {

    private int id;
    private int stat;
    private String tagText;

    public Tag(int id, int stat, String tagText) {
        this.id = id;
        this.stat = stat;
        this.tagText = tagText;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getTagText() {
        return tagText;
    }
}
