package com.dormelor.finefragment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.finefragment.anno.ILife;
import com.dormelor.finefragment.anno.ILifeEnable;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A page: shows the layout from getlayout(), hands its lifecycle to the parts added with addILife
 * (the parts get the view first, then the page's onFinishedCreate runs), reads what it was opened
 * with from its arguments ("data" for the single value), and is on FineEventBus from create to
 * destroy when its class carries @EventEnable. Visibility, lazy init, back handling and child pages come from
 * Fragmentation's SupportFragment; context is the hosting activity.
 */
public abstract class BaseFragment extends SupportFragment implements ILifeEnable {

    public static final String KEY_DATA = "data";

    protected FragmentActivity context;
    protected View contentView;
    /** The same view under the name other pages read it by. */
    protected View mainView;
    /** The page itself (pages bind their requests to it: RxLife.with(page)). */
    protected final BaseFragment page = this;
    private final List<ILife> lives = new ArrayList<>();
    private boolean created;

    public abstract int getlayout();

    /** Runs once the view is there, the parts have it and the activity is created. */
    protected void onFinishedCreate() {
    }

    @Override
    public void addILife(ILife life) {
        lives.add(life);
        if (created) {
            life.onCreate();
        }
        if (contentView != null) {
            life.onCreateView(contentView);
        }
    }

    /** The host activity (pages call getContext().getWindow()). */
    @Override
    public FragmentActivity getContext() {
        return (FragmentActivity) super.getContext();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        if (getClass().isAnnotationPresent(EventEnable.class)) {
            FineEventBus.register(this);
        }
        for (ILife life : new ArrayList<>(lives)) {
            life.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getlayout(), container, false);
        mainView = contentView;
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        mainView = view;
        for (ILife life : new ArrayList<>(lives)) {
            life.onCreateView(view);
        }
    }

    /** The page's own setup runs once the activity is there (pages set their view models before calling super). */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A child page that finishes late (finishesAfterParentStarts) waits until its parent page
        // has started: the parent fills what such children read as it starts.
        androidx.fragment.app.Fragment parent = getParentFragment();
        if (parent != null && finishesAfterParentStarts() && !parent.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            parent.getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
                @Override
                public void onStart(@NonNull androidx.lifecycle.LifecycleOwner owner) {
                    owner.getLifecycle().removeObserver(this);
                    if (contentView != null) {
                        onFinishedCreate();
                    }
                }
            });
            return;
        }
        onFinishedCreate();
    }

    /** True for a page that, as a child page, runs onFinishedCreate only once its parent page has started. */
    protected boolean finishesAfterParentStarts() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ILife life : new ArrayList<>(lives)) {
            life.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ILife life : new ArrayList<>(lives)) {
            life.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ILife life : new ArrayList<>(lives)) {
            life.onDestroy();
        }
        if (getClass().isAnnotationPresent(EventEnable.class)) {
            FineEventBus.unregister(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /** The intent that opened the hosting activity. */
    public Intent getIntent() {
        return requireActivity().getIntent();
    }

    /** A view model shared by all pages of the hosting activity. */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }

    /** The single value the page was opened with (argument "data"). */
    public <T> T getData() {
        return getData(KEY_DATA);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : (T) arguments.get(key);
    }

    /** Closes the activity that holds the page. */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
