package com.obvera.mentalist;

import android.content.Intent;
import android.preference.PreferenceActivity;

import com.falstad.mentalist.R;

import java.util.List;

/** The launcher: lists the settings screens, from res/xml/pref_headers.xml. */
public class SettingsActivity extends PreferenceActivity {
    // The upgrade screen while it is open; it starts the purchase screen from this activity.
    static ProUpgradeFragment activeFragment;

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return ProUpgradeFragment.class.getName().equals(fragmentName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activeFragment != null)
            activeFragment.onActivityResult(requestCode, resultCode, data);
        else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
