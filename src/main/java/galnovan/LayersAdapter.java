/*
 * Drag-reorderable list of editor layers, one row per layer with a thumbnail and a lock checkbox.
 * items holds each layer's id and label and feeds the drag library, while views holds the matching
 * layer view at the same index. Binding draws a thumbnail from the view at the row's position and
 * wires the checkbox to the EditorListener given through setEditor, which the lock and unlock
 * calls need.
 */
package galnovan;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.amulyakhare.textdrawable.TextDrawable;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

import sticker.widget.view.StickerView;
import sticker.widget.view.TextSticker;

public class LayersAdapter extends DragItemAdapter<Pair<Long, String>, LayersAdapter.LayerViewHolder> {


    private ArrayList<Pair<Long, String>> items;
    /**
     * Must stay index-aligned with items, since onBindViewHolder reads views.get(position) for the
     * row that items describes.
     */
    private ArrayList views;
    private EditorListener editor;

    /**
     * Both lists are kept by reference, so callers change them in place and then call refresh.
     */
    public LayersAdapter(ArrayList<Pair<Long, String>> arrayList, ArrayList<View> list) {
        items = arrayList;
        views = list;
        setItemList(arrayList);
    }


    @Override
    public void onBindViewHolder(final LayerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked calls lockLayer and unchecked calls unlockLayer, each with the position
                // captured when the row was bound.
                if (holder.checkBox.isChecked()) {
                    // setEditor must have run before any tap, since editor is null until then.
                    editor.lockLayer(position);
                } else if (!holder.checkBox.isChecked()) {
                    editor.unlockLayer(position);
                }
            }
        });
        // For StickerView rows the thumbnail is the bitmap itself. The casts require an ImageView
        // holding a BitmapDrawable.
        if (views.get(position) instanceof StickerView) {
            BitmapDrawable drawable = ((BitmapDrawable) ((ImageView) ((StickerView) views.get(position)).getMainView()).getDrawable());
            Bitmap bitmap = drawable.getBitmap();
            holder.thumb.setImageBitmap(bitmap);
        } else if (views.get(position) instanceof TextSticker) {
            String text = ((TextSticker) views.get(position)).getMainView().getText().toString();
            TextDrawable.IShapeBuilder builder;
            // Text rows show their first two characters, or the only one, or none.
            if (text.length() >= 2) {
                builder = TextDrawable.builder();
                text = text.substring(0, 2);
            } else {
                builder = TextDrawable.builder();
                text = text.isEmpty() ? text : "" + text.charAt(0);
            }
            // buildRect draws the chosen letters on a dark grey rectangle, e.g. a text of Hello
            // shows He. Rows whose view is neither type keep whatever thumbnail the holder last
            // had.
            holder.thumb.setImageDrawable(builder.buildRect(text, Color.DKGRAY));
        }
    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layers_list_model, parent, false);
        // A fresh id is given to child 1, the thumbnail, and passed to the holder as its handle
        // id, so the thumbnail acts as the drag handle. LayerViewHolder also reads children 1 and
        // 2, so the layout must keep the thumbnail and checkbox at those indices.
        int id = View.generateViewId();
        ViewGroup v1 = (ViewGroup) mView;
        v1.getChildAt(1).setId(id);
        return new LayerViewHolder(mView, id);
    }


    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }

    /**
     * Rebinds every row after DrawActivity has changed the layer lists.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ViewHolder")
    public long getUniqueItemId(int position) {
        // The pair's first value is the id the drag list uses for this row, so ids must be unique
        // across items.
        return items.get(position).first;
    }

    public class LayerViewHolder extends DragItemAdapter.ViewHolder {

        ImageView thumb;
        CheckBox checkBox;

        LayerViewHolder(View view, int handleResId) {
            // Relies on the id generated in onCreateViewHolder, so holders are only valid when
            // created there.
            super(view, handleResId, false);
            ViewGroup layout = (ViewGroup) view;
            thumb = (ImageView) layout.getChildAt(1);
            checkBox = (CheckBox) layout.getChildAt(2);
        }

        @Override
        public void onItemClicked(View itemView) {

        }

        @Override
        public boolean onItemLongClicked(View itemView) {
            // Reports every long click as handled, with no other action.
            return true;
        }
    }
}
