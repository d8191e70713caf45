/*
 * Shows one question from a list passed in the launching intent and returns the user's single
 * answer as the activity result. onCreate reads the list and index, shows either the text input or
 * the seek bar depending on the question's ValueType, and wires the toolbar exit icon, the seek
 * bar and the OK button. The OK handler checks the visible input, wraps it in a one-element list
 * under "itemsAnswer" and finishes with RESULT_OK. If the input is missing, it opens showMessage
 * instead. The exit icon opens showMessageBtn, whose confirm path finishes with result code 958
 * and no answer.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.cartestdrivequestion.R;
import com.sydalor.cartestdrivequestion.items.ItemPossibleAnswers;
import com.sydalor.cartestdrivequestion.items.ItemQuestion;

import java.util.ArrayList;

public class ActivityOpenQuestion1 extends AppCompatActivity {

    @BindView(R.id.tvQuestion)
    TextView tvQuestion;

    @BindView(R.id.etAddition)
    EditText etAddition;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.tvSeekBarAnswer)
    TextView tvSeekBarAnswer;

    @BindView(R.id.llEt)
    LinearLayout llEt;
    @BindView(R.id.llSeeckbar)
    LinearLayout llSeeckbar;

    @BindView(R.id.tvQuestion1)
    TextView tvQuestion1;

    @BindView(R.id.tvQuestion2)
    TextView tvQuestion2;

    @BindView(R.id.llBtnOk)
    LinearLayout llBtnOk;

    /**
     * Full question list from the intent. itemsCount is the zero-based index of the question
     * shown, and both feed the toolbar counter.
     */
    ArrayList<ItemQuestion> items;
    int itemsCount;
    ItemQuestion currentItemQuestion;

    /**
     * Rebuilt on every OK tap, so a result never carries answers from an earlier tap.
     */
    ArrayList<ItemPossibleAnswers> itemsAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_question_1);
        ButterKnife.bind(this);

        // All optional input areas start hidden and only the one matching ValueType is shown
        // below, so an unknown type leaves no input and OK then does nothing.
        llEt.setVisibility(View.GONE);
        llSeeckbar.setVisibility(View.GONE);
        tvQuestion1.setVisibility(View.GONE);
        tvQuestion2.setVisibility(View.GONE);

        if (getIntent()!=null) {
            Bundle args = getIntent().getExtras();
            items = args.getParcelableArrayList("items");
            // The index arrives as a string extra and is parsed, so a non-numeric value throws
            // NumberFormatException.
            itemsCount = Integer.valueOf(args.getString("itemsCount"));

            currentItemQuestion = items.get(itemsCount);
            tvQuestion.setText(currentItemQuestion.QuestionText);

            if (currentItemQuestion.ValueType.equals("Строка")) {
                llEt.setVisibility(View.VISIBLE);
            } else if (currentItemQuestion.ValueType.equals("Число")) {
                llSeeckbar.setVisibility(View.VISIBLE);
                // Numeric questions are split on single spaces: the first word stays in tvQuestion
                // and the rest, rejoined with a trailing space, goes to tvQuestion1. Example: "How
                // many seats?" gives "How" and "many seats? ".
                String[] questionText = tvQuestion.getText().toString().split(" ");
                tvQuestion.setText(questionText[0]);
                tvQuestion1.setVisibility(View.VISIBLE);
                String question1Text = "";
                for (int i=1; i<questionText.length; i++) {
                    question1Text += questionText[i] + " ";
                }
                tvQuestion1.setText(question1Text);
            }
        }

        // The toolbar title shows a one-based counter, e.g. itemsCount 2 with 5 items gives
        // "Вопрос №3/5". It reads items, so it depends on the intent branch above having run.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText("Вопрос №" + (itemsCount + 1) + "/" + items.size());
        ((TextView) toolbar.findViewById(R.id.tvMessage)).setText("Введите или выберите ответ");

        ImageView ivExit = (ImageView) toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);

        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageBtn();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Mirrors the current progress as text. OK later reads this label, not the seek
                // bar, so no number is returned until the bar has been moved.
                tvSeekBarAnswer.setText(String.valueOf(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemsAnswer = new ArrayList<>();

                if (currentItemQuestion.ValueType.equals("Строка")) {
                    // Empty text is rejected with a dialog instead of returning a blank answer.
                    if (etAddition.getText().toString().length() > 0) {
                        String value = etAddition.getText().toString();
                        itemsAnswer.add(new ItemPossibleAnswers("", value, "false"));

                        Intent returnIntent = new Intent();
                        returnIntent.putParcelableArrayListExtra("itemsAnswer", itemsAnswer);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();

                    } else {
                        showMessage("Ошибка ответа", "Не введен ответ");
                    }
                } else if (currentItemQuestion.ValueType.equals("Число")) {
                    // While the label still holds "Ответ не выбран", no value has been picked. Any
                    // other text is the progress number and is returned as the answer string.
                    if (!tvSeekBarAnswer.getText().toString().equals("Ответ не выбран")) {
                        String value = tvSeekBarAnswer.getText().toString();
                        itemsAnswer.add(new ItemPossibleAnswers("", value, "false"));

                        Intent returnIntent = new Intent();
                        returnIntent.putParcelableArrayListExtra("itemsAnswer", itemsAnswer);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        showMessage("Ошибка ответа", "Не выбран ответ");
                    }
                }
            }
        });

    }

    /**
     * Shows a one-button dialog with the given title and message. It is not cancelable, so only
     * its OK button closes it.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_dialog_btn, null);

        dialog.setCancelable(false);
        ((TextView) dialogLayout.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialogLayout.findViewById(R.id.tvMessage)).setText(message);

        final LinearLayout btnOk = (LinearLayout) dialogLayout.findViewById(R.id.btnOk);

        dialog.setView(dialogLayout);
        // The dialog is created before the listener is attached, so the click handler can close
        // this same instance.
        final AlertDialog finalAlert = dialog.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    /**
     * Asks the user to confirm ending the survey. No only closes the dialog, and Yes returns
     * result code 958 with no data and finishes this activity.
     */
    public void showMessageBtn() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_dialog_btns, null);

        dialog.setCancelable(false);
        ((TextView) dialogLayout.findViewById(R.id.tvTitle)).setText("Завершение опроса?");
        ((TextView) dialogLayout.findViewById(R.id.tvMessage)).setText("Вы уверены, что хотите завршить опрос? " +
                "Если да, то все введенные ранее данные будут удалены, а программа начнет работу с новым опросом!");

        final LinearLayout btnNo = (LinearLayout) dialogLayout.findViewById(R.id.btnNo);
        final LinearLayout btnYes = (LinearLayout) dialogLayout.findViewById(R.id.btnYes);

        dialog.setView(dialogLayout);
        final AlertDialog finalAlert = dialog.create();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(958);

                finish();
                // Closing the dialog here keeps it from outliving the finishing activity.
                finalAlert.cancel();
            }
        });
        finalAlert.show();
    }

    @Override
    public void onBackPressed() {
        // Back neither finishes the activity nor sets a result; the whole task goes to the
        // background, so leaving a question takes OK or the exit dialog.
        moveTaskToBack(true);
    }
}
