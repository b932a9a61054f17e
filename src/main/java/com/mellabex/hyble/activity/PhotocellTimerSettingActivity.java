/*
 * Edits the photocell timer of the device at the "address" extra. It works in one of two modes: on
 * from dusk to dawn, or on from dusk for a chosen number of hours and minutes. The starting state
 * comes from the TIMER_ENTITY extra when one is passed. The hour grid, the hour spinner and the
 * minute wheel dialog all write to selectedHour and selectedMin, and isDustToDawn picks the mode
 * and whether the hour area is shown. On create the screen also posts a time sync for the device
 * and starts a one-second clock refresh. Done builds a fresh TimerEntity, posts it as an
 * AddPhotocellTimerEvent and closes.
 */
package com.mellabex.hyble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.App;
import com.mellabex.hyble.R;
import com.mellabex.hyble.adapter.CountdownItemAdapter;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.entity.CountdownItemEntity;
import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.event.AddPhotocellTimerEvent;
import com.mellabex.hyble.event.SyncDeviceTimeEvent;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.TimeUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotocellTimerSettingActivity extends BaseActivity {

    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.gv_hour)
    GridView gvHour;
    @BindView(R.id.iv_dust_dawn_switch)
    ImageView ivDustDawnSwitch;
    @BindView(R.id.iv_dust_off_hour)
    ImageView ivDustOffHour;
    @BindView(R.id.sp_hour)
    Spinner spHour;
    @BindView(R.id.ll_hour_min)
    LinearLayout llHourMin;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_min_text)
    TextView tvMinText;

    /**
     * The handler's only message code; each message refreshes the shown clock once.
     */
    private static final int UPDATE_CURRENT_TIME = 1;
    /**
     * One entry per string in R.array.hour, shared with the grid adapter. Selection flags are
     * changed in place, then notifyDataSetChanged redraws the grid.
     */
    private ArrayList<CountdownItemEntity> items = new ArrayList<>();
    /**
     * Index of the highlighted grid cell, or -1 when none is highlighted. Cell i stands for hour i
     * + 1.
     */
    private int hourIndex = 0;
    /**
     * Hour sent in dusk-to-hour mode. The spinner listener sets it to the spinner position and the
     * grid sets it to cell + 1; it defaults to 1.
     */
    private int selectedHour = 1;
    private int selectedMin = 0;
    /** The minute wheel's position, which OK makes selectedMin. */
    private int wheelMin = 0;
    private CountdownItemAdapter adapter;
    /**
     * Stays true when no timer is passed or its photocell type is neither known value.
     */
    private boolean isDustToDawn = true;
    private TimerEntity timer;
    private String address;
    /**
     * Built once by initView; the minute tap rebuilds it only if it is null.
     */
    private BottomSheetDialog minuteDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cell_setting);
        initInfo();
        initView();
        syncTime();
    }

    private void initInfo() {
        address = getIntent().getStringExtra("address");
        // Null for a new setting; every init step then falls back to its defaults.
        timer = (TimerEntity) getIntent().getSerializableExtra("TIMER_ENTITY");
        if (timer != null) {
            int type = timer.getPhotocellType();
            if (type == TimerEntity.PHOTOCELL_DUST_TO_DAWN) {
                isDustToDawn = true;
            } else if (type == TimerEntity.PHOTOCELL_DUST_TO_HOUR) {
                isDustToDawn = false;
            }
        } else {
            MLog.e("timer is null");
        }
    }

    private void initView() {
        BleDevice device = getCurrentDevice(address);
        //类型为3的设备隐藏分钟选择
        if (device != null && device.getType() == BleDevice.TYPE_FIELD) {
            // Only the label and its caption are hidden. selectedMin still takes the timer's value
            // and is still sent in dusk-to-hour mode.
            tvMin.setVisibility(View.GONE);
            tvMinText.setVisibility(View.GONE);
        }
        initTimerView();
        initHourSpinner();
        initHoursView();
        initMinuteDialog();
        // Runs after the grid and spinner are built; it shows or hides them to match the starting
        // mode.
        setSwitchSelectState();
        initMinView();
    }

    private void initMinView() {
        // Without a timer, selectedMin stays 0 and the label keeps its layout text.
        if (timer != null) {
            selectedMin = timer.getCountDownMin();
            // Pads to two digits: 5 shows as "05", 25 as "25".
            if (timer.getCountDownMin() < 10) {
                tvMin.setText("0" + timer.getCountDownMin());
            } else {
                tvMin.setText(String.valueOf(timer.getCountDownMin()));
            }
        }
    }

    private void setSwitchSelectState() {
        if (isDustToDawn) {
            setSwitchState(ivDustDawnSwitch, true);
            setSwitchState(ivDustOffHour, false);
            hideHourArea();
        } else {
            setSwitchState(ivDustDawnSwitch, false);
            setSwitchState(ivDustOffHour, true);
            showHourArea();
        }
    }

    private void initTimerView() {
        String hourMinAmPm = TimeUtil.getHourMinAmPm();
        MLog.e("hourMinAmPm", hourMinAmPm);
        tvCurrentTime.setText(hourMinAmPm);
        // This starts the clock refresh. Each tick of the handler schedules the next one, 1000 ms
        // later, until onDestroy removes it.
        handler.sendEmptyMessageDelayed(UPDATE_CURRENT_TIME, 1000);
        // The weekday is set only once; the handler refreshes the time and nothing else.
        String weekday = TimeUtil.getWeekday(this);
        MLog.e("weekday", weekday);
        tvCurrentDay.setText(weekday);
    }

    /**
     * A Handler built with no looper uses the creating thread's looper (the main one for an
     * activity), so the setText calls in handleMessage run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CURRENT_TIME:
                    String currentTime = TimeUtil.getHourMinAmPm();
                    tvCurrentTime.setText(currentTime);
                    // Reschedules itself, which keeps the refresh going every second while
                    // messages remain queued.
                    handler.sendEmptyMessageDelayed(UPDATE_CURRENT_TIME, 1000);
                    break;
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.iv_done, R.id.iv_dust_dawn_switch, R.id.iv_dust_off_hour, R.id.tv_min})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_done:
                // The order is sent before the screen closes. With an empty address nothing is
                // posted, but the screen still closes.
                sendPhotocellSettingOrder();
                finish();
                break;
            // Both switch rows flip the same flag, so tapping either one toggles the mode, and the
            // two icons always show opposite states.
            case R.id.iv_dust_dawn_switch:
                if (isDustToDawn) {
                    //设为到指定时间自动关灯
                    setSwitchState(ivDustDawnSwitch, false);
                    setSwitchState(ivDustOffHour, true);
                    isDustToDawn = false;
                    showHourArea();
                } else {
                    //设为由黄昏到天亮
                    isDustToDawn = true;
                    setSwitchState(ivDustDawnSwitch, true);
                    setSwitchState(ivDustOffHour, false);
                    hideHourArea();
                }
                break;
            case R.id.iv_dust_off_hour:
                if (isDustToDawn) {
                    //设为到指定时间自动关灯
                    setSwitchState(ivDustDawnSwitch, false);
                    setSwitchState(ivDustOffHour, true);
                    isDustToDawn = false;
                    showHourArea();
                } else {
                    //设为由黄昏到天亮
                    setSwitchState(ivDustDawnSwitch, true);
                    setSwitchState(ivDustOffHour, false);
                    isDustToDawn = true;
                    hideHourArea();
                }
                break;
            case R.id.tv_min:
                // Guards against a missing dialog before show.
                if (minuteDialog == null) {
                    initMinuteDialog();
                }
                minuteDialog.show();
                break;
        }
    }

    private void sendPhotocellSettingOrder() {
        // The local timer shadows the field, so the timer passed in the extra is left untouched; a
        // new entity is always sent.
        TimerEntity timer = new TimerEntity();
        timer.setType(TimerEntity.TYPE_PHOTOCELL);
        timer.setOpen(true);
        // Dusk to dawn carries no hour or minute. Dusk to hour carries the selected values: grid
        // cell 3 with wheel 30 sends hour 4, minute 30.
        if (isDustToDawn) {
            timer.setPhotocellType(TimerEntity.PHOTOCELL_DUST_TO_DAWN);
        } else {
            timer.setPhotocellType(TimerEntity.PHOTOCELL_DUST_TO_HOUR);
            timer.setCountDownHour(selectedHour);
            timer.setCountDownMin(selectedMin);
        }
        if (!TextUtils.isEmpty(address)) {
            EventBus.getDefault().post(new AddPhotocellTimerEvent(timer, address));
        }
    }

    private void initMinuteDialog() {
        minuteDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_countdown_minute_wheel, null);
        minuteDialog.setContentView(view);
        WheelView wvMin = view.findViewById(R.id.wv_minute);
        // The wheel loops, shows three rows, and lists 00 to 59, so its position is the minute
        // itself.
        wvMin.setWheelAdapter(new ArrayWheelAdapter(this));
        wvMin.setStyle(getWheelViewStyle());
        wvMin.setLoop(true);
        wvMin.setWheelSize(3);
        wvMin.setWheelData(getWheelData());
        if (timer != null) {
            // Both the wheel position and wheelMin start at the stored minute, since index i holds
            // minute i.
            wvMin.setSelection(timer.getCountDownMin());
            wheelMin = timer.getCountDownMin();
        }
        wvMin.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Scrolling only updates wheelMin; it takes effect when OK is pressed.
                wheelMin = position;
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minuteDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minute and its label change only on OK. Cancel closes the dialog and keeps
                // selectedMin as the label shows it.
                selectedMin = wheelMin;
                if (selectedMin < 10) {
                    tvMin.setText("0" + selectedMin);
                } else {
                    tvMin.setText(String.valueOf(selectedMin));
                }
                minuteDialog.dismiss();
            }
        });
    }

    /**
     * Builds sixty labels, "00" through "59", where index i is minute i.
     */
    private List<String> getWheelData() {
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String minute;
            if (i < 10) {
                minute = "0" + String.valueOf(i);
            } else {
                minute = String.valueOf(i);
            }
            minutes.add(minute);
        }
        return minutes;
    }

    /**
     * The spinner holds hours 0 to 12, so its position equals the hour and the listener can store
     * it directly in selectedHour.
     */
    private void initHourSpinner() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            hours.add(String.valueOf(i));
        }
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(this, R.layout.item_weekly_setting_program_spinner, hours);
        spAdapter.setDropDownViewResource(R.layout.item_weekly_setting_spinner_dropdown);
        spHour.setAdapter(spAdapter);
        spHour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedHour = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (timer != null) {
            // Moves the spinner to the stored hour, which the listener then reports as
            // selectedHour.
            spHour.setSelection(timer.getCountDownHour());
        }
    }

    /**
     * Builds the hour grid. For a dusk-to-hour timer, the cell at hour - 1 starts highlighted: a
     * stored hour of 5 highlights cell 4 and sets hourIndex to 4.
     */
    private void initHoursView() {
        String[] hours = getResources().getStringArray(R.array.hour);
        List<String> hourList = Arrays.asList(hours);
        for (int i = 0; i < hourList.size(); i++) {
            CountdownItemEntity entity = null;
            if (timer != null) {
                // A dusk-to-dawn timer starts with no cell highlighted.
                if (timer.getPhotocellType() == TimerEntity.PHOTOCELL_DUST_TO_DAWN) {
                    entity = new CountdownItemEntity(hourList.get(i), false);
                    hourIndex = -1;
                } else {
                    if (i == timer.getCountDownHour() - 1) {
                        entity = new CountdownItemEntity(hourList.get(i), true);
                        hourIndex = timer.getCountDownHour() - 1;
                    } else {
                        entity = new CountdownItemEntity(hourList.get(i), false);
                    }
                }
            } else {
                // A new setting, like dusk to dawn, starts with no cell highlighted.
                entity = new CountdownItemEntity(hourList.get(i), false);
                hourIndex = -1;
            }
            items.add(entity);
        }

        adapter = new CountdownItemAdapter(this, items);
        gvHour.setAdapter(adapter);
        gvHour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the cell that is already highlighted does nothing. Example: with
                // hourIndex 2, tapping cell 5 clears cell 2, highlights cell 5, sets selectedHour
                // to 6 and moves the spinner to 6.
                if (hourIndex != i) {
                    // With nothing highlighted yet, there is no previous cell to clear.
                    if (hourIndex == -1) {
                        hourIndex = i;
                        selectedHour = i + 1;
                        items.get(i).setSelected(true);
                        adapter.notifyDataSetChanged();
                        // Moving the spinner to i + 1 keeps its shown hour equal to selectedHour.
                        spHour.setSelection(i + 1);
                    } else {
                        items.get(hourIndex).setSelected(false);
                        hourIndex = i;
                        selectedHour = i + 1;
                        items.get(i).setSelected(true);
                        adapter.notifyDataSetChanged();
                        spHour.setSelection(i + 1);
                    }

                }
                MLog.e("position", "" + i);
            }
        });
    }

    @NonNull
    private WheelView.WheelViewStyle getWheelViewStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#999999");
        style.selectedTextColor = Color.parseColor("#000000");
        style.selectedTextZoom = 1.3f;
        style.holoBorderColor = getResources().getColor(R.color.timer_setting_main_color);
        return style;
    }

    /**
     * 发送同步时间的指令给设备
     */
    private void syncTime() {
        // Each part of the current time comes from TimeUtil as a separate int and is sent in one
        // event, only when an address is known.
        int week = TimeUtil.getSyncWeekdayValue();
        int ampm = TimeUtil.getSyncAmPmValue();
        int hour = TimeUtil.getSyncHourValue();
        int min = TimeUtil.getSyncMinValue();
        int second = TimeUtil.getSyncSecondValue();
        if (!TextUtils.isEmpty(address)) {
            EventBus.getDefault().post(new SyncDeviceTimeEvent(address, week, ampm, hour, min, second));
        }
    }

    /**
     * The same on and off images serve both mode switches.
     */
    private void setSwitchState(ImageView target, boolean isSelected) {
        if (isSelected) {
            target.setImageResource(R.mipmap.ic_setting_timer_on);
        } else {
            target.setImageResource(R.mipmap.ic_setting_timer_off);
        }
    }

    /**
     * The grid and the hour/minute row are hidden together; they matter only in dusk-to-hour mode.
     */
    private void hideHourArea() {
        gvHour.setVisibility(View.GONE);
        llHourMin.setVisibility(View.GONE);
    }

    private void showHourArea() {
        gvHour.setVisibility(View.VISIBLE);
        llHourMin.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending message, including the next clock tick, so the
        // handler stops touching views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Linear search of App.getDevices() that returns the first entry with the address, or null
     * when none matches.
     */
    private BleDevice getCurrentDevice(String address) {
        List<BleDevice> devices = App.getDevices();
        BleDevice device = null;
        for (BleDevice bleDevice : devices) {
            if (bleDevice.getAddress().equals(address)) {
                device = bleDevice;
                break;
            }
        }
        return device;
    }
}
