package database;

import android.content.Context;
import app.records.RecordFactory;
import app.records.SelectMetadataAfter;
import app.records.Signature2;
import app.records2.ThreatRecord;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.model.signature.SignatureQueries;
import container.AppContainer;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

/**
 * Signature rows, each held by a ThreatRecord. Reads page through the table so that long
 * signatures are fetched in chunks of 16384 characters.
 */
public final class SignatureDaoImpl implements SignatureDao {
    public final ScanComponent component;

    public SignatureDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    /**
     * Replaces every stored signature. All signatures are written inside one transaction.
     */
    @Override
    public void insertAll(List signatures) {
        SignatureQueries queries = this.component.signatureQueries;
        this.component.transaction(false, transaction -> {
            queries.deleteAll();
            for (ThreatRecord entry : (List<ThreatRecord>) signatures) {
                // Only hash, time stamp and text are inserted, and the entry's id is not written.
                Signature2 signature = entry.signature;
                queries.insertRow(signature.hash, signature.timeStamp, signature.signatureString);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public ArrayList listAll() {
        SignatureQueries queries = this.component.signatureQueries;
        ArrayList list = new ArrayList<>();
        // The transaction fills this list. Null is returned if it stays empty.
        this.component.transaction(false, transaction -> {
            // Starts below any non-negative id, and each page query is given the id of the last
            // row added.
            long lastId = -1L;
            while (true) {
                List<SelectMetadataAfter> page = (List) queries.selectMetadataAfter(lastId, new RecordFactory(0))
                        .executeAsList();
                // An empty page ends the read, and the list then holds every row read.
                if (page.isEmpty()) {
                    return Unit.INSTANCE;
                }
                for (SelectMetadataAfter metadata : page) {
                    String signature = metadata.firstChunk;
                    long length = metadata.characterCount;
                    // Longer signatures continue in chunks of 16384 characters. Each offset is the
                    // 1-based position of the next chunk's first character. Length 40000 fetches
                    // at 16385 and 32769. Length 16384 fetches nothing.
                    if (length > 16384L) {
                        StringBuilder builder = new StringBuilder(signature);
                        for (long offset = 16385L; offset <= length; offset += 16384L) {
                            builder.append(queries.selectStringChunk(offset, metadata.rowId).executeAsOne());
                        }
                        signature = builder.toString();
                    }
                    // The entry gets the joined full signature, not only the first chunk.
                    list.add(new ThreatRecord(metadata.rowId, metadata.timeStamp, metadata.hash, signature));
                    lastId = metadata.rowId;
                }
            }
        });
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public int count() {
        Long count = this.component.signatureQueries.selectCount().executeAsOneOrNull();
        // A missing count is treated as 0.
        if (count != null) {
            return count.intValue();
        }
        return 0;
    }
}
