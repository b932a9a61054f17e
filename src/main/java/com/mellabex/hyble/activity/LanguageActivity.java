/*
 * Language picker: shows the names from the languages array next to their codes in language_codes
 * and checks the saved code. A tap saves the chosen code, applies it to the application's
 * resources and recreates the activity so that its own text is loaded again.
 */
package com.mellabex.hyble.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellabex.hyble.App;
import com.mellabex.hyble.R;
import com.mellabex.hyble.util.PreferenceUtil;

import java.util.Arrays;

/**
 * Lists the languages the app has strings for, with the current one marked. A choice is saved,
 * applied to the app, and this screen is shown again in it.
 */
public class LanguageActivity extends BaseActivity {

    @BindView(R.id.lv_language)
    ListView lvLanguage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        lvLanguage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.languages)));
        // The two arrays are read in parallel, so row i names code i; indexOf yields -1 when the
        // saved code is not in language_codes.
        lvLanguage.setItemChecked(Arrays.asList(codes).indexOf(PreferenceUtil.get_Language(this)), true);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtil.put_Language(LanguageActivity.this, codes[position]);
                App.applyLanguage(getApplicationContext());
                // Recreation runs attachBaseContext again, which reads the code just stored by
                // put_Language, so the save must come before this call.
                recreate();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
