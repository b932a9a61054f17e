/*
 * Help screen whose only action is the back control, which finishes the activity.
 */
package com.mellabex.hyble.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.mellabex.hyble.R;

/**
 * Shows the help text.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity binds the views inside setContentView, so the iv_back click reaches onClick
        // only after this call.
        setContentView(R.layout.activity_help);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
