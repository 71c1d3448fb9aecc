/*
 * A RecyclerView adapter that shows a fixed number of logo template cards for one template group,
 * each with an image, the same name and description text, and a typeface. The constructor picks
 * fonts at random and sizes cards from half the screen width. Binding loads the card's image,
 * takes two text colours from its pixels and gives the card the next font from a cursor shared by
 * all binds. A click works out the colours again and passes the image, texts, font and colours to
 * the listener set through setOnTemplateSelectedListener.
 */
package galnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;

import java.util.Random;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private OnTemplateSelectedListener listener;
    /**
     * Besides being the adapter's count, this bounds the positions used to index the template path
     * row chosen by groupIndex.
     */
    private int itemCount = 0;
    private int groupIndex = 0;
    private Context context;
    private int itemSize = 0;
    private int imageSize;
    private Typeface fonts[];
    /**
     * Fonts follow bind order, not position, so a card bound again after scrolling can get a
     * different font.
     */
    private int fontIndex = 0;
    private String description;
    private String name;

    public void setPreviewListener(EditorListener previewListener) {

    }

    /**
     * Holds the values of one bound card so the click sends what that card showed.
     */
    private class TemplateClickListener implements View.OnClickListener {

        private String description;
        private String name;
        private Bitmap bitmap;
        private Typeface font;

        public TemplateClickListener(Bitmap bitmap, String name, String des, Typeface font) {
            this.description = des;
            this.name = name;
            this.bitmap = bitmap;
            this.font = font;
        }

        @Override
        public void onClick(View v) {

            // The colours are not stored on the card; they are worked out again from the same
            // bitmap with the same scans, so they match the bound text colours.
            int cols[] = extractColors(bitmap);

            listener.onTemplateSelected(bitmap, name, description, font, cols[0], cols[1]);
            Log.e("TEMPLASTE ADA{TER", "cmp name = " + name + " cmp des = " + description);
        }
    }

    public TemplateAdapter(Context context, int size, int id, String name1, String description1) {

        description = description1;
        name = name1;
        itemCount = size;
        groupIndex = id;
        this.context = context;

        // Both sizes are half the screen width, so cards are square; on a 1080 px wide screen each
        // card is 540 by 540, the logo 180 by 180, and the text 54 px.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        imageSize = context.getResources().getDisplayMetrics().widthPixels / 2;

        // one randomly picked font per slot
        Random random = new Random();
        // Because each path is drawn at random, a font can appear in several slots and another in
        // none.
        fonts = new Typeface[AppConstants.FONT_PATHS.length];
        for (int i = 0; i < AppConstants.FONT_PATHS.length; i++)
            fonts[i] = Typeface.createFromAsset(this.context.getResources().getAssets(), AppConstants.FONT_PATHS[random.nextInt(AppConstants.FONT_PATHS.length)]);

    }

    /**
     * Returns two colours for the name and tagline, found by scanning from opposite corners of the
     * bitmap.
     */
    private int[] extractColors(Bitmap bitmap) {

        int cols[] = new int[2];

        // first colour that is neither white nor black, scanning from the top left
        boolean isFound = false;
        int counterWidht = 0;
        int counterHeight = 0;
        for (int i = counterWidht; i < bitmap.getWidth(); i++) {
            for (int j = counterHeight; j < bitmap.getHeight(); j++) {
                int p = bitmap.getPixel(i, j);
                int col = Color.rgb(Color.red(p), Color.green(p), Color.blue(p));
                // Color.rgb drops alpha, so pixels compare on RGB only. The scan runs down each
                // column before moving right. If no pixel qualifies, cols[0] stays 0.
                if (col != Color.WHITE && col != Color.BLACK) {
                    cols[0] = col;

                    isFound = true;
                    break;
                }
            }
            if (isFound)
                break;
        }

        // second colour, scanning from the bottom right
        isFound = false;
        // This scan runs up each column from the bottom, then moves left. If the bitmap has only
        // one pixel that is neither white nor black, both scans stop on it and the two colours are
        // equal.
        counterWidht = bitmap.getWidth() - 1;
        counterHeight = bitmap.getHeight() - 1;
        for (int i = counterWidht; i >= 0; i--) {
            for (int j = counterHeight; j >= 0; j--) {
                int p = bitmap.getPixel(i, j);
                int col = Color.rgb(Color.red(p), Color.green(p), Color.blue(p));
                if (col != Color.WHITE && col != Color.BLACK) {
                    cols[1] = col;

                    isFound = true;
                    break;
                }
            }
            if (isFound)
                break;
        }

        return cols;

    }

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(final TemplateViewHolder ViewHolder, final int i) {

        // Card and logo sizes are set on every bind, so a recycled view always takes this
        // adapter's sizes.
        ViewGroup.LayoutParams params = ((ViewGroup) ViewHolder.itemView).getLayoutParams();
        params.width = imageSize;
        params.height = itemSize;
        ViewHolder.itemView.setLayoutParams(params);
        ViewHolder.itemView.invalidate();

        params = ViewHolder.logo.getLayoutParams();
        params.width = imageSize / 3;
        params.height = itemSize / 3;
        ViewHolder.logo.setLayoutParams(params);
        ViewHolder.logo.invalidate();

        // The path comes from the templatePaths row for this group at this position, with ".webp"
        // appended.
        final Bitmap bitmap = BitmapLoader.loadBitmap(context,
                AppConstants.templatePaths[groupIndex][i] + ".webp");

        ViewHolder.companyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageSize / 10);
        ViewHolder.logoDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageSize / 10);

        // With no bitmap the colours are not set, so a recycled view keeps the text colours from
        // its earlier bind.
        if (bitmap != null) {

            int cols[] = extractColors(bitmap);

            ViewHolder.companyName.setTextColor(cols[0]);
            ViewHolder.logoDescription.setTextColor(cols[1]);
        }

        ViewHolder.logoDescription.setText(description);
        ViewHolder.companyName.setText(name);
        ViewHolder.logo.setImageBitmap(bitmap);

        // cycle through the fonts
        if (fontIndex >= fonts.length) {
            fontIndex = 0;
        }
        if (fontIndex < fonts.length) {
            ViewHolder.itemView.setOnClickListener(new TemplateClickListener(bitmap, name, description, fonts[fontIndex]));

            ViewHolder.logoDescription.setTypeface(fonts[fontIndex]);
            ViewHolder.companyName.setTypeface(fonts[fontIndex]);
            fontIndex++;
        }

    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The view is inflated with the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.template_layout_item, viewGroup, false);
        return new TemplateViewHolder(v);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {


        ImageView logo;
        TextView companyName;
        TextView logoDescription;
        View itemView;

        public TemplateViewHolder(View view) {
            super(view);

            itemView = view;
            logo = view.findViewById(R.id.logo);
            companyName = view.findViewById(R.id.company_name);
            logoDescription = view.findViewById(R.id.logo_des);

        }
    }

    /**
     * Receives the chosen template: its image, name, tagline, font and the two colours from the
     * corner scans.
     */
    public interface OnTemplateSelectedListener {
        void onTemplateSelected(Bitmap image, String name, String defaultTagLine, Typeface textFont,
                                int nameColor, int taglineColor);
    }
}
