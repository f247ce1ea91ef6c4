// Stand-in for SmartRefreshLayout 1.x (SmartRefreshLayout): a layout that wraps one content view with
// a header above and a footer below. Pulling the content down past the header starts a refresh,
// pulling it up (or scrolling it to its end) starts loading more; the listeners are called and the
// header/footer follow until finishRefresh/finishLoadMore put them away.
// Callers' ProGuard names: A(b)=finishRefresh(boolean), z(i,b)=finishRefresh(int,boolean),
// x(b)=finishLoadMore(boolean), w(i,b,b)=finishLoadMore(int,boolean,boolean), I()=isRefreshing,
// H()=isLoading, s()=autoRefresh, p()=autoLoadMore, O=setEnableAutoLoadMore, P=setEnableLoadMore,
// R=setEnableRefresh, S=setNoMoreData, T=setOnLoadMoreListener, U=setOnRefreshListener;
// a.j=api.RefreshLayout, d.a_2#b=listener.OnLoadMoreListener#onLoadMore, d.c_2#f=OnRefreshListener#onRefresh.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private View contentView;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;

    private RefreshState state = RefreshState.None;
    /** Content offset: > 0 shows the header, < 0 shows the footer. */
    private int spinner = 0;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 not dragging

    private RecyclerView scrollListenedList;
    private final RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkContentEnd(recyclerView);
            }
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener treeScrollListener = () -> {
        View target = findScrollTarget();
        if (target != null && !(target instanceof RecyclerView) && target.canScrollVertically(-1)) {
            checkContentEnd(target);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        ensureHeaderAndFooter();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (contentView == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            contentView = child;
        }
    }

    private void ensureHeaderAndFooter() {
        if (refreshHeader == null) {
            ClassicsHeader header = new ClassicsHeader(getContext());
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            refreshHeader = header;
        }
        if (refreshFooter == null) {
            ClassicsFooter footer = new ClassicsFooter(getContext());
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            refreshFooter = footer;
        }
        refreshFooter.setNoMoreData(noMoreData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = findScrollTarget();
        if (target instanceof RecyclerView) {
            scrollListenedList = (RecyclerView) target;
            scrollListenedList.addOnScrollListener(listScrollListener);
        }
        getViewTreeObserver().addOnScrollChangedListener(treeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollListenedList != null) {
            scrollListenedList.removeOnScrollListener(listScrollListener);
            scrollListenedList = null;
        }
        getViewTreeObserver().removeOnScrollChangedListener(treeScrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The view whose scrolling decides whether a pull may start: the content or its first list. */
    private View findScrollTarget() {
        if (contentView == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(contentView);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() == VISIBLE && isScrollable(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return contentView;
    }

    private static boolean isScrollable(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            if (child == contentView) {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                contentWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            } else {
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top;
            if (child == contentView) {
                top = getPaddingTop() + lp.topMargin + spinner;
            } else if (refreshHeader != null && child == refreshHeader.getView()) {
                top = getPaddingTop() + spinner - child.getMeasuredHeight();
            } else if (refreshFooter != null && child == refreshFooter.getView()) {
                top = height - getPaddingBottom() + spinner;
            } else {
                top = getPaddingTop() + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int headerHeight() {
        View header = refreshHeader == null ? null : refreshHeader.getView();
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private int footerHeight() {
        View footer = refreshFooter == null ? null : refreshFooter.getView();
        return footer == null ? 0 : footer.getMeasuredHeight();
    }

    private void moveSpinner(int value) {
        if (spinner != value) {
            spinner = value;
            requestLayout();
            invalidate();
        }
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (spinner == target) {
            return;
        }
        if (!isAttachedToWindow()) {
            moveSpinner(target);
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean canPullDown() {
        View target = findScrollTarget();
        return enableRefresh && state == RefreshState.None && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = findScrollTarget();
        return enableLoadMore && !noMoreData && state == RefreshState.None
                && (target == null || !target.canScrollVertically(1));
    }

    /** Starts a drag once the finger has moved past the slop in a direction a pull is possible. */
    private void startDragIfPossible(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragDirection = 1;
        } else if (dy < -touchSlop && canPullUp()) {
            dragDirection = -1;
        }
    }

    /**
     * Pulls are detected here only from touch events this layout intercepts. This stub has no
     * nested-scrolling handling, while the library also takes pulls from nested-scrolling children
     * such as RecyclerView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfPossible(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfPossible(ev.getY());
                    if (dragDirection == 0) {
                        return true;
                    }
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (dragDirection > 0) {
                    offset = Math.max(0, offset);
                    moveSpinner(offset);
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    offset = Math.min(0, offset);
                    moveSpinner(offset);
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void release(boolean byUser) {
        if (byUser && state == RefreshState.ReleaseToRefresh) {
            startRefresh(false);
        } else if (byUser && state == RefreshState.ReleaseToLoad) {
            startLoadMore(false);
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    // ------------------------------------------------------------------ refresh / load more

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    private void startRefresh(boolean posted) {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        Runnable notify = () -> {
            if (state == RefreshState.Refreshing && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        };
        if (posted) {
            post(notify);
        } else {
            notify.run();
        }
    }

    private void startLoadMore(boolean posted) {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight());
        Runnable notify = () -> {
            if (state == RefreshState.Loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        };
        if (posted) {
            post(notify);
        } else {
            notify.run();
        }
    }

    /** Loads more when the content has been scrolled to its end (auto load more). */
    private void checkContentEnd(View target) {
        if (enableAutoLoadMore && enableLoadMore && !noMoreData && state == RefreshState.None
                && loadMoreListener != null && !target.canScrollVertically(1)) {
            startLoadMore(true);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        startRefresh(true);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        startLoadMore(true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The panel closes at once here. The library's one-argument finishRefresh waits on success
        // until the header has been open for a minimum time.
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        Runnable finish = () -> {
            if (state == RefreshState.Refreshing) {
                if (refreshHeader != null) {
                    refreshHeader.onFinish(this, success);
                }
                setState(RefreshState.RefreshFinish);
                setState(RefreshState.None);
                animateSpinner(0);
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The footer closes at once here. The library's one-argument finishLoadMore keeps the
        // footer open for a short minimum time on success.
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        Runnable finish = () -> {
            if (state == RefreshState.Loading) {
                if (refreshFooter != null) {
                    refreshFooter.onFinish(this, success);
                }
                setState(RefreshState.LoadFinish);
                setState(RefreshState.None);
                animateSpinner(0);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener enables loading more unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A null listener still turns loading more on here. The library turns it on only for a
        // non-null listener, and only if setEnableLoadMore was not called.
        enableLoadMore = enableLoadMore || !manualLoadMore;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }
}
