/*
 * Binds an EditText to a MutableLiveData<String> in both directions once the component has
 * finished creating. Input first passes a 20-character length filter, which shows a toast when the
 * limit is passed, and then an emoji filter. A new value in data that differs from the shown text
 * is written into the field with the cursor at the end, and edits in the field are written back to
 * data. Each direction checks for equality first, so an update does not echo back and forth.
 */
package com.elrorel.viewmodle;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.widget.xyinput.EmojiFilter;

import zz.base.lib.R;

public class EditViewComponent extends AViewComponent<EditText> {

    /**
     * Shared value of the field: setting it changes the shown text, and observing it follows the
     * user's edits.
     */
    public MutableLiveData<String> data = new MutableLiveData<>();

    public EditViewComponent(ILifeEnable owner, @IdRes int viewId) {
        super(owner, viewId);
    }

    @Override
    protected void onFinishedCreate() {
        EditText editText = getView();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Shows the toast when the resulting text would pass 20; the superclass still
                // truncates the text.
                if (dest.length() - (dend - dstart) + (end - start) > 20)
                    MyToast.show(R.string.common_device_name_length_limit_20);
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }, new EmojiFilter()});
        data.observe(getFragment(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!(editText.getText().toString().equals(s))) {
                    editText.setText(s);
                    // The selection uses the shown length because the filters can make the shown
                    // text shorter than s.
                    editText.setSelection(editText.getText().length());
                }
            }
        });
        // The value is posted, not set, so it reaches the observer later on the main thread, and
        // the observer then empties the field.
        data.postValue("");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting data here runs the observer, which finds the field already holding the
                // same text and leaves it alone.
                if (!(s.equals(data.getValue())))
                    data.setValue(s.toString());
            }
        });
    }
}
