/*
 * The hint is only the EditText's own hint, not the library's floating label.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for com.google.android.material.textfield.TextInputLayout (Material components are not
 * served here): a vertical layout around an EditText, with an error line under it that setError
 * shows (and hides again for null). Its android:hint becomes the EditText's hint.
 */
public class TextInputLayout extends LinearLayout {
    private EditText mEditText;
    private final TextView mErrorView;
    private final CharSequence mHint;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mHint = a.getText(0);
        a.recycle();
        mErrorView = new TextView(context);
        mErrorView.setTextColor(0xffd32f2f);
        mErrorView.setVisibility(View.GONE);
        super.addView(mErrorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Children go above the error line; the first EditText is this layout's edit text. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is silently added here, while the library throws
        // IllegalArgumentException.
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            if (mHint != null && mEditText.getHint() == null) {
                mEditText.setHint(mHint);
            }
        }
        super.addView(child, index < 0 ? getChildCount() - 1 : index, params);
    }

    public void setError(CharSequence error) {
        mErrorView.setText(error);
        mErrorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }
}
