/*
 * Collects the old password, a new password with its confirmation and, when withPin is true, a new
 * PIN with its confirmation; the send button stays disabled until every counted field is
 * non-empty. On send it checks that the confirmations match, then runs ChangeAsyncTask, which
 * builds an encrypted token from cached session values and calls the security service with up to
 * three attempts. The task hands an ActionResult back to onChangeComplete, which either passes it
 * to the host's OnLoginCompleteListener or shows the message in place and re-enables sending. The
 * fragment and its task reference each other only weakly, and the fragment is retained across
 * configuration changes.
 */
package com.telvaria.goldspot.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Forced change of password and PIN (RESET_PASSWORD_REQUIRED), PUT /changePasswordAndPin; then back to login.
 * PasswordExpireFragment reuses it without the PIN rows.
 */
public class ChangePasswordAndPinFragment extends AbstractLoginFragment implements View.OnClickListener, TextWatcher {

    private static final String TAG = "CHG-PWD-PIN";

    /**
     * Set in onAttach only when the host activity implements the interface; onChangeComplete calls
     * it for results that move to another screen.
     */
    private OnLoginCompleteListener loginCompleteListener = null;
    /**
     * Weak, so a finished task is not kept alive by the fragment; isAsyncTaskPendingOrRunning
     * reads it to block a second send while one is in flight.
     */
    private WeakReference<ChangeAsyncTask> asyncChangeTask = null;

    private EditText oldPasswordText = null;
    private EditText newPasswordText = null;
    private EditText confirmPasswordText = null;
    private EditText newPinText = null;
    private EditText confirmPinText = null;
    private View sendBtn = null;

    /**
     * The key goes into the arguments so onCreate can restore fragmentName when the framework
     * recreates the fragment.
     */
    public static ChangePasswordAndPinFragment newInstance(String fragmentKey) {
        LogUtil.debug(TAG, "ChangePasswordAndPinFragment newInstance: {}", fragmentKey);
        ChangePasswordAndPinFragment fragment = new ChangePasswordAndPinFragment();
        Bundle args = new Bundle();
        args.putString("fragmentKey", fragmentKey);
        fragment.setArguments(args);
        return fragment;
    }

