package com.elrorel.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.dormelor.finefragment.fragment.BaseAuxFragment;
import com.elrorel.dialog.IProgressImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A data-bound page: the binding of getLayout() is bindingView, and viewModel is the page's own
 * VM, made from the page's type arguments. The VM's loading signals show and hide the loading
 * dialog. A page with hasContainer() fills the screen on getBackgroundColor(); with
 * handleBackCallBack() the back key calls onBackCalled() instead of leaving.
 */
public abstract class BaseAuxPage<VM extends BaseViewModel, SV extends ViewDataBinding> extends BaseAuxFragment {
    protected final String simpleName = getClass().getSimpleName();
    protected VM viewModel;
    protected SV bindingView;
    private IProgressImpl progress;

    protected abstract int getLayout();

    @Override
    public int getlayout() {
        return getLayout();
    }

    /** The page fills its own screen (false: it is a part of another page). */
    protected boolean hasContainer() {
        return true;
    }

    /** The colour resource behind a page that has a container. */
    protected int getBackgroundColor() {
        return android.R.color.white;
    }

    /** True when the page handles the back key itself, in onBackCalled(). */
    protected boolean handleBackCallBack() {
        return false;
    }

    protected void onBackCalled() {
    }

    /**
     * As a child page, a data-bound page finishes once its parent page has started: it reads the
     * activity's view model, which its parent fills as it starts (the heat-pump curve pages).
     */
    @Override
    protected boolean finishesAfterParentStarts() {
        return true;
    }

    /** Runs when the view is bound, before onFinishedCreate(). */
    protected void onViewInit() {
    }

    /** The page was opened without the arguments it needs: it closes. */
    protected void onReceiveBadArgument() {
        requireActivity().finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!allowScreenShoot()) {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        viewModel = (VM) new ViewModelProvider(requireActivity()).get(viewModelClass());
        viewModel.showLoadingLiveData.observe(this, tag -> showProgressDialog());
        viewModel.hideLoadingLiveData.observe(this, tag -> hideProgressDialog());
        if (handleBackCallBack()) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackCalled();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        bindingView = DataBindingUtil.inflate(inflater, getLayout(), container, false);
        mainView = bindingView.getRoot();
        if (hasContainer()) {
            mainView.setBackgroundResource(getBackgroundColor());
        }
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindingView.setLifecycleOwner(getViewLifecycleOwner());
        onViewInit();
        super.onViewCreated(view, savedInstanceState);
    }

    /** False keeps the page out of screenshots and the recent-apps preview. */
    protected boolean allowScreenShoot() {
        return true;
    }

    /** Sets the window's status bar for this page; called each time the page comes to the front. */
    public void initStatusBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initStatusBar();
    }

    /** True when the page consumed the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (handleBackCallBack()) {
            onBackCalled();
            return true;
        }
        return onBackPressed();
    }

    public void showProgressDialog() {
        if (progress == null) {
            progress = new IProgressImpl(requireContext());
        }
        progress.showLoadingView();
    }

    public void hideProgressDialog() {
        if (progress != null) {
            progress.cancelLoadingView();
        }
    }

    /** The first view-model class among the type arguments of this page's class chain. */
    private Class<? extends BaseViewModel> viewModelClass() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return ((Class<?>) arg).asSubclass(BaseViewModel.class);
                    }
                }
            }
        }
        return NoViewModel.class;
    }
}
