package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentManager (androidx is not served here). Committed
 * transactions run on the main looper; each added fragment follows its host's state
 * (created, activity-created, started, resumed), capped by its max state, and its view is put
 * into (and on removal taken out of) the container view found in the host activity.
 */
public class FragmentManager {
    final FragmentActivity mHost;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mPendingActions = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    boolean mExecutingActions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    void enqueueAction(FragmentTransaction transaction, boolean now) {
        mPendingActions.add(transaction);
        if (now) {
            execPendingActions();
        } else {
            mHandler.removeCallbacks(mExecCommit);
            mHandler.post(mExecCommit);
        }
    }

    /** Runs the pending transactions; one committed while these run is picked up by the same loop. */
    void execPendingActions() {
        // In this stub, a nested call returns here and leaves the work to the loop already
        // running; the androidx class throws IllegalStateException when re-entered.
        if (mExecutingActions) {
            return;
        }
        mExecutingActions = true;
        try {
            while (!mPendingActions.isEmpty()) {
                mPendingActions.remove(0).executeOps();
            }
        } finally {
            mExecutingActions = false;
        }
    }

    void addFragment(Fragment fragment, int containerId, int enterAnim) {
        fragment.mContainerId = containerId;
        fragment.mFragmentManager = this;
        fragment.mAdded = true;
        // This stub silently ignores adding a fragment that is already listed; the androidx class
        // throws IllegalStateException for it.
        if (!mAdded.contains(fragment)) {
            mAdded.add(fragment);
        }
        moveToState(fragment);
        if (enterAnim != 0 && fragment.mView != null) {
            fragment.mView.startAnimation(AnimationUtils.loadAnimation(mHost, enterAnim));
        }
    }

    /** Takes the fragment out of the added ones; a detached one stays created. */
    void removeFragment(Fragment fragment) {
        mAdded.remove(fragment);
        fragment.mAdded = false;
        moveToState(fragment);
    }

    void dispatchStateChange(int state) {
        mCurState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment);
        }
    }

    void moveToState(Fragment f) {
        // This stub runs only onCreate (always with a null bundle), the view calls, onResume and
        // onPause; the onAttach, onStart, onStop, onDestroyView, onDestroy and onDetach that the
        // androidx class calls do not exist here.
        int newState = f.mAdded ? Math.min(mCurState, f.mMaxState)
                : f.mDetached ? Math.min(f.mState, Fragment.CREATED) : Fragment.INITIALIZING;
        while (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                f.mHost = mHost;
                f.mFragmentManager = this;
                f.onCreate(null);
            } else if (f.mState == Fragment.CREATED) {
                createView(f);
            } else if (f.mState == Fragment.STARTED) {
                f.onResume();
            }
            f.mState++;
        }
        while (f.mState > newState) {
            if (f.mState == Fragment.RESUMED) {
                f.onPause();
            } else if (f.mState == Fragment.ACTIVITY_CREATED) {
                if (f.mContainer != null && f.mView != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
            } else if (f.mState == Fragment.CREATED) {
                f.mHost = null;
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mHost.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        f.mView = f.onCreateView(mHost.getLayoutInflater(), container, null);
        if (f.mView != null) {
            if (container != null) {
                container.addView(f.mView);
            }
            f.onViewCreated(f.mView, null);
        }
    }
}
