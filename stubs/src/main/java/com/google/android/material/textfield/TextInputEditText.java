/*
 * A plain EditText here that adds nothing.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stand-in for com.google.android.material.textfield.TextInputEditText (Material components are not served here): the EditText inside a TextInputLayout. */
public class TextInputEditText extends EditText {
    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
