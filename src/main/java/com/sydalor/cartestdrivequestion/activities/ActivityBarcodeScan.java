/*
 * Lets the user enter an event number, either by scanning a barcode with the embedded
 * BarcodeReader fragment or by typing it, and returns it to the calling activity. onCreate binds
 * the views, fills the toolbar, prefills the field from the "currentBarcode" extra and wires the
 * listeners. Scans write into the same EditText, and its text watcher shows the OK button only
 * while the text is non-empty. OK returns the text under "eventId" with RESULT_OK, while both the
 * toolbar arrow and the system back button return RESULT_CANCELED.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.vision.barcode.Barcode;
import com.sydalor.cartestdrivequestion.R;
import com.sydalor.cartestdrivequestion.api.Function;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class ActivityBarcodeScan extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener,
        View.OnClickListener, TextWatcher {

    @BindView(R.id.etBarcode)
    EditText etBarcode;
    @BindView(R.id.llBtnOk)
    LinearLayout llBtnOk;

    Function function = new Function();

    BarcodeReader barcodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        // Binding must follow setContentView, because it searches the window's decor view for
        // etBarcode and llBtnOk.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Экран сканирования");
        TextView tvMessage = (TextView) toolbar.findViewById(R.id.tvMessage);
        tvMessage.setText("Отсканируйте номер события");
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The watcher is attached before the prefill so that the setText below triggers
        // afterTextChanged and sets the OK button's visibility from the initial value.
        etBarcode.addTextChangedListener(this);

        if (getIntent() != null){
            String currentBarcode = getIntent().getExtras().getString("currentBarcode");
            etBarcode.setText(currentBarcode);
            // This places the caret after the prefilled text, for example after position 5 for
            // "12345".
            if (etBarcode.getText().toString().length() > 0){
                etBarcode.setSelection(etBarcode.getText().toString().length());
            }
        }

        // The fragment comes from the layout rather than being created here, and this reference is
        // used only to play the beep in onScanned.
        barcodeFragment = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcodeFragment);
        llBtnOk.setOnClickListener(this);
    }

    @Override
    public void onScanned(final Barcode barcode) {
        // playing barcode reader beep sound
        barcodeFragment.playBeep();

        // View changes are posted to the UI thread. Setting the text also fires afterTextChanged,
        // which makes the OK button visible for any non-empty scan.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etBarcode.setText(barcode.displayValue);
                etBarcode.setSelection(etBarcode.getText().toString().length());
            }
        });
    }

    @Override
    public void onScannedMultiple(List<Barcode> list) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {

    }

    /**
     * The screen closes without calling setResult, so the caller receives the activity default of
     * RESULT_CANCELED.
     */
    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getApplicationContext(), "Camera permission denied!", Toast.LENGTH_LONG).show();
        finish();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llBtnOk){
            // Empty input shows an error dialog and keeps the screen open instead of returning a
            // result.
            if (etBarcode.getText().toString().length() != 0) {
                Intent intent = new Intent();
                intent.putExtra("eventId", etBarcode.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Log.w("ActivityBarcodeScan - onClick()", "Ошибка номера заявки! Не указан указан номер заявки!");
                showMessage("Ошибка номера заявки!", "Не указан номер заявки!");
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * This is shared by the toolbar arrow and onBackPressed, so both paths report RESULT_CANCELED
     * the same way.
     */
    public void goBack(){
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE takes the button out of the layout entirely, so an empty field leaves no gap where
        // it sits.
        if (s.toString().length() > 0) {
            llBtnOk.setVisibility(View.VISIBLE);
        } else {
            llBtnOk.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a non-cancelable dialog from alert_dialog_btn whose only way out is the layout's
     * btnOk. The dialog is created before the click listener is set, so the handler can capture it
     * as a final local and cancel it.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_dialog_btn, null);

        dialogBuilder.setCancelable(false);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        final LinearLayout btnOk = (LinearLayout) dialogView.findViewById(R.id.btnOk);

        dialogBuilder.setView(dialogView);

        final AlertDialog finalAlert = dialogBuilder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });

        finalAlert.show();
    }

}
