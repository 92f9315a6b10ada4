package com.elrorel.widget.bottom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.elrorel.widget.R;

/**
 * The bottom sheet that shows where a unit's model code (the code the add-device scan reads) is
 * printed; "got it" closes it.
 */
public class ModelCodeBottomDialog extends Dialog {

    public ModelCodeBottomDialog(Context context) {
        super(context, R.style.BottomDialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_model_code);
        findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
