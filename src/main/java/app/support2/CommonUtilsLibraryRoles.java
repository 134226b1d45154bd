// Library copies that the optimizer merged into app.support2.CommonUtils: Play services Dynamite
// class loader, kotlin.time Duration encoding, Guava sorted-set copy, protobuf ByteString escaping.
// Nothing in the app calls them; they stay out of the build.
package app.support2;

import app.collect.CollectionChecks;
import app.collect.NaturalOrder;
import app.collect.SortedArraySet;
import app.elements.ElementSet;
import app.time.DurationCompanion;
import app.time.DurationSupport;
import app.time.DurationUnit;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

final class CommonUtilsLibraryRoles {
    public static ClassLoader classLoader;
    public static Thread dynamiteThread;

    /**
     * Returns and caches the context class loader of the GmsDynamite thread. A null loader is not
     * cached, so a later call tries again. Once found or created, the thread is kept in
     * dynamiteThread and not searched for again.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (classLoader == null) {
            Thread thread = dynamiteThread;
            ClassLoader loader = null;
            if (thread == null) {
                // The loader group hangs under the main thread's group, so every caller finds the
                // same group by name instead of making another.
                ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (threadGroup != null) {
                    // Holding the Void.class lock keeps the search-then-create step exclusive
                    // against other code locking on the same class.
                    synchronized (Void.class) {
                        try {
                            int activeGroupCount = threadGroup.activeGroupCount();
                            ThreadGroup[] threadGroupArr = new ThreadGroup[activeGroupCount];
                            threadGroup.enumerate(threadGroupArr);
                            ThreadGroup loaderGroup = null;
                            int i = 0;
                            while (true) {
                                if (i >= activeGroupCount) {
                                    break;
                                }
                                ThreadGroup candidateGroup = threadGroupArr[i];
                                if ("dynamiteLoader".equals(candidateGroup.getName())) {
                                    loaderGroup = candidateGroup;
                                    break;
                                }
                                i++;
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                            }
                            int activeCount = loaderGroup.activeCount();
                            Thread[] threadArr = new Thread[activeCount];
                            loaderGroup.enumerate(threadArr);
                            int index = 0;
                            while (true) {
                                if (index >= activeCount) {
                                    break;
                                }
                                Thread candidate = threadArr[index];
                                if ("GmsDynamite".equals(candidate.getName())) {
                                    thread = candidate;
                                    break;
                                }
                                index++;
                            }
                            // The new thread starts with a null context class loader, so the
                            // loader read below is whatever the thread holds at that moment.
                            if (thread == null) {
                                thread = new DynamiteThread(loaderGroup, "GmsDynamite");
                                thread.setContextClassLoader(null);
                                thread.start();
                            }
                        } catch (SecurityException e) {
                            // After a SecurityException the thread may still be null.
                            // dynamiteThread then stays null and the next call searches again.
                            String message = e.getMessage();
                            Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 39).append("Failed to enumerate thread/threadgroup ").append(message).toString());
                        }
                    }
                }
                dynamiteThread = thread;
            }
            if (thread != null) {
                synchronized (thread) {
                    try {
                        loader = dynamiteThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        String message = e.getMessage();
                        Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 41).append("Failed to get thread context classloader ").append(message).toString());
                    }
                }
            }
            classLoader = loader;
        }
        return classLoader;
    }

    // Values that fit in nanoseconds are encoded as nanos, the rest as millis.
    public static final long convertDurationUnit(long value, DurationUnit durationUnit) {
        // Even results hold nanoseconds and odd results hold milliseconds. For example, 1 second
        // is 1,000,000,000 ns and is encoded as 2,000,000,000.
        TimeUnit timeUnit = durationUnit.timeUnit;
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        // This is the largest magnitude in the caller's unit whose nanosecond form still fits the
        // inline range.
        long maxInUnit = timeUnit.convert(4611686018426999999L, nanos);
        if (-maxInUnit <= value && value <= maxInUnit) {
            return encodeAsInline(nanos.convert(value, timeUnit));
        }
        // Millis are clamped to ±4611686018427387903 so that (value << 1) + 1 cannot overflow; the
        // upper bound encodes to exactly Long.MAX_VALUE.
        return encodeAsInlineOdd(coerceInLong(TimeUnit.MILLISECONDS.convert(value, timeUnit), -4611686018427387903L, 4611686018427387903L));
    }

    public static final long convertIntDuration(int value, DurationUnit durationUnit) {
        // For units ordered at or before SECONDS every int fits as nanoseconds. Integer.MAX_VALUE
        // seconds is about 2.1e18 ns, inside the inline bound, so no range check is needed.
        if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
            return encodeAsInline(TimeUnit.NANOSECONDS.convert(value, durationUnit.timeUnit));
        }
        return convertDurationUnit(value, durationUnit);
    }

    /**
     * Tags nanoseconds with a low bit of 0. Callers keep value within ±2^62 so the shift cannot
     * overflow.
     */
    public static final long encodeAsInline(long value) {
        int companionValue = DurationCompanion.VALUE;
        int supportValue = DurationSupport.VALUE;
        return value << 1;
    }

    /**
     * Tags milliseconds with a low bit of 1, with the same ±2^62 limit on value.
     */
    public static final long encodeAsInlineOdd(long value) {
        int companionValue = DurationCompanion.VALUE;
        int supportValue = DurationSupport.VALUE;
        return (value << 1) + 1;
    }

    public static void sortInPlace(ElementSet elements) {
        NaturalOrder order = NaturalOrder.INSTANCE;
        if ((Object) elements instanceof SortedSet) {
            Comparator comparator = ((SortedSet) (Object) elements).comparator();
            // By the SortedSet contract a null comparator means natural order, so a set already
            // ordered that way is left as is.
            if (comparator == null || comparator.equals(order)) {
                return;
            }
        }
        int characteristics = SortedArraySet.CHARACTERISTICS;
        CollectionChecks.check(order, elements);
        Object[] array = elements.toArray();
        SortedArraySet.construct(order, array.length, array);
    }

    /**
     * Escapes bytes in C string style. Quote, apostrophe, backslash and the named control
     * characters get backslash forms, bytes 32 to 126 pass through, and everything else becomes
     * octal.
     */
    public static String escapeBytes(androidx.datastore.preferences.protobuf.f_2 bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte value = bytes.a(i);
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                sb.append("\\a");
                                continue;
                            case 8:
                                sb.append("\\b");
                                continue;
                            case 9:
                                sb.append("\\t");
                                continue;
                            case 10:
                                sb.append("\\n");
                                continue;
                            case 11:
                                sb.append("\\v");
                                continue;
                            case 12:
                                sb.append("\\f");
                                continue;
                            case 13:
                                sb.append("\\r");
                                continue;
                            default:
                                if (value < 32 || value > 126) {
                                    // Non-printable bytes are written as three octal digits.
                                    sb.append('\\');
                                    // Bytes are signed, so only the low eight bits are used: -1
                                    // becomes \377, 0 becomes \000 and 127 becomes \177.
                                    sb.append((char) (((value >>> 6) & 3) + 48));
                                    sb.append((char) (((value >>> 3) & 7) + 48));
                                    sb.append((char) ((value & 7) + 48));
                                    break;
                                } else {
                                    sb.append((char) value);
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

}
