/*
 * Timer settings screen with three tabs (weekly schedule, countdown and vacation), each backed by
 * a fragment that is created the first time its tab is checked and afterwards only hidden or
 * shown. On creation it shows a ticking clock and the weekday, and reopens the tab saved in
 * preferences. When the intent carries an "address" extra, it also posts a SyncDeviceTimeEvent
 * with the current time. The index field, kept up to date by the tab listener, decides what the
 * done button does. Done reads the current fragment, posts the matching EventBus event for that
 * address, stores the selection in preferences and finishes. While the VACATION_ON extra is true,
 * weekly and countdown are refused.
 */
package com.mellabex.hyble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.entity.VacationSelection;
import com.mellabex.hyble.entity.WeeklyTimerSelection;
import com.mellabex.hyble.event.OnTimerSetEvent;
import com.mellabex.hyble.event.SetCountDownEvent;
import com.mellabex.hyble.event.SetVacationTimerEvent;
import com.mellabex.hyble.event.SyncDeviceTimeEvent;
import com.mellabex.hyble.fragment.TimerCountdownFragment;
import com.mellabex.hyble.fragment.TimerVacationFragment;
import com.mellabex.hyble.fragment.TimerWeeklyFragment;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.PreferenceUtil;
import com.mellabex.hyble.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;

public class TimerSettingActivity extends BaseActivity {
    /**
     * Tab positions; these same values are written to and read from preferences as the last timer
     * tag index.
     */
    private static final int INDEX_WEEKLY = 0;
    private static final int INDEX_COUNTDOWN = 1;
    private static final int INDEX_VACATION = 2;

    private TimerWeeklyFragment weeklyFragment;
    private TimerCountdownFragment countdownFragment;
    private TimerVacationFragment vacationFragment;

