package app.claim.binding;

import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Groups the claim form screen's views. All fields are final, so the grouping is fixed once the
 * object is built.
 */
public final class ClaimFormViews {
    public final CoordinatorLayout coordinatorLayout;
    public final RecyclerView recyclerView;
    public final Spinner sortSpinner;
    public final Spinner filterSpinner;

    public ClaimFormViews(CoordinatorLayout  cdDownloadView, CoordinatorLayout coordinatorLayout,
                           RecyclerView  rvSchemeView,Spinner spSortView,Spinner spfiltetView
                             ) {
        this.coordinatorLayout = cdDownloadView;
        this.recyclerView = rvSchemeView;
        this.sortSpinner = spSortView;
        this.filterSpinner = spfiltetView;

    }
}
