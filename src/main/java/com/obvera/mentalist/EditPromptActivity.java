/*
 * Edits a single prompt, chosen by the int "key" extra that CustomizePromptsActivity sends. The
 * text is loaded from PromptStore in onCreate. Choosing save writes it back with setPrompt and
 * finishes, so the list's onResume shows the new text. Other ways of leaving skip setPrompt and
 * keep the old text.
 */
package com.obvera.mentalist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.falstad.mentalist.R;

public class EditPromptActivity extends BaseActivity {
    EditText promptInput;
    int promptKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_prompt);
        // Without a "key" extra this is -1, which getPromptKey uses only as its end marker and
        // never as a real key.
        promptKey = getIntent().getIntExtra("key", -1);
        promptInput = findViewById(R.id.editWord);
        promptInput.setText(PromptStore.getPrompt(promptKey));
        setTitle("Edit Prompt");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editword, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            String newPrompt = promptInput.getText().toString();
            PromptStore.setPrompt(promptKey, newPrompt);
            finish();
            return true;
        }
        return false;
    }
}
