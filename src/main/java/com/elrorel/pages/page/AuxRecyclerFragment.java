package com.elrorel.pages.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * A page that is a title bar over a list: subclasses set the title, layout manager and adapter in
 * onInit(), which runs before onFinishedCreate().
 */
public abstract class AuxRecyclerFragment extends AuxFineFragment {
    protected SuperTitlebar superTitlebar;
    protected RecyclerView recyclerview;

    @Override
    public int getlayout() {
        return R.layout.base_recycler_page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        superTitlebar = view.findViewById(R.id.titlebar);
        recyclerview = view.findViewById(R.id.recyclerview);
        super.onViewCreated(view, savedInstanceState);
    }
}
