/*
 * Checks how the question list loads its questionnaire from the server, retries when offline, and
 * posts the collected answers. Which questionnaire the server hands out depends on the answers
 * already posted under DOC. None gives the choice questions, "b7e40000-before" gives the open
 * ones, and both end with a message instead of a question. Moving the survey.api.url property and
 * the network state in between makes the requests fail, so the error dialogs and retries can be
 * checked. row() is shared with QuestionTest to reach one option's view.
 */
package com.sydalor.cartestdrivequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sydalor.cartestdrivequestion.activities.Activity1Information;
import com.sydalor.cartestdrivequestion.activities.Activity2QuestionList;
import com.sydalor.cartestdrivequestion.activities.ActivityOpenQuestion0;
import com.sydalor.cartestdrivequestion.activities.ActivityOpenQuestion1;
import com.sydalor.cartestdrivequestion.items.ItemQuestion;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/** Jobs 4, 5 and 8: loading the questionnaire, retrying offline, sending the answers. */
public class QuestionnaireTest extends Phone {

    /**
     * The UIDDoc under which the tests post answers and then look them up on the server.
     */
    static final String DOC = "6f1c2a90-0001";

    /**
     * The first question screen shown depends on which questionnaires already have answers for
     * DOC.
     */
    @Test
    public void theListOpensTheQuestionnaireOfTheEventsState() throws Exception {
        Activity1Information screen = screen1("100200");
        Intent first = shadowOf(loaded(screen)).getNextStartedActivity();
        assertEquals(ActivityOpenQuestion0.class.getName(), first.getComponent().getClassName());
        // The first question screen is started with itemsCount "0", together with the whole
        // question list.
        assertEquals("0", first.getStringExtra("itemsCount"));
        ArrayList<ItemQuestion> items = first.getParcelableArrayListExtra("items");
        assertEquals(2, items.size());
        assertEquals("b7e40001", items.get(0).UIDQuestion);
        assertEquals("Другое", items.get(0).itemPossibleAnswers.get(2).AnswerText);
        // The third option of question 1 is flagged as needing an addition.
        assertEquals("true", items.get(0).itemPossibleAnswers.get(2).AdditionNeeded);

        answer(DOC, "b7e40000-before");
        // Next on the same screen 1 starts a new list, which asks the server again and now gets
        // the second questionnaire.
        click(screen.findViewById(R.id.llBtnNext));
        Intent second = shadowOf(loaded(screen)).getNextStartedActivity();
        assertEquals(ActivityOpenQuestion1.class.getName(), second.getComponent().getClassName());
        // The second questionnaire has a question of value type "Число", the kind that
        // QuestionTest answers with the seek bar.
        assertEquals("Число", ((ItemQuestion) second.getParcelableArrayListExtra("items").get(1)).ValueType);

        answer(DOC, "c8f50000-after");
        click(screen.findViewById(R.id.llBtnNext));
        Activity2QuestionList done = loaded(screen);
        // With both questionnaires answered, the list shows a message dialog and starts no
        // question.
        assertEquals("Все опросы по указанному номеру уже заполнены", text(dialog("Сообщение о вашем опросе").findViewById(R.id.tvMessage)));
        assertNull(shadowOf(done).getNextStartedActivity());

        // Points requests to a path the server does not serve, so postRequest returns "" and the
        // list shows the server-error dialog.
        System.setProperty("survey.api.url", server.url().replace("api.php", "missing.php"));
        click(screen.findViewById(R.id.llBtnNext));
        loaded(screen);
        dialog("Ошибка обращения к серверу");
    }

