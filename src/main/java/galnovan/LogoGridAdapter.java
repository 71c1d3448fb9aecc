/*
 * RecyclerView adapter that shows one small image per asset name, loading each from the app's
 * assets with Glide. The names array is used as given and sets the item count.
 */
package galnovan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldeto.logomaker.R;

public class LogoGridAdapter extends RecyclerView.Adapter<LogoGridAdapter.LogoViewHolder> {

    public static class LogoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;


        public LogoViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
        }


    }


    Context context;
    String[] assetNames;

    public LogoGridAdapter(String[] assets, Context context) {
        assetNames = assets;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // An empty array shows no items.
        return assetNames.length;
    }

    @Override
    public void onBindViewHolder(LogoViewHolder holder, int position) {
        String url = "file:///android_asset/" + assetNames[position] + ".webp";
        ImageView imageView = holder.image;
        // override(60, 60) asks Glide to decode at 60 by 60 pixels instead of the view's own size.
        Glide.with(context).load(url).override(60, 60).into(imageView);
    }

    @Override
    public LogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_grid_item, parent, false);
        return new LogoViewHolder(view);
    }


}
