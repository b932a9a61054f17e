/*
 * Lets the user pick a countdown length in hours and minutes, starting from the last values stored
 * in preferences. Hours are chosen on a grid of cells or on a spinner of 0 to 12, and minutes on a
 * looping wheel in a bottom sheet that commits only on OK. onCreateView loads the stored values
 * before binding, since the init steps use them for the highlighted cell, spinner position and
 * minute label. The host reads the result through getSelectedHour and getSelectedMin.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellabex.hyble.R;
import com.mellabex.hyble.adapter.CountdownItemAdapter;
import com.mellabex.hyble.entity.CountdownItemEntity;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.PreferenceUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimerCountdownFragment extends Fragment {
    @BindView(R.id.gv_hour)
    GridView gvHour;

    @BindView(R.id.sp_hour)
    Spinner spHour;

    @BindView(R.id.tv_min)
    TextView tvMin;

    private BottomSheetDialog minuteDialog;
    private BottomSheetBehavior minTimeDialogSheetBehavior;

    private ArrayList<CountdownItemEntity> items = new ArrayList<>();
    private CountdownItemAdapter adapter;
    /**
     * Grid position of the highlighted hour cell, one less than the hour it shows; a stored hour
     * of 0 makes it -1, with no cell highlighted.
     */
    private int hourIndex = 0;

    // 默认是1小时0分钟
    private int selectedHour = 1;
    private int selectedMin = 0;
    /** The minute wheel's position, which OK makes selectedMin. */
    private int wheelMin = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_countdown, null);
        // initInfo must run first, because initView reads lastSelectedHour and lastSelectedMin to
        // set the grid, spinner, wheel and label.
        initInfo();
        initView(view);
        return view;
    }

    // 读取上一次的设置
    private int lastSelectedHour = 1;
    private int lastSelectedMin = 0;

    private void initInfo() {
        // These first two logs show the in-memory values before the preference read, the defaults
        // on a fresh instance.
        MLog.e("lastSelectedHour:" , "" + lastSelectedHour);
        MLog.e("lastSelectedMin:" , "" + lastSelectedMin);
        // 读取上一次设置的时分
        lastSelectedHour = PreferenceUtil.getLastCountdownHour(getActivity());
        lastSelectedMin = PreferenceUtil.getLastCountdownMin(getActivity());
        selectedHour = lastSelectedHour;
        selectedMin = lastSelectedMin;
        wheelMin = lastSelectedMin;
        // Grid cells are numbered from 0 for hour 1, so a stored 3 hours highlights cell 2.
        hourIndex = lastSelectedHour - 1;
        MLog.e("lastSelectedHour:" , "" + lastSelectedHour);
        MLog.e("lastSelectedMin:" , "" + lastSelectedMin);
    }

    private void initView(View view) {
        // Binding must come before the init calls below, which use gvHour, spHour and tvMin.
        ButterKnife.bind(this, view);
        initHourSpinner();
        initHoursView();
        initMinuteDialog();
        // Pads to two digits, so a stored 5 shows as 05 and 12 stays 12.
        if (lastSelectedMin < 10) {
            tvMin.setText("0" + lastSelectedMin);
        } else {
            tvMin.setText(String.valueOf(lastSelectedMin));
        }
    }

    private void initHourSpinner() {
        ArrayList<String> hours = new ArrayList<>();
        // Positions 0 to 12 hold the same number as text, so a spinner position is the hour
        // itself.
        for (int i = 0; i < 13; i++) {
            hours.add(String.valueOf(i));
        }

        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_weekly_setting_program_spinner, hours);
        spAdapter.setDropDownViewResource(R.layout.item_weekly_setting_spinner_dropdown);
        spHour.setAdapter(spAdapter);
        spHour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner writes the hour directly; it does not move the grid highlight.
                selectedHour = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Position equals the hour, so the stored hour is used as the position unchanged.
        spHour.setSelection(lastSelectedHour);
    }

    private void initHoursView() {
        // 构造一个集合，将小时数据存入
        String[] hours = getResources().getStringArray(R.array.hour);
        List<String> hourList = Arrays.asList(hours);
        // A recreated view starts the cells afresh.
        items.clear();
        for (int i = 0; i < hourList.size(); i++) {
            CountdownItemEntity entity;
            // Only the cell for the stored hour starts selected; for a stored 2 that is cell 1.
            if (i == lastSelectedHour - 1) {
                entity = new CountdownItemEntity(hourList.get(i), true);
            } else {
                entity = new CountdownItemEntity(hourList.get(i), false);
            }
            items.add(entity);
        }

        adapter = new CountdownItemAdapter(getActivity(), items);
        gvHour.setAdapter(adapter);
        gvHour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (hourIndex != i) {
                    // Skips clearing when no cell was highlighted yet, hourIndex being -1 after a
                    // stored hour of 0.
                    if (hourIndex != -1) {
                        items.get(hourIndex).setSelected(false);
                    }
                    hourIndex = i;
                    // Cell 0 is hour 1, so tapping cell 4 sets 5 hours and moves the spinner to
                    // position 5 to match.
                    selectedHour = i + 1;
                    items.get(i).setSelected(true);
                    adapter.notifyDataSetChanged();
                    spHour.setSelection(i + 1);
                }
                MLog.e("position", "" + i);
            }
        });
    }

    private void initMinuteDialog() {
        // The sheet and its content view are built once and reused on every later show.
        minuteDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_countdown_minute_wheel, null);
        minuteDialog.setContentView(view);
        // The behavior belongs to the sheet container, the content view's parent, which exists
        // only after setContentView.
        minTimeDialogSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        minuteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Collapsing on dismiss makes the next show start from the collapsed state rather
                // than where the sheet was left.
                minTimeDialogSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        WheelView wvMin = view.findViewById(R.id.wv_minute);
        wvMin.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wvMin.setStyle(getWheelViewStyle());
        wvMin.setLoop(true);
        wvMin.setWheelSize(3);
        wvMin.setWheelData(getWheelData());
        // Wheel positions equal minutes, so the stored minute serves directly as the position.
        wvMin.setSelection(lastSelectedMin);

        wvMin.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // Kept apart until OK, so Cancel leaves getSelectedMin and the label as they were.
                wheelMin = i;
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without committing; the wheel and wheelMin keep their position for the
                // next show.
                minuteDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the pending wheel minute, then pads the label as initView does, so 7
                // becomes 07.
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

    private List<String> getWheelData() {
        List<String> minutes = new ArrayList<>();
        // Builds 60 labels, 00 through 59, so label position and minute value coincide.
        for (int i = 0; i < 60; i ++) {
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

    @NonNull
    private WheelView.WheelViewStyle getWheelViewStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#999999");
        style.selectedTextColor = Color.parseColor("#000000");
        style.selectedTextZoom = 1.3f;
        style.holoBorderColor = getResources().getColor(R.color.timer_setting_main_color);
        return style;
    }

    @OnClick(R.id.tv_min)
    public void showMinDialog() {
        // Builds the sheet on demand if the field is null, so a click never shows a missing
        // dialog.
        if (minuteDialog == null) {
            initMinuteDialog();
        }
        minuteDialog.show();
    }

    /**
     * Hour from whichever of the grid or spinner was used last, else the stored hour.
     */
    public int getSelectedHour() {
        return selectedHour;
    }

    /**
     * Minute last committed by OK, or the stored minute; never an uncommitted wheel position.
     */
    public int getSelectedMin() {
        return selectedMin;
    }
}
