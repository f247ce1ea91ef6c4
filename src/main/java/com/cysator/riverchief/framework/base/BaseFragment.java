package com.cysator.riverchief.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.data.AppComponent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the ButterKnife views, registers on
 * the EventBus while the view exists when useEventBus() says so, restores saved state, runs
 * initView() and initData(), and calls lazyLoad() each time the fragment becomes visible to the
 * user (resumed, selected in its pager, not hidden).
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected TrainingApiClient apiClient;
    protected AppUtils appUtils;
    /** Position of this fragment among its host's pages or tabs. */
    protected int index;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof FrameApplication) {
            AppComponent appComponent = ((FrameApplication) appContext).getAppComponent();
            if (appComponent != null) {
                apiClient = appComponent.getRepository();
                appUtils = appComponent.getUtil();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Called before initView() when the fragment is re-created with saved state.
     */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * The fragment has become visible to the user; called again each time it does.
     */
    protected void lazyLoad() {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventReceived(eventCenter);
        }
    }

    /**
     * An EventBus event, on the main thread; only for fragments whose useEventBus() is true.
     */
    protected void onEventReceived(EventCenter eventCenter) {
    }

    public void setFragmentIndex(int index) {
        this.index = index;
    }

    protected void openActivity(Class<?> target) {
        Context context = getActivity() != null ? getActivity() : mContext;
        if (context != null) {
            startActivity(new Intent(context, target));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (!isResumed() || getView() == null || isHidden() || !getUserVisibleHint()) {
            return;
        }
        Fragment parent = getParentFragment();
        if (parent != null && (parent.isHidden() || !parent.getUserVisibleHint())) {
            return;
        }
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
