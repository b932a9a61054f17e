/*
 * Stand-in for an "MK" Bluetooth LE smart switch, the device this app controls (a device is not
 * rebuilt: this plays one under Robolectric's Bluetooth shadows, for tests and the start command).
 * It has a name "MK-<two-digit type>-<address tail>", an address, a six-digit password and an
 * on/off state. It advertises through the LeScanCallbacks the app registered; when the app
 * connects to its address it offers service fee0 with fee1 (write, notify) and fee2 (read),
 * reports the connection, and answers each 20-byte frame written to fee1, once notifications are
 * on, with a notification computed from the frame and from what the app set before. Answers come
 * on the main looper, as a device's come later than the write.
 */
package com.mellabex.hyble.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class MkSwitch {
    private static final UUID SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_NOTIFY = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    private static final UUID READ = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    public String password = "123456";
    public boolean on;
    /** Weekly programs by number: open (1/0), on day, on AM/PM, hour, minute, off day, AM/PM, hour, minute. */
    public final TreeMap<Integer, int[]> timers = new TreeMap<>();
    /** Countdown: state (2 on, 3 off), hours, minutes, seconds; null when none is set. */
    public int[] countdown;
    /** Vacation: state (2 on, 3 off) then bytes 8..14 of the frame that set it; null when none. */
    public int[] vacation;
    /** Photocell: open (1/0), type (0 dusk to dawn, 1 off after), hours, minutes, seconds. */
    public int[] photocell = {0, 0, 0, 0, 0};
    /** 0 timer mode, 1 photocell mode. */
    public int photocellMode = 1;
    public int brightness = 50;
    /** Weekday bit, AM/PM, hour, minute, second of the last time sync; null before one. */
    public int[] syncTime;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyChar;
    private BluetoothGattCharacteristic readChar;
    private boolean notifying;
    private int timerCursor;

    public MkSwitch(String address, int type, boolean on) {
        this.address = address;
        this.name = String.format("MK-%02d-%s", type, address.substring(address.length() - 5).replace(":", ""));
        this.on = on;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** Sends one advertisement to every scan the app is running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The link drops, as when the switch goes out of range. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    private void connected(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = new BluetoothGattCharacteristic(WRITE_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        readChar = new BluetoothGattCharacteristic(READ, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        readChar.setValue(stateFrame(DeviceCodes.SWITCH_STATE));
        service.addCharacteristic(notifyChar);
        service.addCharacteristic(readChar);
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyChar);
        shadowGatt.setGattCallback(new Link(shadowGatt.getGattCallback()));
        main.post(() -> shadowGatt.notifyConnection(address));
    }

    /** Sits between the shadow gatt and the app's callback: hands each callback on later, and hears writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            main.post(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> app.onCharacteristicRead(g, characteristic, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            main.post(() -> {
                app.onCharacteristicWrite(g, characteristic, status);
                byte[] reply = answer(frame);
                if (reply != null && notifying) {
                    notifyChar.setValue(reply);
                    app.onCharacteristicChanged(g, notifyChar);
                }
            });
        }
    }

    /** The reply to one written frame, or null for a frame the switch does not take. */
    private byte[] answer(byte[] f) {
        if (f.length != 20 || (f[0] & 0xFF) != 0x55 || (f[1] & 0xFF) != 0x65
                || !Arrays.equals(Arrays.copyOfRange(f, 18, 20), checksum(f))) {
            return null;
        }
        byte code = f[3];
        byte[] data = new byte[12];
        switch (code) {
            case DeviceCodes.SWITCH:
                on = f[6] == 1;
                readChar.setValue(stateFrame(DeviceCodes.SWITCH_STATE));
                return stateFrame(DeviceCodes.SWITCH_STATE);
            case DeviceCodes.VERIFY_PWD:
                data[0] = (byte) (digits(f, 6).equals(password) ? 0 : 1);
                break;
            case DeviceCodes.SET_PWD:
                boolean match = digits(f, 6).equals(password);
                if (match) {
                    password = digits(f, 12);
                }
                data[0] = (byte) (match ? 0 : 1);
                break;
            case DeviceCodes.SYNC_TIME:
                syncTime = new int[]{f[6], f[7], f[8], f[9], f[10]};
                break;
            case DeviceCodes.SET_TIMER:
                timers.put((int) f[6], new int[]{1, f[7], f[8], f[9], f[10], f[11], f[12], f[13], f[14]});
                break;
            case DeviceCodes.GET_TIMER:
                readTimer(data);
                break;
            case DeviceCodes.DELETE_TIMER:
                timers.remove((int) f[6]);
                break;
            case DeviceCodes.SWITCH_TIMER:
                if (timers.containsKey((int) f[6])) {
                    timers.get((int) f[6])[0] = f[7];
                }
                break;
            case DeviceCodes.SET_COUNTDOWN:
                countdown = new int[]{2, f[7], f[8], f[9]};
                break;
            case DeviceCodes.GET_COUNTDOWN:
                if (countdown != null) {
                    data[0] = (byte) countdown[0];
                    data[2] = (byte) countdown[1];
                    data[3] = (byte) countdown[2];
                    data[4] = (byte) countdown[3];
                }
                break;
            case DeviceCodes.SWITCH_COUNTDOWN:
                if (countdown != null) {
                    countdown[0] = f[6] == 1 ? 2 : 3;
                }
                break;
            case DeviceCodes.DELETE_COUNTDOWN:
                countdown = null;
                break;
            case DeviceCodes.SET_VACATION:
                vacation = new int[8];
                vacation[0] = 2;
                for (int i = 8; i <= 14; i++) {
                    vacation[i - 7] = f[i];
                }
                break;
            case DeviceCodes.GET_VACATION:
                if (vacation != null) {
                    data[0] = (byte) vacation[0];
                    for (int i = 8; i <= 14; i++) {
                        data[i - 6] = (byte) vacation[i - 7];
                    }
                }
                break;
            case DeviceCodes.SWITCH_VACATION:
                if (vacation != null) {
                    vacation[0] = f[6] == 1 ? 2 : 3;
                }
                break;
            case DeviceCodes.DELETE_VACATION:
                vacation = null;
                break;
            case DeviceCodes.ADD_PHOTOCELL_SETTING:
                photocell = new int[]{photocell[0], f[6], f[7], f[8], f[9]};
                break;
            case DeviceCodes.SWITCH_PHOTOCELL_SETTING:
                photocell[0] = f[6];
                break;
            case DeviceCodes.READ_PHOTOCELL:
                for (int i = 0; i < 5; i++) {
                    data[i] = (byte) photocell[i];
                }
                break;
            case DeviceCodes.DELETE_PHOTOCELL:
                photocell = new int[]{0, 0, 0, 0, 0};
                break;
            case DeviceCodes.GET_PHOTOCELL_MODE:
                data[1] = (byte) photocellMode;
                break;
            case DeviceCodes.SET_PHOTOCELL_MODE:
                photocellMode = f[6];
                data[1] = (byte) photocellMode;
                break;
            case DeviceCodes.SET_BRIGHTNESS:
                brightness = f[6];
                break;
            case DeviceCodes.READ_BRIGHTNESS:
                data[1] = (byte) brightness;
                break;
            default:
                return null;
        }
        return frame(code, data);
    }

    /** The next weekly program in number order, with a flag at data byte 11 while more follow. */
    private void readTimer(byte[] data) {
        if (timers.isEmpty()) {
            return;
        }
        ArrayList<Integer> numbers = new ArrayList<>(timers.keySet());
        int num = numbers.get(timerCursor % numbers.size());
        int[] t = timers.get(num);
        data[0] = (byte) (t[0] == 1 ? 2 : 3);
        data[1] = (byte) num;
        for (int i = 1; i < 9; i++) {
            data[i + 1] = (byte) t[i];
        }
        timerCursor = (timerCursor + 1) % numbers.size();
        data[11] = (byte) (timerCursor == 0 ? 0 : 1);
    }

    private byte[] stateFrame(byte code) {
        byte[] data = new byte[12];
        data[1] = (byte) (on ? 1 : 0);
        return frame(code, data);
    }

    private static String digits(byte[] f, int from) {
        return new String(f, from, 6, java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static byte[] frame(byte code, byte[] data) {
        byte[] f = new byte[20];
        f[0] = 0x55;
        f[1] = 0x65;
        f[3] = code;
        System.arraycopy(data, 0, f, 6, 12);
        System.arraycopy(checksum(f), 0, f, 18, 2);
        return f;
    }

    /** Sum of bytes 0..17 taken unsigned, low byte first. */
    private static byte[] checksum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < 18; i++) {
            sum += f[i] & 0xFF;
        }
        return new byte[]{(byte) sum, (byte) (sum >> 8)};
    }

    /** The frame codes the switch knows, as the protocol numbers them. */
    private static final class DeviceCodes {
        static final byte SWITCH = 0x02;
        static final byte SET_PWD = 0x03;
        static final byte VERIFY_PWD = 0x04;
        static final byte SWITCH_STATE = 0x05;
        static final byte SYNC_TIME = 0x07;
        static final byte SET_TIMER = 0x08;
        static final byte GET_TIMER = 0x09;
        static final byte DELETE_TIMER = 0x0A;
        static final byte SWITCH_TIMER = 0x0B;
        static final byte SET_COUNTDOWN = 0x0C;
        static final byte GET_COUNTDOWN = 0x0D;
        static final byte SWITCH_COUNTDOWN = 0x0E;
        static final byte DELETE_COUNTDOWN = 0x0F;
        static final byte SET_VACATION = 0x10;
        static final byte DELETE_VACATION = 0x11;
        static final byte GET_VACATION = 0x12;
        static final byte SWITCH_VACATION = 0x13;
        static final byte SWITCH_PHOTOCELL_SETTING = 0x14;
        static final byte ADD_PHOTOCELL_SETTING = 0x15;
        static final byte READ_PHOTOCELL = 0x16;
        static final byte DELETE_PHOTOCELL = 0x17;
        static final byte GET_PHOTOCELL_MODE = 0x18;
        static final byte SET_PHOTOCELL_MODE = 0x19;
        static final byte SET_BRIGHTNESS = 0x20;
        static final byte READ_BRIGHTNESS = 0x21;
    }
}
