/*
 * Walks through both kinds of question screens that the question list opens. Checks how options
 * are picked, when OK shows, which inputs are refused with a dialog, and what answer list each
 * screen returns. The choice screens come from the first questionnaire. Posting an answer for
 * "b7e40000-before" beforehand makes the server hand out the questionnaire with open questions.
 * assertAnswers compares the returned answers in flat triples.
 */
package com.sydalor.cartestdrivequestion;

import static com.sydalor.cartestdrivequestion.QuestionnaireTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.sydalor.cartestdrivequestion.activities.Activity2QuestionList;
import com.sydalor.cartestdrivequestion.activities.ActivityOpenQuestion0;
import com.sydalor.cartestdrivequestion.activities.ActivityOpenQuestion1;
import com.sydalor.cartestdrivequestion.items.ItemPossibleAnswers;

import org.junit.Test;

import java.util.ArrayList;

/** Jobs 6 and 7: the choice questions and the open questions. */
public class QuestionTest extends Phone {

    /**
     * Question 1 takes a single option, whose third row asks for an addition. Question 2 takes
     * several options. Both refuse an addition row that was ticked but left empty.
     */
    @Test
    public void aChoiceQuestionTakesOneOrSeveralOptionsAndTheirAddition() throws Exception {
        // loaded() returns only once the list's progress view is gone, that is, once the server's
        // reply is in.
        Activity2QuestionList list = loaded(screen1("100200"));
        ActivityOpenQuestion0 question = next(list, ActivityOpenQuestion0.class);
        // The title counts this question against the total: question 1 of 2.
        assertEquals("Вопрос №1/2", title(question));
        assertEquals("Откуда вы узнали о нашем салоне?", text(question.findViewById(R.id.tvQuestion)));
        View ok = question.findViewById(R.id.llBtnOk);
        // OK stays hidden until at least one option is picked.
        assertEquals(View.GONE, ok.getVisibility());
        RadioButton first = row(question, 0).findViewById(R.id.rbnAnswer);
        RadioButton other = row(question, 2).findViewById(R.id.rbnAnswer);
        click(first);
        assertEquals(View.VISIBLE, ok.getVisibility());
        // The options are radio buttons, so picking the third one clears the first.
        click(other);
        assertFalse(first.isChecked());
        assertTrue(other.isChecked());
        // The third option needs an addition, so picking it opens its text field.
        assertEquals(View.VISIBLE, row(question, 2).findViewById(R.id.rlAnswerAddition).getVisibility());
        // OK with the addition still empty shows an error dialog; dismissing it leaves the
        // question open.
        click(ok);
        click(dialog("Ошибка при ответе").findViewById(R.id.btnOk));
        assertFalse(question.isFinishing());
        ((EditText) row(question, 2).findViewById(R.id.etAddition)).setText("Выставка");
        click(ok);
        // One answer: IDAnswer "3", the typed addition as its text, and AdditionNeeded "true".
        assertAnswers(returned(question), "3", "Выставка", "true");
        // Handing this result back makes the list start question 2.
        result(list, question);

        question = next(list, ActivityOpenQuestion0.class);
        assertEquals("Вопрос №2/2", title(question));
        ok = question.findViewById(R.id.llBtnOk);
        CheckBox safety = row(question, 0).findViewById(R.id.chbAnswer);
        // Ticking the same box twice leaves nothing picked, so OK hides again.
        click(safety);
        click(safety);
        assertEquals(View.GONE, ok.getVisibility());
        click(safety);
        click(row(question, 2).findViewById(R.id.chbAnswer));
        assertEquals(View.VISIBLE, ok.getVisibility());
        click(ok);
        dialog("Ошибка при ответе");
        assertFalse(question.isFinishing());
        ((EditText) row(question, 2).findViewById(R.id.etAddition)).setText("Цвет");
        click(ok);
        // Two answers in row order. The first keeps its option text because it needs no addition;
        // the third row's text is replaced by the typed "Цвет".
        assertAnswers(returned(question), "1", "Безопасность", "false", "3", "Цвет", "true");
    }

    /**
     * An open question accepts typed text, and a number question accepts a seek bar value. Each
     * refuses OK with nothing given, using a different message.
     */
    @Test
    public void anOpenQuestionTakesTextOrASeekBarValue() throws Exception {
        // With the first questionnaire already answered for DOC, the server serves the
        // open-question questionnaire.
        answer(QuestionnaireTest.DOC, "b7e40000-before");
        Activity2QuestionList list = loaded(screen1("100200"));
        ActivityOpenQuestion1 question = next(list, ActivityOpenQuestion1.class);
        // A text question shows the edit field and hides the seek bar.
        assertEquals(View.VISIBLE, question.findViewById(R.id.llEt).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.llSeeckbar).getVisibility());
        click(question.findViewById(R.id.llBtnOk));
        assertEquals("Не введен ответ", text(dialog("Ошибка ответа").findViewById(R.id.tvMessage)));
        ((EditText) question.findViewById(R.id.etAddition)).setText("Динамика");
        click(question.findViewById(R.id.llBtnOk));
        // Open answers have an empty IDAnswer; the typed text is the answer.
        assertAnswers(returned(question), "", "Динамика", "false");
        result(list, question);

        question = next(list, ActivityOpenQuestion1.class);
        assertEquals(View.VISIBLE, question.findViewById(R.id.llSeeckbar).getVisibility());
        assertEquals("Оцените", text(question.findViewById(R.id.tvQuestion)));
        // The question text is split over two views here, and the second part keeps its trailing
        // space.
        assertEquals("автомобиль от 0 до 10 ", text(question.findViewById(R.id.tvQuestion1)));
        click(question.findViewById(R.id.llBtnOk));
        assertEquals("Не выбран ответ", text(dialog("Ошибка ответа").findViewById(R.id.tvMessage)));
        assertFalse(question.isFinishing());
        ((SeekBar) question.findViewById(R.id.seekBar)).setProgress(8);
        assertEquals("8", text(question.findViewById(R.id.tvSeekBarAnswer)));
        click(question.findViewById(R.id.llBtnOk));
        assertAnswers(returned(question), "", "8", "false");
    }

    /** Each answer as its IDAnswer, AnswerText and AdditionNeeded, in order. */
    static void assertAnswers(ArrayList<ItemPossibleAnswers> answers, String... fields) {
        // Fields come in triples, one triple per answer. For example, six fields expect two
        // answers: answer 0 is checked against fields 0 to 2 and answer 1 against fields 3 to 5.
        assertEquals(fields.length / 3, answers.size());
        for (int i = 0; i < answers.size(); i++) {
            assertEquals(fields[3 * i], answers.get(i).IDAnswer);
            assertEquals(fields[3 * i + 1], answers.get(i).AnswerText);
            assertEquals(fields[3 * i + 2], answers.get(i).AdditionNeeded);
        }
    }
}
