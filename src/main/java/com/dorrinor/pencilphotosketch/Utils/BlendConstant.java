/*
 * Wraps one drawable resource id so that a blend preview can be held in a list.
 */
package com.dorrinor.pencilphotosketch.Utils;

public class BlendConstant {

    int Image;

    public BlendConstant(int image) {
        Image = image;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
