/*
 * Shows two preview tiles sized to fill the space above the editor's button bar. Tapping one opens
 * the background editor or the foreground overlay picker. onCreateView inflates the layout, sizes
 * the root and stores the container, and only then calls layoutPreviews, which reads that stored
 * container; reversing that order leaves container null there. The EditorListener passed to
 * setEditor handles every tile tap, so it must be set before the user can click.
 */
package com.aldeto.logomaker.background;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.transformation.TransformationFragment;

import galnovan.BitmapLoader;

/**
 * The type Background chooser fragment.
 */
public class BackgroundChooserFragment extends TransformationFragment implements View.OnClickListener {
    /**
     * The editor listener.
     */
    EditorListener editorListener;
    /**
     * The Container.
     */
    ViewGroup container;
    /**
     * The Root view.
     */
    View rootView;

    /**
     * Each tile is half the container width less 40 px. Both tiles share a height of half of what
     * remains after the button bar and 25 dp. For example, a 1080 x 1200 px container with a 150
     * px bar and 25 dp = 75 px gives tiles 500 px wide and (1200 - 150 - 75) / 2 = 487 px tall,
     * after integer division. Only the foreground tile gets the 20 px left margin.
     */
    private void layoutPreviews() {
        View forground = rootView.findViewById(R.id.forground);
        View background = rootView.findViewById(R.id.background);
        RelativeLayout.LayoutParams layoutParamsForground = (RelativeLayout.LayoutParams) forground.getLayoutParams();
        int h = (container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() - BitmapLoader.dpToPx
                (25.0F, getContext())) / 2;
        layoutParamsForground.width = (container.getWidth() / 2) - 40;
        layoutParamsForground.height = h;
        layoutParamsForground.setMargins(20, 0, 0, 0);
        forground.setLayoutParams(layoutParamsForground);
        RelativeLayout.LayoutParams layoutParamsBg = (RelativeLayout.LayoutParams) background.getLayoutParams();
        layoutParamsBg.width = (container.getWidth() / 2) - 40;
        layoutParamsBg.height = h;
        background.setLayoutParams(layoutParamsBg);
        forground.setOnClickListener(this);
        background.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.background_choser_fragment, container, false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() +
                (int) rootView.getResources().getDimension(R.dimen._1sdp));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
        this.container = container;
        layoutPreviews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background:
                editorListener.showFragment(new BackgroundFragment());
                break;
            case R.id.forground:
                editorListener.showFragment(new FilterFragment());
                break;
        }
    }

    @Override
    public void setEditor(EditorListener renderer) {
        this.editorListener = renderer;
    }
}
