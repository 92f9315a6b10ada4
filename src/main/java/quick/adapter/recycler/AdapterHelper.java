/*
 * RecyclerView view holder that finds child views of its item view by id and offers one-call
 * setters for text, images, visibility, progress, checked state and listeners. Every id-based
 * method goes through retrieveView. A child is found with findViewById once, then served from the
 * SparseArray cache for the life of the holder. URL images and setImageResourceGlide hand the
 * ImageView to the shared ImageHandler.imageHandle. Click listeners go through RxView with a
 * one-second throttle, and addChildView inflates extra layouts into the item view and binds each
 * with its own fresh holder.
 */
package quick.adapter.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.jakewharton.rxbinding.view.RxView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.concurrent.TimeUnit;

import quick.adapter.helper.ImageHandler;
import quick.vlayout.Converter;

import rx.functions.Action1;

public class AdapterHelper extends RecyclerView.ViewHolder {

    /**
     * Child views already found, keyed by view id; filled lazily by retrieveView and never
     * cleared.
     */
    private SparseArray<View> views;
    public int mLayoutId;
    /**
     * Context of the item view, captured once at construction; addChildView inflates with it.
     */
    protected final Context context;

    public AdapterHelper(View itemView) {
        super(itemView);
        TrackInstrument.trackViewOnClick(AdapterHelper.this.getClass(), itemView);
        this.views = new SparseArray<View>();
        this.context = itemView.getContext();
    }


    public Context getContext() {
        return getView().getContext();
    }

    /**
     * Casts the item view's context, so it throws ClassCastException when that context is not
     * itself an Activity, for example a wrapped theme context.
     */
    public Activity getActivity() {
        return (Activity) getView().getContext();
    }

    public ViewGroup getViewGroup() {
        return (ViewGroup) itemView;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        return retrieveView(viewId);
    }
    
    /**
     * Unchecked cast of the whole item view to whatever type the caller assigns it to; a wrong
     * target type fails at that assignment with ClassCastException.
     */
    public <T extends View> T getView() {
        return (T) itemView;
    }
    
    protected <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        // A lookup that found nothing stores null, which reads back as a miss, so an id absent
        // from the layout is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    
    public void setSwipeEnable(@IdRes int viewId, boolean boo) {
        ((SwipeMenuLayout) retrieveView(viewId)).setSwipeEnable(boo);
    }
    
    public String getText(@IdRes int viewId) {
        // Returns the text with leading and trailing whitespace removed, so "  ab " comes back as
        // "ab".
        return ((TextView) retrieveView(viewId)).getText().toString().trim();
    }
    
    public void setText(@IdRes int viewId, CharSequence str) {
        ((TextView) retrieveView(viewId)).setText(str);
    }
    
    /**
     * TextView.setTextSize(float) treats the value as scaled pixels, so 14 means 14sp.
     */
    public void setTextSize(@IdRes int viewId, int size) {
        ((TextView) retrieveView(viewId)).setTextSize(size);
    }
    
    /**
     * Changes the TextView's own paint to fill-and-stroke, so the stroke width thickens every
     * glyph this view draws from now on.
     */
    public void setTextStrokeWidth(@IdRes int viewId, float size) {
        TextView textView = (TextView) retrieveView(viewId);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(size);
    }
    
    public void setTextMaxWidth(@IdRes int viewId, int size) {
        ((TextView) retrieveView(viewId)).setMaxWidth(size);
    }
    
    public void setTextGravity(@IdRes int viewId, int gravity) {
        ((TextView) retrieveView(viewId)).setGravity(gravity);
    }
    
    public void setEditText(@IdRes int viewId, CharSequence str) {
        EditText editText = (EditText) retrieveView(viewId);
        editText.setText(str);
        // Places the cursor after the last character; str must be non-null because its length is
        // read.
        editText.setSelection(str.length());
    }
    
    public void setHint(@IdRes int viewId, String str) {
        ((TextView) retrieveView(viewId)).setHint(str);
    }
    
