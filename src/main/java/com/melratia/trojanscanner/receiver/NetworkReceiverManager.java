package com.melratia.trojanscanner.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to register / unregister NetworkReceiver.
 * Sometimes it is necessary to register / unregister NetworkReceiver for several reasons
 * and sometimes it's impossible to unregister Receiver if it has to be registered.
 * This class helps to avoid confusion of registering and unregistering Receiver.
 */
public class NetworkReceiverManager {

    private Context mContext;
    private NetworkReceiver mNetworkReceiver;
    private List<NetworkReceiverReason> mReasons = new ArrayList<>();
    private boolean isRegistered;

    public NetworkReceiverManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, so caller changes affect whether unregistering happens.
     */
    public List<NetworkReceiverReason> getReasons() {
        return mReasons;
    }

    public void registerReceiver () {
        // Repeated calls register only once; the receiver instance is reused.
        if(!isRegistered) {
            isRegistered = true;
            if (mNetworkReceiver == null) {
                mNetworkReceiver = new NetworkReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetworkReceiver, intentFilter);
        }
    }

    public boolean isReceiverRegistered(){
        return isRegistered;
    }

    public void unregisterReceiver () {
        if(isRegistered) {
            // Stays registered while any reason is held, so each caller must remove its reason
            // first or this does nothing.
            if (mReasons.isEmpty()) {
                isRegistered = false;
                mContext.unregisterReceiver(mNetworkReceiver);
            }
        }
    }

    /**
     * Duplicates are kept, and each removeReason drops only one occurrence.
     */
    public void setReason(NetworkReceiverReason reason){
        mReasons.add(reason);
    }

    public void removeReason(NetworkReceiverReason reason){
        if (mReasons.contains(reason)){
            mReasons.remove(reason);
        }
    }
}
