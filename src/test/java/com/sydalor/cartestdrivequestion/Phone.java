package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydalor.cartestdrivequestion.activities.Activity1Information;
import com.sydalor.cartestdrivequestion.activities.Activity2QuestionList;
import com.sydalor.cartestdrivequestion.api.Function;
import com.sydalor.cartestdrivequestion.api.Param;
import com.sydalor.cartestdrivequestion.items.ItemPossibleAnswers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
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
    private NetworkInfo network;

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

    /** Takes the device's network away, or gives it back. */
    protected void online(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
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
        view.performClick();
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

    /** Starts the app, types the event number on screen 1 and presses Next. */
    protected static Activity1Information screen1(String eventId) throws Exception {
        Activity1Information screen = next(launch(), Activity1Information.class);
        ((EditText) screen.findViewById(R.id.etEventId)).setText(eventId);
        click(screen.findViewById(R.id.llBtnNext));
        return screen;
    }

    /** Builds the question list that screen 1 started and waits until it has its reply. */
    protected static Activity2QuestionList loaded(Activity1Information screen) throws InterruptedException {
        Activity2QuestionList list = next(screen, Activity2QuestionList.class);
        waitFor(() -> list.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        return list;
    }

    /** Posts one answer to the survey server with the app's own request, as a finished survey does. */
    protected void answer(String uidDoc, String uidQuestionary) {
        ArrayList<Param> params = new ArrayList<>();
        for (String[] field : new String[][] {{"QuestionnaireAnswers", ""}, {"UIDDoc", uidDoc}, {"TypeDoc", "ТестДрайв"},
                {"UIDQuestionary", uidQuestionary}, {"Refusal", "false"}, {"Answer[0][UIDQuestion]", "b7e40001"},
                {"Answer[0][IDAnswer]", "1"}, {"Answer[0][AnswerText]", "Реклама"}, {"Answer[0][Addition]", "false"}}) {
            params.add(new Param(field[0], field[1]));
        }
        new Function().postRequest(server.url(), params);
    }

    /** The answers that a question screen returned. */
    protected static ArrayList<ItemPossibleAnswers> returned(Activity question) {
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        return shadowOf(question).getResultIntent().getParcelableArrayListExtra("itemsAnswer");
    }

    protected static String saved(String key) {
        return new Function().getStringResource(RuntimeEnvironment.getApplication(), "car_testdrive_question_key_" + key);
    }
}
