/*
 * Renders a device's timer settings as rows and turns row taps into event-bus commands. getView
 * binds each TimerEntity to a row, and getText builds the label by type. getSwitchEvent and
 * getDeleteEvent choose the command by type, and any type other than countdown, vacation or
 * photocell is treated as a numbered weekly program. Taps change the shared list in place before
 * redrawing: a toggle flips the entity's open flag and then posts the matching command, while a
 * delete posts its command and then removes the entity.
 */
package com.mellabex.hyble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.event.CloseCountdownEvent;
import com.mellabex.hyble.event.ClosePhotocellEvent;
import com.mellabex.hyble.event.CloseTimerEvent;
import com.mellabex.hyble.event.CloseVacationTimerEvent;
import com.mellabex.hyble.event.DeleteCountdownEvent;
import com.mellabex.hyble.event.DeletePhotocellSettingEvent;
import com.mellabex.hyble.event.DeleteTimerEvent;
import com.mellabex.hyble.event.DeleteVacationEvent;
import com.mellabex.hyble.event.OpenCountdownEvent;
import com.mellabex.hyble.event.OpenPhotocellEvent;
import com.mellabex.hyble.event.OpenTimerEvent;
import com.mellabex.hyble.event.OpenVacationTimerEvent;
import com.mellabex.hyble.util.TimeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The device settings list: a row per weekly program (type 0), countdown (1), vacation (2) or
 * photocell setting (3), each with an on/off control and a delete control that send their
 * command for the device at address.
 */
public class TimerSettingAdapter extends BaseAdapter {
    private Context context;
    /**
     * The delete control removes entries from this list, so the caller's own list shrinks with it.
     */
    private ArrayList<TimerEntity> timers;
    /**
     * Address put on every posted event, so all rows of one adapter target the same device.
     */
    private String address;

    public TimerSettingAdapter(Context context, ArrayList<TimerEntity> timers, String address) {
        this.context = context;
        this.timers = timers;
        this.address = address;
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public Object getItem(int position) {
        return timers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_timer_setting, parent, false);
        }
        // Final so the click listeners can capture it. Both listeners are re-created on each bind,
        // so a recycled row acts on the entity it now shows, not the one it showed before.
        final TimerEntity timer = timers.get(position);
        ((TextView) view.findViewById(R.id.tv_timer)).setText(getText(timer));
        ImageView ivOpen = view.findViewById(R.id.iv_open);
        ivOpen.setImageResource(timer.isOpen() ? R.mipmap.ic_setting_timer_on : R.mipmap.ic_setting_timer_off);
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before getSwitchEvent reads it, so the event matches the new
                // state. Example: a row with isOpen true becomes false and posts the Close event
                // for its type.
                timer.setOpen(!timer.isOpen());
                EventBus.getDefault().post(getSwitchEvent(timer));
                // Redraws so the on/off icon reflects the flipped flag.
                notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete event is built from the entity before it leaves the list.
                EventBus.getDefault().post(getDeleteEvent(timer));
                // ArrayList.remove(Object) removes the first element equal to this entity.
                timers.remove(timer);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Picks a label per type, with times formatted by TimeUtil. A countdown shows hours, minutes
     * and seconds left, a vacation shows its on and off times, and a weekly program shows its
     * number plus on and off weekday and time.
     */
    private String getText(TimerEntity timer) {
        switch (timer.getType()) {
            case TimerEntity.TYPE_COUNTDOWN:
                return context.getString(R.string.countdown_left, timer.getCountDownHour(), timer.getCountDownMin(),
                        timer.getCountDownSecond());
            case TimerEntity.TYPE_VACATION:
                return context.getString(R.string.vacation_times,
                        TimeUtil.getTimerFormatTime(timer.getOnHour(), timer.getOnMin(), timer.getOnAmPm()),
                        TimeUtil.getTimerFormatTime(timer.getOffHour(), timer.getOffMin(), timer.getOffAmPm()));
            case TimerEntity.TYPE_PHOTOCELL:
                if (timer.getPhotocellType() == TimerEntity.PHOTOCELL_DUST_TO_DAWN) {
                    return context.getString(R.string.dusk_to_dawn);
                }
                // A photocell setting that is not dusk-to-dawn reuses the countdown hour and
                // minute fields as its off-after delay.
                return context.getString(R.string.dusk_off_after, timer.getCountDownHour(), timer.getCountDownMin());
            // Covers the weekly type and any type value not matched above.
            default:
                return context.getString(R.string.weekly_program, timer.getNum(),
                        TimeUtil.getWeekday(timer.getOnWeekday(), context),
                        TimeUtil.getTimerFormatTime(timer.getOnHour(), timer.getOnMin(), timer.getOnAmPm()),
                        TimeUtil.getWeekday(timer.getOffWeekday(), context),
                        TimeUtil.getTimerFormatTime(timer.getOffHour(), timer.getOffMin(), timer.getOffAmPm()));
        }
    }

    /**
     * Reads the already-flipped flag: true yields the Open event for the type, false the Close
     * event. Only weekly programs pass num, which identifies which program to switch.
     */
    private Object getSwitchEvent(TimerEntity timer) {
        boolean open = timer.isOpen();
        switch (timer.getType()) {
            case TimerEntity.TYPE_COUNTDOWN:
                return open ? new OpenCountdownEvent(address) : new CloseCountdownEvent(address);
            case TimerEntity.TYPE_VACATION:
                return open ? new OpenVacationTimerEvent(address) : new CloseVacationTimerEvent(address);
            case TimerEntity.TYPE_PHOTOCELL:
                return open ? new OpenPhotocellEvent(address) : new ClosePhotocellEvent(address);
            default:
                return open ? new OpenTimerEvent(address, timer.getNum()) : new CloseTimerEvent(address, timer.getNum());
        }
    }

    /**
     * As with switching, only the weekly-program delete carries num; the other types are addressed
     * by device alone.
     */
    private Object getDeleteEvent(TimerEntity timer) {
        switch (timer.getType()) {
            case TimerEntity.TYPE_COUNTDOWN:
                return new DeleteCountdownEvent(address);
            case TimerEntity.TYPE_VACATION:
                return new DeleteVacationEvent(address);
            case TimerEntity.TYPE_PHOTOCELL:
                return new DeletePhotocellSettingEvent(address);
            default:
                return new DeleteTimerEvent(address, timer.getNum());
        }
    }
}
