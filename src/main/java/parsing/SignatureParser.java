/*
 * Turns a downloaded signature list, one JSON array, into ThreatRecords holding each element's
 * JSON text, its MD5 and a new row id. Each element must pass SignatureValidator, and progress
 * goes to the callback's listeners as elements are added. Bad or empty input ends as
 * SignatureParseException, while a real read failure surfaces as its own IOException.
 */
package parsing;

import app.records2.ThreatRecord;

import com.google.android.gms.internal.measurement.y9_2;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.melratia.trojanscanner.scan.signatures.JsonLimiter;
import com.melratia.trojanscanner.scan.signatures.ParseProgress;
import com.melratia.trojanscanner.scan.signatures.SignatureParseException;
import com.melratia.trojanscanner.scan.signatures.SignatureValidator;
import com.melratia.trojanscanner.scan.signatures.TransferListener;
import com.melratia.trojanscanner.util.HashUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a downloaded signature list: a JSON array whose elements each pass SignatureValidator,
 * stored as ThreatRecords (the element's JSON text and its MD5) under sourceId.
 */
public abstract class SignatureParser {
    public static ArrayList parse(BufferedReader reader, long sourceId, ParseProgress callback) throws IOException {
        ArrayList results = new ArrayList();
        Throwable error;
        try {
            try (JsonReader jsonReader = new JsonReader(reader)) {
                jsonReader.beginArray();

                while (jsonReader.hasNext()) {
                    JsonElement jsonTree = y9_2.I(jsonReader, 0, new JsonLimiter());
                    SignatureValidator.validateSignature(jsonTree);
                    String jsonString = jsonTree.toString();
                    String md5Hex = HashUtils.stringMd5(jsonString);

                    long rowId;
                    synchronized (ThreatRecord.class) {
                        // The shared counter rises under the class lock, so parses on other
                        // threads that take ids this way get distinct ones: with the counter at
                        // 41, this element gets 42.
                        rowId = ThreatRecord.idCounter += 1L;
                    }

                    results.add(new ThreatRecord(rowId, sourceId, md5Hex, jsonString));
                    int count = results.size();
                    long[] throttleState = (long[]) callback.lastReportTime;
                    List listeners = (List) callback.listeners;
                    long now = System.nanoTime();

                    // Progress is reported at most every 100 ms.
                    if (now - throttleState[0] >= 100000000L) {
                        // The time is stored before the listeners run, so after a report at 0 ms
                        // an element at 60 ms stays quiet until one at 100 ms or later; listeners
                        // get the running count, not a delta.
                        throttleState[0] = now;
                        for (TransferListener listener : (List<TransferListener>) listeners) {
                            listener.reportFailure(count);
                        }
                    }
                }

                jsonReader.endArray();
                // An empty array fails as well, so a blank download is never kept as a list of
                // zero signatures.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT || results.isEmpty()) {
                    throw new SignatureParseException("Empty or trailing signature data");
                }
            }
            return results;
        } catch (MalformedJsonException | EOFException exception) {
            // These two IOException subtypes mean broken or cut-off content, so they are wrapped
            // rather than passed through as read failures.
            throw new SignatureParseException("Invalid signature JSON", exception);
        } catch (IllegalStateException exception) {
            error = exception;
        } catch (JsonParseException exception) {
            error = exception;
        }

        // A JsonParseException or IllegalStateException may carry a read error as its cause; the
        // walk rethrows the first plain IOException so callers can tell a failed download from bad
        // content, and the 16-level cap bounds a cyclic or very deep chain.
        Throwable cause = error.getCause();
        for (int depth = 0; cause != null && depth < 16; depth++, cause = cause.getCause()) {
            if (cause instanceof IOException
                    && !(cause instanceof MalformedJsonException)
                    && !(cause instanceof EOFException)) {
                throw (IOException) cause;
            }
        }

        throw new SignatureParseException("Invalid signature JSON", error);
    }
}
