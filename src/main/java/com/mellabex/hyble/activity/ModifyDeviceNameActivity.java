/*
 * Lets the user rename the device whose address arrives in the "address" extra. initView looks the
 * device up in App.getDevices() and shows its current name. Done checks the trimmed new name,
 * writes it into the shared device list, persists it through the DAO session, posts a
 * ModifyDeviceNameEvent, and closes. Back closes at once when the field is empty; otherwise it
 * first asks whether to save.
 */
package com.mellabex.hyble.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.App;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.event.ModifyDeviceNameEvent;
import com.mellabex.hyble.view.ClearEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModifyDeviceNameActivity extends BaseActivity {

    @BindView(R.id.tv_old_name)
    TextView tvOldName;
    @BindView(R.id.cet_new_name)
    ClearEditText cetNewName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Set by initView only when a listed device has the extra's address; it stays null when the
     * extra is empty or nothing matches.
     */
    private BleDevice device;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_device_name);
        initView();
    }

    private void initView() {
        String address = getIntent().getStringExtra("address");
        if(!TextUtils.isEmpty(address)){
            List<BleDevice> devices = App.getDevices();
            // The loop does not break, so if several entries share the address, the last one
            // becomes device and supplies the shown name.
            for (int i = 0; i < devices.size(); i++) {
                if(devices.get(i).getAddress().equals(address)){
                    device = devices.get(i);
                    tvOldName.setText(device.getDeviceName());
                }
            }
        }


    }

    @OnClick({R.id.iv_back, R.id.iv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back tests the untrimmed text, so a field holding only spaces still opens the
                // save dialog; confirming then fails checkName and shows the toast.
                String newName = cetNewName.getText().toString();
                if(TextUtils.isEmpty(newName)){
                    finish();
                }else{
                    showSaveNameDialog();
                }
                break;
            case R.id.iv_done:
                modifyDeviceName();
                break;
        }
    }

    private void modifyDeviceName() {
        // On an invalid name the activity stays open after the toast, so the user can correct it.
        if(checkName()){
            modifyName();
            finish();
        }else{
            toast(R.string.device_name_null);
        }
    }

    private void modifyName() {
        List<BleDevice> devices = App.getDevices();
        // Every list entry with the same address is renamed, persisted and announced, so one event
        // is posted per updated entry.
        for (BleDevice bleDevice : devices) {
            if(device.getAddress().equals(bleDevice.getAddress())){
                // The stored name is trimmed: " Lamp " is saved as "Lamp".
                bleDevice.setDeviceName(cetNewName.getText().toString().trim());
                App.getDaoSession().update(bleDevice);
                EventBus.getDefault().post(new ModifyDeviceNameEvent(bleDevice));
            }
        }
    }

    private boolean checkName() {
        String newName = cetNewName.getText().toString().trim();
        return !TextUtils.isEmpty(newName);
    }

    private void showSaveNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_save_device_name);
        // Cancel has no listener; it only dismisses the dialog and leaves the typed name in place.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming uses the same validation and save path as the done button.
                modifyDeviceName();
            }
        });
        builder.create();
        builder.show();
    }
}
