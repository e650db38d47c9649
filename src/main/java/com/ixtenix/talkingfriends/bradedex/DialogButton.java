/*
 * Builds the button entirely in code: a filled, rounded drawable as the background, mixed-case 16
 * sp text and no padding.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

/**
 * The limit dialog's button: its label on a rounded amber face.
 */
public class DialogButton extends Button {

    public DialogButton(Context context) {
        super(context);
        GradientDrawable face = new GradientDrawable();
        face.setColor(0xffef6c00);
        // The radius is 20 dp in pixels, so at density 2.0 it is 40 px.
        face.setCornerRadius(20 * context.getResources().getDisplayMetrics().density);
        setBackground(face);
        setAllCaps(false);
        setTextSize(16);
        setPadding(0, 0, 0, 0);
    }
}
