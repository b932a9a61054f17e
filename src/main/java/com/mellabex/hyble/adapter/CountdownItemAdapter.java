/*
 * Binds a list of hour cells to a grid of TextViews. Each bind reuses a recycled view when one is
 * given and recolours it from the item's selected flag. The list is stored by reference, so a
 * caller that changes a selection must call notifyDataSetChanged for the grid to redraw.
 */
package com.mellabex.hyble.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.CountdownItemEntity;

import java.util.ArrayList;

/**
 * The hour grid: cell i shows hour i + 1, and the selected cell is drawn in the timer colour.
 */
public class CountdownItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CountdownItemEntity> items;

    public CountdownItemAdapter(Context context, ArrayList<CountdownItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the item layout's root to be a TextView. A recycled view is reused
        // as-is, and text, state and both colours are all reset below, so nothing from an earlier
        // position carries over.
        TextView tvHour = (TextView) convertView;
        if (tvHour == null) {
            tvHour = (TextView) LayoutInflater.from(context).inflate(R.layout.item_countdown_hour, parent, false);
        }
        CountdownItemEntity item = items.get(position);
        tvHour.setText(item.getText());
        // The view's selected state and its explicit colours below all come from the same flag, so
        // they stay in agreement.
        tvHour.setSelected(item.isSelected());
        tvHour.setBackgroundColor(ContextCompat.getColor(context, item.isSelected() ? R.color.cell_selected : R.color.cell_normal));
        tvHour.setTextColor(ContextCompat.getColor(context, item.isSelected() ? R.color.title_text : R.color.text));
        return tvHour;
    }
}
