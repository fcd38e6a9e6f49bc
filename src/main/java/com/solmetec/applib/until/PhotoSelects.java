package com.solmetec.applib.until;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 功能：选一张图片（相册或拍照，可裁成正方形），经 PictureSelector。The screen hands its activity
 * results to attachToActivityForResult; the chosen picture's file goes to the listener.
 */
public class PhotoSelects {
    private final Activity activity;
    private final Fragment fragment;
    private final PhotosSelectListener listener;
    private final boolean isCrop;

    public interface PhotosSelectListener {
        void onFinish(String outputFile, Uri outputUri);
    }

    public PhotoSelects(Activity activity, PhotosSelectListener listener, boolean isCrop) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
        this.isCrop = isCrop;
    }

    public PhotoSelects(Fragment fragment, PhotosSelectListener listener, boolean isCrop) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
        this.isCrop = isCrop;
    }

    private PictureSelector selector() {
        return fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
    }

    public void selectPhoto() {
        selector().openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isEnableCrop(isCrop)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void takePhoto() {
        selector().openCamera(PictureMimeType.ofImage())
                .isEnableCrop(isCrop)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        if (medias == null || medias.isEmpty()) {
            return;
        }
        LocalMedia media = medias.get(0);
        String path = media.isCut() ? media.getCutPath()
                : !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
        listener.onFinish(path, Uri.fromFile(new File(path)));
    }
}
