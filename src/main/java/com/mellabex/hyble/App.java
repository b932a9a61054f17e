package com.mellabex.hyble;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.entity.gen.BleDeviceDao;
import com.mellabex.hyble.entity.gen.DaoMaster;
import com.mellabex.hyble.entity.gen.DaoSession;
import com.mellabex.hyble.service.BleService;
import com.mellabex.hyble.util.PreferenceUtil;

import java.util.List;
import java.util.Locale;

/**
 * Opens the device database once and keeps its session, holds the bound BleService, and applies
 * the saved language when the app starts.
 */
public class App extends Application {

    private static final String DB_NAME = "hyble.db";

    private static App instance;
    private static DaoSession daoSession;
    private static BleService bleService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, DB_NAME).getWritableDb()).newSession();
        applyLanguage(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static BleService getBleService() {
        return bleService;
    }

    public void setBleService(BleService service) {
        bleService = service;
    }

    public static List<BleDevice> getDevices() {
        return daoSession.getBleDeviceDao().loadAll();
    }

    /**
     * The stored device with this address, or null.
     */
    public static BleDevice getDevice(String address) {
        return daoSession.getBleDeviceDao().queryBuilder()
                .where(BleDeviceDao.Properties.Address.eq(address)).limit(1).unique();
    }

    /**
     * Puts the saved language ("en" until one is chosen) into the resources of the context.
     */
    public static void applyLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(PreferenceUtil.get_Language(context)));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
