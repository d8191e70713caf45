package com.sydalor.cartestdrivequestion.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.cartestdrivequestion.R;
import com.sydalor.cartestdrivequestion.api.Function;

import java.util.Calendar;

public class Activity1Information extends AppCompatActivity
        implements View.OnClickListener{

    final int ACTIVITY_FOR_RESULT_START = 268;
    final int ACTIVITY_FOR_BARCODE_START = 425;

    @BindView(R.id.llAddEventId) LinearLayout llAddEventId;
    @BindView(R.id.chbRefusal) CheckBox chbRefusal;

    @BindView(R.id.etEventId) EditText etEventId;
    @BindView(R.id.etCreateTime) EditText etCreateTime;
    @BindView(R.id.etCreateDate) EditText etCreateDate;

    @BindView(R.id.llBtnNext) LinearLayout llBtnNext;

    int key_last_screen;

    Function function = new Function();

    String time, date;

    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1_information);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)toolbar.findViewById(R.id.tvTitle)).setText("1. Информация");
        ((TextView)toolbar.findViewById(R.id.tvMessage)).setText("Введите необходимые данные");
        toolbar.findViewById(R.id.ivExit).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageBtn();
            }
        });

        llAddEventId.setOnClickListener(this);
        llBtnNext.setOnClickListener(this);

        if(getIntent() != null){
            key_last_screen = Integer.valueOf(getIntent().getExtras().getString("key_last_screen"));
        }

        if(key_last_screen > 1){
            Log.w("Activity1Information - create()", "***Окно заполено, переходим к следующему");
            Intent intent = new Intent(this,Activity2QuestionList.class);
            intent.putExtra("key_last_screen", ""+key_last_screen);
            // A rebuilt screen already has the question list above it
            if(savedInstanceState == null) startActivityForResult(intent,ACTIVITY_FOR_RESULT_START);
        }else{
            if(Integer.valueOf(function.getStringResource(Activity1Information.this,
                    "car_testdrive_question_key_last_screen")) > key_last_screen){
                Log.w("Activity1Info - create()", "Текущее окно больше данного");
                setLastSaveData();
            }else{
                function.setStringResource(Activity1Information.this, "car_testdrive_question_key_last_screen", "1");
                setCurrentDate();
            }
        }

    }

    public void setCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayOfMonth = "";
        if (day < 10) {
            dayOfMonth = "0" + day;
        }else {
            dayOfMonth = ""+ day;
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthOfYear  = "";
        if (month < 10){
            monthOfYear = "0" + month;
        }else {
            monthOfYear = ""+month;
        }
        int year = calendar.get(Calendar.YEAR);

        int hours = calendar.getTime().getHours();
        String hour = "";
        if (hours < 10) {
            hour = "0" + hours;
        }else {
            hour = ""+ hours;
        }

        int minutes = calendar.getTime().getMinutes();
        String minute = "";
        if (minutes < 10) {
            minute = "0" + minutes;
        }else {
            minute = ""+ minutes;
        }

        int seconds = calendar.getTime().getSeconds();
        String second = "";
        if (seconds < 10) {
            second = "0" + seconds;
        }else {
            second = ""+ seconds;
        }

        time = hour+":"+minute+":"+second; //Время

        this.date = year+"-"+monthOfYear+"-"+dayOfMonth; //Дата

        etCreateTime.setText(time);
        etCreateDate.setText(this.date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llBtnNext:
                goNext();
                break;
            case R.id.llAddEventId:
                Intent barcodeScan = new Intent(Activity1Information.this,ActivityBarcodeScan.class);
                barcodeScan.putExtra("currentBarcode", etEventId.getText().toString());
                startActivityForResult(barcodeScan,ACTIVITY_FOR_BARCODE_START);
                break;
        }
    }

    @SuppressLint("LongLogTag")
    public void goNext(){
        if(etEventId.getText().toString().length() > 0 &&
                etCreateTime.getText().toString().length() > 0 &&
                etCreateDate.getText().toString().length() > 0
                ){

            saveData();
            displaySavedData();

            //Переход к второму окну
            Intent intent = new Intent(Activity1Information.this,Activity2QuestionList.class);
            intent.putExtra("key_last_screen", "2");
            startActivityForResult(intent,ACTIVITY_FOR_RESULT_START);
        }else{
            showMessage("Ошибка ввода данных", "Указаны не все данные");
        }
    }

    @SuppressLint("LongLogTag")
    public void saveData(){
        Log.w("Activity1Information - saveData()", "***Сохранение данных");
        //Сохраняем значения
        function.setStringResource(Activity1Information.this,
                "car_testdrive_question_key_event_id", etEventId.getText().toString());

        if(chbRefusal.isChecked()) {
            function.setStringResource(Activity1Information.this,
                    "car_testdrive_question_key_refusal", "true");
        }else {
            function.setStringResource(Activity1Information.this,
                    "car_testdrive_question_key_refusal", "false");
        }

        function.setStringResource(Activity1Information.this,
                "car_testdrive_question_key_time_create", etCreateTime.getText().toString());
        function.setStringResource(Activity1Information.this,
                "car_testdrive_question_key_date_create", etCreateDate.getText().toString());
    }

    @SuppressLint("LongLogTag")
    public void setLastSaveData(){
        Log.w("Activity1Information - setLastSaveData()", "***Заполнены данные с прошлого сеанса");
        etEventId.setText(function.getStringResource(Activity1Information.this,
                "car_testdrive_question_key_event_id"));

        if(function.getStringResource(Activity1Information.this,
                "car_testdrive_question_key_refusal").equalsIgnoreCase("true")) {
            chbRefusal.setChecked(true);
        }else {
            chbRefusal.setChecked(false);
        }

        etCreateTime.setText(function.getStringResource(Activity1Information.this,
                "car_testdrive_question_key_time_create"));
        etCreateDate.setText(function.getStringResource(Activity1Information.this,
                "car_testdrive_question_key_date_create"));
    }

    @SuppressLint("LongLogTag")
    public void displaySavedData(){
        Log.w("Activity1Information - displaySavedData()", "***Просмотр сохраненных данных");
        Log.w("Activity1Information - KEY_EVENT_ID", function.getStringResource(Activity1Information.this, "car_testdrive_question_key_event_id"));
        Log.w("Activity1Information - KEY_REFUSAL", function.getStringResource(Activity1Information.this, "car_testdrive_question_key_refusal"));
        Log.w("Activity1Information - KEY_TIME_CREATE", function.getStringResource(Activity1Information.this, "car_testdrive_question_key_time_create"));
        Log.w("Activity1Information - KEY_DATE_CREATE", function.getStringResource(Activity1Information.this, "car_testdrive_question_key_date_create"));

    }

    @Override
    @SuppressLint("LongLogTag")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ACTIVITY_FOR_RESULT_START) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }else if(resultCode == RESULT_CANCELED){
                setLastSaveData();
            }
        } else if (requestCode == ACTIVITY_FOR_BARCODE_START && resultCode == RESULT_OK) {
            etEventId.setText(data.getExtras().getString("eventId"));
        }
    }

    public void showMessageBtn(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final View dialogLayout = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);

        dialog.setCancelable(false);

        ((TextView) dialogLayout.findViewById(R.id.tvTitle)).setText("Завершение опроса?");
        ((TextView) dialogLayout.findViewById(R.id.tvMessage))
                .setText("Вы уверены, что хотите заврш\u0438ть опрос? Если да, то все введенные ранее данные будут удалены, а программа начнет работу с новым опросом!");

        final LinearLayout btnNo = (LinearLayout) dialogLayout.findViewById(R.id.btnNo);
        final LinearLayout btnYes = (LinearLayout) dialogLayout.findViewById(R.id.btnYes);

        dialog.setView(dialogLayout);
        final AlertDialog alert = dialog.create();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
                setResult(RESULT_OK);
                finish();
            }
        });

        alert.show();
    }

    public void showMessage(String head, String content){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final View dialogLayout = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);

        dialog.setCancelable(false);

        ((TextView) dialogLayout.findViewById(R.id.tvTitle)).setText(head);
        ((TextView) dialogLayout.findViewById(R.id.tvMessage)).setText(content);

        final LinearLayout btnOk = (LinearLayout) dialogLayout.findViewById(R.id.btnOk);

        dialog.setView(dialogLayout);
        final AlertDialog alert = dialog.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        alert.show();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
