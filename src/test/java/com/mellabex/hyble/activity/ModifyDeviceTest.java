/*
 * Connects one switch before each test, then opens the modify menu by tapping the switch's name in
 * the grid and walks through its rename and password screens. openModify and openPwd open every
 * screen through host.next, which builds the screen and keeps it for tearDown. The password test
 * first checks the screen's input rules one by one. It then checks that the switch and App's store
 * both take the new value, that the next connection verifies with it, and that a leading zero
 * survives.
 */
package com.mellabex.hyble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mellabex.hyble.App;
import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.entity.BleDevice;
import com.mellabex.hyble.standin.MkSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Renaming a switch and changing its password through the modify menu, the stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceTest {
    private final AppHost host = new AppHost();
    private MkSwitch hall;
    private MainActivity main;

    @Before
    public void connect() throws Exception {
        hall = new MkSwitch("AA:BB:CC:00:00:01", 1, true);
        main = host.start(true);
        hall.advertise();
        AppHost.idle();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * host.next builds the ModifyActivity from the intent that main last started.
     */
    private ModifyActivity openModify() {
        AppHost.cell(main, 0).findViewById(R.id.tv_device_name).performClick();
        return host.next(main, ModifyActivity.class);
    }

    private ModifyPwdActivity openPwd() {
        ModifyActivity modify = openModify();
        AppHost.click(modify, R.id.rl_modify_pwd);
        return host.next(modify, ModifyPwdActivity.class);
    }

    /**
     * Sets the text directly, which fires the field's text watchers as typing would.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void renameRefusesBlankNamesAndStoresARealOne() {
        ModifyActivity modify = openModify();
        AppHost.click(modify, R.id.rl_modify_device_name);
        ModifyDeviceNameActivity rename = host.next(modify, ModifyDeviceNameActivity.class);
        // The rename screen shows the name the app stored from the switch.
        assertEquals(hall.name, ((TextView) rename.findViewById(R.id.tv_old_name)).getText().toString());

        // A name of spaces only counts as blank: the device_name_null toast appears and the screen
        // stays open.
        type(rename, R.id.cet_new_name, "   ");
        AppHost.click(rename, R.id.iv_done);
        assertEquals(rename.getString(R.string.device_name_null), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());

        // The spaces around the name are trimmed before it is stored.
        type(rename, R.id.cet_new_name, " Hall light ");
        AppHost.click(rename, R.id.iv_done);
        assertTrue(rename.isFinishing());
        assertEquals("Hall light", App.getDevice(hall.address).getDeviceName());
        // The grid is checked only after main has been paused and resumed.
        host.mainController.pause().resume();
        assertEquals("Hall light", ((TextView) AppHost.cell(main, 0).findViewById(R.id.tv_device_name)).getText());

        ModifyActivity again = openModify();
        AppHost.click(again, R.id.rl_modify_device_name);
        ModifyDeviceNameActivity empty = host.next(again, ModifyDeviceNameActivity.class);
        AppHost.click(empty, R.id.iv_back);
        // Back with the field left empty closes the screen without any refusal.
        assertTrue("back with an empty field closes", empty.isFinishing());
    }

    @Test
    public void passwordChangeIsCheckedSentAndDecidedByTheSwitch() {
        ModifyPwdActivity pwd = openPwd();
        // The old-password field comes filled in with the password that currently works.
        assertEquals("123456", ((EditText) pwd.findViewById(R.id.cet_old_pwd)).getText().toString());

        // Each step below changes only the input that was at fault before, so each toast names the
        // one rule that is still broken: empty fields, then a length other than six, then a
        // mismatch, then a wrong old password.
        AppHost.click(pwd, R.id.bt_confirm);
        assertEquals(pwd.getString(R.string.pwd_not_null), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.cet_new_pwd, "12345");
        type(pwd, R.id.cet_confirm_pwd, "12345");
        AppHost.click(pwd, R.id.bt_confirm);
        assertEquals(pwd.getString(R.string.pwd_must_be_6_bits), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.cet_new_pwd, "246810");
        type(pwd, R.id.cet_confirm_pwd, "246811");
        AppHost.click(pwd, R.id.bt_confirm);
        assertEquals(pwd.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());

        // A wrong old password gets the old_pwd_wrong toast and changes neither the switch's
        // password nor the stored 123456.
        type(pwd, R.id.cet_old_pwd, "111111");
        type(pwd, R.id.cet_confirm_pwd, "246810");
        AppHost.click(pwd, R.id.bt_confirm);
        assertEquals(pwd.getString(R.string.old_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("123456", hall.password);
        assertEquals(123456, App.getDevice(hall.address).getPwd());

        type(pwd, R.id.cet_old_pwd, "123456");
        AppHost.click(pwd, R.id.bt_confirm);
        assertEquals(pwd.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        assertEquals("246810", hall.password);
        assertEquals(246810, App.getDevice(hall.address).getPwd());

        // Dropping and advertising again makes the app verify anew, this time against the switch's
        // 246810.
        hall.drop();
        AppHost.idle();
        hall.advertise();
        AppHost.idle();
        assertEquals("the next connection verifies with the new password",
                BleDevice.STATE_OPEN, App.getDevice(hall.address).getState());

        ModifyPwdActivity zero = openPwd();
        // Stored as an int, 012345 becomes 12345. The reconnect below shows that verification
        // still succeeds against the switch's "012345".
        type(zero, R.id.cet_new_pwd, "012345");
        type(zero, R.id.cet_confirm_pwd, "012345");
        AppHost.click(zero, R.id.bt_confirm);
        assertEquals(zero.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("012345", hall.password);
        hall.drop();
        AppHost.idle();
        hall.advertise();
        AppHost.idle();
        assertEquals("a leading 0 is kept", BleDevice.STATE_OPEN, App.getDevice(hall.address).getState());

        // Only the new fields are typed. The prefilled old value, now the password with the
        // leading zero, passes the check.
        ModifyPwdActivity prefilled = openPwd();
        type(prefilled, R.id.cet_new_pwd, "135790");
        type(prefilled, R.id.cet_confirm_pwd, "135790");
        AppHost.click(prefilled, R.id.bt_confirm);
        assertEquals(prefilled.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("135790", hall.password);
    }
}
