/*
 * Panel of save actions for the editor: crop, PNG and JPEG buttons forward to
 * EditorListener.saveCanvas with different flags, and a rate button opens the app's store page.
 * onCreateView sizes the panel to fill the container above its button bar and loads an
 * interstitial ad, which is then shown on every button click. setEditor must be called before any
 * save button is pressed.
 */
package galnovan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.transformation.TransformationFragment;
import com.aldeto.logomaker.helper.AdManager;

public class SaveFragment extends TransformationFragment implements View.OnClickListener {


    View rootView;
    EditorListener editor;
    AdManager adHelper;

    private void bindButtons() {
        View saveCrop = rootView.findViewById(R.id.saveCrop);
        View savePng = rootView.findViewById(R.id.savepng);
        View saveJpg = rootView.findViewById(R.id.savejpeg);
        View rate = rootView.findViewById(R.id.rate);
        saveJpg.setOnClickListener(this);
        saveCrop.setOnClickListener(this);
        savePng.setOnClickListener(this);
        rate.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.save_fragment_layout, container, false);

        // Loaded as soon as the view is created so it can be ready by the first click.
        adHelper = new AdManager(getContext());
        adHelper.loadInterstitial();


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Height is the container's height minus the button holder and one sdp, e.g. 1600 minus
        // (200 plus 3) gives 1397 px. This needs container to be non-null, already laid out and
        // holding container_buttons_holder, otherwise heights read as 0 or the lookup fails.
        params.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() + (int) rootView.getResources().getDimension(R.dimen._1sdp));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        rootView.setLayoutParams(params);
        bindButtons();
        return rootView;

    }

    @Override
    public void onClick(View v) {
        // Runs before the action of every button, the rate button included.
        adHelper.showInterstitial();

        switch (v.getId()) {
            case R.id.saveCrop:
                // The flags differ per button: crop (false, true), PNG (true, false), JPEG
                // (false, false).
                editor.saveCanvas(false, true);
                break;
            case R.id.savepng:
                editor.saveCanvas(true, false);
                break;
            case R.id.savejpeg:
                editor.saveCanvas(false, false);
                break;
            case R.id.rate:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store listing address is built from the my_package string resource.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.my_package)));
                startActivity(intent);
                break;

        }
    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }
}
