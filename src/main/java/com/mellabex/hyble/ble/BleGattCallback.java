/*
 * Receives the Android GATT callbacks for one switch, named by the address given at construction,
 * and turns them into EventBus events that carry that address. A change of connection state starts
 * service discovery, or, on a drop, posts a disconnect event and closes the gatt. A finished
 * discovery posts the gatt itself, so subscribers can start talking to the device. Notifications
 * are frames whose byte 3 holds a DeviceControlCommand code, and onCharacteristicChanged
 * dispatches on that byte, sometimes issuing a follow-up read on the same gatt. A password-check
 * reply also schedules a delayed time sync, and the write, descriptor, reliable-write and RSSI
 * callbacks only log.
 */
package com.mellabex.hyble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.mellabex.hyble.common.BleUuid;
import com.mellabex.hyble.common.DeviceControlCommand;
import com.mellabex.hyble.event.BleDeviceConnectionStateChangeEvent;
import com.mellabex.hyble.event.BleDeviceSwitchStateEvent;
import com.mellabex.hyble.event.BleServiceDiscoveredEvent;
import com.mellabex.hyble.event.DeviceOpenStateChangeEvent;
import com.mellabex.hyble.event.ModifyPwdResultEvent;
import com.mellabex.hyble.event.OnCountdownReadEvent;
import com.mellabex.hyble.event.OnTimerSetReadEvent;
import com.mellabex.hyble.event.OpenPhotocellEvent;
import com.mellabex.hyble.event.ReadBrightnessResultEvent;
import com.mellabex.hyble.event.ReadPhotocellEvent;
import com.mellabex.hyble.event.ReadPhotocellModeResultEvent;
import com.mellabex.hyble.event.ReadPhotocellResultEvent;
import com.mellabex.hyble.event.ReadTimerSetEvent;
import com.mellabex.hyble.event.ReadVacationResultEvent;
import com.mellabex.hyble.event.ReadVacationTimerEvent;
import com.mellabex.hyble.event.SyncDeviceTimeEvent;
import com.mellabex.hyble.event.VerifyPwdResultEvent;
import com.mellabex.hyble.util.MLog;
import com.mellabex.hyble.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BleGattCallback extends BluetoothGattCallback {

    /**
     * Device address stamped on every posted event and log line, set once by the constructor;
     * syncTime skips its post when it is empty.
     */
    private String address;

    public BleGattCallback(String address) {
        this.address = address;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        MLog.e("--------------------------------------");
        MLog.e(address + ":onConnectionStateChange");
        // Only the connected and disconnected states act here; other states fall through to the
        // closing log line, and status is not consulted.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            MLog.e(address + ":connected");
            // A false return means the discovery request was not started; the log call then issues
            // discoverServices a second time and prints that second result.
            if (!gatt.discoverServices()) {
                MLog.e("gatt discoverServices:", gatt.discoverServices() + "");
            }

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            MLog.e(address + ":disconnected");
            // The drop is signalled before the gatt is closed. After close no further callbacks
            // arrive for this connection.
            EventBus.getDefault().post(new BleDeviceConnectionStateChangeEvent(address, BluetoothProfile.STATE_DISCONNECTED));
            gatt.close();
        }
        MLog.e("--------------------------------------");
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        MLog.e(address + ":onServicesDiscovered");
        // Only a successful discovery posts the gatt; on failure nothing is posted, so subscribers
        // waiting for services hear nothing more for this connection.
        if (status == BluetoothGatt.GATT_SUCCESS) {

            EventBus.getDefault().post(new BleServiceDiscoveredEvent(address, gatt));

        } else {
            MLog.e("ContentValues", "SERVICE DISCOVER ERROR");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        MLog.e(address + ":onCharacteristicRead");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Any successful read posts its characteristic, whichever one it is; the only read
            // issued in this file is the switch-state read after an accepted password in the
            // VERIFY_PWD branch.
            EventBus.getDefault().post(new BleDeviceSwitchStateEvent(characteristic, address));
        } else {
            MLog.e("ContentValues", "CharacteristicRead Error!,status:" + status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        MLog.e(address + ":onCharacteristicWrite");
        // Logs the bytes just written as space-separated lower-case hex without leading zeros, so
        // {0x55, 0x05} logs as "55 5 ".
        byte[] value = characteristic.getValue();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            //将每个字节转成十六进制字符串
            sb.append(Integer.toHexString(value[i] & 0xFF) + " ");
        }
        MLog.e("value:" + sb.toString());


    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        MLog.e(address + ":onCharacteristicChanged");
        byte[] value = characteristic.getValue();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            //将每个字节转成十六进制字符串
            sb.append(Integer.toHexString(value[i] & 0xFF) + " ");
        }
        MLog.e("value:" + sb.toString());
        // The command code sits at byte 3, so frames shorter than four bytes cannot be dispatched
        // and are dropped.
        if (value.length < 4) {
            return;
        }
        // Codes without a case, such as SWITCH_TIMER or SWITCH_VACATION, leave the switch with
        // nothing posted, as do GET_DEVICE_MAC, SYNC_TIME, DELETE_PHOTOCELL and SET_BRIGHTNESS,
        // whose cases are empty.
        switch (value[3]) {
            case DeviceControlCommand.GET_DEVICE_MAC:
                break;
            case DeviceControlCommand.SET_PWD:
                // The result is read from byte 6, so the frame needs at least seven bytes.
                if (value.length <= 6) {
                    break;
                }
                //收到是否修改密码成功结果的返回
                MLog.e("send ModifyPwdResultEvent");
                EventBus.getDefault().post(new ModifyPwdResultEvent(address, value[6]));
                break;
            case DeviceControlCommand.SWITCH_STATE:
                if (value.length <= 7) {
                    break;
                }
                // Byte 7 is raised by two before posting, so a 0 arrives as 2 and a 1 as 3.
                EventBus.getDefault().post(new DeviceOpenStateChangeEvent(address, value[7] + 2));
                break;
            case DeviceControlCommand.VERIFY_PWD:
                // Scheduled before the length check, so every password reply, even a truncated
                // one, triggers a time sync one second later on the timer's own thread, which then
                // ends.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        syncTime();
                        timer.cancel();
                    }
                };
                timer.schedule(task, 1000);
                if (value.length <= 6) {
                    break;
                }
                // A result byte of 0 is the accepted case: the switch-state characteristic is
                // read, and its value comes back through onCharacteristicRead as a
                // BleDeviceSwitchStateEvent.
                if (value[6] == 0) {
                    BluetoothGattService service = gatt.getService(UUID.fromString(BleUuid.SWITCH_SERVICE_UUID));
                    BluetoothGattCharacteristic readStateChar = service.getCharacteristic(UUID
                            .fromString(BleUuid.SWITCH_READ_CHAR_UUID));
                    gatt.readCharacteristic(readStateChar);

                } else {
                    MLog.e("pwd is wrong, send result");

                }
                // The result is posted for both outcomes, after any read request above has been
                // issued.
                EventBus.getDefault().post(new VerifyPwdResultEvent(address, value[6]));

                break;
            case DeviceControlCommand.SYNC_TIME:
                break;
            case DeviceControlCommand.SET_TIMER:
                // A SET_TIMER acknowledgement posts only a ReadTimerSetEvent with no frame data;
                // the SET_COUNTDOWN and DELETE_VACATION replies below post the same event.
                EventBus.getDefault().post(new ReadTimerSetEvent(address));
                break;
            case DeviceControlCommand.GET_TIMER:
                // The whole notification frame goes with the event unparsed.
                EventBus.getDefault().post(new OnTimerSetReadEvent(address, value));
                break;
            case DeviceControlCommand.SET_COUNTDOWN:
                EventBus.getDefault().post(new ReadTimerSetEvent(address));
                break;
            case DeviceControlCommand.GET_COUNTDOWN:
                MLog.e("callback:GET_COUNTDOWN");

                EventBus.getDefault().post(new OnCountdownReadEvent(address, value));
                break;
            case DeviceControlCommand.SET_VACATION:
                // A SET_VACATION acknowledgement posts a data-less request event, the same one the
                // photocell-mode branches post for mode 0.
                EventBus.getDefault().post(new ReadVacationTimerEvent(address));
                break;
            case DeviceControlCommand.GET_VACATION:
                EventBus.getDefault().post(new ReadVacationResultEvent(address, value));
                break;
            case DeviceControlCommand.DELETE_VACATION:
                EventBus.getDefault().post(new ReadTimerSetEvent(address));
                break;
            case DeviceControlCommand.ADD_PHOTOCELL_SETTING:
                EventBus.getDefault().post(new OpenPhotocellEvent(address));
                break;
            case DeviceControlCommand.SWITCH_PHOTOCELL_SETTING:
                EventBus.getDefault().post(new ReadPhotocellEvent(address));
                break;
            case DeviceControlCommand.READ_PHOTOCELL:
                MLog.e("callback:READ_PHOTOCELL");
                EventBus.getDefault().post(new ReadPhotocellResultEvent(address, value));
                break;
            case DeviceControlCommand.DELETE_PHOTOCELL:
                break;
            case DeviceControlCommand.GET_PHOTOCELL_MODE:
                // Byte 7 picks a follow-up: 0 posts a vacation read, 1 a photocell read, and any
                // other value neither; the raw frame is then posted for every frame that passes
                // this length check.
                if (value.length <= 7) {
                    break;
                }
                MLog.e("photocell_mode:" + value[7]);
                if (value[7] == 0) {// 0代表假日模式
                    EventBus.getDefault().post(new ReadVacationTimerEvent(address));
                } else if (value[7] == 1) {// 1代表光感定时模式
                    EventBus.getDefault().post(new ReadPhotocellEvent(address));
                }
                EventBus.getDefault().post(new ReadPhotocellModeResultEvent(address, value));
                break;
            case DeviceControlCommand.SET_PHOTOCELL_MODE:
                // Same mode handling as GET_PHOTOCELL_MODE, but no result event carrying the frame
                // is posted.
                if (value.length <= 7) {
                    break;
                }
                MLog.e("photocell_mode:" + value[7]);
                if (value[7] == 0) {// 0代表假日模式
                    EventBus.getDefault().post(new ReadVacationTimerEvent(address));
                } else if (value[7] == 1) {// 1代表光感定时模式
                    EventBus.getDefault().post(new ReadPhotocellEvent(address));
                }
                break;

            case DeviceControlCommand.SET_BRIGHTNESS:
                break;
            case DeviceControlCommand.READ_BRIGHTNESS:
                if (value.length <= 7) {
                    break;
                }
                // The brightness is the single byte 7, passed on as a signed byte.
                EventBus.getDefault().post(new ReadBrightnessResultEvent(address, value[7]));
                break;
        }

    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        MLog.e(address + ":onDescriptorRead");
    }


    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        MLog.e(address + ":onDescriptorWrite");
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        MLog.e(address + ":onReliableWriteCompleted");
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        MLog.e(address + ":onReadRemoteRssi");
    }

    /**
     * Runs on the one-shot Timer thread started by a VERIFY_PWD reply, so the event is posted from
     * that background thread, with each time field read from TimeUtil one second after the reply
     * arrived.
     */
    private void syncTime() {
        int week = TimeUtil.getSyncWeekdayValue();
        int ampm = TimeUtil.getSyncAmPmValue();
        int hour = TimeUtil.getSyncHourValue();
        int min = TimeUtil.getSyncMinValue();
        int second = TimeUtil.getSyncSecondValue();

        if (!TextUtils.isEmpty(address)) {
            EventBus.getDefault().post(new SyncDeviceTimeEvent(address, week, ampm, hour, min, second));
        }

    }
}
