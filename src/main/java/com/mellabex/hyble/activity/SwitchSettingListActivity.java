/*
 * Shows one BLE switch's on/off state and its timers, and keeps the timer list in step with what
 * the device reports. onCreate finds the device by the "address" extra, sets up the views for its
 * type, then starts a read chain over EventBus. Timing and adjustable-brightness switches read the
 * vacation timer first; if none comes back, timer slots are read one by one and then the
 * countdown. Light-sensation and field types read the photocell mode instead. Every subscriber
 * runs on the main thread and edits the shared timers list, then refreshes the adapter. A Handler
 * re-sends countdown and photocell reads 900 ms later so running countdowns stay current.
 */
package com.mellabex.hyble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mellabex.hyble.App;
import com.mellabex.hyble.R;
import com.mellabex.hyble.adapter.TimerSettingAdapter;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.event.AddPhotocellTimerEvent;
import com.mellabex.hyble.event.DeviceOpenStateChangeEvent;
import com.mellabex.hyble.event.OnCountdownReadEvent;
import com.mellabex.hyble.event.OnTimerSetReadEvent;
import com.mellabex.hyble.event.ReadBrightnessEvent;
import com.mellabex.hyble.event.ReadBrightnessResultEvent;
import com.mellabex.hyble.event.ReadCountdownEvent;
import com.mellabex.hyble.event.ReadPhotocellEvent;
import com.mellabex.hyble.event.ReadPhotocellModeEvent;
import com.mellabex.hyble.event.ReadPhotocellModeResultEvent;
import com.mellabex.hyble.event.ReadPhotocellResultEvent;
import com.mellabex.hyble.event.ReadTimerSetEvent;
import com.mellabex.hyble.event.ReadVacationResultEvent;
import com.mellabex.hyble.event.ReadVacationTimerEvent;
import com.mellabex.hyble.event.SetBrightnessEvent;
import com.mellabex.hyble.event.SetPhotocellModeEvent;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchSettingListActivity extends BaseActivity {
    /**
     * Message codes for the delayed re-reads that handler turns into ReadCountdownEvent or
     * ReadPhotocellEvent.
     */
    private static final int WHAT_READ_COUNTDOWN = 1;
    private static final int WHAT_READ_PHOTOCELL_COUNTDOWN = 2;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.lv_timer_settings)
    ListView lvTimerSettings;
    @BindView(R.id.rv_light_sensor)
    TextView rvLightSensor;
    @BindView(R.id.iv_timer)
    ImageView ivTimer;
    @BindView(R.id.iv_photocell_mode_switch)
    ImageView ivModeSwitch;
    @BindView(R.id.iv_photo_cell)
    ImageView ivPhoneCell;
    @BindView(R.id.rl_timer)
    RelativeLayout rlTimer;
    @BindView(R.id.rl_phone_cell)
    RelativeLayout rlPhoneCell;
    @BindView(R.id.sk_light)
    SeekBar skLight;
    @BindView(R.id.rl_adjustable)
    RelativeLayout rlAdjustable;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    /**
     * These values are also the mode byte: they are sent in SetPhotocellModeEvent, and
     * onReadPhotocellModeResult assigns the device's byte 7 straight into currentMode.
     */
    private static final int MODE_TIMER = 0;
    private static final int MODE_PHOTOCELL = 1;
    /**
     * Starts in photocell mode; setTimerType moves timing and adjustable types to MODE_TIMER, and
     * photocell devices change only on the mode read result or the toggle.
     */
    private int currentMode = MODE_PHOTOCELL;
    private TimerSettingAdapter adapter;
    private BleDevice device;
    /**
     * Set when the vacation read returns an entry and reset at each timer-set result; while true
     * the switch toggle is ignored and countdown results are dropped.
     */
    private boolean isVacationOn = false;

    /**
     * The list handed to the adapter; handlers change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<TimerEntity> timers = new ArrayList<>();
    /**
     * Drag state for brightness: startX is the finger's x at ACTION_DOWN, width scales the drag,
     * lastPro is the progress each drag starts from.
     */
    float startX = 0;
    int width = 0;
    int lastPro = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_setting_list);
        // initInfo must run first: it registers for events and resolves device, which initView and
        // readTimerByDeviceType both dereference.
        initInfo();
        initView();
        readTimerByDeviceType();
    }

    private void initInfo() {
        // width is the denominator in the drag-to-progress formula, so the scale depends on this
        // value.
        width = getWidth();
        MLog.e("width:", width + "");
        lastPro = skLight.getProgress();
        MLog.e("sk_progress:", lastPro + "");
        EventBus.getDefault().register(this);
        // Clears the timers JSON left in preferences by an earlier visit; saveTempTimer writes it
        // again before the timer editor opens.
        clearTempTimer();

        String address = getIntent().getStringExtra("address");
        List<BleDevice> bleDevices = App.getDaoSession().getBleDeviceDao().loadAll();
        // If more than one stored device has the address, the last match is kept.
        for (int i = 0; i < bleDevices.size(); i++) {
            if (bleDevices.get(i).getAddress().equals(address)) {
                device = bleDevices.get(i);
            }
        }
    }

    private void readTimerByDeviceType() {
        // Timing and adjustable types start with the vacation read; onVacationTimerRead then
        // either shows the vacation entry or begins the timer-set chain.
        if (device.getType() == BleDevice.TYPE_TIMING_SWITCH || device.getType() == BleDevice.TYPE_ADJUSTABLE_BRIGHTNESS) {
            EventBus.getDefault().post(new ReadVacationTimerEvent(device.getAddress()));

            if (device.getType() == BleDevice.TYPE_ADJUSTABLE_BRIGHTNESS) {
                // The brightness read is posted one second after the vacation read, so the two
                // requests are not sent in the same moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ReadBrightnessEvent(device.getAddress()));
                    }
                }, 1000);
            }
        } else if (device.getType() == BleDevice.TYPE_LIGHT_SENSATION || device.getType() == BleDevice.TYPE_FIELD) {

            // Photocell types only read the mode here; onReadPhotocellModeResult sets currentMode,
            // icons and row click handlers from the reply.
            EventBus.getDefault().post(new ReadPhotocellModeEvent(device.getAddress()));
        }
    }

    private void initView() {
        // Uses the stored state only; onDeviceOpenStateChange updates the icon when the device
        // reports a change.
        setSwitchState();
        setupListview();
        // Must follow setupListview only for order of views; it hides the photocell row and mode
        // toggle for timer types.
        setTimerType();
        setTitlebarText();
        if (device.getType() == BleDevice.TYPE_ADJUSTABLE_BRIGHTNESS) {
            setupSeekBar();
        }
    }

    private void setupSeekBar() {
        skLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MLog.e(progress + "");
                // fromUser is not checked, so setProgress calls from the drag handler and from
                // onBrightnessRead also post a set command when the value changes. Progress stays
                // within 0..100, so the byte cast keeps the value.
                EventBus.getDefault().post(new SetBrightnessEvent(device.getAddress(), (byte) progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The seek bar itself ignores touches; brightness is adjusted by dragging over rlAdjustable
        skLight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        rlAdjustable.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();


                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The progress overlay is visible only while a finger is down on the area.
                        rlProgress.setVisibility(View.VISIBLE);
                        startX = motionEvent.getX();
                        MLog.e("startX", startX + "");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowX = motionEvent.getX();
                        // Drag distance as a share of width, times 100 and 1.2. Example: width
                        // 1000, finger moves 250 px right: 250/1000*100*1.2 = 30; with lastPro 40,
                        // progress becomes 70. A 600 px move gives 72, so 40+72 is clamped to 100
                        // below.
                        int tempPro = (int) ((nowX - startX) / width * 100 * 1.2);
                        int progress = lastPro + tempPro;
                        MLog.e("tempPro", tempPro + "");
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }
                        skLight.setProgress(progress);
                        MLog.e("nowX", nowX + "");

                        break;
                    case MotionEvent.ACTION_UP:
                        // lastPro is updated when the finger lifts and when the switch reports its
                        // brightness. Each drag's delta is measured from its own ACTION_DOWN and
                        // added to the progress left by the previous drag or the report.
                        lastPro = skLight.getProgress();
                        rlProgress.setVisibility(View.GONE);
                        break;
                }

                // Returning true on every event, including ACTION_DOWN, keeps the later MOVE and
                // UP events coming to this listener.
                return true;
            }
        });
    }

    private void setTitlebarText() {
        // An empty name leaves the title the layout sets.
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            tvDeviceName.setText(device.getDeviceName());
        }
    }

    private void setupListview() {
        String address = getIntent().getStringExtra("address");
        // The adapter also gets the device address from the intent, the same key used to find
        // device.
        adapter = new TimerSettingAdapter(this, timers, address);
        lvTimerSettings.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setSwitchState() {
        // States other than open and closed leave the icon unchanged.
        if (device.getState() == BleDevice.STATE_OPEN) {
            ivSwitch.setImageResource(R.mipmap.ic_switch_on);
        } else if (device.getState() == BleDevice.STATE_CLOSE) {
            ivSwitch.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    private void setTimerType() {
        if (device != null) {
            if (device.getType() == BleDevice.TYPE_TIMING_SWITCH || device.getType() == BleDevice.TYPE_ADJUSTABLE_BRIGHTNESS) {
                rlPhoneCell.setVisibility(View.GONE);
                ivModeSwitch.setVisibility(View.GONE);
                currentMode = MODE_TIMER;
            }
        }
    }

    /**
     * ButterKnife sets listeners on these views; setPhotocellModeClickFunc later replaces the
     * rl_timer and rl_phone_cell listeners, so after a mode change only the active mode's row
     * responds.
     */
    @OnClick({R.id.iv_back, R.id.iv_switch, R.id.rl_phone_cell, R.id.iv_photocell_mode_switch, R.id.rl_timer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:
                // The new state is stored in the database and shown before the BLE command is
                // sent; no reply is awaited here.
                if (!isVacationOn) {
                    if (device.getState() == BleDevice.STATE_OPEN) {
                        device.setState(BleDevice.STATE_CLOSE);
                        App.getDaoSession().update(device);
                        App.getBleService().closeSwitch(device.getAddress());
                        ivSwitch.setImageResource(R.mipmap.ic_switch_off);
                    } else if (device.getState() == BleDevice.STATE_CLOSE) {
                        device.setState(BleDevice.STATE_OPEN);
                        App.getDaoSession().update(device);
                        App.getBleService().openSwitch(device.getAddress());
                        ivSwitch.setImageResource(R.mipmap.ic_switch_on);
                    }
                }

                break;
            case R.id.rl_phone_cell:
                gotoPhotocellSetting();
                break;
            case R.id.iv_photocell_mode_switch:
                // Flips between the two modes, then setPhotocell clears the list and tells the
                // device the new mode.
                if (currentMode == MODE_PHOTOCELL) {
                    currentMode = MODE_TIMER;
                } else if (currentMode == MODE_TIMER) {
                    currentMode = MODE_PHOTOCELL;
                }
                setPhotocell();
                break;
            case R.id.rl_timer:
                gotoTimerSetting();
                break;
        }
    }

    private void gotoTimerSetting() {
        Intent startTimerIntent = new Intent(this, TimerSettingActivity.class);
        startTimerIntent.putExtra("address", getIntent().getStringExtra("address"));
        // The editor receives whether a vacation entry is active.
        startTimerIntent.putExtra("VACATION_ON", isVacationOn);

        // Written before startActivity so the stored JSON holds the current plain timers when the
        // editor opens.
        saveTempTimer();

        startActivity(startTimerIntent);
    }

    private void gotoPhotocellSetting() {
        Intent startPhotocellIntent = new Intent(this, PhotocellTimerSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("address", getIntent().getStringExtra("address"));
        // If several photocell entries exist the last one is passed; with none, no TIMER_ENTITY
        // extra is added.
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).getType() == TimerEntity.TYPE_PHOTOCELL) {
                bundle.putSerializable("TIMER_ENTITY", timers.get(i));
            }
        }
        startPhotocellIntent.putExtras(bundle);
        startActivity(startPhotocellIntent);
    }

    /**
     * Matches by program number only and copies the new values into each matching entry in place,
     * keeping the list's objects.
     */
    private void overwriteTimer(ArrayList<TimerEntity> timers, TimerEntity entity) {
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).getNum() == entity.getNum()) {
                TimerEntity oldEntity = timers.get(i);
                oldEntity.set(entity);
            }
        }
    }

    /**
     * Compares only getNum, so entries of any type with the same number count as a match.
     */
    private boolean containEntity(TimerEntity entity) {
        for (int j = 0; j < timers.size(); j++) {
            if (timers.get(j).getNum() == entity.getNum()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending delayed reads so no read event is posted after this screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Timer-set reply layout: byte 6 on/off (2 means open, anything else closed), 7 program
     * number, 8 weekday, 9 to 11 on am/pm, hour, minute, 12 to 15 off day, am/pm, hour, minute, 17
     * the more-follows flag. A null array returns an empty new entity rather than null. Bytes are
     * signed when summed.
     */
    private TimerEntity parseReadTimerValues(byte[] values) {
        TimerEntity entity = new TimerEntity();
        if (values != null) {
            // A zero sum over the payload means no timer is set
            int result = 0;
            // Bytes 6..17 are all included, even byte 16, which is never copied into the entity.
            for (int i = 6; i < 18; i++) {
                result += values[i];
            }
            if (result == 0) {
                entity = null;
            } else {
                int onOff = values[6];
                if (onOff == 2) {
                    entity.setOpen(true);
                } else {
                    entity.setOpen(false);
                }
                int programNum = values[7];
                int weekday = values[8];
                int onAmPm = values[9];
                int onHour = values[10];
                int onMin = values[11];
                int offDay = values[12];
                int offAmPm = values[13];
                int offHour = values[14];
                int offMin = values[15];
                int flag = values[17];

                entity.setNum(programNum);
                entity.setOnWeekday(weekday);
                entity.setOnAmPm(onAmPm);
                entity.setOnHour(onHour);
                entity.setOnMin(onMin);

                entity.setOffWeekday(offDay);
                entity.setOffAmPm(offAmPm);
                entity.setOffHour(offHour);
                entity.setOffMin(offMin);
                // Flag 1 makes onTimerSetRead request the next slot; any other value ends the
                // chain.
                entity.setNext(flag == 1);
            }
        }

        return entity;
    }

    /**
     * The lookups below scan timers by type; the index helpers return 0 when nothing matches, so
     * callers check the has-method first.
     */
    private boolean hasCountdown() {
        if (timers != null && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getType() == TimerEntity.TYPE_COUNTDOWN) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasPhotocellTimer() {

        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).getType() == TimerEntity.TYPE_PHOTOCELL) {
                return true;
            }
        }

        return false;
    }

    private int getCurrentPhotoIndex() {
        if (hasPhotocellTimer() && timers != null && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getType() == TimerEntity.TYPE_PHOTOCELL) {
                    return i;
                }
            }
        }

        return 0;
    }

    private boolean hasVacation() {
        if (timers != null && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getType() == TimerEntity.TYPE_VACATION) {
                    return true;
                }
            }
        }
        return false;
    }

    private TimerEntity getCurrentCountdownEntity() {
        if (hasCountdown() && timers != null && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getType() == TimerEntity.TYPE_COUNTDOWN) {
                    return timers.get(i);
                }
            }
        }
        return null;
    }

    private int getCurrentCountdownIndex() {
        if (hasCountdown() && timers != null && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getType() == TimerEntity.TYPE_COUNTDOWN) {
                    return i;
                }
            }
        }
        return 0;
    }

    private TimerEntity getCurrentVacationEntity() {
        if (hasVacation() && timers != null && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getType() == TimerEntity.TYPE_VACATION) {
                    return timers.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Byte 6 of 2 gives an open countdown, 3 a closed one; any other value returns null and the
     * reply is ignored. Bytes 8, 9, 10 are hours, minutes, seconds.
     */
    private TimerEntity parseCountdownValue(byte[] value) {
        MLog.e("parseCountdownValue");
        TimerEntity entity = null;
        if (value[6] == 2 || value[6] == 3) {//开启倒计时(2)或者关闭倒计时(3)
            entity = new TimerEntity();
            entity.setType(TimerEntity.TYPE_COUNTDOWN);
            entity.setOpen(value[6] == 2);

            entity.setCountDownHour(value[8]);
            entity.setCountDownMin(value[9]);
            entity.setCountDownSecond(value[10]);
        }

        return entity;
    }

    /**
     * Vacation reply: byte 6 as in the countdown, bytes 8 to 10 the on am/pm, hour, minute, bytes
     * 12 to 14 the off ones.
     */
    private TimerEntity parseVacationValue(byte[] value) {
        MLog.e("parseVacationValue");
        TimerEntity entity = null;

        if (value[6] == 2 || value[6] == 3) {//开启假日计时(2)或者关闭假日计时(3)
            short temp = 0;
            // Byte 11 enters the sum but is not stored. A sum of exactly 0 or 3 means no vacation
            // entry. Example: bytes 8..14 = 1,7,30,0,1,6,0 sum to 45, so an entry is built.
            for (int i = 8; i <= 14; i++) {
                temp += value[i];
            }
            MLog.e("temp", temp + "");
            if (temp != 3 && temp != 0) {
                entity = new TimerEntity();
                entity.setType(TimerEntity.TYPE_VACATION);
                entity.setOpen(value[6] == 2);

                entity.setOnAmPm(value[8]);
                entity.setOnHour(value[9]);
                entity.setOnMin(value[10]);

                entity.setOffAmPm(value[12]);
                entity.setOffHour(value[13]);
                entity.setOffMin(value[14]);
                MLog.e("TimerEntity", entity.toString());
            }
        }

        return entity;
    }


    /**
     * The list stays empty after this until a result for the new mode arrives; the icons and click
     * handlers change before the mode event is posted.
     */
    private void setPhotocell() {

        timers.clear();
        setPhotocellModeIcon();
        setPhotocellModeClickFunc();
        sendSetModeEvent();
        adapter.notifyDataSetChanged();
    }

    private void sendSetModeEvent() {
        String address = getIntent().getStringExtra("address");
        if (currentMode == MODE_PHOTOCELL) {
            EventBus.getDefault().post(new SetPhotocellModeEvent(address, MODE_PHOTOCELL));
        } else if (currentMode == MODE_TIMER) {
            EventBus.getDefault().post(new SetPhotocellModeEvent(address, MODE_TIMER));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list may change while another screen is on top, for example through
        // AddPhotocellTimerEvent.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A mode value other than 0 or 1 leaves the icons as they were.
     */
    private void setPhotocellModeIcon() {
        MLog.e("setPhotocellModeIcon");
        if (currentMode == MODE_PHOTOCELL) {
            ivTimer.setImageResource(R.mipmap.ic_timer_mode_off);
            ivModeSwitch.setImageResource(R.mipmap.ic_photocell_mode_switch_on);
            ivPhoneCell.setImageResource(R.mipmap.ic_setting_phonecell);
        } else if (currentMode == MODE_TIMER) {

            ivTimer.setImageResource(R.mipmap.ic_setting_timer);
            ivPhoneCell.setImageResource(R.mipmap.ic_photocell_mode_off);
            ivModeSwitch.setImageResource(R.mipmap.ic_timer_mode_switch_on);
        }
    }

    /**
     * Installed on rlPhoneCell only in photocell mode, and rlTimer's listener is cleared then;
     * timerListener is the reverse.
     */
    private View.OnClickListener photocellListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gotoPhotocellSetting();
        }
    };

    private View.OnClickListener timerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gotoTimerSetting();
        }
    };

    private void setPhotocellModeClickFunc() {
        if (currentMode == MODE_PHOTOCELL) {
            rlTimer.setOnClickListener(null);
            rlPhoneCell.setOnClickListener(photocellListener);
        } else if (currentMode == MODE_TIMER) {
            rlTimer.setOnClickListener(timerListener);
            rlPhoneCell.setOnClickListener(null);
        }
    }

    /**
     * Created with the activity on the main thread, so messages are handled there and may post
     * events directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String address = getIntent().getStringExtra("address");
            switch (what) {
                case WHAT_READ_COUNTDOWN:
                    EventBus.getDefault().post(new ReadCountdownEvent(address));
                    break;
                case WHAT_READ_PHOTOCELL_COUNTDOWN:
                    EventBus.getDefault().post(new ReadPhotocellEvent(address));
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerSetRead(OnTimerSetReadEvent event) {
        // A timer-set reply means no vacation entry is active, so the switch toggle and countdown
        // handling are enabled again.
        isVacationOn = false;
        byte[] values = event.getValues();
        String address = event.getAddress();
        List<BleDevice> bleDevices = App.getDaoSession().getBleDeviceDao().loadAll();
        // The database scan only checks that the reply's address belongs to a stored device; the
        // parse runs once per matching row.
        for (int i = 0; i < bleDevices.size(); i++) {
            if (bleDevices.get(i).getAddress().equals(address)) {

                TimerEntity entity = parseReadTimerValues(values);

                if (entity != null) {
                    MLog.e("contain", containEntity(entity) + "");
                    if (containEntity(entity)) {
                        overwriteTimer(timers, entity);
                    } else {
                        timers.add(entity);
                    }

                    // Example: a device with three timers answers with flags 1, 1, 0, so three
                    // slot reads are made and then one countdown read.
                    if (entity.hasNext()) {//hasNext == true,继续读取
                        EventBus.getDefault().post(new ReadTimerSetEvent(address));
                    } else {//hasNext == false,停止读取
                        dismissDialog();
                        EventBus.getDefault().post(new ReadCountdownEvent(address));//读取倒计时
                    }
                } else {//entity == null时,说明values中没有设置内容,这时也要读一下倒计时
                    dismissDialog();
                    EventBus.getDefault().post(new ReadCountdownEvent(address));//读取倒计时
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdownRead(OnCountdownReadEvent event) {
        MLog.e("onCountdownRead");
        // Countdown replies are dropped while a vacation entry is active or in photocell mode,
        // which also stops the 900 ms polling.
        if (!isVacationOn && currentMode == MODE_TIMER) {
            String address = event.getAddress();
            byte[] value = event.getValue();
            List<BleDevice> bleDevices = App.getDaoSession().getBleDeviceDao().loadAll();
            for (int i = 0; i < bleDevices.size(); i++) {
                if (bleDevices.get(i).getAddress().equals(address)) {

                    TimerEntity entity = parseCountdownValue(value);
                    if (entity != null) {
                        // An unfinished countdown updates the single countdown entry or adds one;
                        // a finished one removes it.
                        if (!entity.isCountdownFinish()) {
                            TimerEntity countdownEntity = getCurrentCountdownEntity();
                            if (hasCountdown()) {
                                if (countdownEntity != null) {
                                    countdownEntity.set(entity);
                                }
                            } else {
                                timers.add(entity);
                            }
                            if (entity.isOpen()) {
                                // Polling repeats every 900 ms while the device reports an open
                                // countdown, and stops once a reply is closed, finished or
                                // unparsed.
                                handler.sendEmptyMessageDelayed(WHAT_READ_COUNTDOWN, 900);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            if (hasCountdown()) {
                                if (timers.size() > 0) {
                                    timers.remove(getCurrentCountdownIndex());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVacationTimerRead(ReadVacationResultEvent event) {
        MLog.e("onVacationTimerRead");
        String address = event.getAddress();
        byte[] value = event.getValue();
        List<BleDevice> bleDevices = App.getDaoSession().getBleDeviceDao().loadAll();
        for (int i = 0; i < bleDevices.size(); i++) {
            if (bleDevices.get(i).getAddress().equals(address)) {

                // An entry switches the screen to vacation display; null starts the timer-set
                // chain with the progress dialog shown.
                TimerEntity entity = parseVacationValue(value);
                if (entity != null) {
                    isVacationOn = true;
                    // After this clear the list holds no vacation entry, so the entity is appended
                    // and becomes the only item.
                    timers.clear();
                    MLog.e("hasVacation()", hasVacation() + "");
                    if (hasVacation()) {
                        TimerEntity vacationEntity = getCurrentVacationEntity();
                        if (vacationEntity != null) {
                            vacationEntity.set(entity);
                        }
                    } else {
                        timers.add(entity);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MLog.e("vacation is null, start read timer");
                    showDialog();
                    EventBus.getDefault().post(new ReadTimerSetEvent(device.getAddress()));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotocellTimerEvent(AddPhotocellTimerEvent event) {
        // An event that arrives while the list is empty is not added; otherwise any existing
        // photocell entry is replaced by the new timer.
        if (timers.size() > 0) {
            if (hasPhotocellTimer()) {
                timers.remove(getCurrentPhotoIndex());
            }
            timers.add(event.getTimer());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadPhotocellSettingResult(ReadPhotocellResultEvent event) {
        MLog.e("onReadPhotocellSettingResult");
        // Replies in timer mode are ignored; in photocell mode the single photocell entry is
        // replaced by the parsed one.
        if (currentMode == MODE_PHOTOCELL) {
            TimerEntity timer = parsePhotocellValue(event);
            if (timers.size() >= 0) {
                if (timers != null) {
                    if (hasPhotocellTimer()) {
                        timers.remove(getCurrentPhotoIndex());
                    }

                    // Dusk-to-hour entries carry a countdown, so the reading is repeated 900 ms
                    // later to keep it current.
                    if (timer.getPhotocellType() == TimerEntity.PHOTOCELL_DUST_TO_HOUR) {
                        handler.sendEmptyMessageDelayed(WHAT_READ_PHOTOCELL_COUNTDOWN, 900);
                    }

                    timers.add(timer);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @NonNull
    private TimerEntity parsePhotocellValue(ReadPhotocellResultEvent event) {
        byte[] value = event.getValue();
        TimerEntity timer = new TimerEntity();
        if (value != null) {

            timer.setType(TimerEntity.TYPE_PHOTOCELL);
            timer.setOpen(value[6] == 1);

            if (value[7] == 0) {
                timer.setPhotocellType(TimerEntity.PHOTOCELL_DUST_TO_DAWN);
            } else if (value[7] == 1) {
                timer.setPhotocellType(TimerEntity.PHOTOCELL_DUST_TO_HOUR);
                timer.setCountDownHour(value[8]);
                timer.setCountDownMin(value[9]);
                timer.setCountDownSecond(value[10]);
            }
        }
        return timer;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadPhotocellModeResult(ReadPhotocellModeResultEvent event) {
        MLog.e("onReadPhotocellModeResult");
        byte value[] = event.getValue();
        // Byte 7 becomes the mode as it stands: 0 is MODE_TIMER, 1 is MODE_PHOTOCELL. Unlike the
        // toggle, nothing is sent back to the device.
        currentMode = value[7];

        timers.clear();
        setPhotocellModeIcon();
        setPhotocellModeClickFunc();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOpenStateChange(DeviceOpenStateChangeEvent event) {
        String deviceAddress = event.getAddress();
        int state = event.getState();
        String address = getIntent().getStringExtra("address");
        // Only changes for this screen's device apply; the new state is kept in memory, not
        // written to the database here.
        if (address.equals(deviceAddress)) {
            device.setState(state);
            setSwitchState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessRead(ReadBrightnessResultEvent event) {
        if (device.getAddress().equals(event.getAddress())) {
            // Setting progress here also triggers the seek bar listener, which posts a set command
            // when the value changes.
            skLight.setProgress(event.getValue());
            // The next drag starts from the brightness the switch reported.
            lastPro = event.getValue();
        }
    }

    /**
     * Only TYPE_TIMER entries are kept, so countdown, vacation and photocell entries are never
     * saved to preferences.
     */
    private ArrayList<TimerEntity> getTimers() {
        ArrayList<TimerEntity> entities = new ArrayList<>();
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).getType() == TimerEntity.TYPE_TIMER)
                entities.add(timers.get(i));
        }

        return entities;
    }

    private void saveTempTimer() {
        Gson gson = new Gson();

        // This local list shadows the timers field and holds only the plain timers.
        ArrayList<TimerEntity> timers = getTimers();

        String timersJson = gson.toJson(timers);

        MLog.e("tempJson", timersJson);
        PreferenceUtil.saveTempTimer(this, timersJson);
    }

    private void clearTempTimer() {
        // An empty string is written so the editor finds no timers left from an earlier visit.
        PreferenceUtil.saveTempTimer(this, "");
    }
}
