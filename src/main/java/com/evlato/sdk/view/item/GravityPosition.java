/*
 * Holds an x and y offset and a gravity value for a view. clampPosition chooses the gravity from
 * the orientation and keeps the offsets inside the screen size reported by NotchUtils. When y
 * reaches the screen height, it switches to a different gravity and sets y to 0.
 */
package com.evlato.sdk.view.item;

import com.evlato.sdk.utils.NotchUtils;

public class GravityPosition {
    // Gravity values selectable by index
    public static final int[] GRAVITY_LOOKUP = {-1, 51, 19, 83, 53, 21, 85};
    public int gravity = 53;
    public int posX;
    /**
     * -1 is the y of a new or reset position.
     */
    public int posY = -1;

    public GravityPosition() {
    }

    public GravityPosition(int x, int y, int gravity) {
        this.posX = x;
        this.posY = y;
        this.gravity = gravity;
    }

    public void set(int x, int y, int gravity) {
        this.posX = x;
        this.posY = y;
        this.gravity = gravity;
    }

    public void reset() {
        this.posX = 0;
        this.posY = -1;
        this.gravity = 53;
    }

    /**
     * index must be 0 to 6, or this throws ArrayIndexOutOfBoundsException; index 0 gives -1.
     */
    public void setGravityIndex(int index) {
        this.gravity = GRAVITY_LOOKUP[index];
    }

    public void clampPosition(int orientation, int posX, int posY) {
        this.gravity = 51;
        // Orientation 2 selects 53; any other orientation selects 51.
        if (orientation == 2) {
            this.gravity = 53;
        }
        // An x beyond the width becomes the width minus 150, for example width 1080 and x 1200
        // give 930; an x equal to the width is kept.
        if (posX < 0) {
            posX = 0;
        } else if (posX > NotchUtils.getScreenWidth()) {
            posX = NotchUtils.getScreenWidth() - 150;
        }
        // Past the bottom edge: anchor to the bottom instead
        if (posY < 0) {
            posY = 0;
        } else if (posY >= NotchUtils.getScreenHeight()) {
            if (orientation == 1) {
                this.gravity = 83;
                posY = 0;
            } else {
                this.gravity = 85;
                posY = 0;
            }
        }
        this.posX = posX;
        this.posY = posY;
    }
}
