package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sydalor.cartestdrivequestion.api.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import surveyserver.SurveyServer;

/**
 * Robolectric as the phone: the app started from its launcher entry, each screen built from the
 * intent that the app started, results handed back as the system does, and the survey server
 * stand-in answering on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

    protected SurveyServer server;

    @Before
    public void startServer() throws Exception {
        server = new SurveyServer(0);
        System.setProperty("survey.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("survey.api.url");
    }

    /** Starts the app from its launcher entry in the manifest. */
    protected static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the screen that was started last, from the intent that started it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result to the screen that started it. */
    protected static void result(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Runs what the main thread is handed until done holds, 15 s at most. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String title(Activity screen) {
        return text(screen.findViewById(R.id.toolbar).findViewById(R.id.tvTitle));
    }

    /** The dialog shown last, checked to be open with this title. */
    protected static Dialog dialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, text(dialog.findViewById(R.id.tvTitle)));
        return dialog;
    }

    protected static String saved(String key) {
        return new Function().getStringResource(RuntimeEnvironment.getApplication(), "car_testdrive_question_key_" + key);
    }
}