    public void setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ((ImageView) retrieveView(viewId)).setImageResource(resId);
    }
    
    public void setImageResourceGlide(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = retrieveView(viewId);
        // Same ImageHandler entry point as setImageUrl, but given a drawable resource id instead
        // of a URL.
        ImageHandler.imageHandle.display(view, resId);
    }
    
    public void setBackgroundColor(@IdRes int viewId, int color) {
        retrieveView(viewId).setBackgroundColor(color);
    }
    
    public void setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        retrieveView(viewId).setBackgroundResource(backgroundRes);
    }
    
    public void setEnabled(@IdRes int viewId, boolean enabled) {
        retrieveView(viewId).setEnabled(enabled);
    }
    
    /**
     * The int goes to setTextColor(int), which reads it as a packed ARGB color value, not as a
     * resource id.
     */
    public void setTextColor(@IdRes int viewId, int colorRes) {
        ((TextView) retrieveView(viewId)).setTextColor(colorRes);
    }
    
    public void setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) retrieveView(viewId)).setImageDrawable(drawable);
    }
    
    public void setImageUrl(@IdRes int viewId, String str) {
        ImageView view = retrieveView(viewId);
        ImageHandler.imageHandle.display(view, str);
    }
    
    public void setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ((ImageView) retrieveView(viewId)).setImageBitmap(bitmap);
    }
    
    public void setAlpha(@IdRes int viewId, float value) {
        retrieveView(viewId).setAlpha(value);
    }
    
    public void setSelect(@IdRes int viewId, boolean select) {
        retrieveView(viewId).setSelected(select);
    }

    public void setVisible(boolean visible) {
        // GONE takes the whole item out of layout so it occupies no space, unlike setInVisible,
        // which keeps the space.
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public boolean getVisible() {
        return getView().getVisibility() == View.VISIBLE;
    }
    
    public void setVisible(@IdRes int viewId, boolean visible) {
        retrieveView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setInVisible(@IdRes int viewId) {
        retrieveView(viewId).setVisibility(View.INVISIBLE);
    }
    
    public boolean getVisible(@IdRes int viewId) {
        return retrieveView(viewId).getVisibility() == View.VISIBLE;
    }
    
    public void linkify(@IdRes int viewId) {
        // Linkify.ALL scans the text present now for web URLs, email addresses, phone numbers and
        // map addresses and makes them clickable; text set afterwards is not rescanned.
        Linkify.addLinks((TextView) retrieveView(viewId), Linkify.ALL);
    }
    
    public void setTypeface(@IdRes int viewId, Typeface typeface) {
        TextView view = retrieveView(viewId);
        view.setTypeface(typeface);
        // OR-ing the flag keeps the view's existing paint flags and adds subpixel text
        // positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
    
    /**
     * Applies the same typeface and flag change to each listed id; an empty id list does nothing.
     */
    public void setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = retrieveView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
    
    public void setProgress(@IdRes int viewId, int progress) {
        ((ProgressBar) retrieveView(viewId)).setProgress(progress);
    }
    
    public void setProgress(int viewId, int progress, int max) {
        ProgressBar view = retrieveView(viewId);
        // Max is set first because ProgressBar clamps progress to its current max: with an old max
        // of 100, setting progress 300 before max 500 would leave 100.
        view.setMax(max);
        view.setProgress(progress);
    }
    
    public void setMax(@IdRes int viewId, int max) {
        ((ProgressBar) retrieveView(viewId)).setMax(max);
    }
    
    public void setRating(@IdRes int viewId, float rating) {
        ((RatingBar) retrieveView(viewId)).setRating(rating);
    }
    
    public void setRating(@IdRes int viewId, float rating, int max) {
        RatingBar view = retrieveView(viewId);
        // Max is set before the rating so the rating is applied against the new range rather than
        // limited by the old one.
        view.setMax(max);
        view.setRating(rating);
    }
    
    public void setOnClickListener(int viewId, final View.OnClickListener listener) {
        final View view = retrieveView(viewId);
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap calls the listener once; the listener gets the cached child view.
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        listener.onClick(view);
                    }
                });
    }
    
    public void setOnClickListener(final View.OnClickListener listener) {
        // Same one-second throttle, applied to the whole item view, which is also what the
        // listener receives.
        RxView.clicks(getView())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        listener.onClick(getView());
                    }
                });
    }
    
    public void setOnTouchListener(int viewId, View.OnTouchListener listener) {
        retrieveView(viewId).setOnTouchListener(listener);
    }
    
    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        retrieveView(viewId).setOnLongClickListener(listener);
    }
    
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        getView().setOnLongClickListener(listener);
    }
    
    public void setTag(int viewId, Object tag) {
        retrieveView(viewId).setTag(tag);
    }
    
    public void setTag(int viewId, int key, Object tag) {
        retrieveView(viewId).setTag(key, tag);
    }
    
    public void setChecked(int viewId, boolean checked) {
        // Works on any view implementing Checkable, such as CheckBox or Switch; any other view
        // throws ClassCastException.
        Checkable view = (Checkable) retrieveView(viewId);
        view.setChecked(checked);
    }
    
    /**
     * 关于事件的
     */
    public void setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) retrieveView(viewId)).setOnCheckedChangeListener(listener);
    }
    
    public boolean isChecked(@IdRes int viewId) {
        Checkable view = (Checkable) retrieveView(viewId);
        return view.isChecked();
    }
    
    public void setAdapter(int viewId, Adapter adapter) {
        AdapterView view = (AdapterView) retrieveView(viewId);
        view.setAdapter(adapter);
    }
    
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }
    
    public void gone() {
        getView().setVisibility(View.GONE);
    }
    
    public int getDataPosition() {
        // Unboxes the item view's tag, so it must have been set to an Integer beforehand; a null
        // tag throws NullPointerException and a tag of another type throws ClassCastException.
        return (int) getView().getTag();
    }

    /**
     * 设置View可见性
     */
    public void setViewVisibility(@IdRes int viewId, int visibility) {
        // Goes through the same id cache as the other setters; visibility takes View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        getView(viewId).setVisibility(visibility);
    }

    /**
     * 向父View中添加子View
     *
     * @param layoutId 子View布局
     * @param bind     子View绑定函数，可为空
     */
    public void addChildView(@LayoutRes int layoutId, @Nullable Converter<String> bind) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The item view must be a ViewGroup, otherwise this assignment throws ClassCastException.
        ViewGroup container = getView();
        // Inflating against the container with attachToRoot false gives the child the container's
        // layout params without adding it yet, so binding finishes before it is attached.
        View view = inflater.inflate(layoutId, container, false);

        if(bind!=null) {
            // A separate holder wraps only the child, so its id cache covers just the new subtree;
            // the converter receives it with null data and position 0.
            AdapterHelper adapterHelper = new AdapterHelper(view);
            bind.convert(adapterHelper, null, 0);
        }
        container.addView(view);
    }
}
