/*
 * Holds two FileStore values and an int count, stored as given.
 */
package app.scan2;

import dexpattern.FileStore;

public final class IndexedPair {
    public final int count;
    public final FileStore first;
    public final FileStore second;

    public IndexedPair(FileStore fileStore, FileStore fileStore2, int i) {
        this.first = fileStore;
        this.second = fileStore2;
        this.count = i;
    }
}
