// Stand-in for the cloud file verdict service s1.verdicts.example (POST /v1/file-verdicts, app/cloud/CloudVerdictScanner).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /v1/file-verdicts with "Authorization: Bearer &lt;member access token&gt;" and
 * {"items":[{"md5","size"}]} (1 to 256 items) answers {"schema":1,"complete":true,"results":[...]},
 * one result per item in request order, echoing md5 and size: {"status":"detected","type","family"}
 * when stubs/data/file-verdicts/detections.txt has a line "md5 size type family" for it, else
 * {"status":"no_match"}. A missing or malformed token gets 401, a bad request 400.
 */
public final class FileVerdictHost implements HttpHandler {
    public static final String HOST = "s1.verdicts.example";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The member access token of my.vendor.example: 43 base64url characters.
        if (!StandInServer.authorizedPost(exchange, "/v1/file-verdicts", "[A-Za-z0-9_-]{43}")) {
            return;
        }
        Map<String, String[]> detections = detections();
        JsonArray results = new JsonArray();
        try {
            JsonArray items = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject().getAsJsonArray("items");
            if (items.size() < 1 || items.size() > 256) throw new IllegalArgumentException("items");
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                String md5 = item.get("md5").getAsString();
                long size = item.get("size").getAsLong();
                JsonObject result = new JsonObject();
                result.addProperty("md5", md5);
                result.addProperty("size", size);
                String[] found = detections.get(md5 + " " + size);
                if (found != null) {
                    result.addProperty("status", "detected");
                    result.addProperty("type", found[0]);
                    result.addProperty("family", found[1]);
                } else {
                    result.addProperty("status", "no_match");
                }
                results.add(result);
            }
        } catch (RuntimeException malformed) {
            StandInServer.sendJson(exchange, 400, "{\"error\":\"bad_request\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("schema", 1);
        answer.addProperty("complete", true);
        answer.add("results", results);
        StandInServer.sendJson(exchange, 200, answer.toString());
    }

    /** "md5 size" -> {type, family}, read from the data file on every request. */
    static Map<String, String[]> detections() throws IOException {
        Map<String, String[]> map = new HashMap<>();
        File file = new File(StandInServer.data("file-verdicts"), "detections.txt");
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 4);
            map.put(parts[0].toLowerCase() + " " + parts[1], new String[]{parts[2], parts[3]});
        }
        return map;
    }
}
