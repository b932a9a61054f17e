/*
 * Adapter for a grid of stored devices that shares its list with the caller and changes that list
 * in place. getView fills each cell from one BleDevice, picks the icon and its content description
 * by the device's state, and attaches listeners that open SwitchSettingListActivity or
 * ModifyActivity with the device address as the "address" extra. A long press turns on delete mode
 * for the whole list through setDeletingState; a tap on a cell's delete control posts a
 * BleDeviceDeleteEvent, removes the device from storage and from the list, and redraws.
 */
package com.mellabex.hyble.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.hyble.R;
import com.mellabex.hyble.activity.ModifyActivity;
import com.mellabex.hyble.activity.SwitchSettingListActivity;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.event.BleDeviceDeleteEvent;
import com.mellabex.hyble.util.BleDeviceDaoUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's grid: a cell per device with an icon for its state and its name. The icon
 * opens the device's settings, the name opens the modify menu, and a long press enters delete
 * mode, where each cell shows a delete control.
 */
public class BleDeviceAdapter extends BaseAdapter {
    /**
     * Icons indexed by BleDevice.STATE_*.
     */
    private static final int[] STATE_ICONS = {R.mipmap.ic_device_disconnected, R.mipmap.ic_device_error_pwd,
            R.mipmap.ic_switch_off, R.mipmap.ic_switch_on};

    /**
     * The caller's list itself, not a copy: deletions made here also remove entries from it.
     */
    private ArrayList<BleDevice> devices;
    private Context context;
    private boolean deleting = false;

    public BleDeviceAdapter(ArrayList<BleDevice> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    public boolean isDeleting() {
        return deleting;
    }

    /**
     * Copies the flag onto every device because getView shows the delete control from each
     * device's own flag; notifyDataSetChanged then redraws all cells.
     */
    public void setDeletingState(boolean deleting) {
        this.deleting = deleting;
        for (BleDevice device : devices) {
            device.setDeleting(deleting);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    /**
     * The id is just the position, so it changes when an earlier device is deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false);
        }
        final BleDevice device = devices.get(position);
        ImageView ivState = view.findViewById(R.id.iv_device_state);
        TextView tvName = view.findViewById(R.id.tv_device_name);
        // device.getState() indexes both STATE_ICONS and the device_states array, so it must be 0
        // to 3 and the two must keep the same order; for example, state 2 gives ic_switch_off and
        // the third state label.
        ivState.setImageResource(STATE_ICONS[device.getState()]);
        ivState.setContentDescription(context.getResources().getStringArray(R.array.device_states)[device.getState()]);
        tvName.setText(device.getDeviceName());
        view.findViewById(R.id.fl_delete).setVisibility(device.isDeleting() ? View.VISIBLE : View.GONE);

        // Listeners are set on every call, not only when inflating, because a recycled cell would
        // otherwise still act on the device it showed before.
        ivState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SwitchSettingListActivity.class, device);
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ModifyActivity.class, device);
            }
        });
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setDeletingState(true);
                // Returning true consumes the long press, so the click listener on the same view
                // does not also fire.
                return true;
            }
        };
        ivState.setOnLongClickListener(longClickListener);
        tvName.setOnLongClickListener(longClickListener);
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive the address before the stored row and the list entry are
                // removed.
                EventBus.getDefault().post(new BleDeviceDeleteEvent(device.getAddress()));
                BleDeviceDaoUtil.deleteDevice(device);
                devices.remove(device);
                // deleting stays true, so the remaining cells keep their delete controls after the
                // redraw.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private void open(Class<?> screen, BleDevice device) {
        Intent intent = new Intent(context, screen);
        // The device object itself is not put in the intent, only its address string.
        intent.putExtra("address", device.getAddress());
        context.startActivity(intent);
    }
}
