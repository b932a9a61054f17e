/*
 * Opens settings from the main screen's setting button and checks the help and language rows, the
 * back button, and a language choice that has to last past a restart. The restart is imitated by
 * resetting the configuration to English, stopping the host, running the application's onCreate
 * again and starting a new host. After that, the Chinese label can only come from the saved
 * preference.
 */
package com.mellabex.hyble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.widget.ListView;

import com.mellabex.hyble.AppHost;
import com.mellabex.hyble.R;
import com.mellabex.hyble.util.PreferenceUtil;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings, language and help, reached from the main screen as a person does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void rowsOpenHelpAndLanguageAndBackCloses() throws Exception {
        MainActivity main = host.start(true);
        AppHost.click(main, R.id.iv_setting);
        SettingActivity setting = host.next(main, SettingActivity.class);

        // The setting screen stays open behind help and takes the next taps below.
        AppHost.click(setting, R.id.rl_help);
        HelpActivity help = host.next(setting, HelpActivity.class);
        assertTrue(AppHost.shows(help, help.getString(R.string.help_text)));

        AppHost.click(setting, R.id.rl_language);
        // Only the started intent is checked here; the language screen is not built.
        assertEquals(LanguageActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        AppHost.click(setting, R.id.iv_back);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void chosenLanguageIsSavedAppliedAndKeptOnRestart() throws Exception {
        MainActivity main = host.start(true);
        AppHost.click(main, R.id.iv_setting);
        SettingActivity setting = host.next(main, SettingActivity.class);
        AppHost.click(setting, R.id.rl_language);
        LanguageActivity language = host.next(setting, LanguageActivity.class);
        ListView list = language.findViewById(R.id.lv_language);
        // With the English default, position 0 starts checked. The tap below picks position 1,
        // which is saved as "zh".
        assertEquals("the current language is marked", 0, list.getCheckedItemPosition());

        // Calls the list's item click listener with the child view, position 1 and id 1, as a tap
        // on that row would.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppHost.idle();

        assertEquals("zh", PreferenceUtil.get_Language(language));
        // The application's own resources change at once, as the zh value of all_on shows.
        assertEquals("全开", RuntimeEnvironment.getApplication().getString(R.string.all_on));

        // The process ends: the next start of the app begins in English and reads the saved choice.
        Configuration fresh = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        // Without this reset the configuration would still be zh, and the check after the restart
        // would pass even if the saved preference were ignored.
        fresh.setLocale(Locale.ENGLISH);
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(fresh, null);
        host.stop();
        // Runs after host.stop, so the new start begins from the English configuration and the
        // application's onCreate, as a fresh launch would.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity restarted = host.start(true);
        assertTrue(AppHost.shows(restarted, "全开"));
    }
}
