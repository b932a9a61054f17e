package com.mellabex.hyble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellabex.hyble.activity.MainActivity;
import com.mellabex.hyble.activity.SwitchSettingListActivity;
import com.mellabex.hyble.service.BleService;
import com.mellabex.hyble.standin.MkSwitch;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the app as a person does: the launcher's activity, Bluetooth on, the location request
 * answered, and the real BleService bound. Robolectric keeps EventBus between tests, so
 * {@link #stop()} destroys the screens opened and unregisters MainActivity (its onDestroy would
 * end the JVM).
 */
public class AppHost {
    public MainActivity main;
    public ActivityController<MainActivity> mainController;
    public BleService service;
    private ServiceController<BleService> serviceController;
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Launches the main screen and answers the location request; idles until the scan runs. */
    public MainActivity start(boolean grantLocation) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        serviceController = Robolectric.buildService(BleService.class).create();
        service = serviceController.get();
        Intent bind = new Intent(app, BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BleService.class), service.onBind(bind));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        mainController = Robolectric.buildActivity(launcher, launch).setup();
        main = mainController.get();
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{grantLocation ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
        return main;
    }

    /** The main screen's grid cell for the device at position, as its adapter makes it. */
    public static View cell(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gv_device);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Starts the app, lets the switches be found, and opens the first one's settings from its icon. */
    public SwitchSettingListActivity openSettings(MkSwitch... switches) throws Exception {
        start(true);
        for (MkSwitch mkSwitch : switches) {
            mkSwitch.advertise();
        }
        idle();
        cell(main, 0).findViewById(R.id.iv_device_state).performClick();
        return next(main, SwitchSettingListActivity.class);
    }

    /** Taps a view of the screen and lets what follows run (ButterKnife ignores a second tap before that). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the main screen's list down, as a person does to search again. SwipeRefreshLayout
     * calls its listener when its indicator's animation ends, which Robolectric does not draw, so
     * the listener is then called as the library would.
     */
    public static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        if (srl.isRefreshing()) {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        }
        idle();
    }

    /** The screen that the given one started last, built and shown. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** Ends a screen that has finished, as Android does once its back button is pressed. */
    public void close(Activity screen) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get() == screen) {
                screens.remove(i).pause().stop().destroy();
            }
        }
        idle();
    }

    /** Whether a view of the screen shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.destroy();
        }
        screens.clear();
        if (main != null && EventBus.getDefault().isRegistered(main)) {
            EventBus.getDefault().unregister(main);
        }
        if (serviceController != null) {
            serviceController.destroy();
        }
    }
}
