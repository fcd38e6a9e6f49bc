/*
 * Built on either an activity or a fragment, and the picker is created from whichever is set.
 * selectPhoto and takePhoto both go through start, which adds the Glide image engine, the crop
 * choice with a 1:1 ratio and the request code CHOOSE_REQUEST. attachToActivityForResult then
 * matches that code, takes the first result and works out its file path; the listener is called
 * only on RESULT_OK with at least one item.
 */
package com.solmetec.applib.until;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

/**
 * 功能：选一张图片（相册或拍照，可裁成正方形），经 PictureSelector。The screen hands its activity
 * results to attachToActivityForResult; the chosen picture's file goes to the listener.
 */
public class PhotoSelects {
    private final Activity activity;
    /**
     * Null when the activity constructor is used; selector() tests this field to pick the source.
     */
    private final Fragment fragment;
    private final PhotosSelectListener listener;
    /**
     * When true, the chosen picture goes through the picker's crop screen before it is returned.
     */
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
        // With a fragment the picker is started from it, so that fragment's result callback is the
        // one to forward to attachToActivityForResult.
        return fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
    }

    public void selectPhoto() {
        // Images only, one pick, with no camera tile in the grid.
        start(selector().openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false));
    }

    public void takePhoto() {
        // Opens the camera straight away with the same start settings, so cropping and the result
        // match the gallery path.
        start(selector().openCamera(PictureMimeType.ofImage()));
    }

    /**
     * forResult(requestCode) with the picker's own opening animations, spelt out: its one-argument
     * overloads name androidx.activity result types that are not on the class path.
     */
    private void start(PictureSelectionModel model) {
        // withAspectRatio matters only when isEnableCrop is true, and then fixes the crop box to a
        // square.
        model.imageEngine(GLIDE_ENGINE)
                .isEnableCrop(isCrop)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other callers of the screen, and a cancelled pick gives no
        // data, so both end here without a call.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        // An empty result also ends without a call, so the listener fires only for a real pick.
        if (medias == null || medias.isEmpty()) {
            return;
        }
        // Single selection mode, so only the first item is read.
        LocalMedia media = medias.get(0);
        // Preference order is the cropped file if cropping happened, else the real path when not
        // empty, else getPath; a cropped pick returns getCutPath even when a real path exists.
        String path = media.isCut() ? media.getCutPath()
                : !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
        // The same path is handed back both as text and as a file Uri.
        listener.onFinish(path, Uri.fromFile(new File(path)));
    }

    /**
     * The picker shows its images through Glide (forResult throws without an image engine).
     */
    public static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Plain load with Glide's defaults for the preview.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                              OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // centerCrop fills the folder cover without gaps.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            // Grid cells are filled the same way, cropped to their shape.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    };
}
