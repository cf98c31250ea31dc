package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView (androidx is not served here): a scrolling
 * list that creates a view holder per item through its Adapter, binds each, and lays the item views
 * out as its LayoutManager says (one after another, or spanCount to a row for a grid). It binds
 * again after the adapter's notify calls (on the next pass of the main looper, as the real one
 * waits for its next layout), and hands touches to its OnItemTouchListeners.
 */
public class RecyclerView extends ScrollView {
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public static final int NO_POSITION = -1;

    /** Makes the view holders of a data set and binds the items to them. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : mObservers) {
                rv.requestRebind();
            }
        }
    }

    /** Holds one item's view and the position it was bound at. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // This stub keeps the last bound position after notifyDataSetChanged until the posted
            // rebind runs; the androidx class returns NO_POSITION while that change is pending.
            return mPosition;
        }

    }

    /** Says how the item views are laid out. */
    public abstract static class LayoutManager {
        /** How many items share a row; 1 for a plain list. */
        int getSpanCount() {
            return 1;
        }

        int getOrientation() {
            return VERTICAL;
        }
    }

    /** Sees the touches on the RecyclerView before it and its items do. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        /**
         * This stub never calls this, as it does not override requestDisallowInterceptTouchEvent;
         * the androidx RecyclerView passes each such request to every listener.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    private final LinearLayout mItemContainer;
    private final ArrayList<ViewHolder> mBound = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mInterceptingOnItemTouchListener;
    private Adapter mAdapter;
    private Adapter mBoundAdapter;
    private LayoutManager mLayout;
    private boolean mRebindPosted;
    private final Runnable mRebind = new Runnable() {
        @Override
        public void run() {
            mRebindPosted = false;
            rebind();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemContainer = new LinearLayout(context);
        mItemContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mItemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestRebind();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        requestRebind();
    }

    /** All item views are laid out anyway, so a fixed size changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    void requestRebind() {
        if (!mRebindPosted) {
            mRebindPosted = true;
            post(mRebind);
        }
    }

    /** Takes all item views out, then creates (or reuses, by view type) and binds a holder per item. */
    private void rebind() {
        ArrayList<ViewHolder> scrap = new ArrayList<>();
        for (ViewHolder holder : mBound) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            mBoundAdapter.onViewDetachedFromWindow(holder);
            if (mBoundAdapter == mAdapter) {
                scrap.add(holder);
            }
        }
        mBound.clear();
        mItemContainer.removeAllViews();
        mBoundAdapter = mAdapter;
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int span = mLayout.getSpanCount();
        // In this stub, a horizontal layout manager only turns the item container horizontal, and
        // the items still sit in a vertically scrolling view; the androidx class scrolls sideways
        // then.
        mItemContainer.setOrientation(span > 1 ? LinearLayout.VERTICAL : mLayout.getOrientation());
        LinearLayout row = null;
        // This stub creates and binds every item at once, not only those on screen as in the
        // androidx class, so onBindViewHolder runs getItemCount times on each rebind.
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            for (ViewHolder candidate : scrap) {
                if (candidate.mItemViewType == type) {
                    holder = candidate;
                    break;
                }
            }
            if (holder != null) {
                scrap.remove(holder);
            } else {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            mBound.add(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (span > 1) {
                if (position % span == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(span);
                    mItemContainer.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                LinearLayout.LayoutParams cell = lp instanceof MarginLayoutParams
                        ? new LinearLayout.LayoutParams((MarginLayoutParams) lp) : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                cell.width = 0;
                cell.weight = 1f;
                row.addView(holder.itemView, cell);
            } else if (lp != null) {
                mItemContainer.addView(holder.itemView, lp);
            } else {
                mItemContainer.addView(holder.itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** The item view under the point (x, y), in this view's coordinates; null if none. */
    public View findChildViewUnder(float x, float y) {
        Rect rect = new Rect();
        for (ViewHolder holder : mBound) {
            holder.itemView.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(holder.itemView, rect);
            if (rect.contains((int) x + getScrollX(), (int) y + getScrollY())) {
                return holder.itemView;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mBound) {
            if (holder.itemView == child) {
                return holder.getAdapterPosition();
            }
        }
        return NO_POSITION;
    }

    private boolean findInterceptingOnItemTouchListener(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(mOnItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && e.getAction() != MotionEvent.ACTION_CANCEL) {
                mInterceptingOnItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mInterceptingOnItemTouchListener = null;
        if (findInterceptingOnItemTouchListener(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mInterceptingOnItemTouchListener != null) {
            mInterceptingOnItemTouchListener.onTouchEvent(this, e);
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                mInterceptingOnItemTouchListener = null;
            }
            return true;
        }
        if (e.getAction() != MotionEvent.ACTION_DOWN && findInterceptingOnItemTouchListener(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }
}
