package com.elrorel.smarthome.eshop.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.smarthome.eshop.R;

import rx.subjects.PublishSubject;

/**
 * The search title bar of the shop: the search field sends each non-empty key on inputSearch when
 * the keyboard's search (or enter) key is pressed; cancel closes the page. Hidden until setVisible.
 */
public class TitleBarSearch extends AViewComponent<View> {
    public final PublishSubject<String> inputSearch = PublishSubject.create();

    public TitleBarSearch(ILifeEnable owner, int viewId) {
        super(owner, viewId);
    }

    @Override
    protected void onFinishedCreate() {
        EditText edit = getView(R.id.search_edit);
        edit.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                return false;
            }
            String key = v.getText().toString().trim();
            if (!key.isEmpty()) {
                inputSearch.onNext(key);
            }
            return true;
        });
        getView(R.id.cancel).setOnClickListener(v -> getActivity().finish());
    }

    public void setVisible(boolean visible) {
        if (getItemView() != null) {
            getItemView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
