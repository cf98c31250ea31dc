/*
 * Wraps the inflated branch locator layout in one holder, so callers reach its list, two spinners
 * and progress bar through fields instead of repeated findViewById calls. inflate is the usual
 * entry point: it inflates the layout, casts its root to CoordinatorLayout, looks up the child
 * views by id and hands them all to the constructor. getRoot returns that same root object.
 */
package app.claim.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvidex.apgb.R;

/**
 * Groups the branch locator screen's views. All fields are final, so the grouping is fixed once the
 * object is built.
 */
public final class ClaimFormViews {
    /**
     * Holds the layout root. getRoot returns this same object, so it is both the snackbar anchor
     * and the view a fragment returns.
     */
    public final CoordinatorLayout snackbarLayout;
    public final RecyclerView recyclerView;
    public final Spinner locationSpinner;
    public final Spinner stateSpinner;
    public final ProgressBar progressBar;

    public ClaimFormViews(CoordinatorLayout  snackbarLayout, CoordinatorLayout rootLayout,
                           RecyclerView  recyclerView,Spinner locationSpinner,Spinner stateSpinner
                           , ProgressBar progressBar
                             ) {
        this.snackbarLayout = snackbarLayout;
        this.recyclerView = recyclerView;
        this.locationSpinner = locationSpinner;
        this.stateSpinner = stateSpinner;
        this.progressBar = progressBar;

    }

    /** Inflates the branch locator screen; its root CoordinatorLayout is the snackbar anchor. */
    public static ClaimFormViews inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attach) {
        // When attach is true, inflate returns the parent rather than the layout root, so the cast
        // on the next line needs the parent itself to be a CoordinatorLayout, and the ids are then
        // searched under it.
        View root = inflater.inflate(R.layout.fragment_branches, parent, attach);
        // findViewById returns null for an id that is not in the layout, which leaves that field
        // null.
        return new ClaimFormViews((CoordinatorLayout) root, (CoordinatorLayout) root,
                root.findViewById(R.id.rvBranches), root.findViewById(R.id.spLocation),
                root.findViewById(R.id.spState), root.findViewById(R.id.progressBar));
    }

    public View getRoot() {
        return snackbarLayout;
    }
}
