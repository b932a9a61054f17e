/*
 * Shows a clear icon in the right compound-drawable slot while the field holds text, and empties
 * the field when a touch is released over that icon. A TextWatcher keeps the icon in step with the
 * text, and onTouchEvent reads that same slot to tell whether the icon is showing.
 */
package com.mellabex.hyble.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mellabex.hyble.R;

/**
 * An EditText that shows a clear icon at its right end while it holds text; tapping the icon
 * empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.ic_clear);
        // setCompoundDrawables uses each drawable's own bounds, so without this the icon would
        // have zero size and would not be drawn.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Drawable[] drawables = getCompoundDrawables();
                // Keeps the left, top and bottom drawables and swaps only the right one.
                setCompoundDrawables(drawables[0], drawables[1], s.length() > 0 ? clearIcon : null, drawables[3]);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on release. With a width of 300, right padding of 10 and an icon 40 wide, any x
        // of 250 or more clears the field. setText("") then fires onTextChanged, which removes the
        // icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
