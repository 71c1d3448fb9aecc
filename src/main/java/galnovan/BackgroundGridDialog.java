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
 * Fullscreen dialog that lists background categories. Tapping an image hands its bitmap to the
 * editor and closes. setEditor must be called before an image is tapped.
 */
public class BackgroundGridDialog extends Dialog implements View.OnClickListener {

    /**
     * Index of the category currently shown.
     */
    int selectedIndex = 0;
    /**
     * Reference to the recycler component that renders the images of the category.
     */
    RecyclerView imageGrid;
    private RecyclerItemClickListener itemClickListener;
    /**
     * Stores the currently highlighted category button.
     */
    private View selectedCategory;

    EditorListener editor;

    public BackgroundGridDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.logo_grid);
        populateCategories();
    }

    /**
     * Builds the category list using predefined asset metadata arrays.
     */
    private void populateCategories() {
        ViewGroup scroller = findViewById(R.id.category_scroller);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Add categories into the parent container
        for (int i = 0; i < AppConstants.backgroundCategoryNames.length; i++) {

            View view = inflater.inflate(R.layout.category_scroller_item, scroller, false);

            // The index is stored as a String tag, and onClick parses it back with
            // Integer.parseInt.
            view.setTag(String.valueOf(i));
            view.setOnClickListener(this);
            view.setBackgroundResource(R.drawable.card_layout_background);
            TextView name = view.findViewById(R.id.cat_name);
            name.setText(AppConstants.backgroundCategoryNames[i]);
            ImageView logo = view.findViewById(R.id.cat_logo);
            logo.setImageResource(AppConstants.backgroundCategoryLogos[i]);
            // add dynamic views to parent Container
            scroller.addView(view);
        }

        // The first category is shown without highlighting its button, so selectedCategory stays
        // null until the first tap.
        showCategory(0);
    }

    /**
     * Prepares the category-specific images and assigns click handlers.
     *
     * @param assetRoot   unused
     * @param fileType    unused
     * @param categoryNum index of the category to show
     * @param color       unused
     */
    private void loadImages(String assetRoot, String fileType, int categoryNum, String color) {
        imageGrid = findViewById(R.id.image_grid);
        RecyclerView.ItemAnimator animator = imageGrid.getItemAnimator();

        animator.setChangeDuration(0);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        imageGrid.setLayoutManager(manager);
        // Images come from categoryImages, the same table ImageGridDialog uses. categoryNum must
        // be a valid index into it.
        LogoGridAdapter adapter = new LogoGridAdapter(AppConstants.categoryImages[categoryNum], getContext());
        imageGrid.setAdapter(adapter);
        // The item listener reads selectedIndex, so it must hold the category whose adapter is now
        // shown.
        selectedIndex = categoryNum;

        // The listener reads selectedIndex, so one serves every category: the last one goes first.
        if (itemClickListener != null) imageGrid.removeOnItemTouchListener(itemClickListener);
        imageGrid.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getContext(), imageGrid, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The asset name is the array entry plus ".webp". The position must lie within the
                // current category's array.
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
     * Triggers {@link #loadImages} with the provided category index.
     */
    private void showCategory(int categoryNum) {
        loadImages("", "", categoryNum, "");
    }

    public void setEditor(EditorListener editorListener) {
        editor = editorListener;
    }

    /**
     * Restores the previous button's background, highlights the tapped one, and reloads the grid
     * for the index in its tag. Every view with this listener must carry a numeric String tag.
     */
    @Override
    public void onClick(View view) {
        // Unselect Selected Style
        if (selectedCategory != null)
            selectedCategory.setBackgroundResource(R.drawable.card_layout_background);
        // Retrieve Next Index
        String nextIndex = view.getTag().toString();
        // Select Tag
        view.setBackgroundResource(R.drawable.selected_button);
        // Show Category
        showCategory(Integer.parseInt(nextIndex));
        // Set Selected Style
        selectedCategory = view;
    }
}
