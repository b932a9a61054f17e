/*
 * Main screen that lists the stored BLE switches in a grid, finds new ones by scanning, connects
 * to them, and sends bulk on/off commands through BleService. Start-up runs as a chain: initBle
 * asks for Bluetooth to be turned on, and checkBluetoothPermission asks for location on API 23+.
 * The bind to BleService then completes in onServiceConnected, and initDeviceInfo loads the dao
 * rows and starts a five-second scan. The devices list is shared with BleDeviceAdapter and is
 * changed on the main thread, each change followed by notifyDataSetChanged. EventBus handlers on
 * the main thread carry each device through service discovery, password check, switch-state reads
 * and disconnects, writing states back to the dao.
 */
package com.mellabex.hyble.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.App;
import com.mellabex.hyble.R;
import com.mellabex.hyble.adapter.BleDeviceAdapter;
import com.mellabex.hyble.common.BleUuid;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.entity.gen.BleDeviceDao;
import com.mellabex.hyble.event.BleDeviceConnectionStateChangeEvent;
import com.mellabex.hyble.event.BleDeviceSwitchStateEvent;
import com.mellabex.hyble.event.BleServiceDiscoveredEvent;
import com.mellabex.hyble.event.DeleteVacationEvent;
import com.mellabex.hyble.event.DeviceOpenStateChangeEvent;
import com.mellabex.hyble.event.SetVacationTimerEvent;
import com.mellabex.hyble.event.VerifyPwdEvent;
import com.mellabex.hyble.event.VerifyPwdResultEvent;
import com.mellabex.hyble.service.BleService;
import com.mellabex.hyble.util.BleDeviceDaoUtil;
import com.mellabex.hyble.util.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.gv_device) GridView gvDevice;
    @BindView(R.id.rl_title_bar) RelativeLayout rlTitleBar;
    @BindView(R.id.rl_bottom_bar) RelativeLayout rlBottomBar;
    @BindView(R.id.srl) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_setting) ImageView ivSetting;
    @BindView(R.id.iv_bt) ImageView ivBt;
    private BleDeviceAdapter bleDeviceAdapter;
    /**
     * Same list instance the adapter renders, so every add, clear or state change made here needs
     * notifyDataSetChanged before it shows on the grid.
     */
    private ArrayList<BleDevice> devices = new ArrayList<>();
    private ArrayList<String> availableDevicesAddress = new ArrayList<>();
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BleService bleService;
    private int width;
    private int height;
    /**
     * Message code that ends a scan; it is sent delayed by ADD_SCAN_TIMEOUT, 5000 ms, after each
     * scan start.
     */
    private static final int WHAT_STOP_ADD_SCAN = 0x01;
    private static final long ADD_SCAN_TIMEOUT = 1000 * 5;
    private BleDeviceDao bleDeviceDao;
    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult;
     * ENABLE_BLUETOOTH_6 below is the request code for the location permission, matched in doNext.
     */
    private static final int ENABLE_BLUETOOTH = 0x03;
    private static final int ENABLE_BLUETOOTH_6 = 0x04;

    /**
     * Binding completes here on the main thread. The service is initialized and published through
     * App before initDeviceInfo runs, because the scan that initDeviceInfo starts calls
     * bleService.connect from addDevice.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((BleService.BleBinder) iBinder).getService();
            bleService.initialize();
            App.getInstance().setBleService(bleService);
            initDeviceInfo();
        }

        @Override public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so getBleService reports no service while unbound.
            bleService = null;
        }
    };

    /**
     * Created on the main thread while the activity is constructed, so messages are handled there
     * and may touch swipeRefreshLayout directly.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_STOP_ADD_SCAN:
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Stops the same callback instance that was started, since stopLeScan matches
                    // scans by their callback.
                    bluetoothAdapter.stopLeScan(addDeviceScanCallback);
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        initBle();
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Read once here; both bar heights below are fractions of this value.
        height = getHeight();
        width = getWidth();
        rlTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                rlTitleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = rlTitleBar.getLayoutParams();
                // Title bar height is 66/1089 of height: for example, 1920 gives (int) 116.36 =
                // 116. The listener removes itself first, so this resize runs once.
                layoutParams.height = (int) (66.0 / 1089 * height);
                rlTitleBar.setLayoutParams(layoutParams);
            }
        });
        rlBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                rlBottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = rlBottomBar.getLayoutParams();
                // Bottom bar height is 34/429 of height: for example, 1920 gives (int) 152.17 =
                // 152.
                layoutParams.height = (int) (34.0 / 429 * height);
                rlBottomBar.setLayoutParams(layoutParams);
            }
        });
        bleDeviceAdapter = new BleDeviceAdapter(devices, this);
        gvDevice.setAdapter(bleDeviceAdapter);
        // A touch-down while the adapter is in delete mode only leaves that mode. Returning true
        // consumes the event, so the grid does not take it as a tap on an item.
        gvDevice.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                MLog.e("onTouch");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (bleDeviceAdapter.isDeleting()) {
                        bleDeviceAdapter.setDeletingState(false);
                        return true;
                    }
                }
                return false;
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                bluetoothAdapter.startLeScan(addDeviceScanCallback);
                // Pull-to-refresh starts a new scan, and WHAT_STOP_ADD_SCAN ends it 5 s later,
                // also clearing the spinner.
                handler.sendEmptyMessageDelayed(WHAT_STOP_ADD_SCAN, ADD_SCAN_TIMEOUT);
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @OnClick(R.id.srl) public void srlOnClick() {
        // A click on the refresh layout also leaves delete mode.
        bleDeviceAdapter.setDeletingState(false);
    }

    // Device states 0 and 1 are skipped; 2 marks closed, 3 marks open.
    @OnClick(R.id.iv_all_off) public void allOff() {
        // Each eligible device is marked closed in memory before its command is sent, and devices
        // with a vacation timer are left alone. This loop writes nothing to the dao, so the stored
        // state changes later through onDeviceOpenStateChange.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getState() != BleDevice.STATE_ERROR_PWD &&
                    devices.get(i).getState() != BleDevice.STATE_DISCONNECTED &&
                    !devices.get(i).isVacationOn()) {
                devices.get(i).setState(BleDevice.STATE_CLOSE);
                bleService.closeSwitch(devices.get(i).getAddress());
            }
        }
        bleDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_all_on) public void allOn() {
        // Same filter as allOff; each eligible device is marked open and sent openSwitch.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getState() != BleDevice.STATE_ERROR_PWD &&
                    devices.get(i).getState() != BleDevice.STATE_DISCONNECTED &&
                    !devices.get(i).isVacationOn()) {
                devices.get(i).setState(BleDevice.STATE_OPEN);
                bleService.openSwitch(devices.get(i).getAddress());
            }
        }
        bleDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_bt) public void openBt() {
        // The prompt here uses startActivity, not startActivityForResult, so onActivityResult is
        // not called and declining does not finish the activity.
        if (bluetoothAdapter.isEnabled()) {
            toast(R.string.bluetooth_is_on);
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_setting) public void setting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    private void initDeviceInfo() {
        // The spinner is turned on through post, which queues the call on the view's message queue
        // instead of making it directly.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        bleDeviceDao = App.getDaoSession().getBleDeviceDao();
        // Every stored device is first written back as disconnected. The reload on the next line
        // therefore starts all of them disconnected, and addDevice reconnects each one when the
        // scan sees it.
        clearDeviceState(bleDeviceDao.loadAll());
        devices.addAll(bleDeviceDao.loadAll());
        // Both branches start the same five-second scan; only a non-empty list needs the grid
        // refreshed first.
        if (devices.size() == 0) {
            bluetoothAdapter.startLeScan(addDeviceScanCallback);
            handler.sendEmptyMessageDelayed(WHAT_STOP_ADD_SCAN, ADD_SCAN_TIMEOUT);
        } else {
            bleDeviceAdapter.notifyDataSetChanged();
            bluetoothAdapter.startLeScan(addDeviceScanCallback);
            handler.sendEmptyMessageDelayed(WHAT_STOP_ADD_SCAN, ADD_SCAN_TIMEOUT);
        }
    }


    /**
     * The parameter shadows the devices field, so only the rows just loaded are changed, not the
     * grid list; an empty list does nothing.
     */
    private void clearDeviceState(List<BleDevice> devices) {
        for (int i = 0; i < devices.size(); i++) {
            BleDevice bleDevice = devices.get(i);
            bleDevice.setState(BleDevice.STATE_DISCONNECTED);
            bleDeviceDao.update(bleDevice);
        }
    }

    /**
     * If Bluetooth is off, start-up waits for the enable prompt's result in onActivityResult; if
     * it is on, start-up goes straight to the permission check.
     */
    private void initBle() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (isSupportBle()) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, ENABLE_BLUETOOTH);
            } else {
                checkBluetoothPermission();
            }
        } else {
            toast(R.string.not_support_ble);
            finish();
        }
    }


    private boolean isSupportBle() {
        // A missing manager or adapter counts as no BLE support, and initBle then shows a toast
        // and finishes.
        return bluetoothManager != null && bluetoothAdapter != null;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Declining to enable Bluetooth finishes the activity; accepting continues the
            // start-up chain.
            case ENABLE_BLUETOOTH:
                if (resultCode == RESULT_OK) {
                    checkBluetoothPermission();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Scan callback used for both the first scan and the pull-to-refresh scans; it adds new
     * devices and reconnects known ones that are disconnected.
     */
    private BluetoothAdapter.LeScanCallback addDeviceScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            // Runs for every advertisement, including ones from devices already known. The list
            // is changed on the main thread, where the grid reads it.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    addDevice(bluetoothDevice);
                }
            });
            // Logging only; addDevice reads the name again on the main thread.
            String deviceName = bluetoothDevice.getName();
            if (!TextUtils.isEmpty(deviceName)) {
                MLog.e("deviceName:", bluetoothDevice.getName());
            }

        }

        // Only advertisers whose name starts with "MK" are considered. getName returns null for a
        // device with no known name, and TextUtils.isEmpty filters that out.
        private void addDevice(BluetoothDevice bluetoothDevice) {
            try {
                String deviceName = bluetoothDevice.getName();
                if (!TextUtils.isEmpty(deviceName)) {
                    if (deviceName.startsWith("MK")) {
                        // A new address is added to the grid list and inserted into the dao before
                        // connect is called, so later advertisements from it take the known-device
                        // branch.
                        if (!containDevice(bluetoothDevice.getAddress())) {
                            BleDevice device = new BleDevice();
                            device.setDeviceName(bluetoothDevice.getName());
                            device.setAddress(bluetoothDevice.getAddress());
                            device.setType(getDeviceType(bluetoothDevice.getName()));
                            MLog.e("device", device.toString());
                            devices.add(device);
                            bleDeviceDao.insert(device);
                            // connect's return value is only logged; the device stays in the list
                            // whatever it returns.
                            MLog.e("connect device:", "" + bleService.connect(device.getAddress()));
                            bleDeviceAdapter.notifyDataSetChanged();
                        } else {
                            // Reconnect known devices that are currently disconnected
                            for (BleDevice bleDevice : devices) {
                                if (bleDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                                    // Only devices in STATE_DISCONNECTED are reconnected, so
                                    // repeated advertisements from a connected device start no new
                                    // connect.
                                    if (bleDevice.getState() == BleDevice.STATE_DISCONNECTED) {
                                        bleService.connect(bleDevice.getAddress());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from getDeviceType, is printed and the
                // advertisement is dropped. When it is thrown before devices.add, nothing is added
                // or stored.
                e.printStackTrace();
            }
        }

        // The type code is the second dash-separated part of the device name.
        private int getDeviceType(String deviceName) {
            // Unknown or empty codes fall back to TYPE_COMMON_SWITCH.
            int type = BleDevice.TYPE_COMMON_SWITCH;
            if (!TextUtils.isEmpty(deviceName)) {
                // For example, "MK-03-A1" splits to ["MK", "03", "A1"], so typeStr is "03" and the
                // result is TYPE_FIELD; "MK-09" stays TYPE_COMMON_SWITCH.
                String[] strings = deviceName.split("-");
                // A name with no dash splits to a one-element array, so this index throws
                // ArrayIndexOutOfBoundsException, which addDevice catches.
                String typeStr = strings[1];
                if (!TextUtils.isEmpty(typeStr)) {
                    switch (typeStr) {
                        case "00":
                            type = BleDevice.TYPE_COMMON_SWITCH;
                            break;
                        case "01":
                            type = BleDevice.TYPE_TIMING_SWITCH;
                            break;
                        case "02":
                            type = BleDevice.TYPE_LIGHT_SENSATION;
                            break;
                        case "03":
                            type = BleDevice.TYPE_FIELD;
                            break;
                        case "04":
                            type = BleDevice.TYPE_ADJUSTABLE_BRIGHTNESS;
                            break;
                    }
                }
            }
            return type;
        }
    };

    private BluetoothAdapter.LeScanCallback scanAvailableDeviceCallback = new BluetoothAdapter.LeScanCallback() {
        @Override public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            MLog.e("device:", bluetoothDevice.getAddress());
            if (!containDevice(bluetoothDevice.getAddress())) {
                availableDevicesAddress.add(bluetoothDevice.getAddress());
                String deviceName = bluetoothDevice.getName();
                if (!TextUtils.isEmpty(deviceName)) {
                    MLog.e("deviceName:", deviceName);
                } else {
                    MLog.e("deviceName is null");
                }
            }
        }

        private boolean containDevice(String address) {
            for (int i = 0; i < availableDevicesAddress.size(); i++) {
                if (availableDevicesAddress.get(i).equals(address)) {
                    return true;
                }
            }
            return false;
        }
    };


    /**
     * Exact, case-sensitive address match, scanning the grid list from the start.
     */
    private boolean containDevice(final String address) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * System.exit(0) ends the whole process after unregistering from EventBus.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        System.exit(0);
    }

    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected.
     */
    public BleService getBleService() {
        return bleService;
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * On API 23+, coarse location is needed to get LE scan results. If it is already granted, or
     * the API level is lower, the service is bound at once; otherwise doNext binds it after the
     * user answers.
     */
    private void checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ENABLE_BLUETOOTH_6);
            } else {
                bindService(new Intent(this, BleService.class), serviceConnection, BIND_AUTO_CREATE);
            }
        } else {
            bindService(new Intent(this, BleService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Only ENABLE_BLUETOOTH_6 is handled, and since one permission was requested only
     * grantResults[0] is checked. An empty array, as when the request is interrupted, counts as a
     * denial and finishes the activity.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == ENABLE_BLUETOOTH_6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bindService(new Intent(this, BleService.class), serviceConnection, BIND_AUTO_CREATE);
            } else {
                finish();
            }
        }
    }

    /**
     * Reloading from the dao replaces the in-memory objects, so values set only in memory, such as
     * states from allOn or allOff and vacation flags, give way to what is stored. The size check
     * also skips this before initDeviceInfo has run, while bleDeviceDao is still null.
     */
    @Override protected void onResume() {
        super.onResume();
        if (devices != null) {
            if (devices.size() > 0) {
                if (bleDeviceAdapter != null) {
                    devices.clear();
                    devices.addAll(bleDeviceDao.loadAll());
                    bleDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each device matching the address gets the new state, stored through the dao. Devices in
     * STATE_ERROR_PWD keep that state, so later open or close reports do not overwrite a refused
     * password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onDeviceOpenStateChange(DeviceOpenStateChangeEvent event) {
        String address = event.getAddress();
        int openState = event.getState();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(address)) {
                if (devices.get(i).getState() != BleDevice.STATE_ERROR_PWD) {
                    devices.get(i).setState(openState);
                    bleDeviceDao.update(devices.get(i));
                    bleDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Turns on the notifications that carry the switch's replies, then verifies the stored
     * password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onServiceDiscovered(BleServiceDiscoveredEvent event) {
        // Expects the switch service and its write/notify characteristic to be present on the
        // discovered device.
        BluetoothGatt gatt = event.getGatt();
        BluetoothGattCharacteristic characteristic = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID))
                .getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        // Notification needs both steps: the local flag passes incoming values to the app, and
        // writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor asks the device
        // to send them.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BleUuid.CLIENT_CHARACTERISTIC_CONFIG));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
        // The password sent for verification is the one App.getDevice holds for this address.
        EventBus.getDefault().post(new VerifyPwdEvent(event.getAddress(), App.getDevice(event.getAddress()).getPwd()));
    }

    // A refused password marks the device; an accepted one brings its state through the read.
    @Subscribe(threadMode = ThreadMode.MAIN) public void onVerifyPwdResult(VerifyPwdResultEvent event) {
        if (event.getResult() != 0) {
            // Called directly because this handler already runs on the main thread; any non-zero
            // result counts as a refusal.
            onDeviceOpenStateChange(new DeviceOpenStateChangeEvent(event.getAddress(), BleDevice.STATE_ERROR_PWD));
        }
    }

    // The read frame holds the switch state 0 or 1 at index 7, as a SWITCH_STATE reply does.
    @Subscribe(threadMode = ThreadMode.MAIN) public void onSwitchStateRead(BleDeviceSwitchStateEvent event) {
        byte[] value = event.getCharacteristic().getValue();
        // For example, value[7] = 1 posts state 3 and 0 posts 2. The post reaches
        // onDeviceOpenStateChange, which stores the state unless the device is marked with a wrong
        // password.
        EventBus.getDefault().post(new DeviceOpenStateChangeEvent(event.getAddress(), value[7] + 2));
    }

    // A dropped device is stored as disconnected and its gatt removed, so the next scan reconnects it.
    @Subscribe(threadMode = ThreadMode.MAIN) public void onConnectionStateChange(BleDeviceConnectionStateChangeEvent event) {
        // Only disconnects are handled; other connection states are ignored here.
        if (event.getState() == BluetoothProfile.STATE_DISCONNECTED) {
            // Both the stored row and the in-memory object are set, so onResume's reload keeps the
            // disconnected state.
            BleDeviceDaoUtil.updateDeviceState(event.getAddress(), BleDevice.STATE_DISCONNECTED);
            bleService.removeGatt(event.getAddress());
            for (BleDevice device : devices) {
                if (device.getAddress().equals(event.getAddress())) {
                    device.setState(BleDevice.STATE_DISCONNECTED);
                }
            }
            bleDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onVacationSet(SetVacationTimerEvent event) {
        String address = event.getAddress();
        // The vacation flag changes only in memory; allOn and allOff skip devices that have it
        // set.
        for (BleDevice device : devices) {
            if (device.getAddress().equals(address)) {
                device.setVacationOn(true);
                bleDeviceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onVacationDelete(DeleteVacationEvent event) {
        MLog.e("onVacationDeleted");
        String address = event.getAddress();
        for (BleDevice device : devices) {
            if (device.getAddress().equals(address)) {
                // Clearing the flag makes the device eligible for allOn and allOff again.
                device.setVacationOn(false);
                bleDeviceAdapter.notifyDataSetChanged();
            }
        }
    }
}
