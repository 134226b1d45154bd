package app.di;

import com.melratia.trojanscanner.parser.ApkMetadataLoader;

import java.util.ArrayList;

import javax.inject.Provider;

import app.sync.ReceiverHolder;

/**
 * The index picks what get() returns: 0 a new ApkMetadataLoader, 1 the owner's context itself, any other
 * value a new ReceiverHolder.
 */
public final class ParserProviderFactory implements Provider {

    public final int index;

    public final StartupInitializer owner;

    public ParserProviderFactory(StartupInitializer owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                return new ApkMetadataLoader(owner.appContext);
            case 1:
                return owner.appContext;
            default:
                ReceiverHolder holder = new ReceiverHolder();
                // The pending list starts empty, so stopWhenIdle can unregister.
                holder.pending = new ArrayList<>();
                holder.context = owner.appContext;
                return holder;
        }
    }
}
