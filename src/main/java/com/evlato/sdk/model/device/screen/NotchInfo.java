/*
 * Collects a device's notch and screen measurements. Brand, notch presence, notch size and screen
 * size are set through setters. The official flag and the rects list are public and set directly.
 * convertRects turns Android Rects into four-int arrays so they serialise as plain number arrays.
 */
package com.evlato.sdk.model.device.screen;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The notch info given to the game as JSON.
 */
public class NotchInfo {
    private String brand;
    private boolean hasNotch;
    private int notchWidth;
    private int notchHeight;
    private int screenWidth;
    private int screenHeight;
    public boolean official;
    public List<int[]> rects;

    // Each rect as {left, top, right, bottom}.
    public static List<int[]> convertRects(List<Rect> rects) {
        // Order is kept and an empty input gives an empty list; for example, Rect(0, 0, 100, 80)
        // becomes {0, 0, 100, 80}.
        List<int[]> result = new ArrayList<>();
        for (Rect rect : rects) {
            result.add(new int[]{rect.left, rect.top, rect.right, rect.bottom});
        }
        return result;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setHasNotch(boolean hasNotch) {
        this.hasNotch = hasNotch;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
