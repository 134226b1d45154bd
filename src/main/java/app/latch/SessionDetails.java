/*
 * Immutable value wrapping one session id, compared and hashed by that id alone.
 */
package app.latch;


import com.melratia.trojanscanner.scan.persistence.ToStringHelper;

public final class SessionDetails
{
    public final String sessionId;

    public SessionDetails(String sessionId)
    {
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionDetails)) {
            return false;
        }
        SessionDetails sessionDetails = (SessionDetails) obj;
        // areEqual also matches two null ids.
        return kotlin.jvm.internal.Intrinsics.areEqual(sessionId, sessionDetails.sessionId);
    }

    @Override
    public int hashCode() {
        // A null sessionId makes this throw NullPointerException.
        return sessionId.hashCode();
    }

    @Override
    public String toString() {
        // An id of abc gives SessionDetails(sessionId=abc).
        return ToStringHelper.concat(new StringBuilder("SessionDetails(sessionId="), sessionId, ')');
    }
}
