/*
 * Menu screen for one device, identified by the "address" extra, that passes that address on to
 * the name-editing or password-editing screen. It then finishes itself, so going back from either
 * screen skips this menu.
 */
package com.mellabex.hyble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.R;

public class ModifyActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar) RelativeLayout rlTitleBar;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.rl_modify_device_name) RelativeLayout rlModifyDeviceName;
    @BindView(R.id.rl_modify_pwd) RelativeLayout rlModifyPwd;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
    }

    @OnClick({R.id.iv_back, R.id.rl_modify_device_name, R.id.rl_modify_pwd})
    public void onClick(View view) {
        // Read from the launching intent on every click. A missing or empty address skips the
        // navigation, but the screen still finishes.
        String address = getIntent().getStringExtra("address");
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_modify_device_name:
                if (!TextUtils.isEmpty(address)) {
                    Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.rl_modify_pwd:
                if (!TextUtils.isEmpty(address)) {
                    Intent intent = new Intent(this, ModifyPwdActivity.class);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
