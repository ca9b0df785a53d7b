package com.obvera.mentalist;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity of the word and prompt screens: makes the saved word list and prompts ready before a
 * subclass's onCreate reads them.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.load(this);
        PromptStore.load(this);
    }
}
