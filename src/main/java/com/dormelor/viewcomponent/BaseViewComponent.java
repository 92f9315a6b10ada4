/*
 * Gives a component a root view plus helpers that find its child views by id and set text, images,
 * visibility, listeners and other state on them. setItemView installs the root and a fresh
 * id-to-view cache, and every id-based helper goes through retrieveView, which checks that cache
 * before calling findViewById. Each helper casts the found view to the widget type it needs, so
 * the id must name a view of that type or the call throws ClassCastException. setItemView must run
 * before any helper, since the root and cache are unset until then.
 */
package com.dormelor.viewcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import quick.adapter.helper.ImageHandler;

public abstract class BaseViewComponent{
	/**
	 * Recreated by each setItemView, so ids never resolve into a previous root.
	 */
	private SparseArray<View> views;
	protected View itemView;
	/**
	 * Set from the root in setItemView; getContext() does not read it but asks the root each time.
	 */
	protected Context context;

	public BaseViewComponent() {
	}


	public void setItemView(View itemView) {
		TrackInstrument.trackViewOnClick(this.getClass(),itemView);
		this.views = new SparseArray();
		this.context = itemView.getContext();
		this.itemView = itemView;
	}

	public Context getContext() {
		return this.getView().getContext();
	}

	public Activity getActivity() {
		Context context = this.getView().getContext();

		// A ContextThemeWrapper around an Activity yields that Activity on the second pass.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}

		// Reached when no context in the chain was an Activity; the cast then throws
		// ClassCastException unless the last base context is null.
		return (Activity) context;
	}

	public <T extends View> T getView(int viewId) {
		return this.retrieveView(viewId);
	}

	public <T extends View> T getView() {
		return (T) itemView;
	}

	protected <T extends View> T retrieveView(int viewId) {
		View view = this.views.get(viewId);
		if (view == null) {
			view = this.itemView.findViewById(viewId);
			// A missing id puts null here, so it is searched again on every call and the caller's
			// setter then throws NullPointerException.
			this.views.put(viewId, view);
		}

		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView view =  this.retrieveView(viewId);
		view.setText(text);
	}

	public void setHint(int viewId, String text) {
		TextView view = this.retrieveView(viewId);
		view.setHint(text);
	}

	public void setImageResource(int viewId, int resId) {
		ImageView view = this.retrieveView(viewId);
		view.setImageResource(resId);
	}

	public void setBackgroundColor(int viewId, int color) {
		View view = this.retrieveView(viewId);
		view.setBackgroundColor(color);
	}

	public void setBackgroundRes(int viewId, int backgroundRes) {
		View view = this.retrieveView(viewId);
		view.setBackgroundResource(backgroundRes);
	}

	public String getText(int viewId) {
		TextView view = this.retrieveView(viewId);
		// Trims surrounding whitespace, so a field holding only spaces returns an empty string.
		return view.getText().toString().trim();
	}

	public void setEnabled(int viewId, boolean enabled) {
		View view = this.retrieveView(viewId);
		view.setEnabled(enabled);
	}

	public void setTextColor(int viewId, int colorRes) {
		TextView view = this.retrieveView(viewId);
		// The value goes straight to TextView.setTextColor(int), which reads it as a color value,
		// not a resource id.
		view.setTextColor(colorRes);
	}

