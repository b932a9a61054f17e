/*
 * Bound Android service that keeps one BLE GATT client per device address and turns app requests
 * into command bytes written to a single switch characteristic on each device. A client in the
 * same process binds to get the instance through BleBinder. It calls initialize to register on the
 * default EventBus and obtain the adapter, then calls connect for each address; connect stores the
 * new client in gattMap, which every other method reads. Requests arrive either as direct calls on
 * the public methods or as EventBus events whose handlers run on the main thread. Each handler
 * unpacks its event and passes the address and values to a helper, which takes the command bytes
 * from DeviceControlCommand or from the event and writes them to the device. disconnect,
 * removeGatt, close, closeAll and the device-delete handler drop clients from the map, and
 * onDestroy ends the EventBus registration.
 */
package com.mellabex.hyble.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.mellabex.hyble.App;
import com.mellabex.hyble.ble.BleGattCallback;
import com.mellabex.hyble.common.BleUuid;
import com.mellabex.hyble.common.DeviceControlCommand;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.entity.TimerEntity;
import com.mellabex.hyble.event.AddPhotocellTimerEvent;
import com.mellabex.hyble.event.BleDeviceDeleteEvent;
import com.mellabex.hyble.event.CloseCountdownEvent;
import com.mellabex.hyble.event.ClosePhotocellEvent;
import com.mellabex.hyble.event.CloseTimerEvent;
import com.mellabex.hyble.event.CloseVacationTimerEvent;
import com.mellabex.hyble.event.DeleteCountdownEvent;
import com.mellabex.hyble.event.DeletePhotocellSettingEvent;
import com.mellabex.hyble.event.DeleteTimerEvent;
import com.mellabex.hyble.event.DeleteVacationEvent;
import com.mellabex.hyble.event.ModifyPwdEvent;
import com.mellabex.hyble.event.OnTimerSetEvent;
import com.mellabex.hyble.event.OpenCountdownEvent;
import com.mellabex.hyble.event.OpenPhotocellEvent;
import com.mellabex.hyble.event.OpenTimerEvent;
import com.mellabex.hyble.event.OpenVacationTimerEvent;
import com.mellabex.hyble.event.ReadBrightnessEvent;
import com.mellabex.hyble.event.ReadCountdownEvent;
import com.mellabex.hyble.event.ReadPhotocellEvent;
import com.mellabex.hyble.event.ReadPhotocellModeEvent;
import com.mellabex.hyble.event.ReadTimerSetEvent;
import com.mellabex.hyble.event.ReadVacationTimerEvent;
import com.mellabex.hyble.event.SetBrightnessEvent;
import com.mellabex.hyble.event.SetCountDownEvent;
import com.mellabex.hyble.event.SetPhotocellModeEvent;
import com.mellabex.hyble.event.SetVacationTimerEvent;
import com.mellabex.hyble.event.SyncDeviceTimeEvent;
import com.mellabex.hyble.event.VerifyPwdEvent;
import com.mellabex.hyble.util.MLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：蓝牙连接服务类
 */

public class BleService extends Service {

    private static final String TAG = BleService.class.getSimpleName();

