package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

/**
 * Stand-in for androidx.viewpager.widget.ViewPager (androidx is not served here). It keeps the
 * adapter's current page and up to the offscreen page limit on each side instantiated, shows only
 * the current page, and turns pages on setCurrentItem or on a horizontal swipe, telling its
 * OnPageChangeListeners.
 */
public class ViewPager extends FrameLayout {
    /** Called when the pager scrolls or moves to another page. */
    public interface OnPageChangeListener {
        /**
         * androidx's interface also declares onPageScrolled and onPageScrollStateChanged, which
         * this pager has not and never calls.
         */
        void onPageSelected(int position);
    }

    /** A page the adapter has instantiated. */
    static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private boolean mFirstLayout = true;
    private boolean mIsBeingDragged;
    private boolean mFakeDragging;
    private float mInitialMotionX;
    private final int mFlingDistance;
    private final Runnable mPopulateRunnable = new Runnable() {
        @Override
        public void run() {
            mFirstLayout = false;
            populate();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
        ViewCompat.setOnApplyWindowInsetsListener(this, new ViewPagerInsetsListener(this));
    }

    /** The pages are put in once the pager is attached (the real one waits for its first layout). */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            if (!mFirstLayout) {
                populate();
            } else {
                removeCallbacks(mPopulateRunnable);
                post(mPopulateRunnable);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        if (!mFirstLayout) {
            populate();
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, !mFirstLayout);
    }

    /** Pages are turned at once; smoothScroll only matters for the real pager's animation. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (mCurItem == item && mItems.size() != 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean dispatchSelected = mCurItem != item;
        mCurItem = item;
        if (!mFirstLayout) {
            populate();
        }
        if (dispatchSelected) {
            for (OnPageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /** Instantiates the current page first, then its neighbours; pages out of reach are destroyed. */
    void populate() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.startUpdate(this);
        int startPos = Math.max(0, mCurItem - mOffscreenPageLimit);
        int endPos = Math.min(mAdapter.getCount() - 1, mCurItem + mOffscreenPageLimit);
        for (ItemInfo ii : new ArrayList<>(mItems)) {
            if (ii.position < startPos || ii.position > endPos) {
                mAdapter.destroyItem(this, ii.position, ii.object);
                mItems.remove(ii);
            }
        }
        ArrayList<Integer> order = new ArrayList<>();
        for (int pos = mCurItem; pos >= startPos; pos--) {
            order.add(pos);
        }
        for (int pos = mCurItem + 1; pos <= endPos; pos++) {
            order.add(pos);
        }
        for (int pos : order) {
            if (pos < mAdapter.getCount() && infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        ItemInfo current = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, current != null ? current.object : null);
        mAdapter.finishUpdate(this);
        updatePageVisibility();
    }

    private void updatePageVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (ItemInfo ii : mItems) {
                if (mAdapter.isViewFromObject(child, ii.object)) {
                    // androidx lays the pages side by side and scrolls between them instead of
                    // hiding every page but the current one.
                    child.setVisibility(ii.position == mCurItem ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mAdapter != null) {
            updatePageVisibility();
        }
    }

    public boolean beginFakeDrag() {
        if (mIsBeingDragged) {
            return false;
        }
        // Nothing in this stub clears mFakeDragging, so after this call onTouchEvent swallows
        // every touch; androidx has endFakeDrag and fakeDragBy for that.
        mFakeDragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = ev.getX();
            mIsBeingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mInitialMotionX) > mFlingDistance) {
            mIsBeingDragged = true;
        }
        return mIsBeingDragged;
    }

    /** A horizontal swipe longer than 25dp turns to the next or previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFakeDragging) {
            return true;
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = ev.getX() - mInitialMotionX;
                if (Math.abs(deltaX) > mFlingDistance) {
                    setCurrentItem(mCurItem + (deltaX < 0 ? 1 : -1), true);
                }
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return true;
    }
}
