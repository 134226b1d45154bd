/*
 * Binder client proxy with the same marshalling pattern as RemoteInitProxy; both methods write
 * wrapper, string, int and extra interface in that order and differ only in the integer code, 2 or
 * 3, passed with the parcel to the inherited call. Each turns the reply's strong binder into a
 * RemoteObject and recycles the reply.
 */
package app.support2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.RemoteObject;
import app.dynamic.RemoteObjectStub;
import app.parcel.ParcelCodec;

import com.google.android.gms.internal.measurement.n5;

public final class RemoteInitProxyV2 extends n5 {

    public RemoteInitProxyV2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final RemoteObject getProviderWithExtra(RemoteObjectStub wrapper, String str, int i, RemoteObjectStub extra) throws RemoteException {
        Parcel parcel = super.e();
        ParcelCodec.writeInterface(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelCodec.writeInterface(parcel, extra);
        // Code 2 here belongs to this proxy's interface and is not the code 2 used by
        // RemoteInitProxy.getProvider.
        Parcel reply = super.c(parcel, 2);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject getProviderWithExtraCompat(RemoteObjectStub wrapper, String str, int i, RemoteObjectStub extra) throws RemoteException {
        Parcel parcel = super.e();
        ParcelCodec.writeInterface(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelCodec.writeInterface(parcel, extra);
        Parcel reply = super.c(parcel, 3);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
