/*
 * Declares one method for setting an animation speed from a float scale.
 */
package com.obmelia.cooks.widget.dialog;

public interface PictureIndeterminate {

    void setAnimationSpeed(float scale);
}
