/*
 * Binder client proxy whose four methods follow one pattern: write their arguments into the parcel
 * taken from the inherited helper, pass it with a per-method integer code (2, 4, 8 or 7) to the
 * inherited call, and turn the strong binder read from the reply into a RemoteObject through
 * RemoteObjectStub.asInterface. A parcel is read back in write order, so the argument order each
 * method writes must stay as it is.
 */
package app.support2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.RemoteObject;
import app.dynamic.RemoteObjectStub;
import app.parcel.ParcelCodec;

import com.google.android.gms.internal.measurement.n5;

public final class RemoteInitProxy extends n5 {

    public RemoteInitProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final RemoteObject getProvider(RemoteObjectStub wrapper, String str, int i) throws RemoteException {
        Parcel parcel = super.e();
        // Order is wrapper, string, then int; reordering these writes changes what the receiving
        // side reads.
        ParcelCodec.writeInterface(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        Parcel reply = super.c(parcel, 2);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        // The reply is recycled once its binder has been read, so nothing should touch it
        // afterwards.
        reply.recycle();
        return result;
    }

    public final RemoteObject getProviderCompat(RemoteObjectStub wrapper, String str, int i) throws RemoteException {
        Parcel parcel = super.e();
        ParcelCodec.writeInterface(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        Parcel reply = super.c(parcel, 4);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject getProviderWithExtra(RemoteObjectStub wrapper, String str, int i, RemoteObjectStub extra) throws RemoteException {
        Parcel parcel = super.e();
        ParcelCodec.writeInterface(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        // The extra interface is written last, after the int.
        ParcelCodec.writeInterface(parcel, extra);
        Parcel reply = super.c(parcel, 8);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject getProviderWithFlag(RemoteObjectStub wrapper, String str, boolean flag, long value) throws RemoteException {
        Parcel parcel = super.e();
        ParcelCodec.writeInterface(parcel, wrapper);
        parcel.writeString(str);
        // The boolean travels as int 1 or 0.
        parcel.writeInt(flag ? 1 : 0);
        parcel.writeLong(value);
        Parcel reply = super.c(parcel, 7);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
