// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureConfig: only the constants the app uses.
// CHOOSE_REQUEST is a case label in the screens, so it is a compile-time constant.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** selectionMode: one image. */
    public static final int SINGLE = 1;
    /** selectionMode: several images. */
    public static final int MULTIPLE = 2;

    /** compressMode: Luban compression (the stand-in copies the picked file; see PictureSelector). */
    public static final int LUBAN_COMPRESS_MODE = 2;

    /** Default request code of the picker. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
