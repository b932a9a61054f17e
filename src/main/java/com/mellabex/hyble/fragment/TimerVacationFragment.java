/*
 * Edits a vacation on time and off time, each an hour, minute and am/pm, through two bottom sheets
 * of wheel pickers. initView restores a VacationSelection from the JSON string kept in
 * preferences, or starts a new one, then writes both times into the two labels and builds both
 * sheets. Tapping a label snapshots the current values and shows its sheet. Each wheel writes
 * straight into the shared vacationSelection as it turns, so OK only refreshes labels and Cancel
 * turns the wheels back to the snapshot. Confirming the on time also moves the off hour two hours
 * later.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.VacationSelection;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.PreferenceUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimerVacationFragment extends Fragment {
	/**
	 * The single model all six wheels write into as they turn; both labels are rebuilt from it,
	 * and getVacationSelection returns this same instance.
	 */
	private VacationSelection vacationSelection;
	/**
	 * Built once in initView and reused on every tap; onClick rebuilds a sheet only if its field
	 * is null.
	 */
	private BottomSheetDialog onTimeDialog;
	private BottomSheetDialog offTimeDialog;
	/**
	 * Bound by ButterKnife, so these labels are null until bind runs; initView binds before it
	 * writes to them.
	 */
	@BindView(R.id.tv_on_time)
	TextView tvOnTime;
	@BindView(R.id.tv_off_time)
	TextView tvOffTime;
	/**
	 * Hour wheel of the off sheet, kept as a field so the on sheet's OK handler can move it to the
	 * derived off hour.
	 */
	private WheelView wvOffHour;
	/**
	 * Behaviors of the sheets' parent views, used by the dismiss listeners to reset each sheet's
	 * state.
	 */
	private BottomSheetBehavior onTimeDialogSheetBehavior;
	private BottomSheetBehavior offTimeDialogSheetBehavior;
	// Hour, minute and am/pm as a label shows them, taken when its sheet opens; Cancel puts the
	// wheels, and so the selection, back to them.
	private int[] shownOnTime;
	private int[] shownOffTime;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the layout is not attached here; the fragment system adds
		// the returned view.
		View view = inflater.inflate(R.layout.fragment_vacation, null);
		initView(view);
		ButterKnife.bind(this, view);
		return view;
	}

	private void initView(View view) {
		ButterKnife.bind(this, view);
		// An empty string means nothing was saved, so a default VacationSelection is used;
		// otherwise the string is parsed as JSON into a VacationSelection.
		String strVacationSelection = PreferenceUtil.getLastVacationSetting(getActivity());
		MLog.e("strVacationSelection:", strVacationSelection);
		if (!TextUtils.isEmpty(strVacationSelection)) {
			Gson gson = new Gson();
			vacationSelection = gson.fromJson(strVacationSelection, VacationSelection.class);
		} else {
			vacationSelection = new VacationSelection();
		}
		String onHour = vacationSelection.getStrOnHour();
		String onMin = vacationSelection.getStrOnMinute();
		String onAmPm = vacationSelection.getStrOnAmPm();
		tvOnTime.setText(onHour + ":" + onMin + " " + onAmPm);
		String offHour = vacationSelection.getStrOffHour();
		String offMin = vacationSelection.getStrOffMinute();
		String offAmPm = vacationSelection.getStrOffAmPm();
		tvOffTime.setText(offHour + ":" + offMin + " " + offAmPm);
		// Both sheets are built only after vacationSelection exists, because building them
		// preselects every wheel from it.
		initOnTimeSheetDialog();
		initOffTimeSheetDialog();
	}

	@OnClick({R.id.tv_on_time, R.id.tv_off_time})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_on_time:
				if (null == onTimeDialog) {
					initOnTimeSheetDialog();
				}
				// Snapshot taken on every opening, before show, so Cancel restores the values this
				// opening started from; Cancel indexes this array, so it must be set before the
				// sheet is shown.
				shownOnTime = new int[]{vacationSelection.getOnHour(), vacationSelection.getOnMinute(), vacationSelection.getOnAmPm()};
				onTimeDialog.show();
				break;
			case R.id.tv_off_time:
				if (null == offTimeDialog) {
					initOffTimeSheetDialog();
				}
				shownOffTime = new int[]{vacationSelection.getOffHour(), vacationSelection.getOffMinute(), vacationSelection.getOffAmPm()};
				offTimeDialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Fills an hour wheel with "01" to "12". Position p stands for hour p + 1 in both directions:
	 * reading it back adds 1 and preselecting subtracts 1. onOrOff is ON_TIME_TAG for the on time and
	 * OFF_TIME_TAG for the off time; any other value changes nothing.
	 */
	private void initHourWheel(WheelView wvHour, WheelView.WheelViewStyle style, int onOrOff) {
		wvHour.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
		wvHour.setWheelSize(3);
		wvHour.setStyle(style);
		wvHour.setLoop(true);
		ArrayList<String> hourData = new ArrayList<>();
		for (int i = 1; i < 13; i++) {
			if(i<10){
				hourData.add("0" + String.valueOf(i));
			}else{
				hourData.add(String.valueOf(i));
			}
		}
		wvHour.setWheelData(hourData);
		wvHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object item) {
				MLog.e("wvHour position:", "" + position);
				if(onOrOff == VacationSelection.ON_TIME_TAG){
					vacationSelection.setOnHour(position+1);
				}else if(onOrOff == VacationSelection.OFF_TIME_TAG){
					vacationSelection.setOffHour(position+1);
				}
			}
		});
		// The stored hour must be 1 to 12 for position hour - 1 to fall in 0 to 11.
		if (onOrOff == VacationSelection.ON_TIME_TAG) {
			wvHour.setSelection(vacationSelection.getOnHour()-1);
		}else if(onOrOff == VacationSelection.OFF_TIME_TAG){
			wvHour.setSelection(vacationSelection.getOffHour()-1);
		}
	}

	/**
	 * Fills a looping wheel with "00" to "59". Unlike the hour wheel, position equals the minute
	 * with no offset: a stored minute of 30 selects position 30, and position 30 is written back
	 * as 30. onOrOff picks the on or off fields as in initHourWheel.
	 */
	private void initMinuteWheel(WheelView wvMinute, WheelView.WheelViewStyle style , int onOrOff) {
		wvMinute.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
		wvMinute.setStyle(style);
		wvMinute.setLoop(true);
		ArrayList<String> minData = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if(i<10){
				minData.add("0" + String.valueOf(i));
			}else{
				minData.add(String.valueOf(i));
			}

		}
		wvMinute.setWheelData(minData);
		wvMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object item) {
				MLog.e("wvMinute position:", "" + position);
				if(onOrOff == VacationSelection.ON_TIME_TAG){
					vacationSelection.setOnMinute(position);
				}else if(onOrOff == VacationSelection.OFF_TIME_TAG){
					vacationSelection.setOffMinute(position);
				}
			}
		});
		if (onOrOff == VacationSelection.ON_TIME_TAG) {
			wvMinute.setSelection(vacationSelection.getOnMinute());
		}else if(onOrOff == VacationSelection.OFF_TIME_TAG){
			wvMinute.setSelection(vacationSelection.getOffMinute());
		}
	}

	/**
	 * Two-item wheel that does not loop: position 0 is the am string and position 1 the pm string,
	 * and the position is stored as the am/pm value unchanged, so a stored value must be 0 or 1 to
	 * preselect.
	 */
	private void initAmPmWheel(WheelView wvAmPm, WheelView.WheelViewStyle style, int onOrOff) {
		wvAmPm.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
		wvAmPm.setStyle(style);
		ArrayList<String> amPmData = new ArrayList<>();
		amPmData.add(getString(R.string.am));
		amPmData.add(getString(R.string.pm));
		wvAmPm.setWheelData(amPmData);
		wvAmPm.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object item) {
				MLog.e("wv position", String.valueOf(position));
				if(onOrOff == VacationSelection.ON_TIME_TAG){
					vacationSelection.setOnAmPm(position);
				}else if(onOrOff == VacationSelection.OFF_TIME_TAG){
					vacationSelection.setOffAmPm(position);
				}
			}
		});
		if (onOrOff == VacationSelection.ON_TIME_TAG) {
			wvAmPm.setSelection(vacationSelection.getOnAmPm());
		}else if(onOrOff == VacationSelection.OFF_TIME_TAG){
			wvAmPm.setSelection(vacationSelection.getOffAmPm());
		}
	}

	/**
	 * Shared look for the three wheels of a sheet: grey unselected text, black selected text drawn
	 * 1.3 times larger, and a border in the timer setting color.
	 */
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
	 * Builds the on-time sheet. The wheels keep vacationSelection current, so its buttons only
	 * restore or publish what the wheels already wrote.
	 */
	private void initOnTimeSheetDialog() {
		onTimeDialog = new BottomSheetDialog(getActivity());
		View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_timer_setting_on_time, null);
		onTimeDialog.setContentView(bottomView);
		// The behavior belongs to the container that setContentView places the layout in, hence
		// the parent view.
		onTimeDialogSheetBehavior = BottomSheetBehavior.from((View) bottomView.getParent());
		// Putting the sheet back to collapsed on each dismissal means the next show starts from
		// that state.
		onTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onTimeDialogSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		});
		WheelView wvHour = bottomView.findViewById(R.id.wv_hour);
		WheelView wvMinute = bottomView.findViewById(R.id.wv_minute);
		WheelView wvAmPm = bottomView.findViewById(R.id.wv_am_pm);
		WheelView.WheelViewStyle style = getWheelViewStyle();
		initHourWheel(wvHour, style, VacationSelection.ON_TIME_TAG);
		initMinuteWheel(wvMinute, style, VacationSelection.ON_TIME_TAG);
		initAmPmWheel(wvAmPm, style, VacationSelection.ON_TIME_TAG);
		final TextView tvCancel = bottomView.findViewById(R.id.tv_cancel);
		final TextView tvOK = bottomView.findViewById(R.id.tv_ok);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hour snapshot is 1-based, so it is shifted back by 1 to a wheel position;
				// the minute and am/pm positions equal their values.
				wvHour.setSelection(shownOnTime[0] - 1);
				wvMinute.setSelection(shownOnTime[1]);
				wvAmPm.setSelection(shownOnTime[2]);
				onTimeDialog.dismiss();
			}
		});
		tvOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On OK the on time is already in vacationSelection, so it is only read for the
				// label. The off hour is then set two hours after the on hour on the 12-hour dial:
				// on 3 gives (3 + 1) % 12 + 1 = 5, on 11 gives 1, on 12 gives 2. The off minute
				// and off am/pm stay as they are, and the off hour wheel is moved to match so its
				// sheet opens on the new hour.
				String strOnHour = vacationSelection.getStrOnHour();
				String strOnMinute = vacationSelection.getStrOnMinute();
				String strOnAmPm = vacationSelection.getStrOnAmPm();
				//设置出去的时间比自动开启的时间迟2个小时
				vacationSelection.setOffHour((vacationSelection.getOnHour() + 1) % 12 + 1);
				wvOffHour.setSelection(vacationSelection.getOffHour()-1);
				tvOnTime.setText(strOnHour + ":" + strOnMinute + " " + strOnAmPm);
				String strOffHour = vacationSelection.getStrOffHour();
				String strOffMinute = vacationSelection.getStrOffMinute();
				String strOffAmPm = vacationSelection.getStrOffAmPm();
				tvOffTime.setText(strOffHour + ":" + strOffMinute + " " + strOffAmPm);
				onTimeDialog.dismiss();
			}
		});
	}


	/**
	 * 初始化离家时间设置弹窗
	 */
	private void initOffTimeSheetDialog() {
		offTimeDialog = new BottomSheetDialog(getActivity());
		// Uses the same layout as the on sheet, so the same wheel and button ids are looked up in
		// this separate instance.
		View offTimeBottomView = LayoutInflater.from(getContext()).inflate(R.layout.item_timer_setting_on_time, null);
		offTimeDialog.setContentView(offTimeBottomView);
		offTimeDialogSheetBehavior = BottomSheetBehavior.from((View) offTimeBottomView.getParent());
		offTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				offTimeDialogSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		});
		// Stored in the field rather than a local so the on sheet's OK handler can reach it.
		wvOffHour = offTimeBottomView.findViewById(R.id.wv_hour);
		WheelView wvMinute = offTimeBottomView.findViewById(R.id.wv_minute);
		WheelView wvAmPm = offTimeBottomView.findViewById(R.id.wv_am_pm);
		WheelView.WheelViewStyle style = getWheelViewStyle();
		initHourWheel(wvOffHour, style, VacationSelection.OFF_TIME_TAG);
		initMinuteWheel(wvMinute, style, VacationSelection.OFF_TIME_TAG);
		initAmPmWheel(wvAmPm, style, VacationSelection.OFF_TIME_TAG);
		final TextView tvCancel = offTimeBottomView.findViewById(R.id.tv_cancel);
		final TextView tvOK = offTimeBottomView.findViewById(R.id.tv_ok);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same restore as the on sheet's Cancel: the 1-based hour goes back to position
				// hour - 1, while minute and am/pm are used as positions directly.
				wvOffHour.setSelection(shownOffTime[0] - 1);
				wvMinute.setSelection(shownOffTime[1]);
				wvAmPm.setSelection(shownOffTime[2]);
				offTimeDialog.dismiss();
			}
		});
		tvOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The off wheels have already written their values, so OK only rebuilds the off
				// label from vacationSelection.
				String strOffHour = vacationSelection.getStrOffHour();
				String strOffMinute = vacationSelection.getStrOffMinute();
				String strOffAmPm = vacationSelection.getStrOffAmPm();
				tvOffTime.setText(strOffHour + ":" + strOffMinute + " " + strOffAmPm);
				offTimeDialog.dismiss();
			}
		});
	}

	/**
	 * Returns the same instance the wheels edit, so its values follow every wheel turn and every
	 * Cancel, whether or not OK was pressed.
	 */
	public VacationSelection getVacationSelection (){
		return this.vacationSelection;
	}
}
