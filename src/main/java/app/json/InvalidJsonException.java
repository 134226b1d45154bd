/*
 * Narrows JsonFormatException to a message-only subtype that callers can catch apart from its
 * parent.
 */
package app.json;

public final class InvalidJsonException extends JsonFormatException {
    public InvalidJsonException(String message) {
        super(message);
    }
}
