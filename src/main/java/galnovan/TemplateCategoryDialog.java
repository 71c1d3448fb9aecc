/*
 * Full-screen chooser that leads from a template category to a finished logo canvas. The
 * constructor lists one tile per category; a tile click opens a slogan dialog whose generate
 * button, once both fields are filled, opens a grid of that category's templates. Picking a
 * template passes it to the editor, creates a square canvas and dismisses all three dialogs. The
 * editor from setEditor serves previews, the result and the back key, so it must be set before the
 * dialog is used.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;

public class TemplateCategoryDialog extends Dialog implements TemplateAdapter.OnTemplateSelectedListener, View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Null until setEditor; it is handed to each new TemplateAdapter and called on selection and
     * on back.
     */
    EditorListener editor;
    Dialog gridDialog;
    private Dialog sloganDialog;

    public TemplateCategoryDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.template_category_layout);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        ViewGroup catHolder = findViewById(R.id.template_cats);
        // categoryIcons and templatePaths are indexed by the same category number, so each needs
        // at least as many entries as categoryNames.
        for (int i = 0; i < AppConstants.categoryNames.length; i++) {
            View view = inflater.inflate(R.layout.template_scroller_item, catHolder, false);
            // The tag holds the category index, which onClick parses back into an int.
            view.setTag(i);
            ((TextView) view.findViewById(R.id.cat_des)).setText(AppConstants.categoryNames[i]);
            ((ImageView) view.findViewById(R.id.cat_image)).setImageResource(AppConstants.categoryIcons[i]);
            catHolder.addView(view);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = 20;
            view.invalidate();
            view.setOnClickListener(this);
        }
        // The back key goes through onKey instead of the default dismiss.
        setOnKeyListener(this);

    }

    private void openTemplateDialog(int category, String companyName, String slogan) {
        gridDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        gridDialog.setContentView(R.layout.template_layout);
        gridDialog.show();
        // The template count is the length of templatePaths for this category.
        showTemplateGrid(AppConstants.templatePaths[category].length, category, companyName, slogan);

    }

    private void showSloganDialog(final int category) {
        // A new slogan dialog is built on each category tap and kept in the field so
        // onTemplateSelected can dismiss it.
        sloganDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        sloganDialog.setContentView(R.layout.template_slogan);
        sloganDialog.findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = ((EditText) sloganDialog.findViewById(R.id.name_company)).getText().toString();
                String sloganValue = ((EditText) sloganDialog.findViewById(R.id.slogan_company)).getText().toString();
                // Both fields must be non-empty; text of only spaces still passes this check.
                if (!name.isEmpty() && !sloganValue.isEmpty()) {
                    openTemplateDialog(category, name, sloganValue);
                } else
                    Toast.makeText(getContext(), "Please Input Company Name and Slogan", Toast.LENGTH_LONG).show();
            }
        });

        sloganDialog.show();
    }

    private void showTemplateGrid(int templateCount, int category, String companyName, String slogan) {
        RecyclerView recyclerView = gridDialog.findViewById(R.id.template_grid);
        // Two columns; setHasFixedSize tells RecyclerView that adapter changes do not resize the
        // view itself.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        TemplateAdapter adapter = new TemplateAdapter(getContext(), templateCount, category, companyName, slogan);
        adapter.setOnTemplateSelectedListener(this);
        // The editor is read when the grid is built, so a later setEditor does not reach this
        // adapter.
        adapter.setPreviewListener(editor);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTemplateSelected(Bitmap preview, String companyName, String slogan, Typeface font, int nameColor, int sloganColor) {
        editor.addTemplate(preview, companyName, slogan, font, nameColor, sloganColor);
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        // The canvas is a square 50 px narrower than the display, e.g. a 1080 px wide screen gives
        // 1030 by 1030, created under the Logo preset name.
        editor.createCanvas(width - 50, width - 50, "Logo");
        gridDialog.dismiss();
        dismiss();
        // Dismisses the grid, this category dialog and the slogan dialog in turn, returning to the
        // editor.
        sloganDialog.dismiss();
    }

    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        showSloganDialog(Integer.parseInt(view.getTag().toString()));
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back calls closeEditor and returns true, so the key does not dismiss the dialog itself;
        // other keys return false and get default handling.
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                editor.closeEditor();
                return true;
            default:
                return false;
        }

    }
}
