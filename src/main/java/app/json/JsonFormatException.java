/*
 * Passes a JSON format error message to the uc.c_2 base, given either directly or built by
 * concatWithIndex from a fixed unknown-field text and an element index.
 */
package app.json;

import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;

public class JsonFormatException extends uc.c_2 {
    public JsonFormatException(String message) {
        super(message);
    }

    public JsonFormatException(int n) {
        super(ManualScanCodes.concatWithIndex(n, "An unknown field for index "));
    }
}