    /**
     * Set by initialize. connect, disconnect, close and closeAll treat null as "not initialized"
     * and return without acting.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Cached by initialize; once it is non-null, later initialize calls skip the lookup block
     * entirely.
     */
    private BluetoothManager bluetoothManager;
    /**
     * One GATT client per device address, keyed by the exact string passed to connect. An entry
     * exists from connect until disconnect, removeGatt, close, closeAll or onDeviceDelete drops
     * it. Every command method looks its device up here and does nothing if the address is absent.
     */
    private HashMap<String, BluetoothGatt> gattMap = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets the same binder, so every bound client shares this one service instance
        // and its gattMap.
        MLog.e(TAG, "service bind");
        return binder;
    }

    /**
     * Field initializers run when the service object is constructed, so the binder already exists
     * when the system calls onBind.
     */
    private final IBinder binder = new BleBinder();

    /**
     * Local binder: a client in the same process casts the IBinder it receives to BleBinder and
     * calls getService to reach the public methods directly.
     */
    public class BleBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /**
     * 初始化
     *
     * @return
     */
    public boolean initialize() {
        // Registration happens before the Bluetooth checks, so the event handlers below receive
        // events even when this returns false. A second call keeps the first registration.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager)
                    getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                MLog.e(TAG, "initialize fail, not support bluetooth,bluetoothManager is null!");
                return false;
            }
            // getAdapter returns null on hardware without Bluetooth; the connection methods check
            // this field before touching any client.
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                MLog.e(TAG, "initialize fail, not support bluetooth,bluetoothAdapter is null!");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取发现的服务
     *
     * @param address
     * @return
     */
    public List<BluetoothGattService> getService(String address) {
        MLog.e("getServices");
        // Precondition: the address has a client in gattMap, because the result is read straight
        // from it. The list stays empty until service discovery has completed for that connection.
        BluetoothGatt gatt = gattMap.get(address);
        return gatt.getServices();
    }

    /**
     * 连接指定蓝牙地址的设备
     *
     * @param address
     * @return
     */
    public boolean connect(String address) {
        // TextUtils.isEmpty covers both null and "", so either address is refused before the
        // adapter is used.
        if (bluetoothAdapter == null || TextUtils.isEmpty(address)) {
            MLog.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (bluetoothAdapter == null) {
            MLog.e("bluetoothAdapter is null");
            return false;
        }
        // getRemoteDevice throws IllegalArgumentException unless the string is a valid
        // colon-separated hardware address with upper-case hex digits, so callers must pass
        // addresses in that form.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            MLog.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // Refuses a second client for the same address. The entry is stored as soon as connectGatt
        // returns, so this also refuses while the first connection attempt is still in progress.
        Set<String> set = gattMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String mac = iterator.next();
            if (mac.equals(device.getAddress())) {
                MLog.e("device exist already!");
                return false;
            }
        }
        // autoConnect false makes one direct connection attempt. connectGatt returns at once, and
        // connection state, discovered services and write results arrive later on the
        // BleGattCallback built for this address.
        BluetoothGatt gatt = device.connectGatt(this, false, new BleGattCallback(address));

        // requestConnectionPriority exists only from API 21. High priority shortens the connection
        // interval, so command writes reach the device with less delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            MLog.e("requestConnectionPriority");
        }

        // The key is the caller's string, so later lookups must use exactly the same spelling of
        // the address.
        gattMap.put(address, gatt);
        return true;
    }

    /**
     * 断开指定蓝牙连接地址
     *
     * @param address
     */
    public void disconnect(String address) {
        if (bluetoothAdapter == null) {
            return;
        }
        // The client is released with the entry, and a later connect for the same address is
        // accepted again.
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            // disconnect asks the stack to drop the link. close then releases the client, which
            // must not be used after that, so the map entry goes with it.
            gatt.disconnect();
            gatt.close();
            gattMap.remove(address);
        }
    }

    /**
     * 移除connect
     *
     * @param address
     */
    public void removeGatt(String address) {
        // Same steps as disconnect but without the adapter check, so this acts even when
        // initialize has not set an adapter.
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gattMap.remove(address);
        }
    }

    /**
     * 关闭指定地址设备GATT连接
     *
     * @param address
     */
    public void close(String address) {
        if (bluetoothAdapter == null) {
            return;
        }
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            // Releases the client with close alone, with no disconnect call first. Removing the
            // entry lets connect accept this address again.
            gatt.close();
            gattMap.remove(address);
        }
    }

    /**
     * 关闭所有设备的GATT连接
     */
    public void closeAll() {
        if (bluetoothAdapter == null) {
            return;
        }
        // Every client is closed and its entry removed, so connect accepts those addresses again.
        Set<Map.Entry<String, BluetoothGatt>> set = gattMap.entrySet();
        Iterator<Map.Entry<String, BluetoothGatt>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = iterator.next();
            BluetoothGatt gatt = entry.getValue();
            gatt.close();
            // Removing through the iterator lets entries be dropped during the loop; calling
            // gattMap.remove here would throw ConcurrentModificationException.
            iterator.remove();
        }
    }

    /**
     * 开关
     *
     * @param address
     */
    public void openSwitch(String address) {
        MLog.e("openSwitch:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        // Every command goes to characteristic fee1 in service fee0. Both are 16-bit UUIDs written
        // on the Bluetooth base UUID. getService returns null until service discovery has finished
        // for this connection, and until then nothing is sent.
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        // The service hands back the same characteristic object on every lookup for this client.
        // Calling setValue right before the write makes the write send exactly these bytes.
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));

        characteristic.setValue(DeviceControlCommand.OPEN_SWITCH);
        // writeCharacteristic only starts the write. Android allows one GATT operation in flight
        // per client and returns false while another is pending, and the outcome of an accepted
        // write arrives in the connection's BleGattCallback.
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 关闭设备
     *
     * @param address
     */
    public void closeSwitch(String address) {
        MLog.e("closeSwitch:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        characteristic.setValue(DeviceControlCommand.CLOSE_SWITCH);
        // Same write path as openSwitch, with the close command bytes instead.
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 设置定时开关
     *
     * @param address
     * @param bytes
     */
    public void setTiming(String address, byte[] bytes) {
        MLog.e("setTiming:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));

        // The bytes are written unchanged; onTimerSet passes them here already encoded inside
        // OnTimerSetEvent.
        characteristic.setValue(bytes);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 设置倒计功能
     *
     * @param address
     * @param entity
     */
    public void setCountDown(String address, TimerEntity entity) {
        MLog.e("setCountDown:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        // DeviceControlCommand encodes the TimerEntity into the countdown command. The entity is
        // used only to build those bytes.
        characteristic.setValue(DeviceControlCommand.getCountdownOrder(entity));
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 读取倒计时设置
     */
    private void readCountdown(String address) {
        MLog.e("readCountdown:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));

        // Reading is a write of a fixed request command, not a GATT read. This method returns
        // nothing, so any answer reaches the app through the connection's GATT callback.
        characteristic.setValue(DeviceControlCommand.READ_COUNTDOWN_SET);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 设置假期时控
     *
     * @param address
     * @param entity
     */
    private void setVacationTimer(String address, TimerEntity entity) {
        MLog.e("setVacationTimer:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        // Reached only through onVacationTimerSet. The entity is encoded by DeviceControlCommand,
        // as in setCountDown.
        characteristic.setValue(DeviceControlCommand.getVacationTimerOrder(entity));
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 读取时控设置
     *
     * @param address
     */
    private void readTimerSet(String address) {
        MLog.e("readTimerSet:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        // Request-only write, like readCountdown. Reached only through onReadTimerSet.
        characteristic.setValue(DeviceControlCommand.READ_TIMER_SET);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 同步设备日期和时间
     *
     * @param week
     * @param apm
     * @param hour
     * @param minute
     * @param second
     * @param address
     */
    private void syncDeviceTime(int week, int apm, int hour, int minute, int second, String address) {
        // Unlike the other helpers, the address comes last here. onSyncDeviceTime passes the
        // event's weekday, am/pm flag, hour, minute and second in this order.
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        // DeviceControlCommand packs the five values into one command, so a single write sets the
        // device clock.
        byte[] order = DeviceControlCommand.getSyncDeviceTimeValue(week, apm, hour, minute, second);
        characteristic.setValue(order);
        gatt.writeCharacteristic(characteristic);
    }

    public void openTimer(String address, int num) {
        MLog.e("openTimer:" + address);
        // Public, and also called by onTimerOpen. num goes unchanged into the command, and the
        // write goes through sendOrder rather than the direct service lookup.
        sendOrder(address, DeviceControlCommand.getOpenTimerOrder(num));
    }

    public void closeTimer(String address, int num) {
        MLog.e("closeTimer:" + address);
        // Public, and also called by onTimerClose; it mirrors openTimer with the close command.
        sendOrder(address, DeviceControlCommand.getCloseTimerOrder(num));
    }

    public void openCountdown(String address) {
        MLog.e("openCountdown:" + address);
        // Public, and also called by onCountdownOpen. The command carries no parameters.
        sendOrder(address, DeviceControlCommand.getOpenCountdownOrder());
    }

    public void closeCountdown(String address) {
        MLog.e("closeCountdown:" + address);
        sendOrder(address, DeviceControlCommand.getCloseCountdownOrder());
    }

    private void openVacationTimer(String address) {
        MLog.e("openVacationTimer:" + address);
        // Reached only through onVacationOpen.
        sendOrder(address, DeviceControlCommand.getOpenVacationOrder());
    }

    private void closeVacationTimer(String address) {
        MLog.e("closeVacationTimer:" + address);
        // Reached only through onVacationClose.
        sendOrder(address, DeviceControlCommand.getCloseVacationOrder());
    }

    /**
     * 发送操作命令
     *
     * @param address
     * @param order
     */
    private void sendOrder(String address, byte[] order) {
        // This path differs from the helpers that call gatt.getService(UUID): it scans every
        // discovered service and compares UUID strings.
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            MLog.e("send order, gatt is null");
            return;
        }
        // getService(address) reads the same client from gattMap again. Before discovery the list
        // is empty, so the loop writes nothing.
        List<BluetoothGattService> gattServices = getService(address);
        for (int i = 0; i < gattServices.size(); i++) {
            // UUID.toString yields lower-case hex, and equalsIgnoreCase lets the constant match
            // whether it is written in upper or lower case.
            if (gattServices.get(i).getUuid().toString().equalsIgnoreCase(BleUuid.SWITCH_SERVICE_UUID)) {
                MLog.e("service uuid is same");
                BluetoothGattCharacteristic characteristic = gattServices.get(i).getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
                characteristic.setValue(order);
                // The write is issued inside the loop, once for each discovered service whose UUID
                // matches, not only for the first match.
                gatt.writeCharacteristic(characteristic);
            }
        }
    }

    private void readVacationTimer(String address) {
        // Request-only write with a fixed command. Reached only through onVacationTimerRead.
        MLog.e("readVacationTimer:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));
        characteristic.setValue(DeviceControlCommand.READ_VACATION_TIMER_ORDER);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 删除定时功能
     *
     * @param address
     */
    private void deleteTimer(String address, int num) {
        MLog.e("deleteTimer:" + address);
        // The command is built before the client lookup, so it is computed even when the address
        // has no client and nothing is sent.
        byte[] order = DeviceControlCommand.getDeleteTimerOrder(num);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));

        characteristic.setValue(order);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 删除倒计时功能
     *
     * @param address
     */
    private void deleteCountDown(String address) {
        MLog.e("deleteCountDown:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));

        // Fixed command with no parameters, written through the direct service lookup path.
        characteristic.setValue(DeviceControlCommand.DELETE_COUNTDOWN_ORDER);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 删除假期时控
     *
     * @param address
     */
    private void deleteVacation(String address) {
        MLog.e("deleteCountDown:" + address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null) {
            return;
        }
        BluetoothGattService writeService = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
        if (writeService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeService.getCharacteristic(UUID.fromString(BleUuid.SWITCH_WRITE_NOTIFY_CHAR_UUID));

        // Fixed command, sent the same way as in deleteCountDown.
        characteristic.setValue(DeviceControlCommand.DELETE_VACATION_ORDER);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * 添加光控设置
     *
     * @param address
     * @param setting
     */
    private void addPhotocellSetting(String address, TimerEntity setting) {
        MLog.e("addPhotocellSetting:" + address);
        // Every photocell helper uses sendOrder, so its writes go out only after discovery has
        // filled the client's service list.
        byte[] order = DeviceControlCommand.getAddPhotocellSettingOrder(setting);
        sendOrder(address, order);
    }

    /**
     * 打开光控功能
     *
     * @param address
     */
    private void openPhotocellSetting(String address) {
        MLog.e("openPhotocellSetting:" + address);
        // The command is a fixed constant, so no parameters are needed.
        sendOrder(address, DeviceControlCommand.OPEN_PHOTOCELL_SETTING);
    }

    /**
     * 关闭光控功能
     *
     * @param address
     */
    private void closePhotocellSetting(String address) {
        MLog.e("closePhotocellSetting:" + address);
        sendOrder(address, DeviceControlCommand.CLOSE_PHOTOCELL_SETTING);
    }

    /**
     * 读取光控设置
     *
     * @param address
     */
    private void readPhotocellSetting(String address) {
        MLog.e("readPhotocellSetting:" + address);
        // Request-only write through sendOrder.
        sendOrder(address, DeviceControlCommand.READ_PHOTOCELL_SETTING);
    }

    /**
     * 删除光控设置
     *
     * @param address
     */
    private void deletePhotocellSetting(String address) {
        MLog.e("deletePhotocellSetting:" + address);
        sendOrder(address, DeviceControlCommand.DELETE_PHOTOCELL_SETTING);
    }

    /**
     * 读取当前是光控模式还是定时模式
     *
     * @param address
     */
    private void readPhotocellMode(String address) {
        MLog.e("readPhotocellMode:" + address);
        // Request-only write asking for the current mode through sendOrder.
        sendOrder(address, DeviceControlCommand.GET_PHOTOCELL_MODE_ORDER);
    }

    /**
     * 设置当前是光控模式还是定时模式
     * mode 0:定时模式
     * 1:光控模式
     *
     * @param address
     * @param mode
     */
    private void setPhotocellMode(String address, int mode) {
        MLog.e("setPhotocellMode:" + address);
        // 0 sends the timer-mode command and 1 sends the photocell-mode command. Any other value
        // falls through both branches and nothing is written; mode 2, for example, sends nothing.
        if (mode == 0) {
            sendOrder(address, DeviceControlCommand.SET_TIMER_MODE_ORDER);
        } else if (mode == 1) {
            sendOrder(address, DeviceControlCommand.SET_PHOTOCELL_MODE_ORDER);
        }
    }

    /**
     * 验证密码
     *
     * @param address
     * @param oldPasswd
     */
    private void verifyPwd(String address, int oldPasswd) {
        MLog.e("verifyPwd:" + address);
        // The int password goes into DeviceControlCommand exactly as received from onVerifyPwd.
        sendOrder(address, DeviceControlCommand.getVerifyPwdOrder(oldPasswd));
    }

    /**
     * 修改密码
     *
     * @param address
     * @param oldPwd
     * @param newPwd
     */
    private void modifyPwd(String address, int oldPwd, int newPwd) {
        MLog.e("modifyPwd:" + address);
        // Old and new values travel together in one command built by DeviceControlCommand.
        sendOrder(address, DeviceControlCommand.getModifyPwdOrder(oldPwd, newPwd));
    }

    /**
     * 读取亮度值
     */
    private void readBrightness(String address) {
        MLog.e("readBrightness");
        // Request-only write through sendOrder; the command takes no arguments.
        sendOrder(address, DeviceControlCommand.getReadBrightnessOrder());
    }

    /**
     * 设置亮度
     *
     * @param address
     */
    private void setBrightness(String address, byte brightness) {
        // Called by onSetBrightness.
        MLog.e("setBrightness");
        sendOrder(address, DeviceControlCommand.getSetBrightnessOrder(brightness));
    }

    /**
     * 删除设备
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDelete(BleDeviceDeleteEvent event) {
        // Like every handler here, ThreadMode.MAIN delivers on the Android main thread. A post
        // from that thread calls the handler directly, before post returns.
        String address = event.getAddress();
        MLog.e("onDeviceDelete:" + address);
        disconnect(address);
        // disconnect returns early when no adapter is set, so this remove still drops the entry in
        // that case. When disconnect did run, this remove finds nothing left.
        gattMap.remove(address);
    }

    /**
     * 设置定时时间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerSet(OnTimerSetEvent event) {
        MLog.e("onTimerSet", event.getAddress());
        String address = event.getAddress();
        byte[] order = event.getOrder();
        // The event's bytes reach the device unchanged through setTiming.
        setTiming(address, order);
    }

    /**
     * 设置假期时控
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVacationTimerSet(SetVacationTimerEvent event) {
        MLog.e("onVacationTimerSet", event.getAddress());
        String address = event.getAddress();
        TimerEntity entity = event.getEntity();
        setVacationTimer(address, entity);
    }

    /**
     * 读取时控设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadTimerSet(ReadTimerSetEvent event) {
        MLog.e("onVacationTimerSet", event.getAddress());
        String address = event.getAddress();
        // Forwards to readTimerSet, which sends the fixed read request.
        readTimerSet(address);
    }

    /**
     * 同步时间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncDeviceTime(SyncDeviceTimeEvent event) {
        String address = event.getAddress();
        int week = event.getWeekday();
        int apm = event.getAmpm();
        int hour = event.getHour();
        int minute = event.getMin();
        int second = event.getSecond();
        // Reorders the event's fields into syncDeviceTime's parameter list, with the address last.
        syncDeviceTime(week, apm, hour, minute, second, address);
    }

    /**
     * 设置倒计时
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdownSet(SetCountDownEvent event) {
        TimerEntity entity = event.getEntity();
        String address = event.getAddress();
        // The entity is encoded later, inside setCountDown.
        setCountDown(address, entity);
    }

    /**
     * 读取倒计时设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdownRead(ReadCountdownEvent event) {
        MLog.e("onCountdownRead");
        String address = event.getAddress();
        // Forwards the address only; the request command is fixed.
        readCountdown(address);
    }

    /**
     * 读取假期时控设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVacationTimerRead(ReadVacationTimerEvent event) {
        MLog.e("onVacationTimerRead");
        String address = event.getAddress();
        // Forwards the address only; the request command is fixed.
        readVacationTimer(address);
    }

    /**
     * 删除定时设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerDelete(DeleteTimerEvent event) {
        MLog.e("onTimerDelete");
        // num goes from the event into the delete command unchanged.
        deleteTimer(event.getAddress(), event.getNum());
    }

    /**
     * 删除倒计时设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdownDelete(DeleteCountdownEvent event) {
        MLog.e("onCountdownDelete");
        // No parameters beyond the address.
        deleteCountDown(event.getAddress());
    }

    /**
     * 删除假期时控设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVacationDelete(DeleteVacationEvent event) {
        MLog.e("onVacationDelete");
        // No parameters beyond the address.
        deleteVacation(event.getAddress());
    }

    /**
     * 打开定时功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerOpen(OpenTimerEvent event) {
        MLog.e("onTimerOpen");
        // num goes from the event into the open command unchanged.
        openTimer(event.getAddress(), event.getNum());
    }

    /**
     * 关闭定时功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerClose(CloseTimerEvent event) {
        MLog.e("onTimerClose");
        // num goes from the event into the close command unchanged.
        closeTimer(event.getAddress(), event.getNum());
    }

    /**
     * 打开倒计时功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdownOpen(OpenCountdownEvent event) {
        MLog.e("onCountdownOpen");
        // Uses the public openCountdown, so the write goes through sendOrder.
        openCountdown(event.getAddress());
    }

    /**
     * 关闭倒计时功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdownClose(CloseCountdownEvent event) {
        MLog.e("onCountdownClose");
        // Uses the public closeCountdown, so the write goes through sendOrder.
        closeCountdown(event.getAddress());
    }

    /**
     * 打开假期时控功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVacationOpen(OpenVacationTimerEvent event) {
        MLog.e("onVacationOpen");
        // Only caller of openVacationTimer.
        openVacationTimer(event.getAddress());
    }

    /**
     * 关闭假期时控功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVacationClose(CloseVacationTimerEvent event) {
        MLog.e("onVacationClose");
        // Only caller of closeVacationTimer.
        closeVacationTimer(event.getAddress());
    }

    /**
     * 添加光控设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotocellSetting(AddPhotocellTimerEvent event) {
        MLog.e("onAddPhotocellSetting");
        String address = event.getAddress();
        TimerEntity setting = event.getTimer();
        // The timer from the event is encoded by addPhotocellSetting into the add command.
        addPhotocellSetting(address, setting);
    }

    /**
     * 打开光控功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPhotocellSetting(OpenPhotocellEvent event) {
        MLog.e("onAddPhotocellSetting");
        String address = event.getAddress();
        // Forwards the address to openPhotocellSetting, which sends a fixed command.
        openPhotocellSetting(address);
    }

    /**
     * 关闭光控功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePhotocellSetting(ClosePhotocellEvent event) {
        MLog.e("onClosePhotocellSetting");
        String address = event.getAddress();
        // Forwards the address to closePhotocellSetting, which sends a fixed command.
        closePhotocellSetting(address);
    }

    /**
     * 读取光控设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadPhotocellSetting(ReadPhotocellEvent event) {
        MLog.e("onReadPhotocellSetting");
        String address = event.getAddress();
        // Forwards the address to readPhotocellSetting, which sends a request-only command.
        readPhotocellSetting(address);
    }

    /**
     * 删除光控设置
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePhotocellSetting(DeletePhotocellSettingEvent event) {
        MLog.e("onDeletePhotocellSetting");
        String address = event.getAddress();
        // Forwards the address to deletePhotocellSetting, which sends a fixed command.
        deletePhotocellSetting(address);
    }

    /**
     * Forwards the address to readPhotocellMode, which writes the mode request through sendOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadPhotocellMode(ReadPhotocellModeEvent event) {
        MLog.e("onReadPhotocellMode");
        String address = event.getAddress();
        readPhotocellMode(address);
    }

    /**
     * Passes the event's mode to setPhotocellMode, where only 0 and 1 produce a command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPhotocellMode(SetPhotocellModeEvent event) {
        MLog.e("onSetPhotocellMode");
        String address = event.getAddress();
        setPhotocellMode(address, event.getMode());
    }

    /**
     * 校验密码
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyPwd(VerifyPwdEvent event) {
        MLog.e("onVerifyPwd");
        String address = event.getAddress();
        int pwd = event.getPwd();
        // The command is sent only when App.getDevice returns a device for this address; otherwise
        // the event is dropped and nothing is written.
        BleDevice device = App.getDevice(address);
        if (device != null) {
            verifyPwd(address, pwd);
        }
    }

    /**
     * 修改密码
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyPwd(ModifyPwdEvent event) {
        MLog.e("onModifyPwd");
        String address = event.getAddress();
        int oldPwd = event.getOldPwd();
        int newPwd = event.getNewPwd();
        // Goes straight to modifyPwd with no App.getDevice lookup, unlike onVerifyPwd.
        modifyPwd(address, oldPwd, newPwd);
    }

    /**
     * 读取亮度值
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadBrightness(ReadBrightnessEvent event) {
        MLog.e("onReadBrightness");
        String address = event.getAddress();
        // Forwards the address to readBrightness, which sends a request-only command.
        readBrightness(address);
    }

    /**
     * 设置灯光亮度事件，发送设置亮度命令
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetBrightness(SetBrightnessEvent event) {
        MLog.e("onSetBrightness");
        String address = event.getAddress();
        // The brightness byte from the event is encoded by setBrightness into the set command.
        setBrightness(address, event.getBrightness());
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initialize, so no handler in this service receives
        // events after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
