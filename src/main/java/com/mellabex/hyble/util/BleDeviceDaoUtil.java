/*
 * Static helpers that change stored BleDevice rows through the application's DAO session; the
 * private constructor prevents instances.
 */
package com.mellabex.hyble.util;

import com.mellabex.hyble.App;
import com.mellabex.hyble.entity.BleDevice;

import java.util.List;

public class BleDeviceDaoUtil {

    private BleDeviceDaoUtil() {
    }

    public static void deleteDevice(BleDevice bleDevice) {
        App.getDaoSession().getBleDeviceDao().delete(bleDevice);
    }

    public static void updateDeviceState(String macAddress, int state) {
        // Loads every stored device rather than querying by address, and updates each row whose
        // address equals macAddress exactly, so a difference in letter case means no match and no
        // change.
        List<BleDevice> allDevices = App.getDaoSession().getBleDeviceDao().loadAll();
        for (int i = 0; i < allDevices.size(); i++) {
            if (allDevices.get(i).getAddress().equals(macAddress)) {
                allDevices.get(i).setState(state);
                App.getDaoSession().getBleDeviceDao().update(allDevices.get(i));
            }
        }
    }
}
