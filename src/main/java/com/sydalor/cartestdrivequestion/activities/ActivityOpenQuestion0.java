/*
 * Shows one question from a list handed over in the launching Intent, builds one radio-button or
 * checkbox row per possible answer, and returns the picked answers to the caller. onCreate reads
 * the list and the current index, picks the question and lets its ValueType choose between
 * addRbnItems and addChbItems. Those methods append rows to llAnswers in the same order as
 * itemPossibleAnswers, and the OK handler depends on that order: child index i looks up the
 * matching answer. The OK button starts hidden and shows once something is picked. A valid submit
 * returns the answers under "itemsAnswer" with RESULT_OK, while the exit icon asks for
 * confirmation and returns code 958.
 */
package com.sydalor.cartestdrivequestion.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.cartestdrivequestion.R;
import com.sydalor.cartestdrivequestion.items.ItemPossibleAnswers;
import com.sydalor.cartestdrivequestion.items.ItemQuestion;

import java.util.ArrayList;

public class ActivityOpenQuestion0 extends AppCompatActivity {

    @BindView(R.id.tvQuestion)
    TextView tvQuestion;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.llAnswers)
    LinearLayout llAnswers;

    @BindView(R.id.llBtnOk)
    LinearLayout llBtnOk;

    /**
     * Answers collected for the result Intent; rebuilt on every OK press.
     */
    ArrayList<ItemPossibleAnswers> itemsAnswer;
    /**
     * Full question list from the Intent; only the entry at itemsCount is shown, but its size
     * feeds the toolbar counter.
     */
    ArrayList<ItemQuestion> items;
    /**
     * Zero-based index of the shown question within items.
     */
    int itemsCount;
    ItemQuestion currentItemQuestion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_question_0);

        ButterKnife.bind(this);

        // Kept hidden until an answer is picked, so the user cannot submit with nothing selected.
        llBtnOk.setVisibility(View.GONE);

        //Помещаем данные из интента в переменные items и itemsCount
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();

            items = extras.getParcelableArrayList("items");
            // The index arrives as a String extra and is parsed here; a non-numeric value throws
            // NumberFormatException.
            itemsCount = Integer.valueOf(extras.getString("itemsCount"));

            //Помещаем текущий вопрос в переменную
            currentItemQuestion = items.get(itemsCount);

            //Задаем текст вопроса
            tvQuestion.setText(currentItemQuestion.QuestionText);

            //По значению ValueType решаем что именно делать (несколько вариантов ответов или один вариант ответа)
            if (currentItemQuestion.ValueType.equals("ОдинИзВариантовОтвета")) { //Если один вариант ответа

                // Any ValueType other than the two matched here adds no rows, so OK never becomes
                // visible.
                addRbnItems(currentItemQuestion);

            } else if (currentItemQuestion.ValueType.equals("НесколькоВариантовОтвета")) { //Если несколько вариантов ответа

                addChbItems(currentItemQuestion);

            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // Counter is one-based: itemsCount 2 with 10 items reads "Вопрос №3/10".
        tvTitle.setText("Вопрос №" + (itemsCount + 1) + "/" + items.size());

        TextView tvMessage = (TextView) toolbar.findViewById(R.id.tvMessage);
        tvMessage.setText("Введите или выберите ответ");

        ImageView ivExit = (ImageView)toolbar.findViewById(R.id.ivExit);
        ivExit.setVisibility(View.VISIBLE);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageBtn();
            }
        });

        llBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list per press keeps entries from an earlier failed attempt out of the
                // result.
                itemsAnswer = new ArrayList<>();

                //По значению ValueType решаем что именно делать (несколько вариантов ответов или один вариант ответа)
                if (currentItemQuestion.ValueType.equals("ОдинИзВариантовОтвета")) { //Если один вариант ответа

                    // Child index i lines up with itemPossibleAnswers index because the rows were
                    // added in list order.
                    for (int i = 0; i < llAnswers.getChildCount(); i++) {

                        LinearLayout llAnswerOne = (LinearLayout)llAnswers.getChildAt(i);
                        RadioButton rbnAnswer = (RadioButton) llAnswerOne.findViewById(R.id.rbnAnswer);
                        RelativeLayout rlAnswerAddition = (RelativeLayout) llAnswerOne.findViewById(R.id.rlAnswerAddition);
                        EditText etAddition = (EditText)llAnswerOne.findViewById(R.id.etAddition);

                        if (rbnAnswer.isChecked()) {

                            // A visible addition panel marks an answer that needs free text; the
                            // typed text is then sent as the answer instead of the option label.
                            if (rlAnswerAddition.getVisibility() == View.VISIBLE) {
                                if (etAddition.getText().toString().length() > 0) {
                                    String answer = etAddition.getText().toString();
                                    itemsAnswer.add(new ItemPossibleAnswers(currentItemQuestion.itemPossibleAnswers.get(i).IDAnswer, answer, currentItemQuestion.itemPossibleAnswers.get(i).AdditionNeeded));

                                    Intent i1 = new Intent();
                                    i1.putParcelableArrayListExtra("itemsAnswer", itemsAnswer);
                                    setResult(RESULT_OK, i1);
                                    finish();
                                } else {
                                    // Missing text only shows an error; no result is set and the
                                    // activity stays open.
                                    showMessage("Ошибка при ответе", "Не указан развернутый ответ");

                                }
                            } else {
                                String answer = rbnAnswer.getText().toString();
                                itemsAnswer.add(new ItemPossibleAnswers(currentItemQuestion.itemPossibleAnswers.get(i).IDAnswer, answer, currentItemQuestion.itemPossibleAnswers.get(i).AdditionNeeded));

                                Intent i1 = new Intent();
                                i1.putParcelableArrayListExtra("itemsAnswer", itemsAnswer);
                                setResult(RESULT_OK, i1);
                                finish();
                            }

                            // Stops at the first checked row, whether or not its validation
                            // passed, so at most one answer is ever added.
                            break;
                        }
                    }

                } else if (currentItemQuestion.ValueType.equals("НесколькоВариантовОтвета")) { //Если несколько вариантов ответа

                    // Cleared by the first checked box whose required text is empty, which also
                    // blocks the result below.
                    boolean additionsGiven = true;

                    for (int i = 0; i < llAnswers.getChildCount(); i++) {

                        LinearLayout llAnswerOne = (LinearLayout)llAnswers.getChildAt(i);
                        CheckBox cbAnswer = (CheckBox) llAnswerOne.findViewById(R.id.chbAnswer);
                        RelativeLayout rlAnswerAddition = (RelativeLayout) llAnswerOne.findViewById(R.id.rlAnswerAddition);
                        EditText etAddition = (EditText)llAnswerOne.findViewById(R.id.etAddition);

                        if (cbAnswer.isChecked()) {

                            if (rlAnswerAddition.getVisibility() == View.VISIBLE) {
                                if (etAddition.getText().toString().length() > 0) {
                                    String answer = etAddition.getText().toString();
                                    itemsAnswer.add(new ItemPossibleAnswers(currentItemQuestion.itemPossibleAnswers.get(i).IDAnswer, answer, currentItemQuestion.itemPossibleAnswers.get(i).AdditionNeeded));

                                } else {
                                    showMessage("Ошибка при ответе", "Не указан развернутый ответ");
                                    additionsGiven = false;
                                    // Stops at the first missing text, so later boxes are not
                                    // checked and the partial list is discarded.
                                    break;
                                }
                            } else {
                                // Boxes without a visible addition panel report their label text.
                                String answer = cbAnswer.getText().toString();
                                itemsAnswer.add(new ItemPossibleAnswers(currentItemQuestion.itemPossibleAnswers.get(i).IDAnswer, answer, currentItemQuestion.itemPossibleAnswers.get(i).AdditionNeeded));
                            }
                        }
                    }

                    // Only reached with every checked box valid; the list holds one entry per
                    // checked box, in row order.
                    if (additionsGiven) {
                        Intent i1 = new Intent();
                        i1.putParcelableArrayListExtra("itemsAnswer", itemsAnswer);
                        setResult(RESULT_OK, i1);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Rows are separate inflated layouts rather than one RadioGroup, so each click handler
     * unchecks the other rows by hand to keep a single choice.
     */
    public void addRbnItems (final ItemQuestion item) {
        for (int i = 0; i < item.itemPossibleAnswers.size(); i++) {

            final ItemPossibleAnswers currentItemPossibleAnswer = item.itemPossibleAnswers.get(i);

            LayoutInflater ltInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llAnswerOne = (LinearLayout) ltInflater
                    .inflate(R.layout.one_rbn_answer, null);

            final RadioButton rbnAnswer = (RadioButton) llAnswerOne.findViewById(R.id.rbnAnswer);
            final RelativeLayout rlAnswerAddition = (RelativeLayout) llAnswerOne.findViewById(R.id.rlAnswerAddition);
            // The free-text panel starts hidden and only opens when its answer is clicked.
            rlAnswerAddition.setVisibility(View.GONE);

            rbnAnswer.setText(item.itemPossibleAnswers.get(i).AnswerText);
            rbnAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any radio click enables OK, since a radio cannot be unchecked by clicking it
                    // again.
                    llBtnOk.setVisibility(View.VISIBLE);

                    // The panel opens only for answers flagged AdditionNeeded; clicking one
                    // without the flag closes it.
                    if (Boolean.valueOf(currentItemPossibleAnswer.AdditionNeeded)) {
                        rlAnswerAddition.setVisibility(View.VISIBLE);
                    } else if (!Boolean.valueOf(currentItemPossibleAnswer.AdditionNeeded)) {
                        rlAnswerAddition.setVisibility(View.GONE);
                    }

                    RadioButton clickRbn = (RadioButton)v;

                    for (int j = 0; j < llAnswers.getChildCount(); j++) {

                        LinearLayout llAnswerOne = (LinearLayout)llAnswers.getChildAt(j);
                        RadioButton rbnAnswer = (RadioButton) llAnswerOne.findViewById(R.id.rbnAnswer);
                        RelativeLayout rlAnswerAddition = (RelativeLayout) llAnswerOne.findViewById(R.id.rlAnswerAddition);

                        // Other rows are matched by label, ignoring case, so a row whose label
                        // equals the clicked one stays checked and keeps its panel.
                        if (!rbnAnswer.getText().toString().equalsIgnoreCase(clickRbn.getText().toString())) {
                            rbnAnswer.setChecked(false);
                            rlAnswerAddition.setVisibility(View.GONE);
                        }
                    }

                }
            });

            // Appending in list order keeps child index equal to answer index for the OK handler.
            llAnswers.addView(llAnswerOne);

        }
    }

    /**
     * Same row building as addRbnItems but with independent checkboxes, so no other row is
     * unchecked on click.
     */
    public void addChbItems (final ItemQuestion item) {
        for (int i = 0; i < item.itemPossibleAnswers.size(); i++) {

            final ItemPossibleAnswers currentItemPossibleAnswer = item.itemPossibleAnswers.get(i);

            LayoutInflater ltInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llAnswerOne = (LinearLayout) ltInflater
                    .inflate(R.layout.one_chb_answer, null);

            final CheckBox chbAnswer = (CheckBox) llAnswerOne.findViewById(R.id.chbAnswer);
            final RelativeLayout rlAnswerAddition = (RelativeLayout) llAnswerOne.findViewById(R.id.rlAnswerAddition);
            rlAnswerAddition.setVisibility(View.GONE);

            chbAnswer.setText(item.itemPossibleAnswers.get(i).AnswerText);
            chbAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hide first and re-show if any box is still checked: unchecking the last
                    // checked box leaves OK hidden.
                    llBtnOk.setVisibility(View.GONE);
                    for (int j = 0; j < llAnswers.getChildCount(); j++) {
                        LinearLayout llAnswerOne = (LinearLayout)llAnswers.getChildAt(j);
                        CheckBox cbAnswer = (CheckBox) llAnswerOne.findViewById(R.id.chbAnswer);

                        if (cbAnswer.isChecked()) {
                            llBtnOk.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    // For answers needing free text, the panel follows this box's own checked
                    // state.
                    if (Boolean.valueOf(currentItemPossibleAnswer.AdditionNeeded)) {
                        if (((CheckBox)v).isChecked()) {
                            rlAnswerAddition.setVisibility(View.VISIBLE);
                        } else {
                            rlAnswerAddition.setVisibility(View.GONE);
                        }
                    } else if (!Boolean.valueOf(currentItemPossibleAnswer.AdditionNeeded)) {
                        rlAnswerAddition.setVisibility(View.GONE);
                    }

                }
            });

            llAnswers.addView(llAnswerOne);

        }
    }

    /**
     * Shows a non-cancelable dialog with one button that closes it; used for validation errors
     * from the OK handler.
     */
    public void showMessage (String title, String message) {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityOpenQuestion0.this);

        //Задаю вид
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btn, null);

        //Задаем параметры
        dialogBuilder.setCancelable(false);

        //Найдем и заполним элементы
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        // Refers to the dialog's button, not the activity's llBtnOk field of the same name.
        LinearLayout llBtnOk = (LinearLayout) dialogView.findViewById(R.id.btnOk);

        //Сохраняем вид
        dialogBuilder.setView(dialogView);

        //Создаем AlertDialog
        final AlertDialog finalAlert = dialogBuilder.create();

        //Добавляем листенер на кнопку
        llBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finalAlert.cancel();

            }
        });

        //Отображаем
        finalAlert.show();
    }

    /**
     * Asks before ending the survey; "No" just closes the dialog and "Yes" finishes with a custom
     * result code.
     */
    public void showMessageBtn () {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityOpenQuestion0.this);

        //Задаю вид
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_btns, null);

        //Задаем параметры
        dialogBuilder.setCancelable(false);

        //Найдем и заполним элементы
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText("Завершение опроса?");

        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText("Вы уверены, что хотите завршить опрос? Если да, то все введенные ранее данные будут удалены, а программа начнет работу с новым опросом!");

        LinearLayout llBtnNo = (LinearLayout) dialogView.findViewById(R.id.btnNo);
        LinearLayout llBtnYes = (LinearLayout) dialogView.findViewById(R.id.btnYes);

        //Сохраняем вид
        dialogBuilder.setView(dialogView);

        //Создаем AlertDialog
        final AlertDialog finalAlert = dialogBuilder.create();

        //Добавляем листенер на кнопку
        llBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finalAlert.cancel();

            }
        });

        llBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Result code 958 with no data lets the caller tell an abandoned survey apart from
                // RESULT_OK.
                setResult(958);
                finish();
                finalAlert.cancel();

            }
        });

        //Отображаем
        finalAlert.show();
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so no result is
        // delivered and the question stays on screen.
        moveTaskToBack(true);
    }
}
