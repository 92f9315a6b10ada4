package androidx.databinding.adapters;

import android.widget.TextView;

/** Stand-in for the text binding adapter of androidx.databinding:databinding-adapters (not served here). */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }
}
