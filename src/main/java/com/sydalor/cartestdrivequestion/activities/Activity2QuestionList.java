/*
 * Runs a survey step. It asks the server for the questionnaire tied to a saved event id, then
 * parses the reply into question items. It shows the questions one at a time by launching
 * ActivityOpenQuestion0 or ActivityOpenQuestion1 for each index, and collects the answers each
 * screen returns. After the last question returns, sendData posts all collected answers back,
 * together with the document identifiers taken from the first reply. Network calls run on a
 * background thread and hand their reply to the UI thread. When the device is offline or the
 * server rejects the answers, a dialog starts a five-second countdown, and retryRequest decides
 * whether getData or sendData is repeated.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.cartestdrivequestion.R;
import com.sydalor.cartestdrivequestion.api.Function;
import com.sydalor.cartestdrivequestion.api.Param;
import com.sydalor.cartestdrivequestion.items.ItemPossibleAnswers;
import com.sydalor.cartestdrivequestion.items.ItemQuestion;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity2QuestionList extends AppCompatActivity {
    /**
     * Question list built by parseData. onActivityResult reads the entry at currentItemCount to
     * tag the answers returned for that question.
     */
    ArrayList<ItemQuestion> items;
    /**
     * These three panels are toggled together: llProgress is visible while a request is running,
     * and llData and llBtns are visible once it has been handled.
     */
    @BindView(R.id.llProgress) LinearLayout llProgress;
    @BindView(R.id.llData) LinearLayout llData;
    @BindView(R.id.llBtns) LinearLayout llBtns;
    @BindView(R.id.llQuestions) LinearLayout llQuestions;

    /**
     * Panel and text that show the retry countdown started by startTimer.
     */
    @BindView(R.id.llRequest) LinearLayout llRequest;
    @BindView(R.id.tvRequest) TextView tvRequest;
    /**
     * Non-null only while a countdown runs. startTimer uses null as its guard, so at most one
     * timer exists at a time.
     */
    Timer timer;
    /**
     * Seconds left before the retry. The countdown starts at 5 and fires the retry when it reaches
     * minTime (0).
     */
    int currentTime;
    int minTime;

    /**
     * Index into items of the question whose screen is currently open. parseData sets it to 0, and
     * each successful result advances it by one.
     */
    int currentItemCount;

    final int ACTIVITY_FOR_RESULT_START = 268;

    Function function = new Function();
    // What the retry timer repeats: 0 - loading the questions, 1 - sending the answers
    int retryRequest = 0;
    /**
     * Questionnaire state from the load reply. "1" reads possible answers and uses
     * ActivityOpenQuestion0; "2" skips them and uses ActivityOpenQuestion1; "3" means every survey
     * for the number is already filled. sendData also reads this value to choose its closing text.
     */
    String State = "";
    String Comment = "";
    /**
     * Identifiers copied from the load reply and echoed back unchanged by sendData.
     */
    String UIDDoc = "";
    String TypeDoc = "";
    String UIDQuestionary = "";

    /**
     * Four parallel lists in which index i across all of them describes one answer. sendData reads
     * them with a shared index, so every add must touch all four.
     */
    ArrayList<String> uid_question_list;
    ArrayList<String> id_answer_list;
    ArrayList<String> answer_text_list;
    ArrayList<String> additional_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2_question_list);
        ButterKnife.bind( this);
        // Saves "2" under the last-screen key, marking this screen as the one reached.
        function.setStringResource(this, "car_testdrive_question_key_last_screen", "2");

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView)toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("2. Опрос");
        TextView tvMessage = (TextView)toolbar.findViewById(R.id.tvMessage);
        tvMessage.setText("Ответьте на вопросы");

        ImageView ivBack = (ImageView)toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView ivExit = (ImageView)toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageBtn();
            }
        });

        // Loading begins as soon as the screen is built. Everything after this point is driven by
        // replies and activity results.
        getData();
    }

    /**
     * Setting retryRequest to 0 before anything else means that a countdown started from here
     * repeats the load, not the send.
     */
    public void getData(){
        retryRequest = 0;
        if(CheckInternet()){
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);
            llBtns.setVisibility(View.GONE);

            // postRequest is called off the main thread. Its reply is passed to parseData through
            // runOnUiThread, because parseData changes views and starts activities.
            Thread questionTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Param> paramList = new ArrayList<Param>();

                    // The request kind travels as a parameter name with an empty value. sendData
                    // uses the same pattern with "QuestionnaireAnswers".
                    paramList.add(new Param("TestDriveQuestState",""));

                    // The request sends the saved event id. The UIDDoc field is filled only later,
                    // from the server reply in parseData.
                    paramList.add(new Param("DocumentBarcode",
                            function.getStringResource(Activity2QuestionList.this,"car_testdrive_question_key_event_id")));

                    final String answerJson = function.postRequest("https://survey-api.example/api.php",paramList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseData("TestDriveQuestState",answerJson);
                        }
                    });
                }
            });
            questionTask.start();
        } else {
            // Offline: every panel is hidden, and the dialog's OK button starts the countdown that
            // calls getData again.
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.GONE);
            llBtns.setVisibility(View.GONE);
            showMessageStartTimer("Отсутствует подключение к интернету","Восстановите соединение, повторный запрос будет выполнен через 5 секунд");
        }
    }

    @SuppressLint("LongLogTag")
    public void parseData(String request, String result){
        Log.w("Activity2QuestionList - parseData(), "+request,result);
        try{
            // Recreated on every call, so a repeated load replaces any questions from an earlier
            // reply instead of appending to them.
            items = new ArrayList<ItemQuestion>();

            JSONObject object = new JSONObject(result);
            State = object.getString("State");

            // For a State other than "1" or "2", no question is launched. "3" shows a notice, and
            // any other value shows nothing. In both cases the data and button panels still become
            // visible below.
            if(!State.equalsIgnoreCase("1") && !State.equalsIgnoreCase("2")){
                if(State.equalsIgnoreCase("3")){
                    showMessage("Сообщение о вашем опросе","Все опросы по указанному номеру уже заполнены");
                }
            } else {
                Comment = object.getString("Comment");
                UIDDoc = object.getString("UIDDoc");
                TypeDoc = object.getString("TypeDoc");
                UIDQuestionary = object.getString("UIDQuestionary");

                // getString and getJSONArray throw when a key is absent, so a single question
                // missing a field aborts the whole parse in the catch block.
                JSONArray jsonArray = object.getJSONArray("Question");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jo = jsonArray.getJSONObject(i);

                    String Section = jo.getString("Section");
                    String NumQuestion = jo.getString("NumQuestion");
                    String UIDQuestion = jo.getString("UIDQuestion");
                    String QuestionText = jo.getString("QuestionText");
                    String ValueType = jo.getString("ValueType");
                    String Required = jo.getString("Required");
                    String UIDQuestionCondition = jo.getString("UIDQuestionCondition");
                    String AnswerConditions = jo.getString("AnswerConditions");

                    ArrayList<ItemPossibleAnswers> possibleAnswersArrayList = new ArrayList<ItemPossibleAnswers>();
                    // PossibleAnswers is read only for State "1". For State "2", each question
                    // carries an empty list.
                    if(State.equalsIgnoreCase("1")){
                        JSONArray jsonArrayA = jo.getJSONArray("PossibleAnswers");
                        for(int j = 0; j < jsonArrayA.length(); j++){
                            JSONObject joA = jsonArrayA.getJSONObject(j);

                            String IDAnswer = joA.getString("IDAnswer");
                            String AnswerText = joA.getString("AnswerText");
                            String AdditionNeeded = joA.getString("AdditionNeeded");

                            ItemPossibleAnswers itemPossibleAnswers = new ItemPossibleAnswers(IDAnswer,AnswerText,AdditionNeeded);
                            possibleAnswersArrayList.add(itemPossibleAnswers);
                        }
                    }

                    ItemQuestion itemQuestion = new ItemQuestion(
                            Section,NumQuestion,UIDQuestion,QuestionText,ValueType,Required,UIDQuestionCondition,AnswerConditions,possibleAnswersArrayList
                    );
                    items.add(itemQuestion);
                }
                
                // The index and the answer lists are reset before the first screen opens, so
                // answers gathered in an earlier run are discarded.
                currentItemCount = 0;

                uid_question_list = new ArrayList<String>();
                id_answer_list = new ArrayList<String>();
                answer_text_list = new ArrayList<String>();
                additional_list = new ArrayList<String>();
                // The full list is sent along with the index as a string ("0" here), and the
                // question screen picks its item by that index. Request code 5865 is what
                // onActivityResult matches.
                if(State.equalsIgnoreCase("1")){
                    Intent intent = new Intent(Activity2QuestionList.this,ActivityOpenQuestion0.class);
                    intent.putParcelableArrayListExtra("items",items);
                    intent.putExtra("itemsCount",currentItemCount+"");
                    startActivityForResult(intent,5865);
                } else{
                    Intent intent = new Intent(Activity2QuestionList.this, ActivityOpenQuestion1.class);
                    intent.putParcelableArrayListExtra("items",items);
                    intent.putExtra("itemsCount",currentItemCount+"");
                    startActivityForResult(intent,5865);
                }
            }

            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
            llBtns.setVisibility(View.VISIBLE);
        }catch (Exception e){
            // Failure path: the panels stay hidden, and the user gets only an OK dialog with no
            // automatic retry.
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.GONE);
            llBtns.setVisibility(View.GONE);
            showMessage("Ошибка обращения к серверу","Проблемы при загрузке списка вопросов");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results carrying request code 5865 come from the question screens. Any other request
        // code is ignored.
        if(requestCode == 5865){
            if(resultCode == Activity.RESULT_OK){
                // Each returned answer appends one entry to all four lists, tagged with the
                // current question's UID. For example, if question 0 returns two answers and
                // question 1 returns one, the UID list becomes [q0, q0, q1].
                ArrayList<ItemPossibleAnswers> itemsAnswer = data.getParcelableArrayListExtra("itemsAnswer");
                for(int i = 0; i < itemsAnswer.size(); i++){
                    Log.w("itemsAnswer "+i,itemsAnswer.get(i).IDAnswer+", "+itemsAnswer.get(i).AnswerText+", "+itemsAnswer.get(i).AdditionNeeded);
                    uid_question_list.add(items.get(currentItemCount).UIDQuestion);
                    id_answer_list.add(itemsAnswer.get(i).IDAnswer);
                    answer_text_list.add(itemsAnswer.get(i).AnswerText);
                    additional_list.add(itemsAnswer.get(i).AdditionNeeded);
                }

                // Advances to the next question. With 3 items, the third result raises the index
                // to 3, which is not below 3, so sendData runs instead of launching another
                // screen.
                currentItemCount++;
                if(currentItemCount < items.size()){
                    if(State.equalsIgnoreCase("1")){
                        Intent intent = new Intent(Activity2QuestionList.this,ActivityOpenQuestion0.class);
                        intent.putParcelableArrayListExtra("items",items);
                        intent.putExtra("itemsCount",currentItemCount+"");
                        startActivityForResult(intent,5865);
                    } else{
                        Intent intent = new Intent(Activity2QuestionList.this, ActivityOpenQuestion1.class);
                        intent.putParcelableArrayListExtra("items",items);
                        intent.putExtra("itemsCount",currentItemCount+"");
                        startActivityForResult(intent,5865);
                    }
                } else {
                    sendData();
                }
            } else if(resultCode == 958){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Exit confirmation dialog that can only be closed by its buttons. Yes finishes with
     * RESULT_OK, the same result as a completed survey, while No just dismisses the dialog.
     */
    public void showMessageBtn() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Activity2QuestionList.this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = (TextView)dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView)dialogView.findViewById(R.id.tvMessage);
        tvTitle.setText("Завершение опроса?");
        tvMessage.setText("Вы уверены, что хотите завршить опрос? Если да, то все введенные ранее данные будут удалены, а программа начнет работу с новым опросом!");

        LinearLayout btnNo = (LinearLayout)dialogView.findViewById(R.id.btnNo);
        LinearLayout btnYes = (LinearLayout)dialogView.findViewById(R.id.btnYes);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Informational dialog. Its OK button only dismisses it, without starting a retry or closing
     * the screen.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Activity2QuestionList.this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = (TextView)dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView)dialogView.findViewById(R.id.tvMessage);
        tvTitle.setText(title);
        tvMessage.setText(message);

        LinearLayout btnOk = (LinearLayout)dialogView.findViewById(R.id.btnOk);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Unlike showMessage, pressing OK here also closes the activity with RESULT_OK.
     */
    public void showMessageEnd(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Activity2QuestionList.this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = (TextView)dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView)dialogView.findViewById(R.id.tvMessage);
        tvTitle.setText(title);
        tvMessage.setText(message);

        LinearLayout btnOk = (LinearLayout)dialogView.findViewById(R.id.btnOk);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();

                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Setting retryRequest to 1 makes a countdown started from here repeat the send. The answer
     * lists are kept intact between attempts.
     */
    public void sendData(){
        retryRequest = 1;
        if(CheckInternet()){
            llProgress.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);
            llBtns.setVisibility(View.GONE);

            Thread questionTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Param> paramList = new ArrayList<Param>();

                    paramList.add(new Param("QuestionnaireAnswers",""));
                    // These identifiers come from the most recent successful parseData call.
                    paramList.add(new Param("UIDDoc", UIDDoc));
                    paramList.add(new Param("TypeDoc",TypeDoc));
                    paramList.add(new Param("UIDQuestionary",UIDQuestionary));

                    // The refusal flag is read from stored strings at send time, not held in a
                    // field.
                    paramList.add(new Param("Refusal",
                            function.getStringResource(Activity2QuestionList.this,"car_testdrive_question_key_refusal")));

                    // Produces indexed keys. For i = 0, that is Answer[0][UIDQuestion],
                    // Answer[0][IDAnswer], Answer[0][AnswerText] and Answer[0][Addition], each
                    // read at the same position from the four parallel lists.
                    for(int i = 0; i < uid_question_list.size(); i++){
                        paramList.add(new Param("Answer["+i+"][UIDQuestion]",uid_question_list.get(i)));
                        paramList.add(new Param("Answer["+i+"][IDAnswer]",id_answer_list.get(i)));
                        paramList.add(new Param("Answer["+i+"][AnswerText]", answer_text_list.get(i)));
                        paramList.add(new Param("Answer["+i+"][Addition]",additional_list.get(i)));
                    }

                    final String answerJson = function.postRequest("https://survey-api.example/api.php",paramList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An unreadable reply or State "0" means the answers were not taken:
                            // they are kept and sent again after the countdown. Otherwise the
                            // closing dialog is chosen by State, and "1" adds the test-drive greeting.
                            Log.w("answerJson",answerJson);

                            boolean accepted;
                            try{
                                accepted = !new JSONObject(answerJson).getString("State").equals("0");
                            }catch (Exception e){
                                accepted = false;
                            }
                            if(!accepted){
                                showMessageStartTimer("Ошибка обращения к серверу","Ответы не приняты, повторный запрос будет выполнен через 5 секунд");
                            } else if(State.equals("1")){
                                showMessageEnd("Данные успешно отправлены","Спасибо за ответы, добро пожаловать на тест-драйв");
                            } else{
                                showMessageEnd("Данные успешно отправлены","Спасибо за ответы");
                            }
                            // The panels are shown again whatever the outcome, including when a
                            // retry countdown is pending.
                            llProgress.setVisibility(View.GONE);
                            llData.setVisibility(View.VISIBLE);
                            llBtns.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            questionTask.start();
        } else {
            llProgress.setVisibility(View.GONE);
            llData.setVisibility(View.GONE);
            llBtns.setVisibility(View.GONE);
            showMessageStartTimer("Отсутствует подключение к интернету","Восстановите соединение, повторный запрос будет выполнен через 5 секунд");
        }
    }

    /**
     * Reports connectivity without any dialog. The callers show their own message and start the
     * countdown.
     */
    private boolean CheckInternet() {
        if (function.isOnline(Activity2QuestionList.this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as CheckInternet, but when offline it also shows a plain dialog that does not
     * start a retry.
     */
    private boolean CheckInternet2() {
        if (function.isOnline(Activity2QuestionList.this)) {
            return true;
        } else {
            showMessage("Отсутствует подключение к интернету","Восстановите соединение и повторите действие еще раз");
            return false;
        }
    }

    /**
     * The countdown does not begin until OK is pressed. setCancelable(false) forces the user
     * through that button.
     */
    public void showMessageStartTimer(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Activity2QuestionList.this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);
        dialogBuilder.setCancelable(false);

        TextView tvTitle = (TextView)dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView)dialogView.findViewById(R.id.tvMessage);
        tvTitle.setText(title);
        tvMessage.setText(message);

        LinearLayout btnOk = (LinearLayout)dialogView.findViewById(R.id.btnOk);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimer();

                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * The null check keeps a second call from stacking another timer while one is running. The
     * task first runs after one second and then repeats every second.
     */
    public void startTimer(){
        if(timer == null){
            timer = new Timer();
            minTime = 0;
            currentTime = 5;

            llRequest.setVisibility(View.VISIBLE);
            tvRequest.setVisibility(View.VISIBLE);
            tvRequest.setText("Повтор запроса через: "+currentTime+" секунд");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs once per second on the UI thread. Starting from 5, the fifth
                            // tick brings currentTime to 0, which meets minTime and fires the
                            // retry.
                            currentTime--;

                            tvRequest.setText("Повтор запроса через: "+currentTime+" секунд");

                            if(currentTime <= minTime){
                                llRequest.setVisibility(View.GONE);
                                // Stopped before the retry. getData and sendData may call
                                // startTimer again, and it would do nothing while timer is still
                                // set.
                                stopTimer();

                                // retryRequest was last set by whichever of getData or sendData
                                // started this countdown, so the same operation is repeated.
                                if(retryRequest == 0){
                                    getData();
                                } else if(retryRequest == 1){
                                    sendData();
                                }
                            }
                        }
                    });
                }
            },1000,1000);
        }
    }

    /**
     * Cancels the timer and clears the field, so a later startTimer call can create a new one.
     */
    public void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Leaving the foreground drops a pending retry. In this class, startTimer is reached only
     * through the OK button of showMessageStartTimer.
     */
    @Override
    public void onPause() {
        super.onPause();

        stopTimer();
    }



    /**
     * Back returns RESULT_CANCELED, which lets the caller tell it apart from the RESULT_OK paths:
     * a completed send, the exit confirmation, and result 958.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
