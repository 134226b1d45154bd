package app.scan5;

/**
 * Progress of one definitions download, for the failure report: the attempt (1 or 2), the bytes
 * read, the stage (metadata, connect, headers, body, integrity, persist) and the HTTP status, -1
 * before headers arrive.
 */
public final class DownloadProgress {
    public int attempt;
    public long bytesRead;
    public String stage;
    public int httpStatus;
}
