/*
 * Supplies ViewPager2 pages straight from a held fragment list, in order. Item ids are the
 * fragments' hash codes, and containsItem searches the current list for them. After
 * updateFragmentList, FragmentStateAdapter can tell which pages are still present.
 */
package com.elrorel.smarthome.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager2, one fragment each, in list order (the main screen's tabs, the add-device
 * tabs). updateFragmentList hands it a new list.
 */
public class MyFragmentStateAdapter extends FragmentStateAdapter {
    /**
     * Empty by default, so the Fragment constructor gives no pages until updateFragmentList.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MyFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public MyFragmentStateAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    public void updateFragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hash code is widened to long; containsItem compares the same value.
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan of the current list.
        for (Fragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
