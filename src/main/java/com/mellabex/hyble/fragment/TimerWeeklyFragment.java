/*
 * Lets the user edit one weekly on/off timer program through a program spinner, on-day and off-day
 * spinners, and two bottom sheets with hour, minute and AM/PM wheels. All edits go into one shared
 * WeeklyTimerSelection. It is first read from the last saved JSON in preferences, or built with
 * defaults. Each spinner and wheel listener writes into it at once, while the time labels change
 * only on OK or when a program is loaded. Picking another program swaps in that program's saved
 * timer from the temporary timer list, or a fresh default, and pushes it into every spinner, wheel
 * and label.
 */
package com.mellabex.hyble.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.entity.WeeklyTimerSelection;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.PreferenceUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimerWeeklyFragment extends Fragment {

    @BindView(R.id.acp_program)
    AppCompatSpinner acpProgram;
    @BindView(R.id.acp_on_day)
    AppCompatSpinner acpOnDay;
    @BindView(R.id.acp_off_day)
    AppCompatSpinner acpOffDay;
    @BindView(R.id.tv_on_time)
    TextView tvOnTime;
    @BindView(R.id.tv_off_time)
    TextView tvOffTime;


    /**
     * Spinner labels from resources. Spinner position p of programs means program p + 1, and in
     * days positions 0–6 are single days and 7–10 combined ones, as getSelectedWeekDay maps them.
     */
    private String[] programs;
    private String[] days;

    /**
     * The timer being edited. It is replaced, not changed in place, when another program is
     * picked, so listeners must always read this field rather than keep a reference.
     */
    private WeeklyTimerSelection weeklyTimerSelection;
    private WheelView wvOffHour;
    private BottomSheetDialog onTimeDialog;
    private BottomSheetBehavior onTimeDialogSheetBehavior;
    private WheelView wvOnHour;
    private BottomSheetDialog offTimeDialog;
    private BottomSheetBehavior offTimeDialogSheetBehavior;
    private WheelView wvOnMinute;
    private WheelView wvOnAmPm;
    private WheelView wvOffMinute;
    private WheelView wvOffAmPm;
    /**
     * The first program callback comes from the spinner's initial selection; this flag lets it
     * pass without loading stored values over the selection just read in initInfo.
     */
    private boolean isProgramFirstSelected = true;
    // Hour, minute and AM/PM as a label shows them, taken when its sheet opens; Cancel puts the
    // wheels, and so the selection, back to them.
    private int[] shownOnTime;
    /**
     * Index 0 holds the hour (1–12), 1 the minute and 2 the AM/PM value, in the order the off-time
     * Cancel handler reads them.
     */
    private int[] shownOffTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer_weekly, null);
        // initInfo must fill weeklyTimerSelection before initView runs, since every spinner, wheel
        // and label set up there reads it.
        initInfo();
        initView(view);
        return view;
    }

    private void initInfo() {
        programs = getResources().getStringArray(R.array.programs);
        days = getResources().getStringArray(R.array.weekly_days);
        // The saved setting is JSON; a missing or empty value falls back to a default selection.
        String lastTimerSetting = PreferenceUtil.getLastTimerSetting(getActivity());
        if (!TextUtils.isEmpty(lastTimerSetting)) {
            Gson gson = new Gson();
            MLog.e("lastTimerSetting:", lastTimerSetting);
            weeklyTimerSelection = gson.fromJson(lastTimerSetting, WeeklyTimerSelection.class);
            MLog.e("weeklyTimerSelection", weeklyTimerSelection.toString());
        } else {
            MLog.e("lastTimerSetting is null");
            // The default is serialized only for the log; nothing is written back to preferences
            // here.
            weeklyTimerSelection = new WeeklyTimerSelection();
            Gson gson = new Gson();
            String json = gson.toJson(weeklyTimerSelection);
            MLog.e("json:", json);
        }
    }

    private void initView(View view) {
        // Binding must come first, because the spinner and label fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        setProgramSpinner();
        setDaySpinner();
        // Both sheets are built here, before any tap, so the wheels already hold the stored times
        // and the on-time OK handler can move wvOffHour.
        initOnTimeSheetDialog();
        initOffTimeSheetDialog();
        setOnTimeText(weeklyTimerSelection);
        setOffTimeText(weeklyTimerSelection);
    }

    /**
     * Joins the selection's hour, minute and AM/PM strings with a colon and a space. It takes the
     * selection as an argument so a newly loaded one can be shown before or after the field is
     * swapped.
     */
    private void setOffTimeText(WeeklyTimerSelection weeklyTimerSelection) {
        String offHour = weeklyTimerSelection.getStrOffHour();
        String offMin = weeklyTimerSelection.getStrOffMinute();
        String offAmPm = weeklyTimerSelection.getStrOffAmPm();
        tvOffTime.setText(offHour + ":" + offMin + " " + offAmPm);
    }

    private void setOnTimeText(WeeklyTimerSelection weeklyTimerSelection) {
        String onHour = weeklyTimerSelection.getStrOnHour();
        String onMin = weeklyTimerSelection.getStrOnMinute();
        String onAmPm = weeklyTimerSelection.getStrOnAmPm();
        tvOnTime.setText(onHour + ":" + onMin + " " + onAmPm);
    }

    private void setDaySpinner() {
        // Each spinner gets its own copy of the day list, because the off-day list is cleared and
        // refilled in place and its adapter must keep seeing that same list object.
        final List<String> onDayList = new ArrayList<>(Arrays.asList(days));
        final List<String> offDayList = new ArrayList<>(Arrays.asList(days));

        final ArrayAdapter<String> onDayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_weekly_setting_program_spinner, onDayList);

        final ArrayAdapter<String> offDayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_weekly_setting_program_spinner, offDayList);

        onDayAdapter.setDropDownViewResource(R.layout.item_weekly_setting_spinner_dropdown);
        offDayAdapter.setDropDownViewResource(R.layout.item_weekly_setting_spinner_dropdown);

        acpOnDay.setAdapter(onDayAdapter);
        acpOnDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                weeklyTimerSelection.setOnDay(getSelectedWeekDay(position));
                // Positions above 6 are combined entries. The off spinner gets the full list back,
                // is forced to the same entry and day value, and has its touches consumed so the
                // user cannot open it.
                if (position > 6) {
                    offDayList.clear();
                    offDayList.addAll(Arrays.asList(days));
                    offDayAdapter.notifyDataSetChanged();
                    weeklyTimerSelection.setOffDay(getSelectedWeekDay(position));
                    acpOffDay.setSelection(position);
                    acpOffDay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    // For a single on day, the off spinner offers only the first seven entries,
                    // the single days, and its touches go back to the spinner's own handling. This
                    // needs days to hold at least seven entries.
                    offDayList.clear();
                    for (int i = 0; i < 7; i++) {
                        offDayList.add(onDayList.get(i));
                    }
                    offDayAdapter.notifyDataSetChanged();
                    acpOffDay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return acpOffDay.onTouchEvent(event);
                        }
                    });
                    // An off day still on a combined entry, past the seven left, follows the on day.
                    int offIndex = getIndexByWeekday(weeklyTimerSelection.getOffDay());
                    acpOffDay.setSelection(offIndex > 6 ? position : offIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Initial positions come from the stored day values; an unknown value maps to index 0.
        acpOnDay.setSelection(getIndexByWeekday(weeklyTimerSelection.getOnDay()));

        acpOffDay.setAdapter(offDayAdapter);
        acpOffDay.setOnItemSelectedListener(offDaySelectedListener);
        acpOffDay.setSelection(getIndexByWeekday(weeklyTimerSelection.getOffDay()));
    }

    /**
     * Maps a spinner position to the stored day value. Position 0, and any position outside 1–10,
     * gives MONDAY; 1–6 give the other single days, and 7–10 give fixed combined values that
     * getIndexByWeekday maps back. For example, position 3 gives THURSDAY.
     */
    private int getSelectedWeekDay(int position) {
        int selectedWeekDay = WeeklyTimerSelection.MONDAY;
        switch (position) {
            // 单日期
            case 1:
                selectedWeekDay = WeeklyTimerSelection.TUESDAY;
                break;
            case 2:
                selectedWeekDay = WeeklyTimerSelection.WEDNESDAY;
                break;
            case 3:
                selectedWeekDay = WeeklyTimerSelection.THURSDAY;
                break;
            case 4:
                selectedWeekDay = WeeklyTimerSelection.FRIDAY;
                break;
            case 5:
                selectedWeekDay = WeeklyTimerSelection.SATURDAY;
                break;
            case 6:
                selectedWeekDay = WeeklyTimerSelection.SUNDAY;
                break;
            // 多天
            case 7:
                selectedWeekDay = 31;
                break;
            case 8:
                selectedWeekDay = 63;
                break;
            case 9:
                selectedWeekDay = 96;
                break;
            case 10:
                selectedWeekDay = 127;
                break;
        }

        return selectedWeekDay;
    }

    /**
     * Inverse of getSelectedWeekDay: THURSDAY gives 3 and 63 gives 8. MONDAY and any unlisted
     * value give 0, so an unknown stored day shows as the first entry.
     */
    private int getIndexByWeekday(int weekday) {
        int index = 0;
        switch (weekday) {
            // 单日期
            case WeeklyTimerSelection.TUESDAY:
                index = 1;
                break;
            case WeeklyTimerSelection.WEDNESDAY:
                index = 2;
                break;
            case WeeklyTimerSelection.THURSDAY:
                index = 3;
                break;
            case WeeklyTimerSelection.FRIDAY:
                index = 4;
                break;
            case WeeklyTimerSelection.SATURDAY:
                index = 5;
                break;
            case WeeklyTimerSelection.SUNDAY:
                index = 6;
                break;
            // 多天
            case 31:
                index = 7;
                break;
            case 63:
                index = 8;
                break;
            case 96:
                index = 9;
                break;
            case 127:
                index = 10;
                break;
        }

        return index;
    }

    private void setProgramSpinner() {
        // Arrays.asList gives a fixed-size view, which is enough here because the program list is
        // never changed.
        List<String> listProgram = Arrays.asList(programs);

        final ArrayAdapter<String> programAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_weekly_setting_program_spinner, listProgram);

        programAdapter.setDropDownViewResource(R.layout.item_weekly_setting_spinner_dropdown);
        acpProgram.setAdapter(programAdapter);
        acpProgram.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Programs are numbered from 1, so position 0 is program 1.
                weeklyTimerSelection.setProgramNum(position + 1);
                if (isProgramFirstSelected) {
                    isProgramFirstSelected = false;
                } else {
                    showProgramValueIfExist(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Precondition: the stored program number lies between 1 and the number of programs, so
        // the index lands inside the spinner.
        acpProgram.setSelection(weeklyTimerSelection.getProgramNum() - 1);
    }

    private void initOffTimeSheetDialog() {
        offTimeDialog = new BottomSheetDialog(getActivity());
        // The off sheet reuses the on-time layout; both sheets find their wheels and buttons by
        // the same ids.
        View offTimeBottomView = LayoutInflater.from(getContext()).inflate(R.layout.item_timer_setting_on_time, null);
        offTimeDialog.setContentView(offTimeBottomView);
        // The behavior is taken from the content view's parent, the sheet container that
        // setContentView sets up, so this call must follow setContentView.
        offTimeDialogSheetBehavior = BottomSheetBehavior.from((View) offTimeBottomView.getParent());

        offTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Collapsing on dismiss makes the next show start from the collapsed state instead
                // of wherever the sheet was dragged.
                offTimeDialogSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        wvOffHour = offTimeBottomView.findViewById(R.id.wv_hour);
        wvOffMinute = offTimeBottomView.findViewById(R.id.wv_minute);
        wvOffAmPm = offTimeBottomView.findViewById(R.id.wv_am_pm);

        // 初始化滚轮选择器
        WheelView.WheelViewStyle style = getWheelViewStyle();
        // 初始化小时滚轮
        initHourWheel(wvOffHour, style, WeeklyTimerSelection.OFF_TIME);
        // 初始化分钟滚轮
        initMinuteWheel(wvOffMinute, style, WeeklyTimerSelection.OFF_TIME);
        // 初始化上下午滚轮
        initAmPmWheel(wvOffAmPm, style, WeeklyTimerSelection.OFF_TIME);

        TextView tvCancel = offTimeBottomView.findViewById(R.id.tv_cancel);
        TextView tvOK = offTimeBottomView.findViewById(R.id.tv_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours are stored as 1–12 while wheel indices run 0–11, so a snapshot hour of 12
                // goes back to index 11.
                wvOffHour.setSelection(shownOffTime[0] - 1);
                wvOffMinute.setSelection(shownOffTime[1]);
                wvOffAmPm.setSelection(shownOffTime[2]);
                offTimeDialog.dismiss();
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels already wrote the off time into the selection while scrolling, so OK
                // only has to refresh the label.
                setOffTimeText(weeklyTimerSelection);
                offTimeDialog.dismiss();
            }
        });
    }

    private void initOnTimeSheetDialog() {
        onTimeDialog = new BottomSheetDialog(getActivity());
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_timer_setting_on_time, null);
        onTimeDialog.setContentView(bottomView);
        onTimeDialogSheetBehavior = BottomSheetBehavior.from((View) bottomView.getParent());
        onTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onTimeDialogSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        wvOnHour = bottomView.findViewById(R.id.wv_hour);
        wvOnMinute = bottomView.findViewById(R.id.wv_minute);
        wvOnAmPm = bottomView.findViewById(R.id.wv_am_pm);

        // 初始化滚轮选择器
        WheelView.WheelViewStyle style = getWheelViewStyle();
        // 初始化小时滚轮
        initHourWheel(wvOnHour, style, WeeklyTimerSelection.ON_TIME);
        // 初始化分钟滚轮
        initMinuteWheel(wvOnMinute, style, WeeklyTimerSelection.ON_TIME);
        // 初始化上下午滚轮
        initAmPmWheel(wvOnAmPm, style, WeeklyTimerSelection.ON_TIME);

        TextView tvCancel = bottomView.findViewById(R.id.tv_cancel);
        TextView tvOK = bottomView.findViewById(R.id.tv_ok);

        // Cancel turns the wheels back to the shown time, which puts it back in
        // weeklyTimerSelection, and closes the sheet.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wvOnHour.setSelection(shownOnTime[0] - 1);
                wvOnMinute.setSelection(shownOnTime[1]);
                wvOnAmPm.setSelection(shownOnTime[2]);
                onTimeDialog.dismiss();
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These strings depend only on the on time, so changing the off hour below does
                // not affect them.
                String strOnHour = weeklyTimerSelection.getStrOnHour();
                String strOnMinute = weeklyTimerSelection.getStrOnMinute();
                String strOnAmPm = weeklyTimerSelection.getStrOnAmPm();
                // Moves the off hour to two hours after the on hour on the 12-hour dial (on 07
                // gives off 09, on 11 gives off 01). The off wheel is moved to match, so the off
                // dialog opens on the new value and the off label shows it. AM/PM and minutes of
                // the off time are left as they were.
                weeklyTimerSelection.setOffHour((weeklyTimerSelection.getOnHour() + 1) % 12 + 1);
                // The new off hour is stored as 1–12, so one is taken away to get the wheel index.
                wvOffHour.setSelection(weeklyTimerSelection.getOffHour() - 1);
                tvOnTime.setText(strOnHour + ":" + strOnMinute + " " + strOnAmPm);
                setOffTimeText(weeklyTimerSelection);
                onTimeDialog.dismiss();
            }
        });
    }

    /**
     * onOrOff is ON_TIME for the on-time wheels and OFF_TIME for the off-time wheels. Any other
     * value leaves the selection unchanged and sets no initial position.
     */
    private void initHourWheel(final WheelView wvHour, WheelView.WheelViewStyle style, final int onOrOff) {
        wvHour.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        // Three rows are visible, and looping lets the wheel wrap from 12 back to 01.
        wvHour.setWheelSize(3);
        wvHour.setStyle(style);
        wvHour.setLoop(true);

        // Labels are zero-padded "01" to "12", so position p stands for hour p + 1.
        ArrayList<String> hourData = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                hourData.add("0" + String.valueOf(i));
            } else {
                hourData.add(String.valueOf(i));
            }
        }
        wvHour.setWheelData(hourData);
        wvHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                MLog.e("wvHour position:", position + "");
                if (onOrOff == WeeklyTimerSelection.ON_TIME) {
                    weeklyTimerSelection.setOnHour(position + 1);
                } else if (onOrOff == WeeklyTimerSelection.OFF_TIME) {
                    weeklyTimerSelection.setOffHour(position + 1);
                }
            }
        });

        // The initial position is set after the listener is attached and comes from the stored
        // hour; a stored hour of 9 is index 8.
        if (onOrOff == WeeklyTimerSelection.ON_TIME) {
            wvHour.setSelection(weeklyTimerSelection.getOnHour() - 1);
        } else if (onOrOff == WeeklyTimerSelection.OFF_TIME) {
            wvHour.setSelection(weeklyTimerSelection.getOffHour() - 1);
        }

    }

    private void initMinuteWheel(final WheelView wvMinute, WheelView.WheelViewStyle style, final int onOrOff) {
        wvMinute.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wvMinute.setStyle(style);
        wvMinute.setLoop(true);

        // Minute labels run "00" to "59", and the position equals the minute, so no offset is
        // needed as there is for hours.
        ArrayList<String> minData = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minData.add("0" + String.valueOf(i));
            } else {
                minData.add(String.valueOf(i));
            }
        }
        wvMinute.setWheelData(minData);
        wvMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                MLog.e("wvMinute position:", position + "");
                if (onOrOff == WeeklyTimerSelection.ON_TIME) {
                    weeklyTimerSelection.setOnMinute(position);
                } else if (onOrOff == WeeklyTimerSelection.OFF_TIME) {
                    weeklyTimerSelection.setOffMinute(position);
                }
            }
        });

        if (onOrOff == WeeklyTimerSelection.ON_TIME) {
            wvMinute.setSelection(weeklyTimerSelection.getOnMinute());
        } else if (onOrOff == WeeklyTimerSelection.OFF_TIME) {
            wvMinute.setSelection(weeklyTimerSelection.getOffMinute());
        }

    }

    private void initAmPmWheel(final WheelView wvAmPm, WheelView.WheelViewStyle style, final int onOrOff) {
        wvAmPm.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
        wvAmPm.setStyle(style); // 字体样式

        // The list order fixes position 0 as AM and position 1 as PM.
        final ArrayList<String> amPmData = new ArrayList<>();
        amPmData.add(getString(R.string.am));
        amPmData.add(getString(R.string.pm));
        wvAmPm.setWheelData(amPmData);
        wvAmPm.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                MLog.e("wv position", String.valueOf(position));
                if (onOrOff == WeeklyTimerSelection.ON_TIME) {
                    // Position 0 gives AM and any other position gives PM.
                    weeklyTimerSelection.setOnAmPm(position == 0 ? WeeklyTimerSelection.AM : WeeklyTimerSelection.PM);
                } else if (onOrOff == WeeklyTimerSelection.OFF_TIME) {
                    weeklyTimerSelection.setOffAmPm(position == 0 ? WeeklyTimerSelection.AM : WeeklyTimerSelection.PM);
                }
            }
        });

        // The stored AM/PM value is passed straight in as the wheel position, here and in both
        // Cancel handlers. This matches the listener only while AM and PM line up with positions 0
        // and 1.
        if (onOrOff == WeeklyTimerSelection.ON_TIME) {
            wvAmPm.setSelection(weeklyTimerSelection.getOnAmPm());
        } else if (onOrOff == WeeklyTimerSelection.OFF_TIME) {
            wvAmPm.setSelection(weeklyTimerSelection.getOffAmPm());
        }

    }

    @NonNull
    private WheelView.WheelViewStyle getWheelViewStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#999999");
        style.selectedTextColor = Color.parseColor("#000000");
        style.selectedTextZoom = 1.3f;
        // 选中块的颜色
        style.holoBorderColor = getResources().getColor(R.color.timer_setting_main_color);
        return style;
    }

    @OnClick(R.id.tv_on_time)
    public void setOnTime() {
        // The sheet is normally built in initView; this only builds it if that has not happened
        // yet.
        if (onTimeDialog == null) {
            initOnTimeSheetDialog();
        }
        // The snapshot is taken each time the sheet opens, before any scrolling, so Cancel
        // restores the values shown at that moment.
        shownOnTime = new int[]{weeklyTimerSelection.getOnHour(), weeklyTimerSelection.getOnMinute(), weeklyTimerSelection.getOnAmPm()};
        onTimeDialog.show();
    }

    @OnClick(R.id.tv_off_time)
    public void setOffTime() {
        if (offTimeDialog == null) {
            initOffTimeSheetDialog();
        }
        shownOffTime = new int[]{weeklyTimerSelection.getOffHour(), weeklyTimerSelection.getOffMinute(), weeklyTimerSelection.getOffAmPm()};
        offTimeDialog.show();
    }

    /**
     * Returns the live object, not a copy. Because picking another program replaces it, callers
     * should fetch it again rather than keep it.
     */
    public WeeklyTimerSelection getWeeklyTimerSelection() {
        return weeklyTimerSelection;
    }

    /**
     * Initialised with the fragment, so it already exists when setDaySpinner attaches it. Entries
     * past six are only offered while the off list is full: before the on-day listener first trims
     * it, or while the on spinner is on a combined entry.
     */
    private AdapterView.OnItemSelectedListener offDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            weeklyTimerSelection.setOffDay(getSelectedWeekDay(position));
            if (position > 6) {
                // A combined off entry pulls the on day to the same entry. When that changes the
                // on spinner's position, its own listener then locks the off spinner.
                weeklyTimerSelection.setOnDay(getSelectedWeekDay(position));
                acpOnDay.setSelection(position);
            } else {
                // For a single off day, the on spinner keeps its normal touch handling.
                acpOnDay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return acpOnDay.onTouchEvent(event);
                    }
                });
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void showProgramValueIfExist(final int position) {
        MLog.e("showProgramValueIfExist:", position + "");
        // The stored list is parsed twice, once here and once in getTempTimerIndex. The index is
        // -1 when no timer carries this program number.
        final ArrayList<TimerEntity> timers = getTempTimers();
        int index = getTempTimerIndex(position);
        if (timers != null && timers.size() > 0 && index != -1) {
            TimerEntity timer = timers.get(index);
            WeeklyTimerSelection selection = new WeeklyTimerSelection(timer);
            // The field is replaced before any view is moved, because the listeners fired by these
            // setSelection calls write into whatever object the field holds.
            this.weeklyTimerSelection = selection;
            // A timer found by num whose rebuilt program number differs is treated as absent and
            // replaced by defaults.
            if (selection.getProgramNum() == position + 1) {
                MLog.e("selection", selection.toString());

                // Each spinner and wheel is moved to the loaded values and each label is
                // refreshed, the same steps initProgramValue takes for a default.
                acpOnDay.setSelection(getIndexByWeekday(selection.getOnDay()));
                wvOnHour.setSelection(selection.getOnHour() - 1);
                wvOnMinute.setSelection(selection.getOnMinute());
                wvOnAmPm.setSelection(selection.getOnAmPm());
                setOnTimeText(selection);

                acpOffDay.setSelection(getIndexByWeekday(selection.getOffDay()));
                wvOffHour.setSelection(selection.getOffHour() - 1);
                wvOffMinute.setSelection(selection.getOffMinute());
                wvOffAmPm.setSelection(selection.getOffAmPm());
                setOffTimeText(selection);
            } else {
                MLog.e("timer is null");
                initProgramValue(position);
            }
        } else {
            MLog.e("timers is null");
            initProgramValue(position);
        }
    }

    /**
     * A linear search that returns the first timer whose num equals position + 1; for example,
     * position 2 looks for num 3. A null or empty list, or no match, gives -1.
     */
    private int getTempTimerIndex(int position) {
        ArrayList<TimerEntity> timers = getTempTimers();
        if (null != timers && timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                if (timers.get(i).getNum() == position + 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Resets to a default selection bound to program position + 1, then pushes it into every view
     * just as showProgramValueIfExist does.
     */
    private void initProgramValue(int position) {
        MLog.e("initProgramValue");
        WeeklyTimerSelection selection = new WeeklyTimerSelection();
        selection.setProgramNum(position + 1);
        this.weeklyTimerSelection = selection;

        acpOnDay.setSelection(getIndexByWeekday(selection.getOnDay()));
        wvOnHour.setSelection(selection.getOnHour() - 1);
        wvOnMinute.setSelection(selection.getOnMinute());
        wvOnAmPm.setSelection(selection.getOnAmPm());
        setOnTimeText(selection);

        acpOffDay.setSelection(getIndexByWeekday(selection.getOffDay()));
        wvOffHour.setSelection(selection.getOffHour() - 1);
        wvOffMinute.setSelection(selection.getOffMinute());
        wvOffAmPm.setSelection(selection.getOffAmPm());
        setOffTimeText(selection);
    }

    private ArrayList<TimerEntity> getTempTimers() {
        String tempTimer = PreferenceUtil.getTempTimer(getActivity());

        Gson gson = new Gson();
        // The TypeToken keeps the ArrayList<TimerEntity> element type that erasure would drop, so
        // Gson builds TimerEntity objects. The result may be null, which both callers check.
        ArrayList<TimerEntity> timers = gson.fromJson(tempTimer, new TypeToken<ArrayList<TimerEntity>>() {
        }.getType());

        return timers;
    }

}
