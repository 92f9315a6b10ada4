package com.dormelor.baseview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.baseview.inter.BaseViewInter;
import com.dormelor.view.IDelegate;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The view half of an old-style screen (BaseActivity<Delegate>): the frame of T (a title bar with
 * left, title and right views) around the screen's own layout, getRootLayoutId(), which goes into
 * the frame's centre. T is the delegate's type argument, made with its no-argument constructor.
 */
public abstract class BaseViewDelegate<T extends BaseViewInter> implements IDelegate {

    public View rootView;
    protected T baseView;

    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = newBaseView();
        rootView = inflater.inflate(baseView.getBaseLayoutId(), container, false);
        ViewGroup center = rootView.findViewById(baseView.getBaseCenterLayoutId());
        inflater.inflate(getRootLayoutId(), center, true);
        baseView.initBaseView(rootView);
    }

    @SuppressWarnings("unchecked")
    private T newBaseView() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        try {
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the frame of " + getClass(), e);
        }
    }

    @Override
    public void initWidget() {
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /** The screen's click listener, which the delegate also hands to its own views. */
    protected View.OnClickListener mOnClickListener;

    /** The frame's right-hand view takes the screen's click listener. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        View right = rootView.findViewById(baseView.getBaseBarRightId());
        if (right != null) {
            right.setOnClickListener(listener);
        }
    }

    public Context getBaseContext() {
        return rootView.getContext();
    }

    public Resources getResources() {
        return getBaseContext().getResources();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V get(int id) {
        return (V) rootView.findViewById(id);
    }

    public void setVisibility(int id, int visibility) {
        get(id).setVisibility(visibility);
    }

    public void setTextViewText(int id, String text) {
        ((TextView) get(id)).setText(text);
    }

    public void initBaseTitleBar(int titleRes) {
        initBaseTitleBar(getBaseContext().getString(titleRes));
    }

    public void initBaseTitleBar(String title) {
        TextView titleView = get(baseView.getBaseBarTitleId());
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
