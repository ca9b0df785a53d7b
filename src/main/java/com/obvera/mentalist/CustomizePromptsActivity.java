/*
 * Lists the editable prompts in a fixed order and opens an editor for the one tapped. The list and
 * the click handler both map a position to a key through getPromptKey, so row n and the key sent
 * to EditPromptActivity always agree. The adapter is rebuilt from PromptStore in onResume, so text
 * saved in the editor shows when the user comes back.
 */
package com.obvera.mentalist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.falstad.mentalist.R;

public class CustomizePromptsActivity extends BaseActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_words);
        listView = findViewById(R.id.wordListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(CustomizePromptsActivity.this, EditPromptActivity.class);
                intent.putExtra("key", getPromptKey(pos));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.wordlist_item_plain);
        // The loop has no bound of its own: it stops only on the negative key, so the array must
        // keep -1 as its last entry.
        for (int i = 0; ; i++) {
            int key = getPromptKey(i);
            if (key < 0)
                break;
            adapter.add(PromptStore.getPrompt(key));
        }
        listView.setAdapter(adapter);
    }

    // Maps a list position to a prompt key; -1 marks the end of the list
    static int getPromptKey(int pos) {
        return new int[] { 12, 5, 6, 7, 8, 11, 13, 1, 2, 3, 4, 9, 10, -1 }[pos];
    }
}
