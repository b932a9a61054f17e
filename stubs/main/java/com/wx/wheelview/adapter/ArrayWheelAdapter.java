/*
 * Stand-in for the WheelView library's ArrayWheelAdapter (com.wx.wheelview), which no registry
 * here serves: it holds the items a WheelView shows. Written for this app's calls only.
 */
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter {
    private List<?> data = new ArrayList<>();

    /**
     * The stand-in's wheel draws the items itself, so the context is not kept.
     */
    public ArrayWheelAdapter(Context context) {
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }
}
