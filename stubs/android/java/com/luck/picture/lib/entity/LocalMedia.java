// Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia (one picked image), written from the
// app's callers: the 4-argument constructor, getPath/getCompressPath/getCutPath/setCutPath/isCompressed.
// The other setters are used by the stand-in PictureSelector when it builds the results.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String mPath;
    private String mCompressPath;
    private String mCutPath;
    private long mDuration;
    private int mMimeType;
    private String mPictureType;
    private boolean mCompressed;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        mPath = path;
        mDuration = duration;
        mMimeType = mimeType;
        mPictureType = pictureType;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public void setCompressPath(String compressPath) {
        mCompressPath = compressPath;
    }

    public String getCutPath() {
        return mCutPath;
    }

    public void setCutPath(String cutPath) {
        mCutPath = cutPath;
    }

    public boolean isCompressed() {
        return mCompressed;
    }

    public void setCompressed(boolean compressed) {
        mCompressed = compressed;
    }
}
