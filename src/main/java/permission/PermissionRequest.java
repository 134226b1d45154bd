package permission;

/**
 * One permission prompt of the main screen: the request key, the object it is asked for, the
 * request code the system answer comes back with, and the message the dialog shows.
 */
public final class PermissionRequest {
    public final String key;
    public final Object target;
    public final int requestCode;
    public final int message;

    public PermissionRequest(String key, Object target, int requestCode, int message) {
        this.key = key;
        this.target = target;
        this.requestCode = requestCode;
        this.message = message;
    }

    public boolean matches(String key, Object target) {
        return this.key.equals(key) && this.target == target;
    }
}
