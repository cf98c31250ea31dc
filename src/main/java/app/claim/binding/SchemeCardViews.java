package app.claim.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Groups one scheme card's CardView with its text views. Every field is final and is set only in
 * the constructor.
 */
public final class SchemeCardViews {
    public final CardView cardView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView dateView;
    public final TextView amountView;

    public SchemeCardViews(CardView cardView, ImageView imageView, TextView tvNameView,TextView tvPolicyNoView,
                            TextView tvPoliyStartDateView,TextView  tvPreiumAmt) {
        this.cardView = cardView;
        this.nameView = tvNameView;
        this.numberView = tvPolicyNoView;
        this.dateView = tvPoliyStartDateView;
        this.amountView = tvPreiumAmt;

    }
}
