/*
 * Drives the prompt list screen and its editor through Robolectric. It checks the order in which
 * the thirteen prompts are listed, opens the first for editing and saves new text, then checks
 * that both the list and PromptStore show it.
 */
package com.obvera.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.falstad.mentalist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomizePromptsActivityTest {
    @Test
    public void listsPromptsInKeyOrderAndSavesAnEdit() {
        ActivityController<CustomizePromptsActivity> controller =
                Robolectric.buildActivity(CustomizePromptsActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.wordListView);
        // The order the screen must list keys in; with nothing saved, each row shows its default
        // text, e.g. "Prompt 12" for key 12.
        int[] keys = { 12, 5, 6, 7, 8, 11, 13, 1, 2, 3, 4, 9, 10 };
        assertEquals(keys.length, list.getAdapter().getCount());
        for (int i = 0; i != keys.length; i++)
            assertEquals("Prompt " + keys[i], list.getAdapter().getItem(i));

        // Clicking row 0 must start the editor with that row's key, 12.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(12, intent.getIntExtra("key", -1));
        EditPromptActivity edit = Robolectric.buildActivity(EditPromptActivity.class, intent).setup().get();
        EditText text = edit.findViewById(R.id.editWord);
        assertEquals("Prompt 12", text.getText().toString());
        text.setText("Think of a word");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());

        // Pausing and resuming the list screen must reload it, so row 0 shows the saved text.
        controller.pause().resume();
        assertEquals("Think of a word", list.getAdapter().getItem(0));
        // Reading through PromptStore shows that the text reached the preferences, not just the
        // list's rows.
        PromptStore.load(RuntimeEnvironment.getApplication());
        assertEquals("Think of a word", PromptStore.getPrompt(12));
    }
}
