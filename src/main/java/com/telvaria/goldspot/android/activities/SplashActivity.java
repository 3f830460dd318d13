/*
 * Runs the startup screen: a background task checks the server's latest app version, stores the
 * installed version name, picks the next screen and fetches the unread notification count, then
 * hands its results to the activity on the main thread. The activity turns those results into an
 * update dialog, a missing-version dialog that exits the app, or a Google Play services check
 * followed by a messaging topic subscription and a jump to the chosen screen. The task holds the
 * activity only through a weak reference and is handed across configuration changes, so onResume
 * either reattaches the running task or starts a new one. Dialog buttons report back to this
 * activity, whose handlers read the nextIntent and closeApplication fields set by updateResult.
 */
package com.telvaria.goldspot.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telvaria.goldspot.android.GoldSpotApplication;
import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.IntentActivityUtils.GoldSpotIntent;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.model.MobileVersion;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.NotificationResponse;
import com.telvaria.goldspot.android.rest.response.VersionResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.ThreadUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity implements OnClickDialogListener, DialogInterface.OnCancelListener {

    private static final String TAG = "SPLASH";
    /**
     * Screen chosen by the background task, kept here so dialog button handlers and onCancel can
     * launch it after the user answers.
     */
    private GoldSpotIntent nextIntent;
    /**
     * Read by onClickNegativeButton to choose between restarting this activity with the EXIT extra
     * and going on to nextIntent.
     */
    private boolean requiredUpdate;
    /**
     * Set by updateResult just before a dialog is shown: true makes the positive button end the
     * process, false makes it open the app store.
     */
    private boolean closeApplication;
    /**
     * A cleared reference is treated by onResume and onRetainNonConfigurationInstance the same as
     * a finished task.
     */
    private WeakReference<MainAsyncTask> asyncMainTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "SplashActivity onCreate");
        // A restart carrying the EXIT extra, sent by onClickNegativeButton with
        // FLAG_ACTIVITY_CLEAR_TOP, finishes this activity instead of running the startup checks.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("EXIT", false)) {
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reuse a still running task kept across a configuration change
        if (asyncMainTask == null) {
            // Gets the reference returned by onRetainNonConfigurationInstance from the previous
            // instance, or null on a fresh start.
            asyncMainTask = (WeakReference<MainAsyncTask>) getLastNonConfigurationInstance();
        }

        // A new check starts when nothing was retained, the task was collected or it already
        // finished; otherwise the live task is pointed at this instance so its onPostExecute
        // reports here.
        if (asyncMainTask == null || asyncMainTask.get() == null || asyncMainTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            MainAsyncTask task = new MainAsyncTask(SplashActivity.this);
            asyncMainTask = new WeakReference<>(task);
            task.execute();
        } else {
            asyncMainTask.get().attach(SplashActivity.this);
        }
    }

    @Deprecated
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Only an unfinished, still reachable task is passed on; returning null makes the next
        // instance start a fresh check.
        if (asyncMainTask == null || asyncMainTask.get() == null || asyncMainTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            return null;
        } else {
            return asyncMainTask;
        }
    }

    /**
     * Called from onPostExecute on the main thread; a non-null newVersion takes precedence over
     * serverVersionIsNull, and only when neither applies does doLaunchService run.
     */
    private void updateResult(GoldSpotIntent nextIntent, String newVersion, boolean forceUpdate, boolean serverVersionIsNull, boolean isConnection) {
        GoldSpotApplication app = (GoldSpotApplication) getApplication();
        Resources res = getResources();
        this.nextIntent = nextIntent;
        if (null != newVersion) {
            // With the app in the background no dialog is shown and nothing else happens for a
            // newer version.
            if (GoldSpotApplication.isInForeground()) {
                // show the new version message dialog
                String message;
                Dialog dialog = null;
                // A forced update gets a single-button dialog whose button leads to the app store;
                // an optional one gets confirm and cancel, where cancel goes through
                // onClickNegativeButton.
                if (forceUpdate) {
                    message = String.format(res.getString(R.string.new_version_message_true), newVersion);
                    dialog = StandardDialog.showMessageDialog(this, res.getString(R.string.title_new_version),
                            message, res.getString(R.string.new_version_confirm_button), this);
                } else {
                    message = String.format(res.getString(R.string.new_version_message_false), newVersion);
                    dialog = StandardDialog.getConfirmDialog(this, message, res.getString(R.string.new_version_confirm_button), res.getString(R.string.new_version_cancel_button), this);
                }
                closeApplication = false;
                LogUtil.debug(TAG, "String message: {}", message);
                dialog.show();
            }
        } else if (serverVersionIsNull) {
            // show the missing server version dialog, which closes the app
            if (isConnection) {
                // With a connection the dialog's button exits the process; without one the missing
                // version is ignored and startup continues.
                String message;
                Dialog dialog = null;
                message = res.getString(R.string.version_message_null);
                dialog = StandardDialog.showMessageDialog(this, res.getString(R.string.title_version_null),
                        message, res.getString(R.string.version_message_ok_button), this);
                closeApplication = true;
                LogUtil.debug(TAG, "String message: {}", message);
                dialog.show();
            } else {
                doLaunchService();
            }
        } else {
            doLaunchService();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog that has this activity as its cancel listener still continues to the
        // chosen screen.
        LogUtil.debug(TAG, "user cancel upgrade Google Play Services");
        startGoldSpotActivity(this.nextIntent);
    }

    private void doLaunchService() {
        // Both buttons of the listener passed here continue to nextIntent; when checkGoogleService
        // returns false this method launches nothing itself.
        if (AppUtil.checkGoogleService(this, this, new OnClickDialogListener() {
            @Override
            public void onClickPositiveButton(DialogInterface dialog) {
                dialog.dismiss();
                startGoldSpotActivity(nextIntent);
            }

            @Override
            public void onClickNegativeButton(DialogInterface dialog) {
                dialog.dismiss();
                startGoldSpotActivity(nextIntent);
            }
        })) {
            // Token logging and topic subscription are best effort: any exception is only logged
            // and the launch below still happens.
            try {
                LogUtil.debug(TAG, "token: " + FirebaseInstanceId.getInstance().getToken());
                // The topic name is the cached branch code.
                FirebaseMessaging.getInstance().subscribeToTopic(GoldSpotCache.getInstance().getBranchCode());
            } catch (Exception e) {
                LogUtil.debug(TAG, "Cannot register Token: {}", e);
            }
            startGoldSpotActivity(this.nextIntent);
        }
    }

    private void startGoldSpotActivity(GoldSpotIntent intent) {
        // Clearing the flag makes the next run of the background task perform the version check
        // again.
        GoldSpotCache.getInstance().setJustLogin(false);
        IntentActivityUtils.launchActivity(this, intent);
    }

    // 'Ok' click: closes the app, or opens the app store to update
    @Override
    public void onClickPositiveButton(DialogInterface dialog) {
        dialog.dismiss();
        if (closeApplication) {
            finish();
            // finish() alone closes only this screen; System.exit(0) then ends the whole process.
            System.exit(0);
        } else {
            IntentActivityUtils.launchAppStore(this);
        }
    }

    // 'Cancel' click: continues to the next screen
    @Override
    public void onClickNegativeButton(DialogInterface dialog) {
        dialog.dismiss();
        // The relaunch with FLAG_ACTIVITY_CLEAR_TOP clears activities above this one, and the EXIT
        // extra makes onCreate finish it.
        if (requiredUpdate) {
            LogUtil.debug(TAG, "finishAffinity");
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        } else {
            startGoldSpotActivity(this.nextIntent);
        }
    }

    /**
     * Does network and preference work off the main thread, keeps its findings in fields and
     * passes them to updateResult in onPostExecute.
     */
    private static class MainAsyncTask extends AsyncTask<Bundle, Integer, Void> {

        private WeakReference<SplashActivity> myWeakContext;
        private GoldSpotIntent targetIntent;
        private String newVersion;
        private boolean forceUpdate;
        private boolean serverVersionIsNull;
        private boolean isConnection;

        /**
         * Defaults mean no update, version known, connected and the login screen; doInBackground
         * overwrites only what it finds.
         */
        private MainAsyncTask(SplashActivity activity) {
            super();
            targetIntent = GoldSpotIntent.LOGIN;
            newVersion = null;
            forceUpdate = false;
            serverVersionIsNull = false;
            this.isConnection = true;
            myWeakContext = new WeakReference<SplashActivity>(activity);
        }

        @Override
        protected Void doInBackground(Bundle... params) {
            // If the activity has been collected all work is skipped, but the one-second pause
            // below still runs.
            if (myWeakContext != null && myWeakContext.get() != null) {

                Context context = myWeakContext.get();
                GoldSpotCache cache = GoldSpotCache.getInstance();
                Resources res = myWeakContext.get().getResources();
                SharedPreferences pref = myWeakContext.get().getSharedPreferences(
                        res.getString(R.string.key_prefs_session_initialized), Context.MODE_PRIVATE);
                String appVersion = AppUtil.getVersionName(context);
                // Right after a login the version check is skipped entirely and the defaults
                // stand.
                if (!cache.isJustLogin()) {
                    // get version API
                    MobileFrontService mobile = MobileRestServiceGenerator.createAPIService();
                    VersionResponse versionResponse = null;
                    int numberOfTry = 0;
                    int limitTry = 3;
                    // Up to three attempts: numberOfTry is incremented in the condition, so it
                    // reads 1, 2 and 3 inside, and only an exception on the third marks the
                    // connection as lost. A null reply without an exception is retried too.
                    while (numberOfTry++ < limitTry && versionResponse == null) {
                        try {

                            versionResponse = mobile.getLatestVersion();
                        } catch (Exception e) {
                            if (numberOfTry == 3) {
                                LogUtil.warn(TAG, res.getString(R.string.msg_dialog_noconnectivity_found));
                                isConnection = false;
                            }
                        }
                    }

                    // Check update version
                    if (versionResponse != null && versionResponse.getMobileVersion() != null) {
                        // The installed version name is split into major, minor and build number
                        // for the comparison.
                        MobileVersion appVer = AppUtil.extractVersion(appVersion);
                        MobileVersion serverVer = versionResponse.getMobileVersion();
                        LogUtil.debug(TAG, "appVersion: {} \n serverVersion: {}",
                                appVer, serverVer);
                        // Compares major, then minor, then build: app 1.4.9 against server 1.5.0
                        // is an update by minor, 1.5.2 against 1.5.3 by build, while 2.0.0 against
                        // 1.9.9 is not.
                        boolean isUpdateAvail =
                                appVer.getMajor() < serverVer.getMajor()
                                        || (appVer.getMajor() == serverVer.getMajor()) &&
                                        appVer.getMinor() < serverVer.getMinor()
                                        || (appVer.getMajor() == serverVer.getMajor()) &&
                                        (appVer.getMinor() == serverVer.getMinor()) &&
                                        (appVer.getBuildNumber() < serverVer.getBuildNumber());

                        if (isUpdateAvail) {
                            try {
                                // For server 1.5.3 this yields "1.5.3", shown in the dialog text.
                                newVersion = String.format(
                                        "%1$d.%2$d.%3$d",
                                        serverVer.getMajor(),
                                        serverVer.getMinor(),
                                        serverVer.getBuildNumber()
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            forceUpdate = serverVer.isForceUpdate();
                            LogUtil.debug(TAG, "newVersion: {} ", newVersion);
                        } else {
                            // A server reply of 0.0.0 that is not newer is treated like a missing
                            // version.
                            if (serverVer.getMajor() == 0 && serverVer.getMinor() == 0 && serverVer.getBuildNumber() == 0)
                                serverVersionIsNull = true;
                        }
                    } else {
                        // No reply after the retries, or a reply without a version, also counts as
                        // missing; updateResult then uses isConnection to choose between the
                        // closing dialog and continuing.
                        serverVersionIsNull = true;
                    }
                }

                // Initial version name
                String versionName = pref.getString(res.getString(R.string.key_pref_versionname), "0.0.0");
                // Writes the installed version name, read with a default of 0.0.0, only when it
                // differs from the stored one; commit writes synchronously on this background
                // thread.
                if (!versionName.equals(appVersion)) {
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString(res.getString(R.string.key_pref_versionname), appVersion);
                    ed.commit();
                }
                // A session counts as saved only when token, account id, PIN and grade are all
                // non-empty; then the next screen becomes HOME and the unread count is fetched.
                if (!AppUtil.isEmpty(cache.getToken()) && !AppUtil.isEmpty(cache.getAccountId(context))
                        && !AppUtil.isEmpty(cache.getPin()) && !AppUtil.isEmpty(cache.getGrade())) {
                    targetIntent = GoldSpotIntent.HOME;
                    // The request token is built from branch code, Android id and session token,
                    // then encrypted with the cached public key.
                    TokenUtil tokenUtil = new TokenUtil();
                    // Get Notification number
                    String accToken = EncryptUtil.encryptForRequest(
                            tokenUtil.getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken()),
                            cache.getPublicKey());
                    MobileFrontService mobileFrontService = MobileRestServiceGenerator.createAPIService();
                    NotificationResponse response = null;
                    {
                        int numberOfTry = 0;
                        int limitTry = 3;
                        // Same three-attempt loop as the version check, but a final failure only
                        // logs, and the cached unread count stays unchanged when no reply arrives.
                        while (numberOfTry++ < limitTry && response == null) {
                            try {
                                response = mobileFrontService.getNotifications(accToken, 0, 1);
                            } catch (Exception e) {
                                if (numberOfTry == 3) {
                                    LogUtil.warn(TAG, "No connectivity found: {}", e);
                                }
                            }
                        }
                    }
                    if (response != null)
                        cache.setUnNotificationRead(response.getUnNotificationRead());
                }
            }
            // Runs whether or not the activity is still reachable, adding one second after the
            // work before onPostExecute.
            ThreadUtil.sleepForInSecs(1);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Results are dropped if the activity was collected; a recreated activity receives
            // them once attach has been called.
            if (myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().updateResult(targetIntent, newVersion, forceUpdate, serverVersionIsNull, isConnection);
            }
        }

        /**
         * Called from a new instance's onResume so the pending onPostExecute reports to it instead
         * of the destroyed one.
         */
        public void attach(SplashActivity activity) {
            myWeakContext = new WeakReference<SplashActivity>(activity);
        }
    }
}
