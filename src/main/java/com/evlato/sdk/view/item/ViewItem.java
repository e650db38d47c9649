/*
 * Records a view with its layout size, an angle, and start and end coordinates; the fields are
 * public and are set directly or through setStart and setEnd.
 */
package com.evlato.sdk.view.item;

import android.view.View;
import android.view.ViewGroup;

public class ViewItem {
    public float endX;
    public float endY;
    public int height;
    public View itemView;
    public float startX;
    public float startY;
    public int angle;
    public int width;

    /**
     * Width and height are read from the layout params once, so the view needs layout params
     * before this runs; the values can be the layout constants, such as MATCH_PARENT (-1), rather
     * than pixels.
     */
    public ViewItem(View v, int angle) {
        this.itemView = v;
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        this.width = layoutParams.width;
        this.height = layoutParams.height;
        this.angle = angle;
    }

    public void setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public String toString() {
        return "Item{" +
                "itemView=" + itemView +
                ", width=" + width +
                ", height=" + height +
                ", angle=" + angle +
                ", startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                '}';
    }
}
