package com.obvera.mentalist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.falstad.mentalist.R;

/** The prompts by key, kept in the app's default SharedPreferences. */
public class PromptStore {
    private static Context context;

    static void load(Context context) {
        PromptStore.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Until a prompt is edited its text is the default that names its key.
    static String getPrompt(int key) {
        return prefs().getString("Prompt" + key, context.getString(R.string.default_prompt, key));
    }

    static void setPrompt(int key, String prompt) {
        prefs().edit().putString("Prompt" + key, prompt).commit();
    }
}
