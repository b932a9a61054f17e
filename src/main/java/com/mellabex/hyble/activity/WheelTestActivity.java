/*
 * Shows the three wheel pickers of the item_timer_setting_on_time layout, all fed the same
 * seven-entry list. Only the hour wheel gets a custom style and a size of three rows; the other
 * two use the Holo skin.
 */
package com.mellabex.hyble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.mellabex.hyble.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class WheelTestActivity extends BaseActivity {

    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_minute)
    WheelView wvMinute;
    @BindView(R.id.wv_am_pm)
    WheelView wvAmPm;
    private ArrayList<String> hourData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_timer_setting_on_time);
        initData();
        initView();
    }

    /**
     * Seven identical entries; the same list object is given to all three wheels in initView.
     */
    private void initData() {
        hourData = new ArrayList<>();
        hourData.add("123");
        hourData.add("123");
        hourData.add("123");
        hourData.add("123");
        hourData.add("123");
        hourData.add("123");
        hourData.add("123");


    }

    private void initView() {
        // Three visible rows, no skin, grey text with the selected item black and scaled 1.3
        // times.
        wvHour.setWheelAdapter(new ArrayWheelAdapter(this));
        wvHour.setWheelSize(3);
        wvHour.setSkin(WheelView.Skin.None);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#999999");
        style.selectedTextColor = Color.parseColor("#000000");
        style.selectedTextZoom = 1.3f;
        style.holoBorderColor = getResources().getColor(R.color.timer_setting_main_color);
        wvHour.setStyle(style);
        wvHour.setWheelData(hourData);

        // Minute and AM/PM wheels use the Holo skin with default style and size.
        wvMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        wvMinute.setSkin(WheelView.Skin.Holo);
        wvMinute.setWheelData(hourData);

        wvAmPm.setWheelAdapter(new ArrayWheelAdapter(this));
        wvAmPm.setSkin(WheelView.Skin.Holo);
        wvAmPm.setWheelData(hourData);
    }
}
