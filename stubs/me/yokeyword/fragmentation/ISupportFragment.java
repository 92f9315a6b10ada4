package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentationx, not served): the visibility and back callbacks of a page fragment. */
public interface ISupportFragment {
    /** Called once, the first time the fragment becomes visible. */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** @return true when the fragment consumed the back press. */
    boolean onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}
