/*
 * Collects a PIN and the save-PIN switch state, checks them against the security service off the
 * UI thread, and routes the outcome. onClick disables the accept button, reads both inputs and
 * starts a CheckPinAsyncTask. The task builds a token from cached values and the PIN, encrypts it
 * with the cached public key, calls pinValidate, and maps the response onto an ActionResult.
 * onCheckPinComplete then either hands the result to the attached OnLoginCompleteListener when
 * another screen must open, or shows the message and re-enables the button. The fragment and the
 * task refer to each other only through weak references.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnLoginCompleteListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.MobileSecurityService;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;

public class CheckPinFragment extends AbstractLoginFragment implements View.OnClickListener {
    private static final String TAG = "checkpin";

    /**
     * Points at the most recent task only; each new start replaces it.
     */
    private WeakReference<CheckPinAsyncTask> asyncCheckPinTask = null;
    /**
     * Set in onAttach only when the host implements the interface; onCheckPinComplete calls it for
     * every result that opens a new screen.
     */
    private OnLoginCompleteListener loginCompleteListener = null;
    private LinearLayout acceptBtn = null;

    /**
     * The key is stored under "fragmentKey", which onCreate reads back into fragmentName.
     */
    public static CheckPinFragment newInstance(String fragmentKey) {
        LogUtil.debug(TAG, "in CheckPinFragment newInstance()");
        CheckPinFragment checkPinFragment = new CheckPinFragment();
        Bundle args = new Bundle();
        args.putString("fragmentKey", fragmentKey);
        checkPinFragment.setArguments(args);
        return checkPinFragment;
    }

    /**
     * Falls back to the CHECK_PIN name when the bundle has no "fragmentKey", then goes through the
     * String factory so the arguments are built the same way.
     */
    public static CheckPinFragment newInstance(Bundle bundle) {
        String fragmentKey = bundle.getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.CHECK_PIN.name());
        return newInstance(fragmentKey);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnLoginCompleteListener) {
            loginCompleteListener = (OnLoginCompleteListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes lets a running task's weak reference
        // still reach this fragment after a rotation.
        setRetainInstance(true);
        fragmentName = getArguments().getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.CHECK_PIN.name());

    }
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View view = inflater.inflate(R.layout.checkpin, container, false);

        TransformationMethod transformationMethod = new PasswordTransformationMethod();

        EditText pinText = view.findViewById(R.id.pin);
        pinText.setTransformationMethod(transformationMethod);

        SharedPreferences pref = AppUtil.getSettingPreferences(getActivity());
        // When the save-PIN preference is already true, the message view starts out showing the
        // invalid-credential text before any input.
        boolean autoLogin = pref.getBoolean(getString(R.string.key_pref_is_save_pin), false);
        if (autoLogin) {
            TextView textView = view.findViewById(com.telvaria.mkkgold.android.R.id.msgView);
            textView.setText(R.string.msg_INVALID_CREDENTIAL);
        }

        acceptBtn = view.findViewById(R.id.acceptBtn);
        acceptBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(TAG, "-- CheckPinFragment click begin --");
        int viewId = v.getId();
        if (R.id.acceptBtn == viewId) {
            // Disabling blocks a second submission while a task runs; only the non-navigating
            // branch of onCheckPinComplete turns it back on.
            acceptBtn.setEnabled(false);
            LogUtil.debug(TAG, "start checkpin async task");
            View view = getView();
            final String pinStr = ((EditText) view.findViewById(R.id.pin)).getText().toString();
            // The switch state travels as "true" or "false" because the task takes String varargs,
            // so this parameter is never empty.
            final String isSavePinStr = String.valueOf(((SwitchCompat) view.findViewById(R.id.isSavePinBtn)).isChecked());
            LogUtil.debug(TAG, "to checkpin params: isSave:{}", isSavePinStr);
            startNewAsyncTask(pinStr, isSavePinStr);
        }
    }

    /**
     * Receives the task result on the UI thread: new-intent results go to the listener; otherwise
     * the message id is shown.
     */
    public void onCheckPinComplete(ActionResult result) {
        if (result.isNewIntent()) {
            loginCompleteListener.onLoginComplete(result);
        } else {
            // Only the no-connectivity message becomes a dialog; every other message is written
            // into the inline message view.
            if (result.getMessageId() == R.string.msg_dialog_noconnectivity_found) {
                StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, result.getMessageId());
            } else {
                View view = getView();
                if (view != null) {
                    TextView textView = view.findViewById(com.telvaria.mkkgold.android.R.id.msgView);
                    textView.setText(result.getMessageId());
                } else {
                    LogUtil.debug(TAG, "View is null");
                }
            }
            // The button is re-enabled only here, so the user can retry; on the navigating branch
            // it stays disabled.
            acceptBtn.setEnabled(true);
        }
    }

    /**
     * Every click creates a fresh task; an earlier one is not cancelled, only dropped from the
     * reference.
     */
    private void startNewAsyncTask(String pin, String savePin) {
        final CheckPinAsyncTask checkPinAsyncTask = new CheckPinAsyncTask(this);
        asyncCheckPinTask = new WeakReference<>(checkPinAsyncTask);

        checkPinAsyncTask.execute(pin, savePin);
    }

    private boolean isAsyncTaskPendingOrRunning() {
        return asyncCheckPinTask != null && asyncCheckPinTask.get() != null && !asyncCheckPinTask.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    /**
     * Static, so the task holds no implicit reference to the fragment and reaches it only through
     * myWeakContext.
     */
    private static class CheckPinAsyncTask extends AsyncTask<String, Void, ActionResult> {
        private WeakReference<CheckPinFragment> myWeakContext = null;
        private ProgressDialog progressBar = null;

        private CheckPinAsyncTask(CheckPinFragment context) {
            myWeakContext = new WeakReference<>(context);
            // The progress dialog is built from the fragment's activity at construction, so the
            // task must be created while the fragment is attached.
            progressBar = StandardDialog.createProgressDialog(context.getActivity());
        }

        @Override
        protected void onPreExecute() {
            progressBar.show();
        }

        @Override
        protected ActionResult doInBackground(String... params) {
            ActionResult actionResult = new ActionResult();
            // An empty PIN, for example params[0] "", returns the invalid-credential message
            // without any network call.
            if (params == null || params.length < 2 || AppUtil.isEmpty(params[0]) || AppUtil.isEmpty(params[1])) {
                LogUtil.debug(TAG, "Parameter is incorrects: num params {}", (params == null ? "null" : params.length));
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_INVALID_CREDENTIAL);
                return actionResult;
            }
            try {
                String pin = params[0];
                String isSavePin = params[1];


                GoldSpotCache goldSpotCache = GoldSpotCache.getInstance();
                TokenUtil tokenUtil = new TokenUtil();

                // The token combines cached branch code, device id and session token with the PIN,
                // then is encrypted for the request.
                String token = tokenUtil.getCheckPinToken(goldSpotCache.getBranchCode(), goldSpotCache.getAndroidId(), goldSpotCache.getToken(), pin);
                String requestToken = EncryptUtil.encryptForRequest(token, goldSpotCache.getPublicKey());


                // prepare to connect
                MobileSecurityService mobileSecurityService = MobileRestServiceGenerator.createSecurityService();

                // A fragment that is gone is reported the same way as a missing network
                // connection.
                if (myWeakContext == null || myWeakContext.get() == null || !AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    actionResult.setNewIntent(false);
                    actionResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
                    return actionResult;
                }

                RestResponse restResponse = null;
                int counter = 0;
                // Up to three attempts: a null response or an exception both retry. For example,
                // attempt 1 throws and attempt 2 returns a response, so the loop breaks with
                // counter 2. Only an exception on attempt 3 records the no-connectivity message.
                while (counter < 3) {
                    counter++;
                    try {
                        restResponse = mobileSecurityService.pinValidate(requestToken);
                        if (restResponse != null)
                            break;
                    } catch (Exception ex) {
                        if (counter == 3) {
                            actionResult.setNewIntent(false);
                            actionResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }

                LogUtil.debug(TAG, "Chek Pin Response {}", restResponse);
                if (restResponse != null) {
                    switch (restResponse.getResponse()) {
                        case SUCCESS:
                            // On SUCCESS the PIN and the save flag are stored through the cache
                            // using the fragment's activity, then the next screen is SPLASH.
                            goldSpotCache.updatePinData(myWeakContext.get().getActivity(), pin, isSavePin);
                            actionResult.setNewIntent(true);
                            actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.SPLASH);
                            break;
                        // The three credential states all reopen LOGIN and differ only in the
                        // fragment they request.
                        case INVALID_CREDENTIAL:
                            actionResult.setNewIntent(true);
                            actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                            break;
                        case RESET_PASSWORD_REQUIRED:
                            actionResult.setNewIntent(true);
                            actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.CHANGE_PASSWORD);
                            break;
                        case CHANGE_PWD_REQUIRED:
                            actionResult.setNewIntent(true);
                            actionResult.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            actionResult.setNextFragment(IntentActivityUtils.GoldSpotFragment.PASSWORD_EXPIRE);
                            break;
                        // Any other status stays on this screen with the invalid-credential
                        // message.
                        default:
                            actionResult.setNewIntent(false);
                            actionResult.setMessageId(R.string.msg_INVALID_CREDENTIAL);
                            break;
                    }
                }
            } catch (RetrofitError ex) {
                LogUtil.error(TAG, "Exception when validate pin", ex);
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_dialog_noconnectivity_found);
            } catch (Exception e) {
                LogUtil.error(TAG, "Exception when check pin", e);
                actionResult.setNewIntent(false);
                actionResult.setMessageId(R.string.msg_unexpected_error);
            }
            return actionResult;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // The dialog is dismissed first, and the result is delivered only if the fragment is
            // still reachable.
            progressBar.dismiss();
            if (myWeakContext != null && myWeakContext.get() != null) {
                myWeakContext.get().onCheckPinComplete(result);
            }
        }

    }

}
