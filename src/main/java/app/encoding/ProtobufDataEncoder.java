/*
 * Writes objects in protobuf wire format to an output stream, acting as the ObjectEncoderContext
 * that registered encoders call back into. writeObject dispatches on the value's runtime type.
 * Strings, bytes, numbers, booleans, collections and maps are written directly. Other classes go
 * to a registered ObjectEncoder as a length-prefixed nested message, to a ValueEncoder through the
 * shared ValueEncoderContext, or to the fallback encoder, while Numbered and enum values are
 * written as an int. Nested messages are encoded twice, first into a counting stream to learn
 * their length and then into the real stream, so the out field is swapped and restored around the
 * first pass. Because out and the value context are mutable shared state, one instance encodes one
 * message at a time.
 */
package app.encoding;

import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoder;
import app.descriptor.ObjectEncoderContext;
import app.descriptor.ValueEncoder;
import app.descriptor.Encoder;
import app.json2.ConfigAnnotation;
import proto.Numbered;

import java.util.Collections;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufDataEncoder implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Descriptor named key carrying Protobuf tag 1; VALUE_DESCRIPTOR below is its tag-2
     * counterpart, the usual protobuf layout for a map entry.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR;

    public static final FieldDescriptor VALUE_DESCRIPTOR;

    /**
     * Passed to writeNested as the encoder for every Map.Entry that writeObject meets.
     */
    public static final ConfigAnnotation NO_CONFIG;

    static {
        ProtobufAnnotation keyTag = new ProtobufAnnotation(1);
        HashMap keyProperties = new HashMap<>();
        keyProperties.put(Protobuf.class, keyTag);
        // The properties are copied and wrapped as unmodifiable, so the descriptor's annotations
        // cannot change after it is built.
        KEY_DESCRIPTOR = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
        ProtobufAnnotation valueTag = new ProtobufAnnotation(2);
        HashMap valueProperties = new HashMap<>();
        valueProperties.put(Protobuf.class, valueTag);
        VALUE_DESCRIPTOR = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
        NO_CONFIG = new ConfigAnnotation(1);
    }

    /**
     * Each write path that gets past its empty-value check calls this, so a descriptor without a
     * Protobuf property fails with EncodingException only when a non-skipped value is written for
     * it.
     */
    public static int getTag(FieldDescriptor field) {
        final Protobuf annotation = (Protobuf) field.properties.get(Protobuf.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return annotation.tag();
    }

    /**
     * One reusable sink is handed to every ValueEncoder; writeObject resets its fields before each
     * use.
     */
    public final ValueEncoderContext context;

    /**
     * Current destination. writeNested points it at a counting stream for a while, so every write
     * must go through this field rather than through a captured reference.
     */
    public OutputStream out;

    /**
     * Looked up by exact runtime class via getClass, so a subclass of a registered type does not
     * match its parent's entry.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * Used for any value that no earlier branch of writeObject handles.
     */
    public final ObjectEncoder fallbackEncoder;

    public ProtobufDataEncoder(
            ByteArrayOutputStream output,
            final HashMap objectEncoders,
            final HashMap valueEncoders,
            final ObjectEncoder fallbackEncoder) {
        this.context = new ValueEncoderContext(this);
        this.out = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * The public encode methods pass ignoreEmpty as true, so null, empty, zero and false values
     * are left out, as proto3 does for default values.
     */
    @Override
    public final ObjectEncoderContext encode(FieldDescriptor field, Object value)
            throws IOException {
        writeObject(field, value, /*ignoreEmpty=*/ true);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeInt(FieldDescriptor field, int value)
            throws IOException {
        writeIntField(field, value, /*ignoreEmpty=*/ true);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeLong(FieldDescriptor field, long value)
            throws IOException {
        writeLongField(field, value, /*ignoreEmpty=*/ true);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeDouble(FieldDescriptor field, double value)
            throws IOException {
        writeDoubleField(field, value, /*ignoreEmpty=*/ true);
        return this;
    }

    public final void writeDoubleField(
            FieldDescriptor field, double value, boolean ignoreEmpty) throws IOException {
        // Both positive and negative zero compare equal to 0 and are skipped; NaN is not equal to
        // 0 and is written.
        if (ignoreEmpty && value == 0) {
            return;
        }
        // The key is the tag shifted left by 3, with wire type 1 (64-bit) in the low bits; for
        // example, tag 2 gives 0x11.
        writeVarint32((getTag(field) << 3) | 1);
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
    }

    /**
     * Booleans travel as varint 0 or 1, so false is dropped as a default value.
     */
    @Override
    public final ObjectEncoderContext encodeBoolean(FieldDescriptor field, boolean value)
            throws IOException {
        writeIntField(field, value ? 1 : 0, /*ignoreEmpty=*/ true);
        return this;
    }

    public final void writeIntField(FieldDescriptor field, int value, boolean skipDefault)
            throws IOException {
        if (skipDefault && value == 0) {
            return;
        }

        final Protobuf annotation = (Protobuf) field.properties.get(Protobuf.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }

        // Switches on the ordinal, so the cases depend on IntEncoding's declaration order: 0 is
        // plain varint, 1 is zigzag and 2 is fixed 32-bit. An ordinal with no matching case writes
        // nothing at all.
        switch (annotation.intEncoding().ordinal()) {
            case 2:
                // fixed-width little-endian
                writeVarint32((annotation.tag() << 3) | 5);
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
                break;
            case 1:
                // zigzag varint
                writeVarint32(annotation.tag() << 3);
                // Zigzag maps small magnitudes to small codes: -1 becomes 1, 1 becomes 2 and -2
                // becomes 3.
                writeVarint32((value << 1) ^ (value >> 31));
                break;
            case 0:
                // plain varint
                writeVarint32(annotation.tag() << 3);
                // writeVarint32 shifts logically, so a negative int is written as its 32-bit
                // unsigned pattern in five bytes.
                writeVarint32(value);
                break;
        }
    }

    public final void writeLongField(FieldDescriptor field, long value, boolean ignoreEmpty)
            throws IOException {
        if (ignoreEmpty && value == 0) {
            return;
        }

        final Protobuf annotation = (Protobuf) field.properties.get(Protobuf.class);
        if (annotation == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }

        switch (annotation.intEncoding().ordinal()) {
            case 2:
                // fixed-width little-endian
                writeVarint32((annotation.tag() << 3) | 1);
                out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
                break;
            case 1:
                // zigzag varint
                writeVarint32(annotation.tag() << 3);
                // The same zigzag mapping, widened to 64 bits with an arithmetic shift of 63.
                writeVarint64((value << 1) ^ (value >> 63));
                break;
            case 0:
                // plain varint
                writeVarint32(annotation.tag() << 3);
                writeVarint64(value);
                break;
        }
    }

    /**
     * Branch order matters. Double and Float are tested before the general Number branch, which
     * would otherwise write them through longValue. Registered encoders are consulted before the
     * Numbered and enum checks, so a registration overrides those defaults.
     */
    @SuppressWarnings("unchecked")
    public final void writeObject(FieldDescriptor field, Object value, boolean ignoreEmpty)
            throws IOException {
        // Null is never written, whatever ignoreEmpty says.
        if (value == null) {
            return;
        }

        if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            if (ignoreEmpty && charSequence.length() == 0) {
                return;
            }
            // A string uses wire type 2: the key, then the byte length, then the UTF-8 bytes. The
            // length counts encoded bytes, not chars, so "é" is one char but a length of 2.
            writeVarint32((getTag(field) << 3) | 2);
            byte[] encoded = charSequence.toString().getBytes(UTF_8);
            writeVarint32(encoded.length);
            out.write(encoded);
            return;
        }

        // Each element is written as a repeated field under the same tag with ignoreEmpty off, so
        // zero or empty elements are still written, while null elements are dropped by the first
        // check.
        if (value instanceof Collection) {
            for (Object object : (Collection<Object>) value) {
                writeObject(field, object, /*ignoreEmpty=*/ false);
            }
            return;
        }

        // Each entry becomes its own nested message under the map field's tag. With ignoreEmpty
        // off, an entry that encodes to nothing still appears as a zero-length message.
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                writeNested(NO_CONFIG, field, entry, /*ignoreEmpty=*/ false);
            }
            return;
        }

        if (value instanceof Double) {
            double v = (Double) value;
            writeDoubleField(field, v, ignoreEmpty);
            return;
        }

        if (value instanceof Float) {
            float v = (Float) value;
            if (ignoreEmpty && v == 0) {
                return;
            }
            writeVarint32((getTag(field) << 3) | 5);
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(v).array());
            return;
        }

        // Integer, Long, Short and other Number types are widened through longValue and written
        // with the descriptor's int encoding.
        if (value instanceof Number) {
            writeLongField(field, ((Number) value).longValue(), ignoreEmpty);
            return;
        }

        if (value instanceof Boolean) {
            boolean v = (Boolean) value;
            writeIntField(field, v ? 1 : 0, ignoreEmpty);
            return;
        }

        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (ignoreEmpty && bytes.length == 0) {
                return;
            }
            writeVarint32((getTag(field) << 3) | 2);
            writeVarint32(bytes.length);
            out.write(bytes);
            return;
        }

        ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            writeNested(objectEncoder, field, value, ignoreEmpty);
            return;
        }

        Encoder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            // The context is shared, so it is reset here; the used flag makes the value encoder
            // fail if it tries to add a second value for this field.
            context.used = false;
            context.fieldDescriptor = field;
            context.ignoreEmpty = ignoreEmpty;
            valueEncoder.encode(value, context);
            return;
        }

        // Numbered values write their number and enums their ordinal. Both pass true to skip zero
        // whatever ignoreEmpty is, so a zero-valued element inside a collection is dropped.
        if (value instanceof Numbered) {
            writeIntField(field, ((Numbered) value).number, true);
            return;
        }
        if (value instanceof Enum<?>) {
            int ordinal = ((Enum<?>) value).ordinal();
            writeIntField(field, ordinal, true);
            return;
        }

        writeNested(fallbackEncoder, field, value, ignoreEmpty);
    }

    // Measures the encoded size first, then writes the length prefix and the message itself.
    public final void writeNested(
            ObjectEncoder encoder,
            FieldDescriptor field,
            Object value,
            boolean ignoreEmpty)
            throws IOException {
        long size;
        try (CountingOutputStream countingStream = new CountingOutputStream()) {
            countingStream.count = 0L;
            // The first pass runs against the counting stream. The finally block restores out even
            // if the encoder throws, so a failed measurement cannot leave later writes going to
            // the discarding stream.
            final OutputStream outBackup = out;
            out = countingStream;
            try {
                encoder.encode(value, this);
            } finally {
                out = outBackup;
            }
            size = countingStream.count;
        }
        // When ignoreEmpty is set, an object whose encoding is empty is skipped entirely;
        // otherwise a key and a length of zero are written.
        if (ignoreEmpty && size == 0) {
            return;
        }
        writeVarint32((getTag(field) << 3) | 2);
        writeVarint64(size);
        // The encoder runs again, this time for real, so it must produce the same bytes both times
        // and any side effects happen twice. Inner messages are also measured and written during
        // both outer passes, so each level of nesting doubles the work.
        encoder.encode(value, this);
    }

    // Base-128 varint, least significant group first.
    public final void writeVarint32(int value) throws IOException {
        while (true) {
            // Worked example: for 300 the low seven bits are 44, sent with the continuation bit as
            // 0xAC; then 300 >>> 7 = 2 fits in seven bits and is written as 0x02.
            if ((value & ~0x7f) == 0) {
                out.write(value);
                return;
            } else {
                out.write((value & 0x7f) | 0x80);
                // The unsigned shift makes a negative input end after five bytes instead of
                // looping on sign bits.
                value >>>= 7;
            }
        }
    }

    /**
     * Same loop for longs; a negative long takes ten bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while (true) {
            if ((value & ~0x7f) == 0) {
                out.write((int) value);
                return;
            } else {
                // Only the low seven bits are kept, so narrowing to int first does not change the
                // byte written.
                out.write (((int) value & 0x7f) | 0x80);
                value >>>= 7;
            }
        }
    }
}
