// Stand-in for the survey server (api.php) that Activity2QuestionList posts to, which can't be had
// here; built for the tests and the README's start runner, not into the app. It serves POST
// /api.php on 127.0.0.1 and computes each reply from survey.json beside it and what it received.
package surveyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each request body is split into a form map; then, under the instance lock that also guards
 * answers(), the request is routed by the key it contains. A state query walks the questionnaires
 * in survey.json order and reports the first one with no stored form for that event. An answer
 * post must match an event's UIDDoc and TypeDoc and a known questionnaire before its form is
 * recorded, so later state queries skip that questionnaire.
 */
public class SurveyServer {

    private final JSONObject data;
    /** The answer forms received, by UIDDoc and UIDQuestionary. */
    private final Map<String, Map<String, String>> received = new HashMap<>();
    private final HttpServer server;

    /** Serves on the given port, 0 for a free one. */
    public SurveyServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/survey.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** The answer form stored for that document and questionnaire, or null. */
    public synchronized Map<String, String> answers(String uidDoc, String uidQuestionary) {
        return received.get(uidDoc + "/" + uidQuestionary);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String reply;
        synchronized (this) {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply = error("Ожидается POST");
                } else if (form.containsKey("TestDriveQuestState")) {
                    reply = state(form.get("DocumentBarcode"));
                } else if (form.containsKey("QuestionnaireAnswers")) {
                    reply = store(form);
                } else {
                    reply = error("Неизвестный запрос");
                }
            } catch (JSONException e) {
                // A missing or mistyped field in survey.json lands here as State 0 with no
                // Comment, unlike the error replies.
                reply = "{\"State\":\"0\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** State 1 with the first questionnaire not yet answered for the event, 2 with the second, 3 when both are. */
    private String state(String barcode) throws JSONException {
        JSONObject event = data.getJSONObject("events").optJSONObject(barcode == null ? "" : barcode);
        if (event == null) {
            return error("Событие " + barcode + " не найдено");
        }
        JSONArray questionnaires = data.getJSONArray("questionnaires");
        for (int i = 0; i < questionnaires.length(); i++) {
            JSONObject questionnaire = questionnaires.getJSONObject(i);
            if (answers(event.getString("UIDDoc"), questionnaire.getString("UIDQuestionary")) == null) {
                return new JSONObject().put("State", String.valueOf(i + 1))
                        .put("Comment", questionnaire.getString("Comment"))
                        .put("UIDDoc", event.getString("UIDDoc"))
                        .put("TypeDoc", event.getString("TypeDoc"))
                        .put("UIDQuestionary", questionnaire.getString("UIDQuestionary"))
                        .put("Question", questionnaire.getJSONArray("Question")).toString();
            }
        }
        return new JSONObject().put("State", "3").put("Comment", "Все опросы заполнены").toString();
    }

    private String store(Map<String, String> form) throws JSONException {
        boolean knownDoc = false;
        JSONObject events = data.getJSONObject("events");
        for (Iterator<String> numbers = events.keys(); numbers.hasNext(); ) {
            JSONObject event = events.getJSONObject(numbers.next());
            knownDoc |= event.getString("UIDDoc").equals(form.get("UIDDoc")) && event.getString("TypeDoc").equals(form.get("TypeDoc"));
        }
        boolean knownQuestionnaire = false;
        JSONArray questionnaires = data.getJSONArray("questionnaires");
        for (int i = 0; i < questionnaires.length(); i++) {
            knownQuestionnaire |= questionnaires.getJSONObject(i).getString("UIDQuestionary").equals(form.get("UIDQuestionary"));
        }
        if (!knownDoc || !knownQuestionnaire) {
            return error("Документ или анкета не найдены");
        }
        int rows = 0;
        while (form.containsKey("Answer[" + rows + "][UIDQuestion]")) {
            rows++;
        }
        received.put(form.get("UIDDoc") + "/" + form.get("UIDQuestionary"), form);
        return new JSONObject().put("State", "1").put("Comment", "Сохранено ответов: " + rows).toString();
    }

    private static String error(String comment) throws JSONException {
        return new JSONObject().put("State", "0").put("Comment", comment).toString();
    }
}