    private static final int UPDATE_CURRENT_TIME = 1;
    /**
     * Re-read from the VACATION_ON intent extra on each done click, and false when the extra is
     * absent.
     */
    private boolean isVacationOn;

    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.rb_weekly)
    RadioButton rbWeekly;
    @BindView(R.id.rb_countdown)
    RadioButton rbCountdown;
    @BindView(R.id.rb_vacation)
    RadioButton rbVacation;
    @BindView(R.id.rg_setting_tag)
    RadioGroup rgSettingTag;
    @BindView(R.id.rl_time_content)
    RelativeLayout rlTimeContent;

    /**
     * Loaded from preferences in initView, then overwritten by the radio group listener whenever a
     * tab is checked, so onClick acts on the tab last shown.
     */
    private int index;
    /**
     * Each UPDATE_CURRENT_TIME message redraws the clock and queues the next one a second later.
     * Once the first message is sent, the clock keeps ticking until onDestroy removes the next one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case UPDATE_CURRENT_TIME:
                    String currentTime = TimeUtil.getHourMinAmPm();
                    tvCurrentTime.setText(currentTime);
                    handler.sendEmptyMessageDelayed(UPDATE_CURRENT_TIME, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_setting);
        initView();
        // Runs on every creation, so the time sync is posted each time this screen opens,
        // recreation included.
        syncTime();
    }

    private void initView() {
        index = PreferenceUtil.getLastTimerTagIndex(this);
        String hourMinAmPm = TimeUtil.getHourMinAmPm();
        MLog.e("hourMinAmPm", hourMinAmPm);
        // Filled at once so the label is not blank during the second before the handler's first
        // tick.
        tvCurrentTime.setText(hourMinAmPm);
        handler.sendEmptyMessageDelayed(UPDATE_CURRENT_TIME, 1000);
        String weekday = TimeUtil.getWeekday(this);
        MLog.e("weekday", weekday);
        tvCurrentDay.setText(weekday);

        // Each change builds one transaction: hide every existing fragment, then add the chosen
        // one on first use or show it again. Fragments therefore keep their state across tab
        // switches for the life of the activity.
        rgSettingTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Hiding first leaves only the chosen fragment visible; for example, weekly to
                // countdown hides weekly and adds countdown in the same commit.
                hideFragment(ft);
                switch (checkedId) {
                    case R.id.rb_weekly:
                        if (weeklyFragment == null) {
                            weeklyFragment = new TimerWeeklyFragment();
                            ft.add(R.id.rl_time_content, weeklyFragment);
                        } else {
                            ft.show(weeklyFragment);
                        }
                        index = INDEX_WEEKLY;
                        break;
                    case R.id.rb_countdown:
                        if (countdownFragment == null) {
                            countdownFragment = new TimerCountdownFragment();
                            ft.add(R.id.rl_time_content, countdownFragment);
                        } else {
                            ft.show(countdownFragment);
                        }
                        index = INDEX_COUNTDOWN;
                        break;
                    case R.id.rb_vacation:
                        if (vacationFragment == null) {
                            vacationFragment = new TimerVacationFragment();
                            ft.add(R.id.rl_time_content, vacationFragment);
                        } else {
                            ft.show(vacationFragment);
                        }
                        index = INDEX_VACATION;
                        break;
                }
                // commit schedules the transaction on the main thread rather than applying it
                // before this method returns.
                ft.commit();
            }
        });
        // Called after the listener is installed, so checking the saved tab here goes through the
        // listener, which creates and shows that tab's fragment.
        setSelectedTag();

    }

    /**
     * Reads the saved index again instead of using the index field; both hold the same value here
     * because initView has just loaded it.
     */
    private void setSelectedTag() {
        int tagIndex = PreferenceUtil.getLastTimerTagIndex(this);
        MLog.e("tagIndex", "" + tagIndex);
        // Any unknown value falls to the default and opens the weekly tab.
        switch (tagIndex) {
            case INDEX_WEEKLY:
                rbWeekly.setChecked(true);
                break;
            case INDEX_COUNTDOWN:
                rbCountdown.setChecked(true);
                break;
            case INDEX_VACATION:
                rbVacation.setChecked(true);
                break;
            default:
                rbWeekly.setChecked(true);
                break;
        }
    }

    private void syncTime() {

        int week = TimeUtil.getSyncWeekdayValue();
        int ampm = TimeUtil.getSyncAmPmValue();
        int hour = TimeUtil.getSyncHourValue();
        int min = TimeUtil.getSyncMinValue();
        int second = TimeUtil.getSyncSecondValue();
        String address = getIntent().getStringExtra("address");
        // Without an address the sync is skipped. The same extra is the target of every order
        // posted from onClick.
        if (!TextUtils.isEmpty(address)) {
            EventBus.getDefault().post(new SyncDeviceTimeEvent(address, week, ampm, hour, min, second));
        }
    }

    /**
     * Fragments not created yet are null and skipped.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (weeklyFragment != null)
            ft.hide(weeklyFragment);
        if (countdownFragment != null)
            ft.hide(countdownFragment);
        if (vacationFragment != null)
            ft.hide(vacationFragment);
    }

    @OnClick({R.id.iv_back, R.id.rl_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_done:
                isVacationOn = getIntent().getBooleanExtra("VACATION_ON", false);

                // Weekly and countdown are blocked by a toast while vacation mode is on, and
                // vacation settings can always be sent.
                switch (index) {
                    case INDEX_WEEKLY:
                        if (isVacationOn) {
                            toast(R.string.vacation_is_on);
                            // Returning here also skips saveLastIndex below, so this tab choice is
                            // not remembered.
                            return;
                        }
                        // If the fragment is null nothing is sent and the screen stays open, but
                        // the index is still saved below.
                        if (weeklyFragment != null) {
                            sendTimerOrder();
                            saveSelectedTimer();
                            toast(R.string.timing_set_success);
                            // finish() does not end this method, so saveLastIndex below still runs
                            // after it.
                            finish();
                        }
                        break;
                    case INDEX_COUNTDOWN:
                        if (isVacationOn) {
                            toast(R.string.vacation_is_on);
                            return;
                        }
                        if (countdownFragment != null) {
                            sendCountdownOrder();
                            saveSelectedCountdown();
                            toast(R.string.countdown_set_success);
                            finish();
                        }
                        break;
                    case INDEX_VACATION:
                        if (vacationFragment != null) {
                            saveSelectedVacation();
                            sendVacationOrder();
                            finish();
                        }
                        break;
                }

                // Reached by every branch that does not return early. For example, the vacation
                // tab saves 2 even when vacationFragment is null.
                saveLastIndex(index);
                break;
        }
    }

    /**
     * Hour and minute are stored as separate preference entries; the seconds, always 0 in
     * sendCountdownOrder, are not stored.
     */
    private void saveSelectedCountdown() {
        int hour = countdownFragment.getSelectedHour();
        int min = countdownFragment.getSelectedMin();
        PreferenceUtil.saveLastCountdownHour(this, hour);
        PreferenceUtil.saveLastCountdownMin(this, min);
    }

    /**
     * The whole vacation selection is serialized by Gson into one JSON string and kept under the
     * last vacation setting.
     */
    private void saveSelectedVacation() {
        VacationSelection vacationSelection = vacationFragment.getVacationSelection();
        Gson gson = new Gson();
        String vacationString = gson.toJson(vacationSelection);
        MLog.e("vacationString:", vacationString);
        PreferenceUtil.saveLastVacationSetting(this, vacationString);
    }

    /**
     * Same as the vacation case: the weekly selection becomes one JSON string under the last timer
     * setting.
     */
    private void saveSelectedTimer() {
        WeeklyTimerSelection weeklyTimerSelection = weeklyFragment.getWeeklyTimerSelection();
        Gson gson = new Gson();
        String strWeeklyTimerSelection = gson.toJson(weeklyTimerSelection);
        PreferenceUtil.saveLastTimerSetting(this, strWeeklyTimerSelection);
    }

    /**
     * Copies the on and off times field by field into a TimerEntity of TYPE_VACATION. The address
     * is passed through without the emptiness check that syncTime makes.
     */
    private void sendVacationOrder() {
        String address = getIntent().getStringExtra("address");
        VacationSelection vacationSelection = vacationFragment.getVacationSelection();

        TimerEntity entity = new TimerEntity();
        entity.setType(TimerEntity.TYPE_VACATION);
        entity.setOnAmPm(vacationSelection.getOnAmPm());
        entity.setOnHour(vacationSelection.getOnHour());
        entity.setOnMin(vacationSelection.getOnMinute());
        entity.setOffAmPm(vacationSelection.getOffAmPm());
        entity.setOffHour(vacationSelection.getOffHour());
        entity.setOffMin(vacationSelection.getOffMinute());
        EventBus.getDefault().post(new SetVacationTimerEvent(address, entity));
    }

    /**
     * Seconds are fixed at 0 and the timer is marked open, so choosing 1 h 30 min posts 1:30:00.
     */
    private void sendCountdownOrder() {
        String address = getIntent().getStringExtra("address");
        int hour = countdownFragment.getSelectedHour();
        int min = countdownFragment.getSelectedMin();
        TimerEntity entity = new TimerEntity();
        entity.setType(TimerEntity.TYPE_COUNTDOWN);
        entity.setCountDownHour(hour);
        entity.setCountDownMin(min);
        entity.setCountDownSecond(0);
        entity.setOpen(true);
        EventBus.getDefault().post(new SetCountDownEvent(address, entity));
    }

    /**
     * The weekly selection builds the command bytes itself; this method only forwards them with
     * the address.
     */
    private void sendTimerOrder() {
        WeeklyTimerSelection weeklyTimerSelection = weeklyFragment.getWeeklyTimerSelection();
        byte[] order = weeklyTimerSelection.getTimerSettingCommandValue();
        String address = getIntent().getStringExtra("address");
        EventBus.getDefault().post(new OnTimerSetEvent(address, order));
    }

    private void saveLastIndex(int index) {
        MLog.e("saveLastIndex", "" + index);
        PreferenceUtil.saveLastTimerTagIndex(this, index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending tick, which ends the clock loop, since each tick otherwise queues the
        // next and keeps touching this activity's views.
        handler.removeCallbacksAndMessages(null);
    }
}
