package android.support.v4.view;

/**
 * Stand-in for the support library's NestedScrollingParent (com.android.support:support-v4, left out of the build beside AndroidX): SmartRefreshLayout 2.0.5 is built against it; this hands on to AndroidX (the work a build's Jetifier pass would give it).
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
