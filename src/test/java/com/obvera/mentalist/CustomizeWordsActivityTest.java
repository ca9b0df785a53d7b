/*
 * Robolectric check of the word list screen. It seeds AppState with three words and checks their
 * display order and colours. It then edits one word, adds another and renames the list through a
 * dialog. Finally it reloads AppState from the preferences to check what was saved.
 */
package com.obvera.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.falstad.mentalist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomizeWordsActivityTest {
    /** Opens EditWordActivity from the intent, sets the word and its mark, and saves. */
    static void editAndSave(Intent intent, String word, boolean marked) {
        EditWordActivity edit = Robolectric.buildActivity(EditWordActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.editWord)).setText(word);
        ((CheckBox) edit.findViewById(R.id.markedCheckbox)).setChecked(marked);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Saving must finish the editor, which returns the user to the list.
        assertTrue(edit.isFinishing());
    }

    static void assertRow(ListView list, int pos, String word, int color) {
        // The row view is built straight from the adapter, with no recycled view, to read its text
        // and colour.
        TextView row = (TextView) list.getAdapter().getView(pos, null, list);
        assertEquals(word, row.getText().toString());
        assertEquals(color, row.getCurrentTextColor());
    }

    @Test
    public void listsEditsAddsAndRenamesTheSavedList() {
        AppState.load(RuntimeEnvironment.getApplication());
        ArrayList<WordEntry> saved = AppState.getInstance().getWords();
        saved.add(new WordEntry("banana", false));
        saved.add(new WordEntry("Apple", true));
        saved.add(new WordEntry("cherry", false));
        // save writes the seed words to the preferences before the screen opens, so the screen
        // finds them there.
        AppState.getInstance().save();

        ActivityController<CustomizeWordsActivity> controller =
                Robolectric.buildActivity(CustomizeWordsActivity.class).setup();
        CustomizeWordsActivity words = controller.get();
        ListView list = words.findViewById(R.id.wordListView);
        // With no saved name, the title is expected to be the default list name.
        assertEquals("My Words", words.getTitle().toString());
        // The expected order ignores case, so "Apple" comes before "banana"; the marked word is
        // yellow and the others are white.
        assertRow(list, 0, "Apple", Color.YELLOW);
        assertRow(list, 1, "banana", Color.WHITE);
        assertRow(list, 2, "cherry", Color.WHITE);

        shadowOf(list).performItemClick(1);
        Intent edit = shadowOf(words).getNextStartedActivity();
        // The intent carries the word itself, not an index; EditWordActivity finds the entry by
        // matching it.
        assertEquals("banana", edit.getStringExtra("word"));
        editAndSave(edit, "Blueberry", true);
        shadowOf(words).clickMenuItem(R.id.action_add);
        editAndSave(shadowOf(words).getNextStartedActivity(), "aardvark", false);
        controller.pause().resume();
        // After the reload the display order is aardvark, Apple, Blueberry, cherry, and Blueberry,
        // now marked, is yellow.
        assertRow(list, 0, "aardvark", Color.WHITE);
        assertRow(list, 2, "Blueberry", Color.YELLOW);

        shadowOf(words).clickMenuItem(R.id.action_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Fruit");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main thread before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fruit", words.getTitle().toString());

        // Loading again reads only what was committed to the preferences, so these checks cover
        // the saved state, not the in-memory list.
        AppState.load(RuntimeEnvironment.getApplication());
        assertEquals("Fruit", AppState.getInstance().getName());
        // The saved order is the list's own order, not the display order: the edit kept banana's
        // slot 0 as Blueberry, and the added word went to the end.
        String[] order = { "Blueberry", "Apple", "cherry", "aardvark" };
        for (int i = 0; i != order.length; i++)
            assertEquals(order[i], AppState.getInstance().getWords().get(i).getWord());
        assertTrue(AppState.getInstance().getWords().get(0).isMarked());
    }
}
