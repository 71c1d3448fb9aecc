package com.aldeto.logomaker.transformation;

import androidx.fragment.app.Fragment;

import com.aldeto.logomaker.callback.EditorListener;

/**
 * Base for editor panels. The restore methods throw unless a subclass overrides them, so call them
 * only on panels that do; TextShadowFragment overrides restoreTextParameters.
 */
public abstract class TransformationFragment extends Fragment {
    public abstract void setEditor(EditorListener editor);
    public void restore3dParameters(int alpha, int flip, int rotationX, float rotationY, int rotationZ) {
        throw new UnsupportedOperationException("restore3dParameters Not Implemented in TransformationFragmnet");
    }

    public void restoreTextParameters(float alpha, float alpha1, float alpha2, int alpha3) {
        throw new UnsupportedOperationException("Text Parameters Not Supported for images");
    }
}