    // false: password only (PasswordExpireFragment)
    protected boolean withPin() {
        // Read in createView, onClick and onTextChanged: overriding it changes which rows show,
        // which fields are checked and, through a null PIN, which token and endpoint
        // ChangeAsyncTask uses.
        return true;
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
        // The retained instance keeps its fields and weak task reference across a configuration
        // change, so a task still in flight reaches this same fragment in onPostExecute.
        setRetainInstance(true);
        // Falls back to CHANGE_PASSWORD when no key was passed; getArguments must be non-null,
        // which newInstance ensures. PasswordExpireFragment calls this and then overwrites
        // fragmentName with its own default.
        fragmentName = getArguments().getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.CHANGE_PASSWORD.name());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_chg_password, container, false);

        oldPasswordText = rootView.findViewById(R.id.oldPassword);
        newPasswordText = rootView.findViewById(R.id.newPassword);
        confirmPasswordText = rootView.findViewById(R.id.confirmPassword);
        newPinText = rootView.findViewById(R.id.newPin);
        confirmPinText = rootView.findViewById(R.id.confirmPin);
        // Only the row is hidden; the PIN fields are still bound and watched below, and withPin
        // decides whether their content counts.
        if (!withPin()) {
            rootView.findViewById(R.id.pinLayout).setVisibility(View.GONE);
        }

        oldPasswordText.addTextChangedListener(this);
        newPasswordText.addTextChangedListener(this);
        confirmPasswordText.addTextChangedListener(this);
        newPinText.addTextChangedListener(this);
        confirmPinText.addTextChangedListener(this);

        sendBtn = rootView.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        // Starts disabled; onTextChanged enables it once every required field has text.
        sendBtn.setEnabled(false);
        // The host activity handles the back button, so it must implement View.OnClickListener or
        // this cast throws ClassCastException.
        rootView.findViewById(R.id.backButton).setOnClickListener((View.OnClickListener) getActivity());

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks while a task is pending or running are ignored, so a double tap cannot send two
        // requests.
        if (v.getId() == R.id.sendBtn && !isAsyncTaskPendingOrRunning()) {
            String newPassword = newPasswordText.getText().toString();
            // A null PIN is the signal ChangeAsyncTask uses to pick the password-only token and
            // the changePassExpire call.
            String newPin = withPin() ? newPinText.getText().toString() : null;
            TextView msgView = getView().findViewById(R.id.msgView);
            // The password mismatch is checked before the PIN mismatch; only the first failing
            // check is shown and no request is sent.
            if (!newPassword.equals(confirmPasswordText.getText().toString())) {
                msgView.setText(R.string.msg_password_not_match);
            } else if (withPin() && !newPin.equals(confirmPinText.getText().toString())) {
                msgView.setText(R.string.msg_pin_not_match);
            } else {
                msgView.setText("");
                // Disabled before the task starts; onChangeComplete re-enables it for results that
                // stay on this screen.
                sendBtn.setEnabled(false);
                ChangeAsyncTask task = new ChangeAsyncTask(this);
                asyncChangeTask = new WeakReference<>(task);
                // Parameter order matters to the task: index 0 old password, 1 new password, 2 new
                // PIN or null.
                task.execute(oldPasswordText.getText().toString(), newPassword, newPin);
            }
        }
    }

    private boolean isAsyncTaskPendingOrRunning() {
        // Busy means a task was started, is still referenced and is PENDING or RUNNING; no task, a
        // collected task or a FINISHED one all allow a new send.
        return asyncChangeTask != null && asyncChangeTask.get() != null
                && !asyncChangeTask.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    /**
     * A result that opens a new screen shows a dialog titled success only for the success message,
     * else error, and goes to the listener; for example INVALID_CREDENTIAL gets an error title but
     * still carries the LOGIN target. A no-connectivity result shows a dialog and re-enables
     * sending. Anything else is written inline, using the resource id unless it is -1, in which
     * case the server's message string is shown.
     */
    public void onChangeComplete(ActionResult result) {
        if (result.isNewIntent()) {
            StandardDialog.showMessageDialog(getActivity(), result.getMessageId() == R.string.msg_chg_password_success
                    ? R.string.title_dialog_success : R.string.title_dialog_error, result.getMessageId());
            loginCompleteListener.onLoginComplete(result);
        } else if (result.getMessageId() == R.string.msg_dialog_noconnectivity_found) {
            StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, result.getMessageId());
            sendBtn.setEnabled(true);
        } else {
            TextView msgView = getView().findViewById(R.id.msgView);
            if (result.getMessageId() != -1) {
                msgView.setText(result.getMessageId());
            } else {
                msgView.setText(result.getMessageString());
            }
            sendBtn.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for each edit in any of the five watched fields; the old, new and confirm password
        // must all be non-empty, and the two PIN fields are added to the test only when withPin is
        // true.
        boolean enable = !AppUtil.isEmpty(oldPasswordText.getText().toString())
                && !AppUtil.isEmpty(newPasswordText.getText().toString())
                && !AppUtil.isEmpty(confirmPasswordText.getText().toString());
        if (withPin()) {
            enable = enable && !AppUtil.isEmpty(newPinText.getText().toString())
                    && !AppUtil.isEmpty(confirmPinText.getText().toString());
        }
        sendBtn.setEnabled(enable);
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }

    // params: old password, new password, new PIN (null: password only, PUT /changePassExpire)
    private static class ChangeAsyncTask extends AsyncTask<String, Void, ActionResult> {

        /**
         * Weak, so a destroyed fragment is not kept alive by the running task; doInBackground and
         * onPostExecute both check it for null.
         */
        private WeakReference<ChangePasswordAndPinFragment> myWeakContext = null;
        private ProgressDialog progressBar = null;

        private ChangeAsyncTask(ChangePasswordAndPinFragment context) {
            myWeakContext = new WeakReference<>(context);
            // Built on the UI thread from the fragment's activity, so the task must be constructed
            // while the fragment is attached.
            progressBar = StandardDialog.createProgressDialog(context.getActivity());
        }

        @Override
        protected void onPreExecute() {
            progressBar.show();
        }

        @Override
        protected ActionResult doInBackground(String... params) {
            ActionResult result = new ActionResult();
            try {
                GoldSpotCache cache = GoldSpotCache.getInstance();
                TokenUtil tokenUtil = new TokenUtil();
                // A null third parameter selects the password-only token; otherwise the PIN is
                // folded into the token too. Branch code, Android id and session token come from
                // the GoldSpotCache singleton.
                String token = params[2] == null
                        ? tokenUtil.getChangePasswordToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), params[0], params[1])
                        : tokenUtil.getChangePasswordAndPinToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), params[0], params[1], params[2]);
                // The token is encrypted with the cached public key before it is sent.
                String requestToken = EncryptUtil.encryptForRequest(token, cache.getPublicKey());

                MobileSecurityService securityService = MobileRestServiceGenerator.createSecurityService();
                // Checked after the token is built: a collected fragment or no network ends the
                // task with the no-connectivity message and no request.
                if (myWeakContext.get() == null || !AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                    return result;
                }

                RestResponse response = null;
                int count = 0;
                // Up to three attempts; count is incremented in the condition, so inside the loop
                // it is 1, 2, then 3, and only an exception on the third attempt sets the
                // no-connectivity message. A non-null response stops early, e.g. two failures then
                // a reply leave the loop with that reply.
                while (count++ < 3 && response == null) {
                    try {
                        response = params[2] == null ? securityService.changePassExpire(requestToken)
                                : securityService.changePasswordAndPin(requestToken);
                    } catch (Exception ex) {
                        if (count == 3) {
                            result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                        }
                    }
                }
                LogUtil.debug(TAG, "Change password Response: {}", response);
                // When all three attempts threw, the result carries only the no-connectivity
                // message set in the loop.
                if (response != null) {
                    switch (response.getResponse()) {
                        // Both success and invalid credential send the user back to the login
                        // fragment, each with its own message shown in the dialog by
                        // onChangeComplete.
                        case SUCCESS:
                            result.setNewIntent(true);
                            result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            result.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                            result.setMessageId(R.string.msg_chg_password_success);
                            break;
                        case INVALID_CREDENTIAL:
                            result.setNewIntent(true);
                            result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                            result.setNextFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT);
                            result.setMessageId(R.string.msg_main_INVALID_CREDENTIAL);
                            break;
                        default:
                            // Any other response code keeps the user on this screen, with the
                            // message filled from the refusal and msg_unexpected_error passed in.
                            AppUtil.setRefusalMessage(result, response, R.string.msg_unexpected_error);
                            break;
                    }
                }
            } catch (Exception ex) {
                // Failures outside the retry loop, such as building or encrypting the token, give
                // the generic error.
                LogUtil.error(TAG, "Exception when change password", ex);
                result.setMessageId(R.string.msg_unexpected_error);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // Dismissed whether or not the fragment is still around, so the dialog does not
            // outlive the task.
            progressBar.dismiss();
            if (myWeakContext.get() != null) {
                myWeakContext.get().onChangeComplete(result);
            }
        }
    }
}
