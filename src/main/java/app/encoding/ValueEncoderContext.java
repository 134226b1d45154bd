/*
 * Single-use sink that a ValueEncoder writes its one value into. ProtobufDataEncoder sets the
 * descriptor and ignoreEmpty before each call, and the sink forwards the value to the encoder's
 * writers under that field. The used flag allows one add per reset.
 */
package app.encoding;

import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ValueSink;

import java.io.IOException;

public final class ValueEncoderContext implements ValueSink {
    public boolean used = false;
    public FieldDescriptor fieldDescriptor;
    public boolean ignoreEmpty = false;

    public final ProtobufDataEncoder encoder;

    public ValueEncoderContext(ProtobufDataEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueSink add(String value) throws IOException {
        // A second add would write another key and value under the same tag, so it fails instead.
        if (used) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        used = true;
        encoder.writeObject(fieldDescriptor, value, ignoreEmpty);
        return this;
    }

    @Override
    public final ValueSink addBoolean(boolean value) throws IOException {
        if (used) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        used = true;
        encoder.writeIntField(fieldDescriptor, value ? 1 : 0, ignoreEmpty);
        return this;
    }
}
