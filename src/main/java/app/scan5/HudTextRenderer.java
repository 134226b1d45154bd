package app.scan5;

/**
 * Merged holder whose role depends on kind. Kind 18 is the threat definitions metadata that
 * DefinitionsRepository.parseMetadata reads from the first object of the getbases reply: md5 (32
 * hex digits), size in bytes, version and the HTTPS download URL. Other roles (row bindings, HUD
 * text, executors) are not written yet.
 */
public class HudTextRenderer {
    public final int kind;
    public Object md5;
    public Object size;
    public Object version;
    public Object downloadUrl;
    /** The UsageReporter whose scan report this callback sends. */
    public Object reporter;

    public HudTextRenderer(int kind, boolean unused) {
        this.kind = kind;
    }
}
