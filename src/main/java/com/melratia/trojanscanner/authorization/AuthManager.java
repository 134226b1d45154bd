/*
 * Runs Google sign-in for the main scan screen and copies the signed-in account into app
 * preferences and the navigation drawer. checkAuthorization builds the Google client on first use
 * and launches the sign-in screen when no email or display name is stored. The activity must pass
 * its result to onActivityResult, which turns the ID token into a Firebase credential, stores the
 * profile fields, posts user data and refreshes the drawer. The lifecycle hooks act only once the
 * client exists, so before checkAuthorization they do nothing. signOut clears the stored photo
 * URL, email and display name, then starts sign-in again.
 */
package com.melratia.trojanscanner.authorization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.callback.CallbackBase;
import com.melratia.trojanscanner.drawer.NavigationDrawerManager;
import com.melratia.trojanscanner.feedback.rest.IRestManager;
import com.melratia.trojanscanner.feedback.rest.RestManager;
import com.melratia.trojanscanner.feedback.user.UserDataCollector;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.receiver.NetworkReceiverManager;
import com.melratia.trojanscanner.receiver.NetworkReceiverReason;

import java.util.Objects;

import javax.inject.Inject;

public class AuthManager {
    /**
     * Ties the startActivityForResult call in googleSignIn to the check in onActivityResult;
     * results with any other request code are ignored here.
     */
    private static final int RC_SIGN_IN = 1000;
    private Context mContext;
    private NavigationDrawerManager mNavigationDrawerManager;
    private GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set true when the sign-in intent is launched and set false once an account is read from its
     * result.
     */
    private boolean signIn;
    private final IRestManager mRestManager;
    /**
     * Both injected fields stay null until the constructor calls the app component's inject.
     */
    @Inject
    AppSharedPreferences mAppSharedPreferences;
    @Inject
    NetworkReceiverManager mNetworkReceiverManager;

    public AuthManager(Context context, NavigationDrawerManager navigationDrawerManager) {
        mContext = context;
        // Injection has to run before any method that touches preferences or the network receiver.
        App.getAppComponent().inject(this);
        mNavigationDrawerManager = navigationDrawerManager;
        mRestManager = new RestManager();
    }

    /**
     * Uses the same null guard as the other lifecycle hooks, because the client is built lazily in
     * checkAuthorization.
     */
    public void onActivityStart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    public void onActivityResume() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    public void onActivityStop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    public void onActivityResult(int requestCode, Intent data, MainScanActivity activity) {
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in failed or was cancelled, so the catch
            // logs the status code and no account data is saved.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                signIn = false;
                Log.e("GoogleSignIn", "firebaseAuthWithGoogle:" + account.getId());
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // The Firebase sign-in is asynchronous and its listener is bound to the activity;
                // saveAccountData runs straight after, without waiting for it to succeed.
                FirebaseAuth.getInstance().signInWithCredential(credential)
                        .addOnCompleteListener(activity, task1 -> {
                            if (task1.isSuccessful()) {
                                Log.d("GoogleSignIn", "signInWithCredential:success" + ", User: " + FirebaseAuth.getInstance().getCurrentUser().getEmail());
                            } else {
                                Log.w("GoogleSignIn", "signInWithCredential:failure", task1.getException());
                            }
                        });
                saveAccountData(Objects.requireNonNull(account));
            } catch (ApiException e) {
                Log.e("GoogleSignIn", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }

    /**
     * String.valueOf on a null photo Uri stores the text "null", not an empty string.
     */
    private void saveAccountData(GoogleSignInAccount googleSignInAccount) {
        mAppSharedPreferences.setGmailAccountLastName(googleSignInAccount.getFamilyName());
        mAppSharedPreferences.setGmailAccountDisplayName(googleSignInAccount.getDisplayName());
        mAppSharedPreferences.setGmailAccountFirstName(googleSignInAccount.getGivenName());
        mAppSharedPreferences.setGmailAccountEmail(googleSignInAccount.getEmail());
        mAppSharedPreferences.setGmailAccountPhotoUrl(String.valueOf(googleSignInAccount.getPhotoUrl()));
        mAppSharedPreferences.setGmailAccountUid(googleSignInAccount.getId());
        // Posted with no callback; sendUserDataToServer is the path that reacts to a failed post.
        mRestManager.sendUserData(new UserDataCollector().getUserData(), null);
        mNavigationDrawerManager.addProfileToDrawer();
        mNavigationDrawerManager.resetDrawerContent();
    }

    public void sendUserDataToServer() {
        // Posts again only when a uid is stored and the rest manager reports that the last post
        // failed; if this post fails, the network receiver is registered with reason
        // POST_ACCOUNT_DATA.
        if (!mAppSharedPreferences.getGmailAccountUid().equals("") && mRestManager.isUserDataPostFailed())
            mRestManager.sendUserData(new UserDataCollector().getUserData(), new CallbackBase<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onError() {
                    mNetworkReceiverManager.setReason(NetworkReceiverReason.POST_ACCOUNT_DATA);
                    mNetworkReceiverManager.registerReceiver();
                }
            });
    }

    public void checkAuthorization(MainScanActivity activity) {
        if (mGoogleApiClient == null) {
            initGoogleApiClient(activity);
        }
        // TextUtils.isEmpty treats null as empty, and both fields must be empty, so a stored email
        // alone is enough to skip sign-in.
        if (TextUtils.isEmpty(mAppSharedPreferences.getGmailAccountEmail())
                && TextUtils.isEmpty(mAppSharedPreferences.getGmailAccountDisplayName())) {
            googleSignIn(activity);
        }
    }

    private void googleSignIn(MainScanActivity activity) {
        signIn = true;
        // gso is built by initGoogleApiClient; the callers here reach this only after the client
        // and options exist.
        Intent signInIntent = GoogleSignIn.getClient(activity, gso).getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void initGoogleApiClient(MainScanActivity activity) {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();
        // enableAutoManage uses the activity both as lifecycle owner and as connection-failure
        // listener, so MainScanActivity must implement that listener.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .enableAutoManage(activity, activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void signOut(MainScanActivity activity) {
        if (mGoogleApiClient != null)
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(status -> {
                if (status.isSuccess()) {
                    mAppSharedPreferences.setGmailAccountPhotoUrl("");
                    mAppSharedPreferences.setGmailAccountEmail("");
                    mAppSharedPreferences.setGmailAccountDisplayName("");
                    mNavigationDrawerManager.removeProfile();
                    googleSignIn(activity);
                }
            });
    }

}
