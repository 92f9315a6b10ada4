/*
 * Binds an EditText inside a view component to liveData in both directions. Other code can read
 * the typed text from liveData, or set the field's text by writing to it.
 */
package com.elrorel.smarthome.aftersale.service.evaluate;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.widget.xyinput.EmojiFilter;

class EditViewComponent extends AViewComponent {

    public EditViewComponent(ILifeEnable lifeEnable, int id) {
        super(lifeEnable, id);
    }

    MutableLiveData<String> liveData = new MutableLiveData<>();

    @Override
    protected void onFinishedCreate() {
        EditText editText = (EditText) getView(R.id.edit);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new EmojiFilter();
        // setFilters replaces the whole filter array, so any input filters set in the layout are
        // dropped and only emoji filtering remains.
        editText.setFilters(filters);

        liveData.observe(getFragment(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Writes to the view only when the text differs. Without this check, a value that
                // came from the watcher below would be set back into the field and start the cycle
                // again.
                if(!editText.getText().toString().equals(s)) {
                    setText(R.id.edit, s);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.equals(liveData.getValue())) {
                    liveData.setValue(editable.toString());
                }
            }
        });

    }

}
