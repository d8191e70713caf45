/*
 * Checks the ways a survey ends or pauses: the exit dialog on each screen, the back key, and
 * resuming after the app is launched again. Results are handed up the chain from question to list
 * to screen 1 to start screen, as the system would. The values saved on screen 1 decide where a
 * new launch resumes.
 */
package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sydalor.cartestdrivequestion.activities.Activity1Information;
import com.sydalor.cartestdrivequestion.activities.Activity2QuestionList;
import com.sydalor.cartestdrivequestion.activities.ActivityOpenQuestion0;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 9 and 10: ending the survey, back, and resuming after a restart. */
public class SurveyEndTest extends Phone {

    /**
     * Yes on a question's exit dialog sets result code 958. Passed up through the list and screen
     * 1, it makes the start screen clear the saved event number and open an empty screen 1.
     */
    @Test
    public void yesOnAQuestionsExitEndsTheSurveyAndOpensAFreshScreen1() throws Exception {
        Activity start = launch();
        Activity1Information screen = next(start, Activity1Information.class);
        ((EditText) screen.findViewById(R.id.etEventId)).setText("100200");
        click(screen.findViewById(R.id.llBtnNext));
        Activity2QuestionList list = loaded(screen);
        ActivityOpenQuestion0 question = next(list, ActivityOpenQuestion0.class);

        // Back on a question moves the task to the background instead of closing the question.
        question.onBackPressed();
        assertTrue(shadowOf(question).isTaskMovedToBack());
        click(question.findViewById(R.id.ivExit));
        Dialog exit = dialog("Завершение опроса?");
        // No only closes the dialog; the question stays open.
        click(exit.findViewById(R.id.btnNo));
        assertFalse(exit.isShowing());
        assertFalse(question.isFinishing());
        click(question.findViewById(R.id.ivExit));
        click(dialog("Завершение опроса?").findViewById(R.id.btnYes));
        assertEquals(958, shadowOf(question).getResultCode());

        result(list, question);
        result(screen, list);
        result(start, screen);
        // The saved event number is cleared before the fresh screen 1 is built.
        assertEquals("", saved("event_id"));
        Activity fresh = next(start, Activity1Information.class);
        assertEquals("", text(fresh.findViewById(R.id.etEventId)));
        // The fresh screen still fills in a date, 10 characters long as in yyyy-MM-dd.
        assertEquals(10, text(fresh.findViewById(R.id.etCreateDate)).length());
    }

    /**
     * Yes on the list's exit dialog, or on screen 1's, finishes that screen with RESULT_OK.
     */
    @Test
    public void yesOnTheListsOrScreen1sExitEndsTheSurvey() throws Exception {
        Activity1Information screen = screen1("100200");
        Activity2QuestionList list = loaded(screen);
        click(list.findViewById(R.id.ivExit));
        click(dialog("Завершение опроса?").findViewById(R.id.btnYes));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        click(screen.findViewById(R.id.ivExit));
        click(dialog("Завершение опроса?").findViewById(R.id.btnYes));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Back on screen 1 only moves the task to the background. A new launch goes through screen 1
     * straight to the list without pressing Next, and the list's back arrow returns to screen 1
     * with the saved values restored.
     */
    @Test
    public void backReturnsToScreen1AndARestartResumesAtTheList() throws Exception {
        Activity1Information screen = next(launch(), Activity1Information.class);
        ((EditText) screen.findViewById(R.id.etEventId)).setText("100200");
        click(screen.findViewById(R.id.chbRefusal));
        click(screen.findViewById(R.id.llBtnNext));
        loaded(screen);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf(screen).isTaskMovedToBack());

        // This screen 1 starts the list by itself, which is why loaded() finds a list without any
        // click.
        Activity1Information resumed = next(launch(), Activity1Information.class);
        Activity2QuestionList list = loaded(resumed);
        click(list.findViewById(R.id.ivBack));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        result(resumed, list);
        // The number, refusal box and date come from the values saved when Next was first pressed.
        assertEquals("100200", text(resumed.findViewById(R.id.etEventId)));
        assertTrue(((CheckBox) resumed.findViewById(R.id.chbRefusal)).isChecked());
        assertEquals(saved("date_create"), text(resumed.findViewById(R.id.etCreateDate)));

        // Rebuilt from the same intent, screen 1 again opens the list. Clearing the started
        // intents and recreating the screen then shows that recreation does not open the list a
        // second time.
        ActivityController<Activity1Information> rebuilt = Robolectric.buildActivity(Activity1Information.class, resumed.getIntent()).setup();
        loaded(rebuilt.get());
        shadowOf(rebuilt.get()).clearNextStartedActivities();
        rebuilt.recreate();
        assertNull(shadowOf(rebuilt.get()).getNextStartedActivity());
    }
}
