/*
 * Checks the main screen right after launch. A device already in the database is listed as
 * disconnected while a scan runs, and the scan stops after five seconds. A refused location
 * request closes the screen without scanning. Each test starts through AppHost and stops it in
 * tearDown.
 */
package com.mellabex.hyble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import com.mellabex.hyble.App;
import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.BleDevice;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void storedDeviceIsListedDisconnectedWhileFiveSecondScanRuns() throws Exception {
        // The device is stored with STATE_OPEN, so the asserts below show that start-up resets it
        // to disconnected both in the grid's item and in App's store.
        App.getDaoSession().getBleDeviceDao().insert(
                new BleDevice(null, BleDevice.TYPE_TIMING_SWITCH, BleDevice.STATE_OPEN, "MK-01-Hall", "AA:BB:CC:00:00:01", null, 123456));

        MainActivity main = host.start(true);

        GridView grid = main.findViewById(R.id.gv_device);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(BleDevice.STATE_DISCONNECTED, ((BleDevice) grid.getAdapter().getItem(0)).getState());
        assertEquals(BleDevice.STATE_DISCONNECTED, App.getDevice("AA:BB:CC:00:00:01").getState());
        assertEquals("Disconnected", AppHost.cell(main, 0).findViewById(R.id.iv_device_state).getContentDescription());
        // After start has idled, exactly one LE scan callback is registered.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());

        // Moving the main looper's clock on by five seconds runs the scan's timeout. That removes
        // the callback and ends the refresh indicator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.srl)).isRefreshing());
    }

    @Test
    public void refusedLocationPermissionClosesTheScreen() throws Exception {
        MainActivity main = host.start(false);

        // Refusing the request finishes MainActivity before any scan callback is registered.
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
