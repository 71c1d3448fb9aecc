/*
 * Defines the callbacks through which editor panels drive the logo canvas: each
 * TransformationFragment receives an implementation through setEditor and calls these methods as
 * the user works its controls, so panels never touch the canvas directly.
 */
package com.aldeto.logomaker.callback;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

import com.aldeto.logomaker.transformation.TransformationFragment;

public interface EditorListener {

    void setBackgroundBitmap(Bitmap bitmap);
    void setStickerImage(Bitmap bitmap);
    void setPattern(Bitmap pattern, int mode);
    void centerHorizontally();
    void setCornerRadius(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, boolean allCorners);
    void saveCanvas(boolean asPng, boolean cropFirst);
    void setBackgroundColor(int color);
    void editText();
    void moveLeft();
    void showFragment(TransformationFragment fragment);
    void closeFragment(TransformationFragment fragment);
    void addTemplate(Bitmap logo, String name, String slogan, Typeface typeface, int nameColor, int sloganColor);
    void moveDown();
    /**
     * FontFragment passes Typeface.BOLD or Typeface.ITALIC here.
     */
    void setTextStyle(int style);
    void setTypeface(Typeface typeface);
    void lockLayer(int position);
    void setLayerAlpha(float alpha);
    void setForegroundAlpha(float alpha);
    void setLayerSize(int size);
    /**
     * Offsets sent by TextShadowFragment are bar progress minus 100, so they are never below -100;
     * it passes -101 for the axis the moved bar does not control.
     */
    void setShadowOffset(int x, int y);
    void setShadowDensity(int density);
    void setShadowColor(int color);
    void addTextLayer(String text);
    void unlockLayer(int position);
    void setXRotation(int angle);
    void setYRotation(int angle);
    void setLayerColor(int color);
    void setZRotation(int angle);
    void setText(String text);
    void moveUp();
    void closeEditor();
    void centerVertically();
    void createCanvas(int width, int height, String sizeName);
    void addText();
    void setForegroundBitmap(Bitmap bitmap);
    public void cropAndSave(File imageFile);
    void moveRight();
}
