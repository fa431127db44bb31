/*
 * Mutable holder for three int values named preview, frame and mask, which the constructor sets
 * together and which can then be read or replaced one at a time.
 */
package com.dorrinor.pencilphotosketch.Utils;

public class Utility {
   int preview, frame, mask;

    public Utility(int preview, int frame, int mask) {
        this.preview = preview;
        this.frame = frame;
        this.mask = mask;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
