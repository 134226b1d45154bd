/*
 * Writes JSON through one shared writer as a set of encoders, one per structure mode:
 * beginStructure emits the opening token and any pending discriminator, then returns the encoder
 * for the new mode, reused from the shared children array when cached; element calls add
 * separators and keys by mode; endStructure emits the closing token. The second constructor gives
 * the same fields another role for asset work: writer holds an Executor, config an m1.c_2, mode a
 * byte array and children a File. Each method casts fields to its own role's types.
 */
package app.json;

import android.content.res.AssetManager;
import android.os.Build;

import app.json.d_2;
import app.json.j_2;
import app.json.q_2;
import app.scan.utils.f0_2;
import app.scan.utils.v_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.concurrent.Executor;

/**
 * Streaming JSON encoder; the asset constructor and the asset methods serve profile writing.
 */
public final class JsonWriterEncoder {

    public final Object writer;
    public final Object config;
    public final Serializable mode;

    public final Serializable children;
    public Object options;

    /**
     * While true, encodeInt and encodeLong write their number through encodeString, as map keys
     * need; encodeElementPrefix sets and clears it per position.
     */
    public boolean expectingKey = false;
    /**
     * Pending discriminator name, set by encodeSerializableValue and cleared by the next
     * beginStructure once written; typeName holds the value written with it.
     */
    public String discriminator;
    public Serializable typeName;

    /**
     * Registers this encoder in children at its mode's ordinal, so later beginStructure calls for
     * that mode reuse it with the same writer and config.
     */
    public JsonWriterEncoder(d_2 print, zc.b_2 config, q_2 mode, JsonWriterEncoder[] children) {
        this.writer = print;
        this.config = config;
        this.mode = mode;
        this.children = children;

        this.options = config.a;
        int i = mode.ordinal();

        if (children != null) {
            if (children[i] == null && children[i] == this) return;
            children[i] = this;
        }
    }

    public JsonWriterEncoder(AssetManager assets, Executor executor, m1.c_2 c, String mode, File obj) {
        writer = executor;
        config = c;
        discriminator = mode;
        children = obj;

        byte[] opt;
        int sdk = Build.VERSION.SDK_INT;

        // Below SDK 24 no array is chosen, 31 and above share one, and the levels between map by
        // range; for example SDK 27 picks m1.d_2.f and SDK 29 picks m1.d_2.e.
        if (sdk < 24) opt = null;
        else if (sdk >= 31) opt = m1.d_2.d;
        else opt = switch (sdk) {
                case 24, 25 -> m1.d_2.h;
                case 26 -> m1.d_2.g;
                case 27 -> m1.d_2.f;
                case 28, 29, 30 -> m1.d_2.e;
                default -> null;
        };

        this.mode = opt;
    }

    public JsonWriterEncoder beginStructure(wc.c_2 descriptor) {
        var children = (JsonWriterEncoder[]) this.children;
        // The new mode comes from the descriptor and config; when it equals this encoder's mode,
        // this same instance is returned and its state is shared.
        q_2 newMode = j_2.f(descriptor, (zc.b_2) config);

        // Write structure begin token
        d_2 writer = (d_2) this.writer;
        writer.d(newMode.m);
        // Setting writer.m after the opening token lets encodeElementPrefix skip the leading ','
        // for the first element; endStructure clears it again.
        writer.m = true;

        // Write type discriminator if requested
        String locDiscriminator = discriminator;
        // Only the first structure begun after encodeSerializableValue set a discriminator writes
        // it: the name, ':', then typeName, or the descriptor's name when typeName is null. Both
        // fields are then cleared so nested structures do not repeat it.
        if (locDiscriminator != null) {
            String eventName = typeName != null ? (String) typeName : descriptor.b();
            writer.c();
            writer.e(locDiscriminator);
            writer.d(':');
            encodeString(eventName);
            discriminator = null;
            typeName = null;
        }

        if ((q_2) this.mode == newMode) {
            return this;
        }
        else {
            // With no children cache a fresh encoder is built for each structure.
            if (children != null) {
                JsonWriterEncoder output = children[newMode.ordinal()];
                return output != null
                    ? output
                    : new JsonWriterEncoder((d_2) this.writer, (zc.b_2) this.config, newMode, children);
            }
            else return new JsonWriterEncoder((d_2) writer, (zc.b_2) config, newMode, null);
        }
    }

