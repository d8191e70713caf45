/*
 * Checks the first launch of the app: the values the start screen stores, the screen it opens
 * next, and the date and time that screen 1 fills in. The second test rebuilds the start screen to
 * show that it opens screen 1 only when there is none open, and again only after screen 1 returns
 * its result.
 */
package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sydalor.cartestdrivequestion.activities.Activity0Start;
import com.sydalor.cartestdrivequestion.activities.Activity1Information;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 1: the first start. */
public class StartTest extends Phone {

    /**
     * A first launch stores "false" for is_first_start_app and "0" for last_screen before screen 1
     * opens.
     */
    @Test
    public void firstStartStoresItsValuesAndOpensScreen1() throws Exception {
        Activity start = launch();
        assertEquals("false", saved("is_first_start_app"));
        assertEquals("0", saved("last_screen"));

        Activity screen = next(start, Activity1Information.class);
        assertEquals("1. Информация", title(screen));
        // The date is today's date as yyyy-MM-dd, and the time has the form HH:MM:SS of two-digit
        // fields.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(screen.findViewById(R.id.etCreateDate)));
        assertTrue(text(screen.findViewById(R.id.etCreateTime)).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * recreate() must not start a second screen 1 while one is open. Exiting screen 1 with Yes and
     * returning its result starts exactly one new screen 1.
     */
    @Test
    public void aRebuiltStartOpensScreen1OnlyOnceItsResultComes() throws Exception {
        ActivityController<Activity0Start> start = Robolectric.buildActivity(Activity0Start.class).setup();
        Activity1Information screen = next(start.get(), Activity1Information.class);
        start.recreate();
        assertNull(shadowOf(start.get()).getNextStartedActivity());

        click(screen.findViewById(R.id.ivExit));
        click(dialog("Завершение опроса?").findViewById(R.id.btnYes));
        result(start.get(), screen);
        next(start.get(), Activity1Information.class);
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }
}
