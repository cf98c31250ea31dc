package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity (androidx is not served here): an Activity
 * whose FragmentManager follows its lifecycle. A fragment's startActivityForResult and
 * requestPermissions go out under a request code that also names the fragment (index + 1 in the
 * upper 16 bits), and onActivityResult / onRequestPermissionsResult hand the answer back to it.
 */
public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<Fragment> mPendingFragmentRequests = new SparseArray<>();
    private int mNextCandidateRequestIndex;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchStateChange(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.execPendingActions();
        mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.execPendingActions();
        mFragments.dispatchStateChange(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchStateChange(Fragment.INITIALIZING);
    }

    private int allocateRequestIndex(Fragment fragment) {
        while (mPendingFragmentRequests.indexOfKey(mNextCandidateRequestIndex) >= 0) {
            mNextCandidateRequestIndex = (mNextCandidateRequestIndex + 1) % 0xfffe;
        }
        int requestIndex = mNextCandidateRequestIndex;
        mPendingFragmentRequests.put(requestIndex, fragment);
        mNextCandidateRequestIndex = (mNextCandidateRequestIndex + 1) % 0xfffe;
        return requestIndex;
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        // This stub silently masks a requestCode wider than 16 bits; the androidx class throws
        // IllegalArgumentException for it.
        startActivityForResult(intent, ((allocateRequestIndex(fragment) + 1) << 16) + (requestCode & 0xffff));
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, ((allocateRequestIndex(fragment) + 1) << 16) + (requestCode & 0xffff));
    }

    /** The fragment that sent requestCode, taken off the pending list; null for the activity's own codes. */
    private Fragment takeRequestingFragment(int requestCode) {
        int requestIndex = (requestCode >> 16) & 0xffff;
        if (requestIndex == 0) {
            return null;
        }
        Fragment fragment = mPendingFragmentRequests.get(requestIndex - 1);
        mPendingFragmentRequests.remove(requestIndex - 1);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = takeRequestingFragment(requestCode);
        // In this stub, an index with no pending fragment falls through to the activity with the
        // packed code; the androidx class logs a warning and drops that result.
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = takeRequestingFragment(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
        }
    }
}