    public void encodeElementPrefix(wc.c_2 descriptor, int index) {
        d_2 writer = (d_2) this.writer;

        // The prefix depends on the mode ordinal. Example for ordinal 2: the first element
        // (writer.m set) starts a key with no comma; after that an even index gets ',' and starts
        // a key, an odd index gets ':' and marks a value. So indexes 0,1,2,3 are written as
        // key:value,key:value.
        switch (((q_2) this.mode).ordinal()) {
            case 1:
                if (!writer.m) writer.d(',');
                writer.c();
                break;

            case 2:
                if (writer.m) {
                    expectingKey = true;
                    writer.c();
                } else {
                    if (index % 2 == 0) {
                        writer.d(',');
                        writer.c();
                        expectingKey = true;
                    } else {
                        writer.d(':');
                        writer.f();
                        expectingKey = false;
                    }
                }
                break;

            case 3:
                // Ordinal 3 uses exactly two positions: index 0 is the key, index 1 follows ',' as
                // the value; other indexes add nothing.
                if (index == 0) expectingKey = true;
                if (index == 1) {
                    writer.d(',');
                    writer.f();
                    expectingKey = false;
                }
                break;

            default:
                if (!writer.m) writer.d(',');
                writer.c();

                // Object mode writes the element's name from descriptor.e(index), then ':', before
                // the value; a comma precedes every element except the first.
                j_2.e(descriptor, (zc.b_2) config);

                String e = descriptor.e(index);
                encodeString(e);
                writer.d(':');
                writer.f();
        }
    }

    /**
     * In key position the number goes through encodeString like any key; otherwise its decimal
     * text, widened to long, goes straight to the writer's n.
     */
    public void encodeInt(int value) {
        if (expectingKey) {
            encodeString(String.valueOf(value));
        }
        else {
            ((v_2) ((d_2) writer).n).v(String.valueOf((long) value));
        }
    }

    public void encodeLong(long value) {
        if (expectingKey) {
            encodeString(String.valueOf(value));
        }
        else {
            ((v_2) ((d_2) writer).n).v(String.valueOf(value));
        }
    }

    /**
     * The prefix must come first, since it emits the separator and sets expectingKey that
     * encodeLong reads.
     */
    public void encodeLongElement(wc.c_2 descriptor, int index, long value) {
        encodeElementPrefix(descriptor, index);
        encodeLong(value);
    }

    public void encodeNull() {
        d_2 delegate = (d_2) writer;
        ((v_2) delegate.n).v("null");
    }

    public void encodeNullableElement(wc.c_2 descriptor, int index, uc.a_2 serializer, Object value) {
        // A null element is left out entirely, prefix included, unless options.b is set; when it
        // is written, a null whose descriptor's h() is false becomes the literal null and every
        // other value goes to the serializer.
        if (value != null || ((t1.a_2) options).b) {
            encodeElementPrefix(descriptor, index);
            if (value == null && !serializer.d().h()) {
                encodeNull();
            } else {
                encodeSerializableValue(serializer, value);
            }
        }
    }

    public void encodeElement(wc.c_2 descriptor, int index, uc.a_2 serializer, Object value) {
        encodeElementPrefix(descriptor, index);
        encodeSerializableValue(serializer, value);
    }

    public void encodeSerializableValue(uc.a_2 serializer, Object value) {
        t1.a_2 options = ((zc.b_2) config).a;

        String discriminatorName = null;
        // Only options.f with ordinal 1 looks for a discriminator, and only for a descriptor whose
        // kind equals wc.e_2.k or wc.e_2.n; a zc.c_2 annotation's name wins over the default in
        // options.e. Ordinals above 2 throw.
        switch (((zc.a_2) options.f).ordinal()) {
            case 0:
            case 2:
                break;
            case 1: {
                wc.c_2 descriptor = serializer.d();

                f0_2 kind = descriptor.c();
                if (bc.k_2.a(kind, wc.e_2.k) || bc.k_2.a(kind, wc.e_2.n)) {
                    for (Annotation annotation : descriptor.getAnnotations()) {
                        if (annotation instanceof zc.c_2) {
                            discriminatorName = ((zc.c_2) annotation).discriminator();
                            break;
                        }
                    }

                    if (discriminatorName == null) {
                        discriminatorName = (String) options.e;
                    }
                }
                break;
            }
            default:
                throw new be.p_2();
        }

        // The discriminator is stored rather than written here; the serializer's own
        // beginStructure call writes it inside the new object.
        if (discriminatorName != null) {
            discriminator = discriminatorName;
            typeName = serializer.d().b();
        }

        serializer.b(this, value);
    }

    public void encodeString(String value) {
        ((d_2) writer).e(value);
    }

    /**
     * Clears writer.m before emitting the mode's closing character n, so the flag does not carry
     * over to an enclosing structure.
     */
    public void endStructure(wc.c_2 descriptor) {
        d_2 del = (d_2) writer;
        del.m = false;
        del.d(((q_2) mode).n);
    }

    /**
     * Returns null when the asset cannot be opened as a file descriptor; a FileNotFoundException
     * message mentioning "compressed" also calls o() on the m1.c_2 in config. Any other
     * IOException reaches the caller.
     */
    public FileInputStream openAssetStream(AssetManager assets, String path) throws IOException {
        try {
            return assets.openFd(path).createInputStream();

        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                ((m1.c_2) config).o();
            }
            return null;
        }
    }

    /**
     * Valid only on an encoder built by the asset constructor: runs a c.j_2 task made from this
     * encoder, the id and args on the Executor held in writer.
     */
    public void executeAsync(int _id_arg, Serializable args) {
        ((Executor) writer).execute(new c.j_2(this, _id_arg, args, 11));
    }

    /**
     * Returns false for every descriptor.
     */
    public boolean shouldEncodeDefault(wc.c_2 descriptor) {
        return false;
    }
}
