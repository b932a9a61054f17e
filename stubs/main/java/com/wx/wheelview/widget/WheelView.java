/*
 * Stand-in for the WheelView library's wheel picker (com.wx.wheelview), which no registry here
 * serves. A small working picker written for this app's calls only: it shows wheelSize rows of
 * its adapter's items around the selected one, moves a row per row height that a finger drags,
 * wraps round when looping, and tells the listener the position and item chosen, after a drag and
 * on setSelection.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * This stub draws its rows itself on a plain View, unlike the library's WheelView, which is built
 * on ListView.
 */
public class WheelView extends View {

    public enum Skin {
        Holo, None
    }

    public static class WheelViewStyle {
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF000000;
        public float selectedTextZoom = 1f;
        public int holoBorderColor = 0xFF33B5E5;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private ArrayWheelAdapter adapter;
    private int wheelSize = 3;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private boolean loop;
    private int selection;
    private OnWheelItemSelectedListener listener;
    private float lastY;
    private int downSelection;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidate();
    }

    public void setWheelData(List<?> data) {
        adapter.setData(data);
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        selection = position;
        moveBy(0);
        notifySelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * wheelSize), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getCount();
        float centerTop = (getHeight() - rowHeight) / 2;
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor);
            canvas.drawRect(0, centerTop, getWidth(), centerTop + 2, paint);
            canvas.drawRect(0, centerTop + rowHeight - 2, getWidth(), centerTop + rowHeight, paint);
        }
        float textSize = paint.getTextSize();
        for (int row = -(wheelSize / 2); row <= wheelSize / 2 && count > 0; row++) {
            int position = selection + row;
            if (loop) {
                position = (position % count + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            boolean selected = row == 0;
            paint.setColor(selected ? style.selectedTextColor : style.textColor);
            paint.setTextSize(selected ? textSize * style.selectedTextZoom : textSize);
            float baseline = centerTop + row * rowHeight + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(position)), getWidth() / 2f, baseline, paint);
            paint.setTextSize(textSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downSelection = selection;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings the following items into the middle row.
                int rows = (int) ((lastY - event.getY()) / rowHeight);
                if (rows != 0) {
                    lastY -= rows * rowHeight;
                    moveBy(rows);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selection != downSelection) {
                    notifySelected();
                }
                break;
        }
        return true;
    }

    private void moveBy(int rows) {
        int count = adapter == null ? 0 : adapter.getCount();
        selection += rows;
        if (count > 0) {
            selection = loop ? (selection % count + count) % count : Math.max(0, Math.min(count - 1, selection));
        }
        invalidate();
    }

    private void notifySelected() {
        if (listener != null && adapter != null && selection < adapter.getCount()) {
            listener.onItemSelected(selection, adapter.getItem(selection));
        }
    }
}
