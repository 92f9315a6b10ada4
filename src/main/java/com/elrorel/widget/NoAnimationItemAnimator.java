package com.elrorel.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item changes show at once, without the fade that makes updated rows blink. */
public class NoAnimationItemAnimator extends DefaultItemAnimator {

    public NoAnimationItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(0);
        setChangeDuration(0);
        setMoveDuration(0);
        setRemoveDuration(0);
    }
}
