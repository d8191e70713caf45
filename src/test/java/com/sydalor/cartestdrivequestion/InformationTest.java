/*
 * Drives screen 1 and the barcode screen the way a user would: starts the app, types or scans an
 * event number, and checks what is saved, shown and started. Results travel from the scan screen
 * back to screen 1 through Phone.result, as the system would deliver them. The camera permission
 * decides whether the scan screen stays open at all.
 */
package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydalor.cartestdrivequestion.activities.Activity1Information;
import com.sydalor.cartestdrivequestion.activities.Activity2QuestionList;
import com.sydalor.cartestdrivequestion.activities.ActivityBarcodeScan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import info.androidhive.barcode.BarcodeReader;

/** Jobs 2 and 3: screen 1 and the scan screen. */
public class InformationTest extends Phone {

    /**
     * Next with an empty event number must show the input-error dialog and start nothing. With a
     * number filled in, it saves the fields and opens the question list.
     */
    @Test
    public void nextSavesTheFieldsAndOpensTheListOrRefusesAnEmptyField() throws Exception {
        // launch() runs the start screen, and next() builds screen 1 from the intent the start
        // screen sent.
        Activity1Information screen = next(launch(), Activity1Information.class);
        click(screen.findViewById(R.id.llBtnNext));
        dialog("Ошибка ввода данных");
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.etEventId)).setText("100200");
        // Ticking the refusal box is what makes the saved "refusal" value "true" below.
        click(screen.findViewById(R.id.chbRefusal));
        click(screen.findViewById(R.id.llBtnNext));
        // saved() reads the preference stored under the key prefix "car_testdrive_question_key_"
        // plus this name.
        assertEquals("100200", saved("event_id"));
        assertEquals("true", saved("refusal"));
        // The saved time and date must equal what the two read-only fields show at the moment Next
        // is pressed.
        assertEquals(text(screen.findViewById(R.id.etCreateTime)), saved("time_create"));
        assertEquals(text(screen.findViewById(R.id.etCreateDate)), saved("date_create"));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity2QuestionList.class.getName(), list.getComponent().getClassName());
        // The list is told that screen 2 is the last screen reached, as the string "2".
        assertEquals("2", list.getStringExtra("key_last_screen"));
    }

    /**
     * A scan result replaces the event number on screen 1. Back from the scan screen returns
     * RESULT_CANCELED and leaves the field unchanged, even after the barcode field was edited.
     */
    @Test
    public void aScannedNumberReturnsToScreen1AndBackReturnsNothing() throws Exception {
        // Granted before the scan screen is built; without it the screen closes at once, as the
        // last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity1Information screen = next(launch(), Activity1Information.class);
        EditText eventId = screen.findViewById(R.id.etEventId);
        // The current field text is handed to the scan screen, which shows it and so starts with
        // OK visible.
        eventId.setText("1");
        click(screen.findViewById(R.id.llAddEventId));
        ActivityBarcodeScan scan = next(screen, ActivityBarcodeScan.class);
        EditText barcode = scan.findViewById(R.id.etBarcode);
        View ok = scan.findViewById(R.id.llBtnOk);
        assertEquals("1", text(barcode));
        assertEquals(View.VISIBLE, ok.getVisibility());

        // Clearing the field hides OK. performClick still fires on a hidden view, which lets the
        // test check that an empty number shows an error dialog and does not finish the screen.
        barcode.setText("");
        assertEquals(View.GONE, ok.getVisibility());
        click(ok);
        dialog("Ошибка номера заявки!");
        assertFalse(scan.isFinishing());

        ((BarcodeReader) scan.getSupportFragmentManager().findFragmentById(R.id.barcodeFragment)).scan("100200");
        // The scanned text reaches the field through the main thread, so waitFor keeps idling the
        // looper until it appears.
        waitFor(() -> text(barcode).equals("100200"));
        assertEquals(View.VISIBLE, ok.getVisibility());
        // A single scan plays exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        click(ok);
        result(screen, scan);
        assertEquals("100200", text(eventId));

        click(screen.findViewById(R.id.llAddEventId));
        ActivityBarcodeScan again = next(screen, ActivityBarcodeScan.class);
        ((EditText) again.findViewById(R.id.etBarcode)).setText("999");
        // The edited "999" must not travel back, because the result code is RESULT_CANCELED.
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        result(screen, again);
        assertEquals("100200", text(eventId));
    }

    /**
     * Without the camera permission, the scan screen finishes itself and shows a toast.
     */
    @Test
    public void withoutTheCameraPermissionTheScanScreenCloses() throws Exception {
        Activity1Information screen = next(launch(), Activity1Information.class);
        click(screen.findViewById(R.id.llAddEventId));
        ActivityBarcodeScan scan = next(screen, ActivityBarcodeScan.class);
        assertTrue(scan.isFinishing());
        assertEquals("Camera permission denied!", ShadowToast.getTextOfLatestToast());
    }
}
