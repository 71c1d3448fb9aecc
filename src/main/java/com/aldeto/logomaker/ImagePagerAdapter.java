/*
 * Pages through a list of image Uris, one new ImageView per page. instantiateItem returns the
 * ImageView itself as the page key, isViewFromObject matches keys by identity, and destroyItem
 * removes that same view from the container.
 */
package com.aldeto.logomaker;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<Uri> imageUris;
    private Context context;

    public ImagePagerAdapter(Context context, ArrayList<Uri> imageUris) {
        this.context = context;
        this.imageUris = imageUris;
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(context);
        // The image is decoded from its Uri on the calling thread each time a page is created.
        imageView.setImageURI(imageUris.get(position));

        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
