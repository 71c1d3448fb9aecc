/*
 * Grid adapter that shows image Uris as square thumbnails and tracks a multi-selection alongside
 * them. Two parallel lists hold the selection: selectedPositions drives the highlight and
 * selectedUris is what getSelectedUris hands out. addSelection turns selection mode on and records
 * the first pick, after which getView attaches a listener to each tile that toggles it, while
 * selectAll and clearSelection rewrite both lists and rebind. Glide loads each image by Uri on
 * Android 10 and above and by path string below that.
 */
package galnovan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.aldeto.logomaker.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes show after the next
     * notifyDataSetChanged.
     */
    private ArrayList<Uri> uris;
    /**
     * Decides in getView whether tiles get a click listener and a highlight; only addSelection
     * changes it.
     */
    private boolean selectionMode = false;
    private ArrayList<Uri> selectedUris;
    private ArrayList<Integer> selectedPositions;

    public GalleryAdapter(Context context, ArrayList<Uri> imagesPaths) {
        this.context = context;
        this.uris = imagesPaths;
        this.selectedUris = new ArrayList<>();
        selectedPositions = new ArrayList<>();
    }

    /**
     * Matches by value through Integer.equals, so any Integer holding the same position counts.
     */
    private boolean isSelected(Integer integer) {
        return selectedPositions.contains(integer);
    }

    public void clearSelection() {
        selectedPositions.clear();
        selectedUris.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later taps and rebinds change what the caller holds.
     */
    public ArrayList<Uri> getSelectedUris() {
        return selectedUris;
    }

    /**
     * No duplicate check: calling it twice for one position stores that position and its Uri
     * twice. The Uri is taken from the backing list as is.
     */
    public void addSelection(boolean selectionMode, int position) {
        this.selectionMode = selectionMode;
        selectedPositions.add(position);
        selectedUris.add(uris.get(position));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return uris != null ? uris.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.img_grid_sample, parent, false);
        }

        ImageView imageView = convertView.findViewById(R.id.grid_item);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Each tile is a quarter of the screen width, e.g. a 1080 px wide screen gives 270 by 270
        // tiles. The cast requires the ImageView's parent in img_grid_sample to be a
        // RelativeLayout.
        int size = context.getResources().getDisplayMetrics().widthPixels;
        params.height = size / 4;
        params.width = size / 4;
        imageView.setLayoutParams(params);
        imageView.invalidate();

        // The tag carries the tile's Uri to SelectionClickListener. Recycled views must have their
        // background reset here, or an old highlight would stay on a new position.
        if (selectionMode) {
            imageView.setTag(uris.get(position));
            Integer value = Integer.valueOf(position);
            imageView.setOnClickListener(new SelectionClickListener(value));
            if (isSelected(value)) {
                imageView.setBackgroundResource(R.drawable.gallery_selection);
            } else {
                imageView.setBackground(null);
            }
        } else {
            imageView.setBackground(null);
            // Any bind outside selection mode empties selectedUris, while selectedPositions is
            // left as it is.
            selectedUris.clear();
        }
        RequestBuilder<Drawable> requestBuilder;

        // From Android 10 the Uri itself goes to Glide; older versions load the Uri's path string
        // as a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestBuilder = Glide.with(context).load(uris.get(position));
        } else {
            requestBuilder = Glide.with(context).load(uris.get(position).getPath());
        }
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(imageView);

        return convertView;
    }

    /**
     * Clears first so repeated calls do not duplicate entries, then marks every index from 0 to
     * size minus one. selectionMode is not changed here, so highlights appear only if addSelection
     * ran earlier.
     */
    public void selectAll() {
        if (uris == null) return;
        selectedUris.clear();
        selectedPositions.clear();
        for (int i = 0; i < uris.size(); i += 1) {
            selectedPositions.add(i);
            selectedUris.add(uris.get(i));
        }
        notifyDataSetChanged();

    }

    /**
     * One listener per bound tile, holding that tile's position; it edits the lists and the view
     * directly, without notifyDataSetChanged.
     */
    private class SelectionClickListener implements View.OnClickListener {

        Integer position;

        public SelectionClickListener(Integer position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The tag's path is rebuilt as a file Uri. Entries added by a tap are therefore
            // file Uris, whatever the scheme of the original.
            Uri fromFile = Uri.fromFile(new File(((Uri) view.getTag()).getPath()));
            if (!isSelected(position)) {
                selectedUris.add(fromFile);
                selectedPositions.add(position);
                view.setPadding(15, 15, 15, 15);
                view.setBackgroundResource(R.drawable.gallery_selection);
            } else {
                // position is an Integer, so this calls remove(Object) and deletes that value, not
                // the element at that index.
                selectedPositions.remove(position);
                selectedUris.remove(fromFile);
                view.setBackground(null);
            }
        }
    }
}
