/*
 * Settings screen whose language and help rows open their own activities and whose back icon
 * closes it. After the first layout pass, the title bar's height is set to a fixed share of the
 * value from getHeight().
 */
package com.mellabex.hyble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.R;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_language)
    RelativeLayout rlLanguage;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    /**
     * Read once in initView and used only to size the title bar.
     */
    private int height;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        height = getHeight();
        //View绘制完成后回调
        rlTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; setLayoutParams triggers another
                // layout, which would otherwise call it again.
                rlTitleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = rlTitleBar.getLayoutParams();
                // Title bar is 66/1089 of height, as on the main screen: a height of 1320 gives 80.
                layoutParams.height = (int) (66.0 / 1089 * height);
                rlTitleBar.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The title bar is bound to this handler but matches no case, so tapping it does nothing.
     */
    @OnClick({R.id.iv_back, R.id.rl_title_bar, R.id.rl_language, R.id.rl_help})
    public void onClick(View view) {
        // Each navigation case builds its own intent; back uses none.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_language:
                intent = new Intent(this,LanguageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_help:
                intent = new Intent(this,HelpActivity.class);
                startActivity(intent);
                break;
        }
    }
}
