package com.mellabex.hyble;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.view.View;

import com.mellabex.hyble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (not a test: a plain test run leaves it out).
 * Run it with: mvn -q test -Dtest=StartApp
 * It launches the manifest's launcher activity with Bluetooth on, grants the location request as
 * a person would, binds the real BleService, and prints what the main screen then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.start(true);
        GridView grid = main.findViewById(R.id.gv_device);
        ListAdapter devices = grid.getAdapter();
        System.out.println("Main screen lists " + devices.getCount() + " device(s):");
        for (int i = 0; i < devices.getCount(); i++) {
            View cell = devices.getView(i, null, grid);
            System.out.println("  " + ((android.widget.TextView) cell.findViewById(R.id.tv_device_name)).getText()
                    + "  " + cell.findViewById(R.id.iv_device_state).getContentDescription());
        }
        host.stop();
    }
}
