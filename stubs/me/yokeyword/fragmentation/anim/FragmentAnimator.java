package me.yokeyword.fragmentation.anim;

/** Stand-in for Fragmentation's FragmentAnimator (me.yokeyword:fragmentationx, not served): the enter/exit animation ids of a fragment change. */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
