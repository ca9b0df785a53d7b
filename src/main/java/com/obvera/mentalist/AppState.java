/*
 * Holds the list name and its words in memory as one process-wide instance, read from the default
 * SharedPreferences by load and written back whole by save. Callers get the ArrayList from
 * getInstance, change it in place, then call save, since nothing here notices a change on its own.
 * load must run before getInstance is used, as instance starts out null.
 */
package com.obvera.mentalist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.falstad.mentalist.R;

import java.util.ArrayList;

/** The word list, kept in the app's default SharedPreferences. */
public class AppState {
    /**
     * Kept only in memory: nothing in this class reads it from or writes it to the preferences.
     */
    static boolean isPremium;
    private static AppState instance;

    private final SharedPreferences prefs;
    private String name;
    private final ArrayList<WordEntry> words = new ArrayList<WordEntry>();

    private AppState(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        name = prefs.getString("ListName", context.getString(R.string.default_list_name));
        // Entries sit under numbered keys Word0 and WordMarked0, Word1 and WordMarked1, and so on;
        // a saved count of 3 reads indices 0, 1 and 2, and a missing count gives an empty list.
        int count = prefs.getInt("WordCount", 0);
        for (int i = 0; i != count; i++)
            words.add(new WordEntry(prefs.getString("Word" + i, ""),
                                    prefs.getBoolean("WordMarked" + i, false)));
    }

    // Each change is saved at once, so the saved list is always the current one.
    static void load(Context context) {
        instance = new AppState(context);
    }

    static AppState getInstance() {
        return instance;
    }

    static void setListName(String name) {
        instance.name = name;
        instance.save();
    }

    String getName() {
        return name;
    }

    ArrayList<WordEntry> getWords() {
        return words;
    }

    void save() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ListName", name);
        editor.putInt("WordCount", words.size());
        // Keys beyond the new size, left from a longer earlier save, stay in the preferences, but
        // load reads only WordCount of them.
        for (int i = 0; i != words.size(); i++) {
            editor.putString("Word" + i, words.get(i).getWord());
            editor.putBoolean("WordMarked" + i, words.get(i).isMarked());
        }
        // commit writes before it returns, so a load straight after sees the new values.
        editor.commit();
    }
}