    /**
     * Offline, the list shows the no-connection dialog and then a countdown. Once the network is
     * back, it loads and opens the first question.
     */
    @Test
    public void offlineTheListCountsDownAndLoadsAgain() throws Exception {
        // online(false) keeps the current network info so that online(true) can restore it.
        online(false);
        Activity2QuestionList list = next(screen1("100200"), Activity2QuestionList.class);
        click(dialog("Отсутствует подключение к интернету").findViewById(R.id.btnOk));
        assertEquals(View.VISIBLE, list.findViewById(R.id.llRequest).getVisibility());
        // The countdown starts at 5 seconds.
        assertEquals("Повтор запроса через: 5 секунд", text(list.findViewById(R.id.tvRequest)));

        online(true);
        // waitFor keeps idling the main looper, for up to 15 s, until the list starts a question
        // screen.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(View.GONE, list.findViewById(R.id.llRequest).getVisibility());
        assertEquals(ActivityOpenQuestion0.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each picked option is posted as its own Answer[i] row. A failed send leaves the list open
     * and is tried again, and a successful one ends the list with RESULT_OK.
     */
    @Test
    public void theAnswersArePostedOneRowEachAndTheListEnds() throws Exception {
        Activity2QuestionList list = loaded(screen1("100200"));
        ActivityOpenQuestion0 question = next(list, ActivityOpenQuestion0.class);
        click(row(question, 0).findViewById(R.id.rbnAnswer));
        click(question.findViewById(R.id.llBtnOk));
        result(list, question);

        question = next(list, ActivityOpenQuestion0.class);
        click(row(question, 0).findViewById(R.id.chbAnswer));
        click(row(question, 1).findViewById(R.id.chbAnswer));
        click(question.findViewById(R.id.llBtnOk));
        // Going offline before question 2's result arrives makes the send stop at the
        // no-connection dialog, so nothing reaches the server yet.
        online(false);
        result(list, question);
        click(dialog("Отсутствует подключение к интернету").findViewById(R.id.btnOk));
        assertNull(server.answers(DOC, "b7e40000-before"));
        String api = server.url();
        // The retry after reconnecting goes to a path the server does not serve, so it ends in the
        // server-error dialog while the list stays open.
        System.setProperty("survey.api.url", api.replace("api.php", "missing.php"));
        online(true);
        waitFor(() -> text(ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).equals("Ошибка обращения к серверу"));
        assertFalse(list.isFinishing());
        // The working url is restored before the error dialog is dismissed, so the next attempt
        // gets through.
        System.setProperty("survey.api.url", api);
        click(dialog("Ошибка обращения к серверу").findViewById(R.id.btnOk));

        // Waits for both the stored answers and the end of the progress view, so the success
        // dialog is already shown when it is checked.
        waitFor(() -> server.answers(DOC, "b7e40000-before") != null && list.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        Map<String, String> sent = server.answers(DOC, "b7e40000-before");
        assertEquals("ТестДрайв", sent.get("TypeDoc"));
        assertEquals("false", sent.get("Refusal"));
        // Three rows, numbered from 0 in question order: question 1 gives one row, and question 2
        // gives one row for each of its two ticked options, under the same UIDQuestion.
        String[][] rows = {{"b7e40001", "1", "Реклама"}, {"b7e40002", "1", "Безопасность"}, {"b7e40002", "2", "Комфорт"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], sent.get("Answer[" + i + "][UIDQuestion]"));
            assertEquals(rows[i][1], sent.get("Answer[" + i + "][IDAnswer]"));
            assertEquals(rows[i][2], sent.get("Answer[" + i + "][AnswerText]"));
            assertEquals("false", sent.get("Answer[" + i + "][Addition]"));
        }
        // No row exists beyond the three picked options.
        assertFalse(sent.containsKey("Answer[3][UIDQuestion]"));

        Dialog sentDialog = dialog("Данные успешно отправлены");
        assertEquals("Спасибо за ответы, добро пожаловать на тест-драйв", text(sentDialog.findViewById(R.id.tvMessage)));
        // OK on the success dialog finishes the list with RESULT_OK.
        click(sentDialog.findViewById(R.id.btnOk));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /**
     * Option rows are the children of llAnswers in option order, so i = 0 is the first option.
     */
    static LinearLayout row(Activity question, int i) {
        return (LinearLayout) ((LinearLayout) question.findViewById(R.id.llAnswers)).getChildAt(i);
    }
}
