/*
 * Base for per-type binders used by RecyclerMAdapter. register reads the type argument T to route
 * items, sets recyclerAdapter, and uses getLayout when no layout id is passed. The adapter calls
 * init once for each holder it creates and onInject on every bind. Subclasses also get an
 * edit-mode flag that triggers a full refresh when changed, and a key-indexed store of looping
 * wiggle animations started by rotateView and ended by stopRotation.
 */
package quick.adapter.recyclerm;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ConcurrentHashMap;

import quick.adapter.recycler.AdapterHelper;

/**
 *
 * @param <T> 注入目标类型
 */
public abstract class AdapterHelperInjector<T>{

    /**
     * 关于item的动画
     */
    protected final ConcurrentHashMap<String, ObjectAnimator> animatorMap = new ConcurrentHashMap<>();

    /**
     * 编辑模式
     */
    protected boolean editModeOn = false;
    public RecyclerView.Adapter recyclerAdapter;
    public AdapterHelper adapterHelper;

    /**
     * 设置是否开启编辑模式
     */
    public void updateEditMode(boolean editMode) {
        this.editModeOn = editMode;
        // recyclerAdapter is assigned in RecyclerMAdapter.register, so calling this before
        // registration throws NullPointerException.
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 开始旋转
     *
     * @param view 控件
     * @param key  唯一键
     */
    protected void rotateView(@NonNull View view, @NonNull String key) {
        // A running animator under the same key is ended first, so one key never drives two loops;
        // its map entry is then replaced by the new animator.
        if (animatorMap.containsKey(key)) {
            ObjectAnimator objectAnimator = animatorMap.get(key);
            if (objectAnimator != null && objectAnimator.isRunning()) {
                objectAnimator.end();
            }
            createNewAnim(key, view);
        } else {
            createNewAnim(key, view);
        }
    }

    private void createNewAnim(@NonNull String key, @NonNull View v) {
        // Rotation swings from 0 to 3 to -3 and back to 0 degrees, one cycle per 600 ms, repeating
        // until ended.
        float[] values = new float[]{0f, 3, -3f, 0f};
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", values).setDuration(600);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        animatorMap.put(key, objectAnimator);
    }

    /**
     * 停止旋转
     *
     * @param key 唯一键
     */
    protected void stopRotation(String key) {
        // Ending leaves the entry in the map; an unknown key does nothing.
        if (animatorMap.containsKey(key)) {
            ObjectAnimator objectAnimator = animatorMap.get(key);
            if (objectAnimator != null) {
                objectAnimator.end();
            }
        }
    }

    @LayoutRes
    public int getLayout() {
        // 0 means no layout, so subclasses passed to the one-argument register must override this.
        return 0;
    }

    public void init(AdapterHelper holder) {

    }
    public abstract void onInject(T data, AdapterHelper helper, int position);
}
