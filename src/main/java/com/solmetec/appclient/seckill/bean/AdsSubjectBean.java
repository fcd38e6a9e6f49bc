/*
 * Plain mutable data holder for one advertising subject: an image address, share and join
 * addresses and a name, each read and written through its own getter and setter.
 */
package com.solmetec.appclient.seckill.bean;

public class AdsSubjectBean {

    private String subjectImage;
    private String shareUrl;
    private String joinUrl;
    private String subjectName;

    public AdsSubjectBean() {
    }
    /**
     * Builds a bean with only the image set, leaving the other three fields null.
     */
    public AdsSubjectBean(String subjectImage) {
        this.subjectImage = subjectImage;
    }

    public String getSubjectImage() {
        return subjectImage;
    }

    public void setSubjectImage(String subjectImage) {
        this.subjectImage = subjectImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
