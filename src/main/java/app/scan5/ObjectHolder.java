/*
 * Holds two object slots, tagged by an int kind, and each constructor fills them in its own order.
 * Kind 4 holders pair a FunnelEventSink with a deferred string, and release delivers that string
 * once.
 */
package app.scan5;

import com.melratia.trojanscanner.pro.FunnelEventSink;

import java.util.Objects;

public final class ObjectHolder {
    public final int kind;
    public Object primary;
    public Object secondary;

    /**
     * The arguments go in crossed order: value1 goes to secondary and value2 to primary.
     */
    public ObjectHolder(int value, Object value1, Object value2) {
        this.kind = value;
        secondary = value1;
        primary = value2;
    }

    /**
     * kind 4: secondary stays null until a deferred string is stored there for release.
     */
    public ObjectHolder(FunnelEventSink funnelEventSink) {
        this.kind = 4;
        primary = funnelEventSink;
    }

        /**
         * Works only when primary is a FunnelEventSink and secondary is a String or null.
         * Secondary is cleared before reporting, so a second call does nothing, and a
         * RuntimeException from the sink is swallowed.
         */
        public void release() {
            if (secondary != null) {
                String deferred = (String) secondary;
                secondary = null;
                try {
                    ((FunnelEventSink) primary).report(deferred);
                } catch (RuntimeException e) { }
            }
        }

    public  ObjectHolder(int value) {
        this.kind = value;

    }

    /**
     * flag is not read; object1 goes to primary and object2 to secondary.
     */
    public ObjectHolder(Object object1, Object object2, int value, boolean flag){
        this.kind = value;
         primary = object1;
        secondary = object2;
    }

        final public boolean isSameAs(ObjectHolder other) {
            if (other == null) {
                return  false;
            }
            // Secondary must be the same reference, while primary is compared as String content,
            // so a non-String primary throws ClassCastException.
            if (secondary != other.secondary || !Objects.equals((String)primary, (String)other.primary)) {
                return  false;
            }
            return true;
        }

}
