package com.mellabex.hyble;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mellabex.hyble.activity.MainActivity;
import com.mellabex.hyble.standin.MkSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (not a test: a plain test run leaves it out).
 * Run it with: mvn -B -q test -Dtest=StartApp
 * Two stand-in switches are in range, one of type 01 that is on and one of type 04 that is off.
 * It launches the manifest's launcher activity with Bluetooth on, grants the location request as
 * a person would, binds the real BleService, lets the scan find the switches, and prints what the
 * main screen then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MkSwitch hall = new MkSwitch("C4:7F:51:0A:00:01", 1, true);
        MkSwitch lamp = new MkSwitch("C4:7F:51:0A:00:04", 4, false);
        AppHost host = new AppHost();
        MainActivity main = host.start(true);
        hall.advertise();
        lamp.advertise();
        AppHost.idle();

        GridView grid = main.findViewById(R.id.gv_device);
        ListAdapter devices = grid.getAdapter();
        System.out.println("Main screen lists " + devices.getCount() + " device(s):");
        for (int i = 0; i < devices.getCount(); i++) {
            View cell = AppHost.cell(main, i);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.tv_device_name)).getText()
                    + "  " + cell.findViewById(R.id.iv_device_state).getContentDescription());
        }
        host.stop();
    }
}
