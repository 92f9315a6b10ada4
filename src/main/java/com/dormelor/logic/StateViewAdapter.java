package com.dormelor.logic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;

/**
 * Switches a page's content view (by id) with an "empty" view: mStateView.setEmptyResource(layout)
 * names the empty layout; showEmpty() puts it in the content's place, showContent() brings the
 * content back.
 */
public class StateViewAdapter extends AViewComponent<View> {

    public StateView mStateView;

    public StateViewAdapter(ILifeEnable rootView, int viewId) {
        super(rootView, viewId);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        mStateView = new StateView(getView());
    }

    public View showEmpty() {
        return mStateView.showEmpty();
    }

    public void showContent() {
        mStateView.showContent();
    }

    /** The content view and the empty view that can take its place in the same parent. */
    public static class StateView {
        private final View content;
        private int emptyResource;
        private View emptyView;

        StateView(View content) {
            this.content = content;
        }

        public void setEmptyResource(int layoutId) {
            emptyResource = layoutId;
        }

        /** Shows the empty layout (made on first use) where the content was; returns it. */
        public View showEmpty() {
            ViewGroup parent = (ViewGroup) content.getParent();
            if (emptyView == null && emptyResource != 0 && parent != null) {
                emptyView = LayoutInflater.from(content.getContext()).inflate(emptyResource, parent, false);
                parent.addView(emptyView, parent.indexOfChild(content) + 1, content.getLayoutParams());
            }
            content.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return emptyView;
        }

        public void showContent() {
            content.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
