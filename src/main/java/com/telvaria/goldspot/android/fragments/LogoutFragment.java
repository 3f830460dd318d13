/*
 * Adds a logout panel to the main screen. The logout button asks for confirmation, and on confirm
 * LogoutAsyncTask tells the server with an encrypted default token, trying up to three times.
 * Whatever the server answers, the task clears the cached authentication and PIN data and returns
 * a result that navigates to the login fragment, and onLogoutComplete then stops background
 * services and launches that activity. Cancelling from the panel or the dialog returns to the
 * first tab, and fragment and task refer to each other only weakly.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.MobileSecurityService;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;

public class LogoutFragment extends AbstractMainFragment implements View.OnClickListener, OnClickDialogListener, OnStateChangeListener {

    private static final String TAG = "logout";

    /**
     * A new task may start only when this is null, cleared, or points to a FINISHED task.
     */
    private WeakReference<LogoutAsyncTask> asyncLogoutTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the task reference survives activity
        // recreation.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout parentLayout = view.findViewById(R.id.parentLayout);
        // Inflated without a parent, then added to parentLayout of the base view built by
        // AbstractMainFragment and centred vertically there.
        View logout = inflater.inflate(R.layout.logout, null);
        logout.findViewById(R.id.logoutBtn).setOnClickListener(this);
        logout.findViewById(R.id.cancel_logoutBtn).setOnClickListener(this);
        parentLayout.addView(logout);
        parentLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        AppUtil.setThemeFonts(logout);
        AppUtil.setupUI(logout, getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_logoutBtn) {
            // Tab 0 is where both cancel paths send the user.
            goldSpotActivity.changeTab(0);
        } else if (id == R.id.logoutBtn) {
            StandardDialog.getConfirmDialog(getActivity(), R.string.msg_logout_confirm, this).show();
        }
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog) {
        // Preferences and resources are captured on the main thread and handed to the task.
        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
        dialog.dismiss();
        startLogoutTask(prefs, getResources());
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog) {
        dialog.cancel();
        goldSpotActivity.changeTab(0);
    }

    /**
     * Only a result with isNewIntent true changes screens. Background services are stopped first,
     * then the next activity is launched.
     */
    private void onLogoutComplete(ActionResult action) {
        if (!action.isNewIntent()) {
            if (action.getMessageId() == R.string.msg_dialog_noconnectivity_found) {
                StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, action.getMessageId());
            }
        } else {
            AppUtil.stopAllBackGroundService(goldSpotActivity);
            IntentActivityUtils.launchActivity(goldSpotActivity, action.getNextIntent(), true);
        }
    }

    private void startLogoutTask(SharedPreferences prefs, Resources res) {
        // A confirm while a task is pending or running is ignored, so only one logout request is
        // in flight at a time.
        if (asyncLogoutTask == null || asyncLogoutTask.get() == null ||
                this.asyncLogoutTask.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            LogoutAsyncTask asyncLogoutTask = new LogoutAsyncTask(this, prefs, res);
            this.asyncLogoutTask = new WeakReference<LogoutAsyncTask>(asyncLogoutTask);
            asyncLogoutTask.execute();
        }
    }

    @Override
    public void stateChange(int state) {

    }

    private static class LogoutAsyncTask extends AsyncTask<Void, Void, ActionResult> {

        private ProgressDialog processDialog = null;
        private WeakReference<LogoutFragment> myWeakContext;
        private SharedPreferences prefs;
        private Resources res;
        private Context appContext;

        private LogoutAsyncTask(LogoutFragment ctx, SharedPreferences prefs, Resources res) {
            myWeakContext = new WeakReference<LogoutFragment>(ctx);
            this.prefs = prefs;
            this.res = res;
            // The application context is kept so the cache reset at the end of doInBackground
            // works even if the fragment has gone.
            this.appContext = ctx.getActivity().getApplicationContext();
            processDialog = StandardDialog.createProgressDialog(ctx.getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processDialog.show();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            ActionResult action = new ActionResult();
            GoldSpotCache cache = GoldSpotCache.getInstance();
            try {
                TokenUtil tokenUtil = new TokenUtil();

                // The token is built from branch code, device id and the current session token,
                // then encrypted with the cached public key.
                String token = tokenUtil.getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken());
                token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());
                MobileSecurityService securityService = MobileRestServiceGenerator.createSecurityService();
                // When offline or detached, the server is not called. The message set here is
                // followed by the unconditional navigation below.
                if (myWeakContext == null || myWeakContext.get() == null || !AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    action.setNewIntent(false);
                    action.setMessageId(R.string.msg_dialog_noconnectivity_found);
                } else {
                    RestResponse restResponse = null;
                    // Up to three calls, stopping at the first non-null response; only the
                    // exception on the last call is logged.
                    int attempt = 0, maxAttempts = 3;
                    while (attempt++ < maxAttempts && restResponse == null) {
                        try {
                            restResponse = securityService.logout(token);
                        } catch (Exception e) {
                            if (attempt == maxAttempts) {
                                LogUtil.error(TAG, "Logout Exception: Connection Timeout", e);
                            }
                        }
                    }
                    LogUtil.debug(TAG, "logout response {}", restResponse);
                    LogUtil.debug(TAG, "Log out success");
                }

            } catch (Exception e) {
                LogUtil.error(TAG, "Logout Exception: Cannot notify server", e);
            }
            // Runs after the try whatever the server outcome or exceptions, so local session data
            // is cleared and every result navigates to LOGIN with LOGIN_FRAGMENT.
            cache.resetAuthenDataPin(appContext);
            action.setNewIntent(true);
            action.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
            action.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
            return action;
        }

        @Override
        protected void onPostExecute(ActionResult action) {
            // The dialog is dismissed in every case, but onLogoutComplete runs only if the
            // fragment is still reachable.
            processDialog.dismiss();
            if (myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().onLogoutComplete(action);
            }
        }
    }
}
