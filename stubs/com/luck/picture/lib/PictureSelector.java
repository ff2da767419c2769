/*
 * Stand-in for the photo picker library (no registry serves it), with only the members this
 * project calls. There is no gallery screen: the chosen photo is the file named by the system
 * property "picture.selector.path"; without one the choice is cancelled. Not the vendor's code.
 */
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.Collections;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public Model openGallery(int mimeType) {
        return new Model();
    }

    /**
     * The picker's options; they shape no screen here, the choice is always the one file.
     */
    public static class Model {
        public Model imageEngine(ImageEngine engine) { return this; }

        public Model maxSelectNum(int n) { return this; }

        public Model isCamera(boolean b) { return this; }

        public Model isEnableCrop(boolean b) { return this; }

        public Model isCompress(boolean b) { return this; }

        public Model scaleEnabled(boolean b) { return this; }

        public Model circleDimmedLayer(boolean b) { return this; }

        public Model isPreviewImage(boolean b) { return this; }

        public Model showCropFrame(boolean b) { return this; }

        public Model showCropGrid(boolean b) { return this; }

        public Model freeStyleCropEnabled(boolean b) { return this; }

        public Model withAspectRatio(int x, int y) { return this; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void forResult(OnResultCallbackListener listener) {
            String path = System.getProperty("picture.selector.path");
            if (path != null && new File(path).isFile()) {
                listener.onResult(Collections.singletonList(new LocalMedia(path)));
            } else {
                listener.onCancel();
            }
        }
    }
}
