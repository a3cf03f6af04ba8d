// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType: only ofImage(), the one the app uses.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
