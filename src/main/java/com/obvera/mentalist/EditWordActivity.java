/*
 * Adds a word to the saved list or edits one. The intent's "word" extra picks the entry to edit.
 * The save menu item writes the typed text and the checkbox state into AppState's list, saves the
 * whole list and closes the screen. super.onCreate must run first, because BaseActivity loads
 * AppState there.
 */
package com.obvera.mentalist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import com.falstad.mentalist.R;

import java.util.ArrayList;

public class EditWordActivity extends BaseActivity {
    EditText wordInput;
    CheckBox markedCheckbox;
    // Index of the edited entry in AppState's list; -1 when adding a new word.
    int wordIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_word);
        wordInput = findViewById(R.id.editWord);
        markedCheckbox = findViewById(R.id.markedCheckbox);
        String word = getIntent().getStringExtra("word");
        ArrayList<WordEntry> words = AppState.getInstance().getWords();
        // The first entry whose word equals the extra exactly is taken; with no extra or no match
        // the screen adds a new word, and of two equal words only the first can be edited.
        for (int i = 0; word != null && i != words.size(); i++) {
            if (words.get(i).getWord().equals(word)) {
                wordIndex = i;
                wordInput.setText(word);
                markedCheckbox.setChecked(words.get(i).isMarked());
                break;
            }
        }
        // The title tells the user which of the two modes the lookup chose.
        setTitle(wordIndex < 0 ? "Add Word" : "Edit Word");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editword, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            WordEntry entry = new WordEntry(wordInput.getText().toString(), markedCheckbox.isChecked());
            ArrayList<WordEntry> words = AppState.getInstance().getWords();
            // A new entry goes to the end of the list; an edited entry is replaced in place and
            // keeps its position.
            if (wordIndex < 0)
                words.add(entry);
            else
                words.set(wordIndex, entry);
            // The list is changed in memory first and then saved whole, so the preferences match
            // it before the screen finishes.
            AppState.getInstance().save();
            finish();
            return true;
        }
        return false;
    }
}
