package com.mellabex.hyble.common;

/**
 * The switch's GATT UUIDs: BleService writes every command to the write characteristic, and
 * BleGattCallback reads the switch state from the read characteristic.
 */
public class BleUuid {

    // 开关服务的UUID
    public static final String SWITCH_SERVICE_UUID = "0000fee0-0000-1000-8000-00805f9b34fb";
    // 写命令和接收通知特征的UUID,write
    public static final String SWITCH_WRITE_NOTIFY_CHAR_UUID = "0000fee1-0000-1000-8000-00805f9b34fb";
    // 读特征的UUID,read
    public static final String SWITCH_READ_CHAR_UUID = "0000fee2-0000-1000-8000-00805f9b34fb";
    // 描述
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
