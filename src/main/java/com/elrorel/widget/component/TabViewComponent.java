package com.elrorel.widget.component;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrorel.widget.R;

import rx.subjects.PublishSubject;

/**
 * Two tabs (btn1, btn2) over a shared indicator inside a tab container. A click selects its tab:
 * the tab's text turns bold, the indicator moves under it and positionSubject sends its position
 * (0 or 1). The page that owns the tabs is passed for its lifecycle but not kept.
 */
public class TabViewComponent {

    public final PublishSubject<Integer> positionSubject = PublishSubject.create();

    private final TextView btn1;
    private final TextView btn2;
    private final View indicator;

    public TabViewComponent(Fragment fragment, ViewGroup tabContainer) {
        btn1 = tabContainer.findViewById(R.id.btn1);
        btn2 = tabContainer.findViewById(R.id.btn2);
        indicator = tabContainer.findViewById(R.id.indicator);
        btn1.setOnClickListener(v -> select(0));
        btn2.setOnClickListener(v -> select(1));
    }

    public TextView getBtn1() {
        return btn1;
    }

    public TextView getBtn2() {
        return btn2;
    }

    private void select(int position) {
        TextView selected = position == 0 ? btn1 : btn2;
        TextView other = position == 0 ? btn2 : btn1;
        selected.setSelected(true);
        selected.setTypeface(Typeface.DEFAULT_BOLD);
        other.setSelected(false);
        other.setTypeface(Typeface.DEFAULT);
        if (indicator != null) {
            indicator.setTranslationX(selected.getLeft() + (selected.getWidth() - indicator.getWidth()) / 2f - indicator.getLeft());
        }
        positionSubject.onNext(position);
    }
}
