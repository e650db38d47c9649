package com.evlato.sdk.shape;

import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Helper class for creating shapes
 */
class ShapeFactory {


    /**
     * 创建圆角矩形
     *
     * @param leftTop     左上角圆角半径
     * @param rightTop    右上角圆角半径
     * @param bottomRight 右下角圆角半径
     * @param bottomLeft  左下角圆角半径
     * @return 圆角矩形
     */
    public static RoundRectShape createRoundRect(int leftTop, int rightTop, int bottomRight, int bottomLeft) {
        // RoundRectShape takes eight radii, an x/y pair per corner clockwise from top-left. A zero
        // or negative input leaves its pair at 0, so that corner stays square.
        float[] roundRects = new float[8];
        if(leftTop > 0) {
            roundRects[0] = leftTop;
            roundRects[1] = leftTop;
        }
        if(rightTop > 0) {
            roundRects[2] = rightTop;
            roundRects[3] = rightTop;
        }
        if(bottomRight > 0) {
            roundRects[4] = bottomRight;
            roundRects[5] = bottomRight;
        }
        if(bottomLeft > 0) {
            roundRects[6] = bottomLeft;
            roundRects[7] = bottomLeft;
        }
        // Null inset and inner radii give a filled shape with no hole.
        return new RoundRectShape(roundRects, null, null);
    }
}
