/*
 * Serializes Java values to JSON through Android's JsonWriter, as a context that object and value
 * serializers call back into. writeValue picks an encoding from the runtime type in a fixed order:
 * null, Number, byte arrays as Base64, other arrays and collections as JSON arrays, String-keyed
 * maps as objects, then per-class serializers, enums, and finally the fallback serializer. An
 * ObjectSerializer runs between beginObject and endObject opened by writeValue and emits named
 * fields through the add methods. A ValueSerializer emits one bare value. writeField and
 * writeValue call each other, so nested maps and objects recurse to any depth.
 */
package app.json2;

import android.util.Base64;
import android.util.JsonWriter;

import app.checks.Checks;
import app.descriptor.EncodingException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ObjectEncoderContext;
import app.descriptor.ObjectSerializer;
import app.descriptor.ValueEncoderContext;
import app.descriptor.ValueSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class JsonStreamWriter implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * ObjectSerializer per class, looked up by the exact runtime class, so a subclass does not
     * match its parent's entry; its output is wrapped in a JSON object.
     */
    public final Map serializers;
    /**
     * ValueSerializer per exact class, consulted only when serializers has no entry for that
     * class; it writes a bare value with no object wrapper.
     */
    public final Map typeAdapters;
    /**
     * Used only when neither map has an entry for the class and the value is not an enum.
     */
    public final ObjectSerializer objectSerializer;
    public final JsonWriter writer;
    /**
     * When true, writeField drops null-valued fields entirely; when false it writes the name
     * followed by null.
     */
    public final boolean skipNulls;
    /**
     * Set to true by the constructor and never changed; checkActive throws only when this is
     * false.
     */
    public final boolean active;
    
    public JsonStreamWriter(
            final Writer writer,
            final HashMap serializers,
            final HashMap typeAdapters,
            final FallbackObjectSerializer objectSerializer,
            final boolean skipNulls) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.serializers = serializers;
        this.typeAdapters = typeAdapters;
        this.objectSerializer = objectSerializer;
        this.skipNulls = skipNulls;
    }

    @Override
    public ObjectEncoderContext addObject(final FieldDescriptor descriptor, Object object)
            throws IOException {
        // Routing through writeField makes null fields obey skipNulls and sends non-null values
        // through the type dispatch of writeValue.
        return writeField(descriptor.name, object);
    }

    @Override
    public ObjectEncoderContext addDouble(final FieldDescriptor descriptor, double value) throws IOException {
        final String name = descriptor.name;
        checkActive();
        // JsonWriter accepts a name only inside an open object, so these field methods are meant
        // to be called by an ObjectSerializer while writeValue has begun the enclosing object.
        writer.name(name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext addLong(final FieldDescriptor descriptor, long value) throws IOException {
        final String name = descriptor.name;
        checkActive();
        writer.name(name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext addInt(final FieldDescriptor descriptor, int value) throws IOException {
        final String name = descriptor.name;
        checkActive();
        writer.name(name);
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext addString(final String s) throws IOException {
        checkActive();
        writer.value(s);
        return this;
    }

    @Override
    public ValueEncoderContext addBooleanValue(final boolean value) throws IOException {
        checkActive();
        writer.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext addBoolean(final FieldDescriptor descriptor, final boolean value)
            throws IOException {
        final String name = descriptor.name;
        checkActive();
        writer.name(name);
        checkActive();
        writer.value(value);
        return this;
    }

    /**
     * Order of the checks decides the encoding: a registered serializer wins over the enum branch,
     * and a Number subclass is written numerically even if a serializer is registered for it.
     */
    public final JsonStreamWriter writeValue(final Object object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return this;
        }
        if (object instanceof java.lang.Number) {
            final Number value = (Number) object;
            writer.value(value);
            return this;
        }
        if (object.getClass().isArray()) {
            if (object instanceof byte[]) {
                final byte[] bytes = (byte[]) object;
                checkActive();
                // NO_WRAP keeps the string on one line; for example the bytes 1, 2, 3 encode as
                // "AQID".
                String base64value = Base64.encodeToString(bytes, Base64.NO_WRAP);
                writer.value(base64value);
                return this;
            }
            // Primitive arrays are written element by element; Number[] and Object[] elements
            // recurse through writeValue, so null elements become null and nested values get the
            // full dispatch.
            writer.beginArray();
            if ((object instanceof int[])) {
                int[] ar = (int[])object;
                for (final int a: ar) {
                    writer.value(a);
                }
            } else if ((object instanceof long[])) {
                long[] ar = (long[])object;
                for (final long a: ar) {
                    checkActive();
                    writer.value(a);
                }
            } else if ((object instanceof double[])) {
                double[] ar = (double[])object;
                for (final double a: ar) {
                    writer.value(a);
                }
            } else if ((object instanceof boolean[])) {
                boolean[] ar = (boolean[])object;
                for (final boolean a: ar) {
                    writer.value(a);
                }
            } else if ((object instanceof Number[])) {
                Number[] ar = (Number[])object;
                for (Number a : ar) {
                    writeValue(a);
                }
            } else {
                Object[] ar = (Object[])object;
                for (Object a : ar) {
                    writeValue(a);
                }
            }
            writer.endArray();
            return this;
        }
        if ((object instanceof Collection)) {
            final Collection collection = (Collection) object;
            writer.beginArray();
            // Elements are written in the collection's iteration order.
            for(Object o : collection) {
                writeValue(o);
            }
            writer.endArray();
            return this;
        }
        if ((object instanceof Map)) {
            final Map map = (Map) object;
            writer.beginObject();
            // Each entry goes through writeField, so skipNulls applies to map values as well as to
            // object fields.
            for(Object o : map.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                Object yourKey = e.getKey();
                try {
                    writeField((String) yourKey, e.getValue());
                } catch (ClassCastException E) {
                    // A key that is not a String turns the cast failure into an EncodingException
                    // naming the key and its class.
                    throw new EncodingException(
                            String.format(
                                    "Only String keys are currently supported in maps, got %s of type %s instead.",
                                    yourKey, yourKey.getClass()),
                            E);
                }
            }
            writer.endObject();
            return this;
        }
        // Exact-class lookup; the serializer writes fields into the object opened just before it.
        final ObjectSerializer objectSerializer = (ObjectSerializer)serializers.get(object.getClass());
        if (objectSerializer != null) {
            writer.beginObject();
            objectSerializer.encode(object, this);
            writer.endObject();
            return this;
        }

        final ValueSerializer valueSerializer = (ValueSerializer)typeAdapters.get(object.getClass());
        if (valueSerializer != null) {
            valueSerializer.encode(object, this);
            return this;
        }

        if (object instanceof Enum) {
            // Enums of this type are written as their number, for example a constant whose
            // getNumber() is 3 becomes 3; other enums become their constant name as a string.
            if (object instanceof DangerRecord) {
                final int n = ((DangerRecord)object).getNumber();
                checkActive();
                writer.value(n);
                return this;
            }
            final String val = ((Enum)object).name();
            checkActive();
            writer.value(val);
            return this;
        }

        // No registered serializer for this type: fall back to the default object serializer
        writer.beginObject();
        // Still inside an object, so the fallback serializer must emit named fields.
        this.objectSerializer.encode(object, this);
        writer.endObject();
        return this;
    }

    /**
     * With skipNulls a null value writes nothing, not even the name; otherwise a null writes
     * "name": null. A non-null value writes the name, then writeValue supplies the value.
     */
    public final JsonStreamWriter writeField(final String name, final Object object) throws IOException {
        if (skipNulls) {
            if (object == null) {
                return this;
            }
            checkActive();
            writer.name(name);
            writeValue(object);
            return this;
        }
        checkActive();
        writer.name(name);
        if (object == null) {
            writer.nullValue();
            return this;
        } else {
            return writeValue(object);
        }
    }
    
    /**
     * Throws an illegal-state error through Checks when active is false.
     */
    public final void checkActive() {
        if (!active) Checks.illegalState("Parent context used since this context was created. Cannot use this context anymore.");
    }
}
