package app.claim.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Groups one branch card's CardView with its text views. Every field is final and is set only in
 * the constructor.
 */
public final class SchemeCardViews {
    public final CardView cardView;
    public final TextView addressView;
    public final TextView contactView;
    public final TextView emailView;
    public final TextView landlineView;

    public SchemeCardViews(CardView cardView, ImageView imageView, TextView address,TextView contact,
                            TextView email,TextView  landline) {
        this.cardView = cardView;
        this.addressView = address;
        this.contactView = contact;
        this.emailView = email;
        this.landlineView = landline;

    }
}
