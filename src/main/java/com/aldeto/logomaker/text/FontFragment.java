/*
 * Font panel: a list shows one sample per entry of AppConstants.FONT_PATHS, each drawn in its own
 * asset typeface, and tapping an entry loads the same typeface and passes it to the editor. Its
 * buttons forward bold, italic, add and edit text to the editor, close the panel, or move on to
 * ColorFragment. The editor must be set through setEditor before the views are used.
 */
package com.aldeto.logomaker.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.editor.ColorFragment;
import com.aldeto.logomaker.transformation.TransformationFragment;
import galnovan.AppConstants;

public class FontFragment extends TransformationFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    View rootView;
    EditorListener editor;

    public FontFragment() {
    }

    private void initViews() {
        rootView.findViewById(R.id.bold_text).setOnClickListener(this);
        rootView.findViewById(R.id.italic_text).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.close_font_layout).setOnClickListener(this);
        rootView.findViewById(R.id.edit_text).setOnClickListener(this);
        rootView.findViewById(R.id.add_text).setOnClickListener(this);
        ListView fontListView = rootView.findViewById(R.id.font_list);
        FontAdapter adapter = new FontAdapter(rootView.getContext());
        fontListView.setAdapter(adapter);
        fontListView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.font_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // add_text and move_next call the editor without a null check, so setEditor has to
            // precede them; the other buttons ignore clicks while no editor is set.
            case R.id.add_text:
                editor.addText();
                break;
            case R.id.move_next:
                editor.showFragment(new ColorFragment());
                break;
            case R.id.close_font_layout:
                if (editor != null) {
                    editor.closeFragment(this);
                }
                break;
            case R.id.edit_text:
                if (editor != null) {
                    editor.editText();
                }
                break;
            case R.id.bold_text:
                if (editor != null) {
                    editor.setTextStyle(Typeface.BOLD);
                }
                break;
            case R.id.italic_text:
                if (editor != null) {
                    editor.setTextStyle(Typeface.ITALIC);
                }
                break;
        }
    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editor != null) {
            // Position indexes FONT_PATHS directly, which holds because FontAdapter reports
            // exactly FONT_PATHS.length rows.
            Typeface newTypeface = Typeface.createFromAsset(rootView.getContext().getAssets(), AppConstants.FONT_PATHS[position]);
            editor.setTypeface(newTypeface);
        }
    }

    /**
     * Holds no items of its own: getCount supplies the row count from FONT_PATHS and getView fills
     * each row by position.
     */
    private class FontAdapter extends ArrayAdapter {

        public FontAdapter(Context context) {
            super(context, R.layout.font_list_sample);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their typeface is replaced; a new row is inflated
            // only when none is offered.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.font_list_sample, null, false);
            }
            TextView t = convertView.findViewById(R.id.font_sample);
            // createFromAsset is called on every bind, including for recycled rows.
            Typeface typeface = Typeface.createFromAsset(rootView.getContext().getAssets(), AppConstants.FONT_PATHS[position]);
            t.setTypeface(typeface);
            return convertView;
        }

        @Override
        public int getCount() {
            return AppConstants.FONT_PATHS.length;
        }
    }
}
