/*
 * Static helpers that give an ImageView a state-dependent image from Drawables, from resource ids
 * where 0 means unset, or from IImageView XML attributes. Each builds a StateListDrawable in which
 * pressed is checked before selected, and an empty-state entry holding the normal image comes last
 * as the fallback. The display overloads set the normal image directly when no extra state is
 * given; parseAttrs always returns a list and does not touch any view.
 */
package com.elrorel.widget.iwidget.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrorel.widget.R;

/**
 * 设置图片
 */
public class IImageViewHelp {

    /**
     * 设置图片 selector
     *
     * @param imageView
     * @param stateNormal
     * @param pressed
     * @param AtivatedSelected
     */
    public static void display(ImageView imageView, Drawable stateNormal, Drawable pressed, Drawable AtivatedSelected) {
        // The plain drawable is used only when both extras are null; if just one is null, both are
        // still added as state entries.
        if (pressed == null && AtivatedSelected == null) {
            imageView.setImageDrawable(stateNormal);
        } else {
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, AtivatedSelected);
            stateDrawable.addState(new int[]{}, stateNormal);
            imageView.setImageDrawable(stateDrawable);
        }
    }

    /**
     * Passes 0 as the pressed id, so besides the normal image only a selected image can be added.
     */
    public static void display(ImageView imageView, int normalId, int selectorId) {
        display(imageView,normalId,selectorId,0);
    }

    /**
     * 设置图片 selector
     *
     * @param normalId   必设置值
     * @param selectorId 没有值设置 0
     * @param pressedId  按下的图片，没有值 设置 0
     */
    public static void display(ImageView imageView, int normalId, int selectorId, int pressedId) {
        Resources res = imageView.getResources();
        // normalId is resolved before any check, so it must be a valid drawable id even when the
        // other ids are 0.
        Drawable normal = res.getDrawable(normalId);
        if (pressedId == 0 && selectorId == 0) {
            //normal
            imageView.setImageDrawable(normal);
        } else {
            StateListDrawable stateDrawable = new StateListDrawable();
            //pressed
            if (pressedId != 0) {
                Drawable pressed = res.getDrawable(pressedId);
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            }
            //selected
            if (selectorId != 0) {
                Drawable selector = res.getDrawable(selectorId);
                stateDrawable.addState(new int[]{android.R.attr.state_selected}, selector);
            }
            // The empty state set matches any state, so this entry must come last or it would hide
            // every entry after it.
            stateDrawable.addState(new int[]{}, normal);

            imageView.setImageDrawable(stateDrawable);
        }
    }

    /**
     * 使用配置文件设置资源
     *
     * @param context
     * @param attrs
     * @return
     */
    public static StateListDrawable parseAttrs(Context context, AttributeSet attrs) {
        //从配置中取资源
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IImageView);
        // An unset attribute yields null; pressed, selected and unable are added below only when
        // present, while normal has no check.
        Drawable normal = ta.getDrawable(R.styleable.IImageView_yi_img_normal);
        Drawable pressed = ta.getDrawable(R.styleable.IImageView_yi_img_pressed);
        Drawable selected = ta.getDrawable(R.styleable.IImageView_yi_img_selected);
        Drawable unable = ta.getDrawable(R.styleable.IImageView_yi_img_unable);
        // Recycling here is fine, because the Drawables were already loaded out of the array.
        ta.recycle();
        //创建
        StateListDrawable stateDrawable = new StateListDrawable();
        if (pressed != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }

        // Any enabled view stops at this entry, so the unable entries below are reached only by
        // disabled views, whether or not their window has focus.
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);

        if (unable != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_window_focused}, unable);
            stateDrawable.addState(new int[]{-android.R.attr.state_window_focused}, unable);
        }
        stateDrawable.addState(new int[]{}, normal);
        return stateDrawable;
    }
}
