package com.aldeto.logomaker.callback;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

import com.aldeto.logomaker.transformation.TransformationFragment;

/**
 * Callbacks that the editing panels use to push changes to the editor.
 */
public interface EditorListener {

    void setBackgroundBitmap(Bitmap bitmap);
    void setStickerImage(Bitmap bitmap);
    void addBitmapLayer(Bitmap bitmap, int flip);
    void undo();
    void setTransformParameters(float scale, boolean flip,boolean changed,boolean locked, boolean ready,boolean routate);
    void setLocked(boolean set,boolean screenFlashMode);
    void setAlpha2(int alpha);
    void editText();
    void reset();
    void showFragment(TransformationFragment fragment);
    void closeFragment(TransformationFragment fragment);
    void addTextBitmap(Bitmap bitmap,String text,String filterName, Typeface wTypeface, int color, int alpha);
    void finishEditing();
    /**
     * FontFragment passes Typeface.BOLD or Typeface.ITALIC.
     */
    void setTextStyle(int style);
    void setTypeface2(Typeface typeface);
    void setFlip(int flip);
    void setScale(float scale);
    void setRotationAngle(float rotationAngle);
    void setOpacity(int opacity);
    /**
     * TextShadowFragment changes one axis per call and puts -101 in the other slot. A slider
     * progress of 0 or more never gives -101 through progress - 100.
     */
    void setShadowOffset(int x, int y);
    void setShadowDensity(int density);
    void setShadowColor(int color);
    void setFontName(String fontName);
    void setColor(int color);
    void setXRotation(int angle);
    void setSpacing(int spacing);
    void setBorderColor(int color);
    void setTextAlpha(int alpha);
    void setText2(String text);
    void hideControls();
    void clearEditor();
    void clearSelection();
    void applyTextParameters(int x, int y, String fontName);
    void addText();
    void replaceBitmap(Bitmap b);
    public void saveImageFile(File imageFile);
    void resetTransform();
}
