package com.sydalor.cartestdrivequestion.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.sydalor.cartestdrivequestion.R;
import com.sydalor.cartestdrivequestion.api.Function;

public class Activity0Start extends AppCompatActivity {

    public final int ACTIVITY_FOR_RESULT_START = 268;

    Function function = new Function();

    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_0_start);

        // A rebuilt screen already has screen 1 above it: only its result starts the next one
        if(savedInstanceState == null) start();
    }

    @SuppressLint("LongLogTag")
    public void start(){
        if(function.getStringResource(Activity0Start.this,
                "car_testdrive_question_key_is_first_start_app").equalsIgnoreCase("")){
            Log.w("Activity0Start - start()", "***Первый запуск приложения");
            function.setStringResource(Activity0Start.this,
                    "car_testdrive_question_key_is_first_start_app", "false");
            function.setStringResource(Activity0Start.this,
                    "car_testdrive_question_key_last_screen", "0");

        }else{
            Log.w("Activity0Start - start()", "***Не первый запуск приложения");
            displaySavedData();
        }


        String key_last_screen = function.getStringResource(Activity0Start.this,
                "car_testdrive_question_key_last_screen");

        Intent intent = new Intent(this,Activity1Information.class);
        intent.putExtra("key_last_screen", key_last_screen);
        startActivityForResult(intent,ACTIVITY_FOR_RESULT_START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ACTIVITY_FOR_RESULT_START && resultCode == RESULT_OK) {
            clearSavedData();
            start();
        }
    }

    @SuppressLint("LongLogTag")
    public void clearSavedData(){
        Log.w("Activity0Start - clearSavedData()", "***Основные параметры");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_last_screen", "0");


        //Сброс значений первого окна
        Log.w("Activity0Start - clearSavedData()", "***Activity1Information");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_event_id", "");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_refusal", "");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_time_create", "");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_date_create", "");

        //Сброс значений второго окна
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_uid_question", "");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_id_answer", "");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_answer_text", "");
        function.setStringResource(Activity0Start.this, "car_testdrive_question_key_additional", "");

    }

    @SuppressLint("LongLogTag")
    public void displaySavedData(){

        Log.w("Activity0Start - displaySavedData()", "***Основные параметры");
        Log.w("KEY_SETTINGS_REPAIRS", function.getStringResource(this, "car_testdrive_question_key_settings"));
        Log.w("KEY_IS_FIRST_START_APP", function.getStringResource(this, "car_testdrive_question_key_is_first_start_app"));
        Log.w("KEY_LAST_SCREEN", function.getStringResource(this, "car_testdrive_question_key_last_screen"));


        Log.w("Activity0Start - displaySavedData()", "***Activity1Information");
        Log.w("KEY_EVENT_ID", function.getStringResource(this, "car_testdrive_question_key_event_id"));

        Log.w("KEY_TIME_CREATE", function.getStringResource(this, "car_testdrive_question_key_time_create"));
        Log.w("KEY_DATE_CREATE", function.getStringResource(this, "car_testdrive_question_key_date_create"));
    }
}
