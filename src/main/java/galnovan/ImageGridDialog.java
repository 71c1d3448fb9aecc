package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;

/**
 * Fullscreen sticker picker. A tapped image is passed to editor.setStickerImage and the dialog
 * closes. setEditor must be called before then.
 */
public class ImageGridDialog extends Dialog implements View.OnClickListener {
    /**
     * Currently active category index used when loading stickers.
     */
    int selectedIndex = 0;
    /**
     * Recycler view that renders the sticker grid.
     */
    RecyclerView imageGrid;
    private RecyclerItemClickListener itemClickListener;
    /**
     * Editor callback.
     */
    EditorListener editor;
    /**
     * Category button that is currently highlighted.
     */
    View selectedCategory = null;

    public ImageGridDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.logo_grid);
        populateCategories();
    }

    /**
     * Dynamically builds the category buttons displayed alongside the sticker grid.
     */
    private void populateCategories() {
        ViewGroup scroller = findViewById(R.id.category_scroller);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Add categories into the parent container
        for (int i = 0; i < AppConstants.imageCategoryLogos.length; i++) {

            View view = inflater.inflate(R.layout.category_scroller_item, scroller, false);

            // The tag holds the category index as a String, and onClick parses it back to an int.
            view.setTag(String.valueOf(i));
            view.setOnClickListener(this);
            TextView name = view.findViewById(R.id.cat_name);
            name.setText(AppConstants.imageCategoryNames[i]);
            ImageView logo = view.findViewById(R.id.cat_logo);
            logo.setImageResource(AppConstants.imageCategoryLogos[i]);
            view.setBackgroundResource(R.drawable.card_layout_background);
            // add dynamic views to parent Container
            scroller.addView(view);
        }

        // Category 0 is loaded without highlighting its button; selectedCategory stays null until
        // a button is tapped.
        showCategory(0);
    }

    /**
     * Loads the sticker list for a given category and wires the selection listener.
     *
     * @param assetRoot   unused
     * @param fileType    unused
     * @param categoryNum index of the desired category
     * @param color       unused
     */
    private void loadImages(String assetRoot, String fileType, int categoryNum, String color) {
        imageGrid = findViewById(R.id.image_grid);
        RecyclerView.ItemAnimator animator = imageGrid.getItemAnimator();

        animator.setChangeDuration(0);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        imageGrid.setLayoutManager(manager);
        // The adapter reads categoryImages[categoryNum], so categoryNum must be within that table.
        LogoGridAdapter adapter = new LogoGridAdapter(AppConstants.categoryImages[categoryNum], getContext());
        imageGrid.setAdapter(adapter);
        // The click listener reads this field, so it must match the adapter just set.
        selectedIndex = categoryNum;

        // The listener reads selectedIndex, so one serves every category: the last one goes first.
        if (itemClickListener != null) imageGrid.removeOnItemTouchListener(itemClickListener);
        imageGrid.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getContext(), imageGrid, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The file name is the entry plus ".webp". The position must be within the current
                // category's array.
                // A tap on a cell that the grid is still laying out has no position.
                if (position == RecyclerView.NO_POSITION) return;
                Bitmap bm = BitmapLoader.loadBitmap(getContext(), AppConstants.categoryImages[selectedIndex][position] + ".webp");
                editor.setStickerImage(bm);
                dismiss();
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));
    }

    /**
     * Helper that reloads the grid content for the given category index.
     */
    private void showCategory(int categoryNum) {
        loadImages("", "", categoryNum, "");
    }

    public void setEditor(EditorListener editorListener) {
        editor = editorListener;
    }

    /**
     * Swaps the highlight from the previous button to the tapped one and reloads the grid for the
     * tag's index. A non-numeric tag throws NumberFormatException.
     */
    @Override
    public void onClick(View view) {
        // Unselect Existing Style
        if (selectedCategory != null)
            selectedCategory.setBackgroundResource(R.drawable.card_layout_background);
        // Retrieve Next Index
        int nextIndex = Integer.parseInt(view.getTag().toString());
        // Select the Layout
        view.setBackgroundResource(R.drawable.selected_button);
        // Load Category of Images
        showCategory(nextIndex);
        // Remember Current One
        selectedCategory = view;
    }
}
