/*
 * Shows the current list's words in case-insensitive order, colouring marked words yellow, and
 * opens EditWordActivity to edit a tapped word or add a new one. The options menu can also rename
 * the list. onResume copies AppState's words into the field words and sorts that copy. The click
 * handler and getView index the same copy, so a row position always means the sorted order.
 * Rebuilding in onResume picks up changes made in the editor.
 */
package com.obvera.mentalist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.falstad.mentalist.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomizeWordsActivity extends BaseActivity {
    ListView listView;
    ArrayList<WordEntry> words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_words);
        listView = findViewById(R.id.wordListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(CustomizeWordsActivity.this, EditWordActivity.class);
                // The word text is passed rather than the position, because the position indexes
                // the sorted copy, not AppState's list.
                intent.putExtra("word", words.get(pos).getWord());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(AppState.getInstance().getName());
        // ArrayList.clone is shallow, so sorting reorders only this copy while the WordEntry
        // objects stay shared with AppState.
        words = (ArrayList<WordEntry>) AppState.getInstance().getWords().clone();
        Collections.sort(words, new Comparator<WordEntry>() {
            public int compare(WordEntry l1, WordEntry l2) {
                // Comparing while ignoring case puts "apple" before "Banana", where a plain
                // compareTo would put "Banana" first.
                return l1.getWord().compareToIgnoreCase(l2.getWord());
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.wordlist_item_plain) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                // Rows may be recycled through convertView, so the colour is set on every call,
                // for marked and unmarked words alike.
                View v = super.getView(pos, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setTextColor(words.get(pos).isMarked() ? Color.YELLOW : Color.WHITE);
                return v;
            }
        };
        // Words are added in sorted order, so adapter position i shows words.get(i), which getView
        // and the click handler rely on.
        for (int i = 0; i != words.size(); i++)
            adapter.add(words.get(i).getWord());
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wordlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Unlike an item click, this sends no "word" extra.
            startActivity(new Intent(this, EditWordActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_rename) {
            showRenameDialog();
            return true;
        }
        return false;
    }

    void showRenameDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle( "Enter a new list name." );
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ad.setView(input);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {
                AppState.setListName(input.getText().toString());
                // The title is read back from AppState rather than taken from the typed text, so
                // it shows whatever setListName stored.
                setTitle(AppState.getInstance().getName());
            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int id ) {
                dialog.cancel();
            }
        });
        ad.show();
    }
}
