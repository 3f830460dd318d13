/*
 * Drives the login screen. createView builds the form, restores a saved username and reads the
 * touch-ID setting; a login click or login() starts a LoginAsyncTask, which builds an encrypted
 * token, authenticates against the security service and, for the account on record, validates a
 * stored PIN. The task returns an ActionResult to onLoginComplete. A result that stays on this
 * screen is shown as an inline message or an error dialog and re-enables the login button; any
 * other result goes to the host activity to switch screens. The fragment holds the task weakly and
 * the task holds the fragment weakly, and fingerprint handling is delegated to the host
 * LoginActivity.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.AbstractGoldSpotActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.dialogs.FingerprintDialog;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.listener.OnLoginCompleteListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.AuthenDTO;
import com.telvaria.goldspot.android.model.ResultMessage;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.MobileSecurityService;
import com.telvaria.goldspot.android.rest.response.AuthenticationResponse;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;

public class LoginFragment extends AbstractLoginFragment implements View.OnClickListener, OnClickDialogListener {
    private static final String TAG = "LOGIN";

    /**
     * Weak reference to the last started task; isAsyncTaskPendingOrRunning treats a cleared
     * reference the same as no task, so a new login may then start.
     */
    private WeakReference<LoginAsyncTask> asyncLoginTask = null;
    private OnLoginCompleteListener loginCompleteListener = null;
    private AbstractGoldSpotActivity toolBarActivity = null;
    private LinearLayout loginBtn = null;
    private LinearLayout fingerPrintBtn;
    private EditText usernameText;
    private EditText passwordText;
    private Dialog fingerprintDialog;
    /**
     * Read from preferences in createView. It decides whether the fingerprint button works and
     * whether onStart opens the prompt by itself, and the background task reads it so the PIN
     * check can run even when the save-PIN flag is off.
     */
    private boolean isEnableTouchId;
    /**
     * Assigned in both onAttach and onCreate with unchecked casts, so the host must be a
     * LoginActivity or a ClassCastException is thrown.
     */
    private LoginActivity loginActivity;

    /**
     * The key is stored under "fragmentKey" in the arguments, where onCreate reads it back into
     * fragmentName.
     */
    public static LoginFragment newInstance(String fragmentKey) {
        LogUtil.debug(TAG, "in LoginFragment newInstance()");
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("fragmentKey", fragmentKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the LOGIN_FRAGMENT name when the bundle has no "fragmentKey", then delegates to the
     * string overload.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        String fragmentKey = bundle.getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT.name());
        return newInstance(fragmentKey);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        loginActivity = (LoginActivity) activity;
        // The listener stays null if the host does not implement OnLoginCompleteListener, while
        // onLoginComplete dereferences it for every result that asks for a new intent.
        if (activity instanceof OnLoginCompleteListener) {
            loginCompleteListener = (OnLoginCompleteListener) activity;
        }

        if (activity instanceof AbstractGoldSpotActivity) {
            toolBarActivity = (AbstractGoldSpotActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so its fields, including the task
        // reference and touch-ID flag, survive activity recreation.
        setRetainInstance(true);
        loginActivity = (LoginActivity) getActivity();
        fragmentName = getArguments().getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT.name());

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(TAG, "startFragment");

        // Below Android P the fingerprint dialog opens by itself when touch ID is enabled, by
        // routing a click through onClick. From P on, the biometric prompt appears only on an
        // explicit click.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (isEnableTouchId) {
                onClick(fingerPrintBtn);
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup rootView, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login, rootView, false);
        usernameText = view.findViewById(R.id.username);
        passwordText = view.findViewById(R.id.password);
        // This is the same preference file that startNewAsyncTask hands to the task. The saved
        // username is restored only when the save-username flag is true.
        SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.getBoolean(getString(R.string.key_pref_is_save_username), false)) {
                usernameText.setText(prefs.getString(getString(R.string.key_pref_val_save_username), null));
            }
        }

        ((EditText) view.findViewById(R.id.password)).setTransformationMethod(new PasswordTransformationMethod());

        loginBtn = view.findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        fingerPrintBtn = view.findViewById(R.id.fingerPrint);
        fingerPrintBtn.setOnClickListener(this);

        // Evaluated each time the view is built, so a changed touch-ID setting is picked up when
        // the view is recreated.
        isEnableTouchId = prefs.getBoolean(getResources().getString(R.string.key_pref_is_touch_id), false);
        return view;
    }

    /**
     * Token-based re-login. authToken fills the password slot, which only has to be non-empty to
     * pass the task's parameter check, and also the token slot, so the task sends it as is instead
     * of building one. Nothing happens if either argument is empty.
     */
    public void login(String username, String authToken) {
        if (!AppUtil.isEmpty(username) && !AppUtil.isEmpty(authToken)) {
            startNewAsyncTask(username, authToken, authToken);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(TAG, "-- LoginFragment click begin --");
        // The button is disabled before the task starts and is re-enabled only by onLoginComplete
        // on a result that stays on this screen; together with the running-task check this blocks
        // double submission.
        if (R.id.loginBtn == v.getId()) {
            if (!isAsyncTaskPendingOrRunning()) {
                LogUtil.debug(TAG, "start async task");
                loginBtn.setEnabled(false);
                View view = getView();
                String username = ((EditText) view.findViewById(R.id.username)).getText().toString();
                String password = ((EditText) view.findViewById(R.id.password)).getText().toString();

                // An empty token tells the task to derive and encrypt one from these credentials.
                startNewAsyncTask(username, password, "");
            } else {
                LogUtil.debug(TAG, "async login task is running and no need to run again.");
            }
        } else if (R.id.newAccountBtn == v.getId()) {
            // A navigation-only result routed through onLoginComplete, so the host listener opens
            // the new-account fragment of the login activity.
            ActionResult action = new ActionResult();
            action.setNewIntent(Boolean.TRUE);
            action.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
            action.setNextFragment(IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT);
            onLoginComplete(action);
        } else if (R.id.fingerPrint == v.getId()) {
            if (isEnableTouchId) {
                // From P on, the flow goes to the activity's biometric prompt. Older versions
                // first check fingerprint support, then either show the fingerprint dialog and
                // start listening in the activity, or toast the reason support is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    loginActivity.startBioAuth();
                } else {
                    ResultMessage message = AppUtil.isSupportFingerprint(getActivity());
                    if (message.isResult()) {
                        fingerprintDialog = FingerprintDialog.getMessageDialog(getActivity(), R.string.lbl_fingerprint_dialog_title, R.string.msg_fingerprint_dialog, this);
                        loginActivity.resumeFingerprint(fingerprintDialog);
                    } else {
                        Toast.makeText(getActivity(), message.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_do_not_enable_touch_id), Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog) {
        loginActivity.pauseFingerprint();
        fingerprintDialog.dismiss();
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog) {

    }

    /**
     * If isNewIntent is false the user stays here: the no-connectivity message becomes an error
     * dialog, any other positive message id is shown in red in msgView, and the login button is
     * re-enabled. If isNewIntent is true the result is handed to the host listener.
     */
    public void onLoginComplete(ActionResult action) {
        if (!action.isNewIntent()) {
            if (action.getMessageId() == R.string.msg_dialog_noconnectivity_found) {
                StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, action.getMessageId());
            } else {
                View view = getView();
                // A message id of 0 shows nothing. A null view means the fragment had no view when
                // the task finished.
                if (view != null && action.getMessageId() > 0) {
                    TextView messageView = view.findViewById(com.telvaria.mkkgold.android.R.id.msgView);
                    messageView.setText(action.getMessageId());
                    messageView.setTextColor(getResources().getColor(R.color.l_red));
                } else {
                    LogUtil.debug(TAG, "View is null");
                }
            }
            loginBtn.setEnabled(true);
        } else {
            loginCompleteListener.onLoginComplete(action);
        }
    }

    public LoginActivity getLoginActivity() {
        return loginActivity;
    }

    private void startNewAsyncTask(String username, String password, String token) {
        // Preferences and resources are fetched from the activity on the calling thread and passed
        // into the task, so doInBackground reads them without going through the fragment.
        Resources r = loginActivity.getResources();
        String prefs_key = loginActivity.getString(R.string.key_prefs_setting_initialized);
        SharedPreferences prefs = loginActivity.getSharedPreferences(prefs_key, Context.MODE_PRIVATE);
        LoginAsyncTask asyncLoginTask = new LoginAsyncTask(this, prefs, r);

        // Only a weak reference is kept, so the fragment does not extend the task object's life
        // after it finishes.
        this.asyncLoginTask = new WeakReference<LoginAsyncTask>(asyncLoginTask);
        asyncLoginTask.execute(username, password, token);
    }

    private boolean isAsyncTaskPendingOrRunning() {
        // True only while a task is still referenced and its status is PENDING or RUNNING.
        return asyncLoginTask != null && asyncLoginTask.get() != null &&
                !this.asyncLoginTask.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    /**
     * A static nested class, so it holds no implicit reference to the fragment. The fragment is
     * reached only through myWeakContext, and work that needs it is skipped if it has been
     * collected.
     */
    private static class LoginAsyncTask extends AsyncTask<String, Void, ActionResult> {

        private WeakReference<LoginFragment> myWeakContext;
        private SharedPreferences sharedPreferences;
        private ProgressDialog progressDialog;
        private Resources resources;

        private LoginAsyncTask(LoginFragment context, SharedPreferences sharedPreferences, Resources res) {
            this.myWeakContext = new WeakReference<LoginFragment>(context);
            this.sharedPreferences = sharedPreferences;
            this.resources = res;
            // Created on the calling thread from the fragment's activity, shown in onPreExecute
            // and dismissed in onPostExecute.
            this.progressDialog = StandardDialog.createProgressDialog(context.getLoginActivity());
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected ActionResult doInBackground(String... params) {
            ActionResult result = new ActionResult();
            // Only the first two values are checked here. The token at index 2 is read inside the
            // try, so an exception there ends in the generic handler with AUTHENTICATION_FAILED.
            if (params != null && params.length >= 2 && !AppUtil.isEmpty(params[0]) && !AppUtil.isEmpty(params[1])) {
                try {
                    GoldSpotCache cache = GoldSpotCache.getInstance();
                    TokenUtil tokenUtil = new TokenUtil();

                    String username = params[0];
                    String password = params[1];
                    String token = params[2];

                    // For a password login the token is built from branch code, username, device
                    // id and password, then encrypted with the cached public key. A non-empty
                    // token passed in is sent unchanged.
                    if (AppUtil.isEmpty(token)) {
                        token = tokenUtil.getAuthenticationToken(cache.getBranchCode(), username, cache.getAndroidId(), password);
                        token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());
                    }

                    MobileSecurityService securityService = MobileRestServiceGenerator.createSecurityService();
                    // If the fragment has been collected, the result is the same no-connectivity
                    // message as when the device is offline.
                    if (myWeakContext != null && myWeakContext.get() != null && AppUtil.isConnected(myWeakContext.get().getLoginActivity())) {
                        AuthenDTO authenticationDTO = new AuthenDTO();
                        // The request body carries the OS value and the Firebase instance id
                        // token; the encrypted credential token is passed separately.
                        authenticationDTO.setSystemType(resources.getString(R.string.os_value));
                        authenticationDTO.setClientTokenKey(FirebaseInstanceId.getInstance().getToken());
                        LogUtil.debug(TAG, "AuthenDTO: {}", authenticationDTO);
                        AuthenticationResponse restResponse = securityService.authenticate(token, authenticationDTO);
                        LogUtil.debug(TAG, "authentication : {}", restResponse);
                        switch (restResponse.getResponse()) {
                            // The cache receives the new server token and grade before the PIN
                            // step, because the check-pin token below is built from
                            // cache.getToken().
                            case SUCCESS:
                                //update cache
                                cache.updateAuthenData(myWeakContext.get().getLoginActivity(), username, token, restResponse.getToken(), restResponse.getGrade());

                                //valid setting account
                                if (username.equals(sharedPreferences.getString(resources.getString(R.string.key_pref_account_control), null))) {
                                    //check-pin
                                    boolean isSavePIN = sharedPreferences.getBoolean(resources.getString(R.string.key_pref_is_save_pin), false);
                                    // The PIN comes from the cache's secured storage. The check
                                    // runs when the save-PIN flag or touch ID is on and a PIN
                                    // exists; otherwise the user goes to CHECK_PIN with an
                                    // invalid-credential message.
                                    String pin = cache.getSecuritySharedPref(myWeakContext.get().getLoginActivity(), resources.getString(R.string.key_pref_val_save_pin));
                                    LogUtil.debug(TAG, "isSavePIN: {}", isSavePIN);
                                    if ((isSavePIN || myWeakContext.get().isEnableTouchId) && !AppUtil.isEmpty(pin)) {
                                        token = tokenUtil.getCheckPinToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), pin);
                                        token = EncryptUtil.encryptForRequest(token, cache.getPublicKey());
                                        securityService = MobileRestServiceGenerator.createSecurityService();

                                        RestResponse pinCheckResponse = null;
                                        // Makes up to three calls and stops at the first non-null
                                        // response. Exceptions are swallowed and only the one on
                                        // the third call is logged. Example: a timeout on the
                                        // first call and a response on the second exit the loop
                                        // after two calls.
                                        int attemp = 0, pinAttempMax = 3;
                                        while (attemp++ < pinAttempMax && pinCheckResponse == null) {
                                            try {
                                                pinCheckResponse = securityService.pinValidate(token);
                                            } catch (Exception e) {
                                                if (attemp == pinAttempMax) {
                                                    LogUtil.warn(TAG, resources.getString(R.string.msg_dialog_noconnectivity_found));
                                                }
                                            }
                                        }

                                        LogUtil.debug(TAG, "Pin restResponse: :{}", pinCheckResponse);
                                        // A null response here means all three calls threw.
                                        if (pinCheckResponse != null) {
                                            switch (pinCheckResponse.getResponse()) {
                                                case SUCCESS:
                                                    // The PIN and the save-PIN flag, as a string, are
                                                    // stored before moving to the splash screen.
                                                    cache.updatePinData(myWeakContext.get().getLoginActivity(), pin, String.valueOf(isSavePIN));
                                                    result.setNewIntent(Boolean.TRUE);
                                                    result.setNextIntent(IntentActivityUtils.GoldSpotIntent.SPLASH);
                                                    result.setNextFragment(null);
                                                    break;
                                                case CHANGE_PWD_REQUIRED:
                                                    // Password change required: the user is sent to the
                                                    // PASSWORD_EXPIRE fragment and the PIN data is left
                                                    // unchanged.
                                                    result.setNewIntent(Boolean.TRUE);
                                                    result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                                    result.setNextFragment(IntentActivityUtils.GoldSpotFragment.PASSWORD_EXPIRE);
                                                    break;
                                                default:
                                                    // Any other answer stores the PIN with a null flag
                                                    // and sends the user to enter the PIN manually.
                                                    cache.updatePinData(myWeakContext.get().getLoginActivity(), pin, null);
                                                    result.setNewIntent(Boolean.TRUE);
                                                    result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                                    result.setNextFragment(IntentActivityUtils.GoldSpotFragment.CHECK_PIN);
                                            }
                                        } else {
                                            // Every call failed, so the user is sent to manual PIN
                                            // entry with an invalid-credential message.
                                            result.setNewIntent(Boolean.TRUE);
                                            result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                            result.setNextFragment(IntentActivityUtils.GoldSpotFragment.CHECK_PIN);
                                            result.setMessageId(R.string.msg_INVALID_CREDENTIAL);
                                        }
                                    } else {
                                        result.setNewIntent(Boolean.TRUE);
                                        result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                        result.setNextFragment(IntentActivityUtils.GoldSpotFragment.CHECK_PIN);
                                        result.setMessageId(R.string.msg_INVALID_CREDENTIAL);
                                    }
                                } else {
                                    // The user is not the account on record, so the whole
                                    // preference file is cleared before routing to CHECK_PIN.
                                    // commit blocks until written, and this runs on the background
                                    // thread.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.clear();
                                    editor.commit();
                                    result.setNewIntent(Boolean.TRUE);
                                    result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                    result.setNextFragment(IntentActivityUtils.GoldSpotFragment.CHECK_PIN);
                                    result.setMessageId(R.string.msg_INVALID_CREDENTIAL);
                                }
                                break;
                            case SYSTEM_CLOSE:
                                // Server statuses other than SUCCESS keep the user on the login
                                // screen with a matching message; unknown statuses map to
                                // AUTHENTICATION_FAILED.
                                result.setNewIntent(Boolean.FALSE);
                                result.setMessageId(R.string.msg_SYSTEM_CLOSE);
                                break;
                            case AUTHENTICATION_FAILED:
                                result.setNewIntent(Boolean.FALSE);
                                result.setMessageId(R.string.msg_AUTHENTICATION_FAILED);
                                break;
                            case APPROVAL_REQUIRED:
                                result.setNewIntent(Boolean.FALSE);
                                result.setMessageId(R.string.msg_APPROVAL_REQUIRED);
                                break;
                            default:
                                result.setNewIntent(Boolean.FALSE);
                                result.setMessageId(R.string.msg_AUTHENTICATION_FAILED);
                        }
                    } else {
                        result.setNewIntent(Boolean.FALSE);
                        result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                    }
                } catch (RetrofitError ex) {
                    // Retrofit errors are reported as no connectivity, which onLoginComplete shows
                    // as a dialog. Any other exception becomes AUTHENTICATION_FAILED shown inline.
                    LogUtil.error(TAG, "Retrofit Error:", ex);
                    result.setNewIntent(Boolean.FALSE);
                    result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                } catch (Exception ex) {
                    LogUtil.error(TAG, "Exception when authenticate", ex);
                    result.setNewIntent(Boolean.FALSE);
                    result.setMessageId(R.string.msg_AUTHENTICATION_FAILED);
                }
            } else {
                LogUtil.debug(TAG, "Parameter is incorrects: num params{}", params == null ? "null" : params.length);
                // Missing or empty username or password gives AUTHENTICATION_FAILED without any
                // network call.
                result.setNewIntent(Boolean.FALSE);
                result.setMessageId(R.string.msg_AUTHENTICATION_FAILED);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // Runs on the main thread. The progress dialog is dismissed in every case, but the
            // result is delivered only if the fragment is still reachable.
            progressDialog.dismiss();
            if (myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().onLoginComplete(result);
            }
        }
    }

}
