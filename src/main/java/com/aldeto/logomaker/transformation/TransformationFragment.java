package com.aldeto.logomaker.transformation;

import androidx.fragment.app.Fragment;

import com.aldeto.logomaker.callback.EditorListener;

/**
 * Base for editor panels. The restore methods throw unless a subclass overrides them, so call them
 * only on panels that do; TextShadowFragment overrides restoreShadowParameters.
 */
public abstract class TransformationFragment extends Fragment {
    public abstract void setEditor(EditorListener editor);
    public void restore3dParameters(int rotationX, int rotationY, int rotationZ, float size, int alpha) {
        throw new UnsupportedOperationException("restore3dParameters Not Implemented in TransformationFragmnet");
    }

    public void restoreShadowParameters(float dx, float dy, float radius, int color) {
        throw new UnsupportedOperationException("Text Parameters Not Supported for images");
    }
}