	public void setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = this.retrieveView(viewId);
		view.setImageDrawable(drawable);
	}

	public void setImageUrl(int viewId, String imageUrl) {
		ImageView view = this.retrieveView(viewId);
		ImageHandler.imageHandle.display(view, imageUrl);
	}

	public void setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = this.retrieveView(viewId);
		view.setImageBitmap(bitmap);
	}

	public void setAlpha(int viewId, float value) {
		View view = this.retrieveView(viewId);
		view.setAlpha(value);
	}

	public void setSelect(int viewId, boolean isSelected) {
		View view = this.retrieveView(viewId);
		view.setSelected(isSelected);
	}

	public void setVisible(boolean visible) {
		getView().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public boolean getVisible(){
		// True only for VISIBLE, so both INVISIBLE and GONE read as false.
		return getView().getVisibility()==View.VISIBLE;
	}
	public void setVisible(int viewId, boolean visible) {
		View view = this.retrieveView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setVisibility(int viewId, int visibility) {
		View view = this.retrieveView(viewId);
		view.setVisibility(visibility);
	}

	public boolean getVisible(int viewId){
		View view = this.retrieveView(viewId);
		return view.getVisibility() == View.VISIBLE;
	}

	public void linkify(int viewId) {
		TextView view = this.retrieveView(viewId);
		Linkify.addLinks(view, 15);
	}

	public void setTypeface(int viewId, Typeface typeface) {
		TextView view = this.retrieveView(viewId);
		view.setTypeface(typeface);
		// OR-ing keeps the view's existing paint flags and adds subpixel text positioning.
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	public void setTypeface(Typeface typeface, int... viewIds) {
		int[] ids = viewIds;
		int count = viewIds.length;

		// An empty id list does nothing.
		for (int index = 0; index < count; ++index) {
			int viewId = ids[index];
			TextView view = this.retrieveView(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}

	}

	public void setProgress(int viewId, int progress) {
		ProgressBar view = this.retrieveView(viewId);
		view.setProgress(progress);
	}

	public void setProgress(int viewId, int progress, int max) {
		ProgressBar view = this.retrieveView(viewId);
		// Max is set first so the new progress is not clamped against the old max: progress 150
		// with a new max of 200 would become 100 if an old max of 100 were still in force.
		view.setMax(max);
		view.setProgress(progress);
	}

	public void setMax(int viewId, int max) {
		ProgressBar view = this.retrieveView(viewId);
		view.setMax(max);
	}

	public void setRating(int viewId, float rating) {
		RatingBar view = this.retrieveView(viewId);
		view.setRating(rating);
	}

	public void setRating(int viewId, float rating, int max) {
		RatingBar view = this.retrieveView(viewId);
		view.setMax(max);
		view.setRating(rating);
	}

	public void setOnClickListener(int viewId, OnClickListener listener) {
		View view = this.retrieveView(viewId);
		view.setOnClickListener(listener);
	}

	public void setOnClickListener(OnClickListener listener) {
		this.getView().setOnClickListener(listener);
	}

	public void setOnTouchListener(int viewId, OnTouchListener listener) {
		View view = this.retrieveView(viewId);
		view.setOnTouchListener(listener);
	}

	public void setOnLongClickListener(int viewId, OnLongClickListener listener) {
		View view = this.retrieveView(viewId);
		view.setOnLongClickListener(listener);
	}

	public void setOnLongClickListener(OnLongClickListener listener) {
		this.getView().setOnLongClickListener(listener);
	}

	public void setTag(int viewId, Object tag) {
		View view = this.retrieveView(viewId);
		view.setTag(tag);
	}

	public void setTag(int viewId, int key, Object tag) {
		View view = this.retrieveView(viewId);
		view.setTag(key, tag);
	}

	public void setChecked(int viewId, boolean checked) {
		// Checkable is an interface, so any view implementing it works here, such as a CheckBox.
		Checkable view = this.retrieveView(viewId);
		view.setChecked(checked);
	}

	public void setAdapter(int viewId, Adapter adapter) {
		AdapterView view = this.retrieveView(viewId);
		view.setAdapter(adapter);
	}

	public void show() {
		this.getView().setVisibility(View.VISIBLE);
	}

	public void gone() {
		this.getView().setVisibility(View.GONE);
	}

	public int getDataPosition() {
		// Expects the root's tag to be an Integer; a null tag throws NullPointerException on
		// unboxing and any other type throws ClassCastException.
		return (int) this.getView().getTag();
	}
}
