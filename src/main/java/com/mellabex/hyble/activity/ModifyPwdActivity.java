/*
 * Changes a device's six-digit password. init registers with EventBus and fills the old-password
 * field from the stored int. Confirm checks the three fields, shows a progress dialog and posts a
 * ModifyPwdEvent carrying the address and both passwords as ints. The reply arrives as a
 * ModifyPwdResultEvent on the main thread. Result 0 saves the new password to the device and the
 * database and closes the screen; any other value reports a wrong old password. Registration here
 * is paired with unregister in onDestroy.
 */
package com.mellabex.hyble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.App;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.event.ModifyPwdEvent;
import com.mellabex.hyble.event.ModifyPwdResultEvent;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.cet_old_pwd)
    ClearEditText cetOldPwd;
    @BindView(R.id.cet_new_pwd)
    ClearEditText cetNewPwd;
    @BindView(R.id.cet_confirm_pwd)
    ClearEditText cetConfirmPwd;

    /**
     * Read from the extra; used both to build the request and to find the device again when the
     * result arrives.
     */
    private String address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        init();
    }

    private void init() {
        // Registered before the request can be sent, so the result event is not missed while the
        // screen is open.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            address = intent.getStringExtra("address");
            BleDevice device = App.getDevice(address);
            // When no device is found, the old-password field stays empty for the user to type.
            if(device!=null){
                // The password is stored as an int and shown as six digits, leading zeros kept.
                int pwd = device.getPwd();
                cetOldPwd.setText(String.format(Locale.US, "%06d", pwd));
            }
        }
    }

    /**
     * The checks run in order (empty, then length, then match), and only the first failure is
     * reported. Example: old "123" with new and confirm "654321" gives the six-digit toast.
     */
    private boolean inputPwdValid() {
        boolean valid = false;
        if (textIsEmpty()) {
            toast(R.string.pwd_not_null);
        } else {
            if (!isPwdLengthLegal()) {
                toast(R.string.pwd_must_be_6_bits);
            } else {
                if (!isTwiceInputPwdSame()) {
                    toast(R.string.pwd_not_same);
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Each field is trimmed first, so a field holding only spaces counts as empty.
     */
    private boolean textIsEmpty() {
        return TextUtils.isEmpty(cetOldPwd.getText().toString().trim())
                || TextUtils.isEmpty(cetNewPwd.getText().toString().trim())
                || TextUtils.isEmpty(cetConfirmPwd.getText().toString().trim());
    }

    private boolean isTwiceInputPwdSame() {
        // The raw text is compared, so the new and confirm entries must match character for
        // character.
        return cetNewPwd.getText().toString().equals(cetConfirmPwd.getText().toString());
    }

    private boolean isPwdLengthLegal() {
        // The length is measured on the untrimmed text, and all three fields must be exactly six
        // characters.
        return cetOldPwd.getText().toString().length() == 6 && cetNewPwd.getText().toString().length() == 6 && cetConfirmPwd.getText().toString().length() == 6;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyPwdResult(ModifyPwdResultEvent modifyPwdResultEvent) {
        MLog.e("ModifyPwdResultEvent");
        // Closes the progress dialog that onViewClicked opened before posting the request.
        dismissDialog();
        int result = modifyPwdResultEvent.getResult();
        // 0 is the only value treated as success; any other result shows the wrong-old-password
        // message and keeps the screen open.
        if (result == 0) {
            toast(R.string.modify_pwd_success);
            BleDevice device = App.getDevice(address);
            if (device != null) {
                // The new password is read from the field again, not from the request.
                // Integer.valueOf("001234") stores 1234, which init later shows as "001234".
                device.setPwd(Integer.valueOf(cetNewPwd.getText().toString().trim()));
                App.getDaoSession().update(device);
            }
            finish();
        } else {
            toast(R.string.old_pwd_wrong);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.bt_confirm)
    public void onViewClicked() {
        if (inputPwdValid()) {
            // The dialog stays up until onModifyPwdResult dismisses it.
            showDialog();
            String strOldPwd = cetOldPwd.getText().toString().trim();
            String strNewPwd = cetNewPwd.getText().toString().trim();
            // parseInt drops leading zeros, so "000123" is sent as 123.
            int oldPwd = Integer.parseInt(strOldPwd);
            int newPwd = Integer.parseInt(strNewPwd);
            EventBus.getDefault().post(new ModifyPwdEvent(address, oldPwd, newPwd));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that no result event reaches this activity after it is gone.
        EventBus.getDefault().unregister(this);
    }
}
