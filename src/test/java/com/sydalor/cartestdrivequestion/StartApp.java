package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydalor.cartestdrivequestion.activities.Activity1Information;

import org.junit.Test;

/**
 * The app's start here, where Robolectric is the phone: launches the manifest's launcher activity
 * with the survey server stand-in on this machine and prints the screen that it reaches.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends Phone {

    @Test
    public void start() throws Exception {
        Activity screen = next(launch(), Activity1Information.class);
        System.out.println("\n" + title(screen) + "\n" + text(screen.findViewById(R.id.toolbar).findViewById(R.id.tvMessage))
                + "\nНомер события: " + text(screen.findViewById(R.id.etEventId))
                + "\nВремя: " + text(screen.findViewById(R.id.etCreateTime))
                + "\nДата: " + text(screen.findViewById(R.id.etCreateDate)) + "\n");
        assertTrue(screen.findViewById(R.id.llBtnNext).isShown());
    }
}
