/*
 * Full-width text entry dialog. Both constructors inflate the same layout, widen the window to the
 * parent's width and bind the Add and Cancel buttons. onClick turns an Add tap into one editor
 * call, chosen by editingExisting, and then dismisses.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.helper.AdManager;

/**
 * Text entry dialog. The one-argument constructor adds new text through addTextLayer, and the
 * two-argument one edits through setText. setEditor must be called before Add is tapped.
 */
public class TextInputDialog extends Dialog implements View.OnClickListener {


    /**
     * Set only by the two-argument constructor; it makes Add call setText instead of addTextLayer.
     */
    boolean editingExisting = false;
    EditorListener editor;

    public TextInputDialog(@NonNull Context context) {
        super(context);
        // requestWindowFeature has to precede setContentView, as Android rejects it once content
        // is set; the two-argument constructor does not request it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_text_dialog);
        // The current attributes are copied so that only the width changes when the copy is
        // applied back.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        bindClickListeners();
        new AdManager(getContext());
    }

    public TextInputDialog(@NonNull Context context, String previousText) {
        super(context);
        setContentView(R.layout.add_text_dialog);
        ((EditText) findViewById(R.id.dialog_input_text)).setText(previousText);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        bindClickListeners();
        editingExisting = true;
    }

    private void bindClickListeners() {
        findViewById(R.id.add_text_dialog).setOnClickListener(this);
        findViewById(R.id.cancel_add_text_dialog).setOnClickListener(this);
    }

    public void setEditor(EditorListener editorListener) {
        editor = editorListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_text_dialog:
                EditText text = findViewById(R.id.dialog_input_text);
                String t = text.getText().toString();
                // No trimming is done, so whitespace such as "  " counts as text and is sent to
                // the editor.
                if (!t.isEmpty()) {
                    if (!editingExisting) {
                        editor.addTextLayer(t);
                    } else {
                        editor.setText(t);
                    }
                } else {
                    Toast.makeText(getContext(), "Nothing to add", Toast.LENGTH_SHORT).show();
                }
            // The Add case has no break, so after the editor call or the "Nothing to add" toast
            // control falls through here and the dialog closes either way.
            case R.id.cancel_add_text_dialog:
                dismiss();
                break;
        }
    }
}
