package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment.app.FragmentTransaction (androidx is not served here): the adds,
 * replaces and removes it collects are carried out by its FragmentManager once committed.
 */
public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_SET_MAX_STATE = 4;
    static final int OP_DETACH = 5;
    static final int OP_ATTACH = 6;

    /** One collected operation. */
    static final class Op {
        final int mCmd;
        final Fragment mFragment;
        final int mValue;

        Op(int cmd, Fragment fragment, int value) {
            mCmd = cmd;
            mFragment = fragment;
            mValue = value;
        }
    }

    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    int mEnterAnim;
    boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Op(OP_ADD, fragment, containerViewId));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        // This stub accepts a containerViewId of 0; the androidx replace throws
        // IllegalArgumentException for it.
        mOps.add(new Op(OP_REPLACE, fragment, containerViewId));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment, 0));
        return this;
    }

    /** Takes the fragment's view down but keeps the fragment created, for a later attach. */
    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Op(OP_DETACH, fragment, 0));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Op(OP_ATTACH, fragment, 0));
        return this;
    }

    /** Caps the fragment's state (the pager adapters keep pages other than the current one below resumed). */
    FragmentTransaction setMaxState(Fragment fragment, int state) {
        mOps.add(new Op(OP_SET_MAX_STATE, fragment, state));
        return this;
    }

    /** The enter animation is played on each view this transaction adds; views leave at once. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        return this;
    }

    public int commit() {
        // This stub never checks saved state; the androidx commit throws IllegalStateException
        // once the host has saved its state.
        return commitInternal(false);
    }

    public void commitNowAllowingStateLoss() {
        commitInternal(true);
    }

    private int commitInternal(boolean now) {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueueAction(this, now);
        return -1;
    }

    /** Max states are set first, so a page added with a cap never passes it. */
    void executeOps() {
        for (Op op : mOps) {
            if (op.mCmd == OP_SET_MAX_STATE) {
                op.mFragment.mMaxState = op.mValue;
            }
        }
        for (Op op : mOps) {
            switch (op.mCmd) {
                case OP_ADD:
                    mManager.addFragment(op.mFragment, op.mValue, mEnterAnim);
                    break;
                case OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old != op.mFragment && old.mContainerId == op.mValue) {
                            mManager.removeFragment(old);
                        }
                    }
                    mManager.addFragment(op.mFragment, op.mValue, mEnterAnim);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.mFragment);
                    break;
                case OP_DETACH:
                    op.mFragment.mDetached = true;
                    mManager.removeFragment(op.mFragment);
                    break;
                case OP_ATTACH:
                    op.mFragment.mDetached = false;
                    mManager.addFragment(op.mFragment, op.mFragment.mContainerId, mEnterAnim);
                    break;
                default:
                    if (op.mFragment.mAdded) {
                        mManager.moveToState(op.mFragment);
                    }
                    break;
            }
        }
    }
}
