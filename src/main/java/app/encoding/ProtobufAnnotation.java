/*
 * Runtime instance of the Protobuf annotation that carries only a field tag and fixes its integer
 * encoding at DEFAULT. It lets field descriptors be built in code rather than read from annotated
 * fields.
 */
package app.encoding;

import java.lang.annotation.Annotation;

public final class ProtobufAnnotation implements Protobuf {
    public final int tag;

    public ProtobufAnnotation(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }

    @Override
    public final int tag() {
        return tag;
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Accepts any Protobuf implementation, not just this class, so it equals a real annotation
        // that has the same tag and the DEFAULT encoding.
        if (!(o instanceof Protobuf)) return false;
        Protobuf that = (Protobuf) o;
        return (this.tag == that.tag())
                && (IntEncoding.DEFAULT.equals(that.intEncoding()));
    }

    @Override
    public final int hashCode() {
        return (0x00de0d66 ^ tag) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf("
                + "tag=" + tag
                + "intEncoding=" + IntEncoding.DEFAULT
                + ")";
    }
}
