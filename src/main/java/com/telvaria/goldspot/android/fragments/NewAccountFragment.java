/*
 * Runs the new-account form. Text changes in any of the three fields re-validate the input and
 * enable or disable the send button. A click starts a background request to the mobile REST
 * service. One NewAccountAsyncTask per fragment is tracked through a weak reference; it shows a
 * progress dialog, tries the request up to three times and hands an ActionResult to
 * onCreateAccountComplete. That method either writes a message into the form or passes the result
 * to the activity's login listener. The fragment is retained when the activity is re-created, so
 * onAttach and onDetach move the task's progress dialog to the new activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.AbstractGoldSpotActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnLoginCompleteListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.request.NewAccountRequest;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class NewAccountFragment extends AbstractLoginFragment implements View.OnClickListener, TextWatcher {

    //Static define
    private static final String TAG = "NEW-ACC";

    //Internal variable
    private OnLoginCompleteListener loginCompleteListener = null;
    /**
     * Weak, so a finished task can be collected; a cleared reference counts as no task running in
     * isAsyncTaskPendingOrRunning.
     */
    private WeakReference<NewAccountAsyncTask> asyncNewAccountTask = null;
    private AbstractGoldSpotActivity toolBarActivity = null;

    //Layout Objs
    private EditText profileText = null;
    private EditText mobileText = null;
    private EditText emailText = null;
    private LinearLayout sendBtn = null;

    public NewAccountFragment() {
    }

    /**
     * Stores the key in the arguments bundle, where onCreate reads it back into fragmentName.
     */
    public static NewAccountFragment newInstance(String fragmentKey) {
        LogUtil.debug(TAG, "NewAccountFragment newInstance: {}", fragmentKey);

        NewAccountFragment fragment = new NewAccountFragment();
        Bundle args = new Bundle();
        args.putString("fragmentKey", fragmentKey);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Falls back to the NEW_ACCOUNT enum name when the bundle carries no key.
     */
    public static NewAccountFragment newInstance(Bundle arguments) {
        return newInstance(
            arguments.getString(
                "fragmentKey",
                IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT.name()
            )
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if( context instanceof OnLoginCompleteListener) {
            loginCompleteListener = (OnLoginCompleteListener) context;
        }

        if( context instanceof AbstractGoldSpotActivity) {
            toolBarActivity = (AbstractGoldSpotActivity) context;
        }

        // a request still running: its progress dialog closed with the previous screen
        if (isAsyncTaskPendingOrRunning()) {
            // The old dialog belonged to the previous activity, so a new one is created on this
            // context and stored in the task, whose onPostExecute dismisses whichever dialog it
            // holds at that point.
            asyncNewAccountTask.get().progressBar = StandardDialog.createProgressDialog(context);
            asyncNewAccountTask.get().progressBar.show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isAsyncTaskPendingOrRunning()) {
            // Dismissed here so the dialog does not outlive the activity it was created for;
            // onAttach shows a replacement if the task is still going.
            asyncNewAccountTask.get().progressBar.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the task reference, when the activity is re-created;
        // the dialog handling in onAttach and onDetach depends on that.
        setRetainInstance(true);
        fragmentName = getArguments().getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT.name());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.newaccount, container, false);

        sendBtn = rootView.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        // Starts disabled; only onTextChanged enables it, once the fields pass validation.
        sendBtn.setEnabled(false);
        profileText = rootView.findViewById(R.id.profile);
        mobileText = rootView.findViewById(R.id.mobile);
        emailText = rootView.findViewById(R.id.email);

        profileText.addTextChangedListener(this);
        mobileText.addTextChangedListener(this);
        emailText.addTextChangedListener(this);

        return rootView;
        
    }

    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.sendBtn ) {
            // A second click while a task is pending or running only logs, so at most one request
            // is in flight.
            if( !isAsyncTaskPendingOrRunning() ) {
                LogUtil.debug(TAG, "start new account async task");
                String username = profileText.getText().toString();
                String mobile = mobileText.getText().toString();
                String email = emailText.getText().toString();
                LogUtil.debug(TAG, "to new account params: name:{}, mobile:{}, email:{}", username,
                        mobile,
                        email);
                startNewAsyncTask(username,
                        mobile,
                        email);
            } else {
                LogUtil.debug(TAG, "async new account is running and no need to run again.");
            }
        }
    }

    private void startNewAsyncTask(String username, String mobile, String email) {
        NewAccountAsyncTask task = new NewAccountAsyncTask(this);
        // Params go in the order name, mobile, email; doInBackground reads them by index 0, 1, 2
        // into NewAccountRequest.
        asyncNewAccountTask = new WeakReference<NewAccountAsyncTask>(task);
        task.execute(new String[]{username, mobile, email});
    }

    /**
     * True only while a task exists and has not reached FINISHED, so PENDING and RUNNING both
     * count; a null or cleared reference gives false.
     */
    private boolean isAsyncTaskPendingOrRunning() {
        return this.asyncNewAccountTask != null &&
                this.asyncNewAccountTask.get() != null &&
                !this.asyncNewAccountTask.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    /**
     * Runs on the UI thread from onPostExecute, which calls it only while the view exists, so
     * getView() is non-null here.
     */
    public void onCreateAccountComplete(ActionResult result) {
        if (!result.isNewIntent()) {
            // A no-connectivity result gets a modal error dialog; every other message is written
            // into the in-form message view.
            if (result.getMessageId() == R.string.msg_dialog_noconnectivity_found) {
                StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, result.getMessageId());
            } else {
                TextView msgView = getView().findViewById(com.telvaria.mkkgold.android.R.id.msgView);
                msgView.setText(result.getMessageId());
                // On success the form is cleared and the button disabled, so sending again needs
                // new input.
                if (result.getMessageId() == R.string.msg_new_account_success) {
                    msgView.setTextColor(ContextCompat.getColor(getContext(), R.color.wht));
                    emailText.setText("");
                    mobileText.setText("");
                    profileText.setText("");
                    sendBtn.setEnabled(false);
                } else {
                    msgView.setTextColor(ContextCompat.getColor(getContext(), R.color.m_red));
                }
            }
        } else {
            // Results flagged as a new intent go to the activity's listener; this requires the
            // activity to implement OnLoginCompleteListener, since onAttach sets the field only in
            // that case.
            loginCompleteListener.onLoginComplete(result);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each watcher callback re-reads all three fields, so the button state is recomputed from
        // scratch whichever field changed.
        boolean enable = false;
        String profile = profileText.getText().toString();
        String mobile = mobileText.getText().toString();
        String email = emailText.getText().toString();
        // Profile must be non-empty and at least one of email or mobile filled; a blank email or
        // mobile counts as valid, a filled one must pass its check. For example profile "A", empty
        // email and mobile "081234567" enables the button, while mobile "12345678" does not,
        // having only 8 digits.
        if (!AppUtil.isEmpty(profile) && (!AppUtil.isEmpty(email) || !AppUtil.isEmpty(mobile))) {
            boolean validEmail, validMobile;

            // Email Pattern
            Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            validEmail = !(!AppUtil.isEmpty(email) && !emailPattern.matcher(email).matches());

            // Mobile Pattern
            Pattern mobilePattern = Pattern.compile("^[0-9]{1,}");
            // matches() needs the whole string to be digits and the length must be at least 9, so
            // "12345678a" and "1234567" both fail.
            validMobile = !(!AppUtil.isEmpty(mobile) && (!mobilePattern.matcher(mobile).matches() || mobile.length() < 9));

            enable = (validEmail && validMobile);
        }
        sendBtn.setEnabled(enable);
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }

    /**
     * Static with only a weak reference back to the fragment, so the running request does not keep
     * the fragment alive.
     */
    private static class NewAccountAsyncTask extends AsyncTask<String, Void, ActionResult> {

        //Variable
        private WeakReference<NewAccountFragment> myWeakContext = null;
        private ProgressDialog progressBar = null;

        private NewAccountAsyncTask(NewAccountFragment context) {
            myWeakContext = new WeakReference<NewAccountFragment>(context);
            // The dialog is created on the activity current at construction; onAttach may replace
            // it later when the activity changes.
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
                NewAccountRequest request = new NewAccountRequest(params[0], params[1], params[2]);
                LogUtil.debug(TAG, "Create new account: {}", request);
                MobileFrontService mobileService = MobileRestServiceGenerator.createAPIService();

                // Connectivity is checked through the fragment's activity; if the fragment is gone
                // or the device is offline, no request is made and the no-connectivity message is
                // returned.
                if( myWeakContext != null && myWeakContext.get() != null
                        && AppUtil.isConnected(myWeakContext.get().getActivity())) {
                    RestResponse response = null;
                    int count = 0;
                    // Up to three attempts: count is 1, 2, 3 inside the body, and the loop stops
                    // early once a response arrives. Only a failure on the third attempt sets the
                    // no-connectivity message; earlier exceptions are swallowed and retried.
                    while (count++ < 3 && response == null) {
                        try {
                            response = mobileService.createNewAccount(request);
                        }catch ( Exception ex ) {
                            if( count == 3) {
                                result.setNewIntent(false);
                                result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                            }
                        }
                    }
                    LogUtil.debug(TAG, "Create new account Response: {}", response);
                    if (response != null) {
                        // Any status other than SUCCESS is reported as a failed account creation;
                        // both branches keep newIntent false, so the form shows the message.
                        switch (response.getResponse()) {
                            case SUCCESS:
                                result.setNewIntent(Boolean.FALSE);
                                result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                result.setNextFragment(IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT);
                                result.setMessageId(R.string.msg_new_account_success);
                                break;
                            default:
                                result.setNewIntent(Boolean.FALSE);
                                result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                                result.setNextFragment(IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT);
                                result.setMessageId(R.string.msg_new_account_failed);
                                break;
                        }
                    }
                } else {
                    result.setNewIntent(Boolean.FALSE);
                    result.setMessageId(R.string.msg_dialog_noconnectivity_found);
                }
            }catch(Exception ex) {
                // Any other exception, including from building the request or the service, becomes
                // the generic failure message.
                LogUtil.error(TAG, "Exception when create new account", ex);
                result.setNewIntent(Boolean.FALSE);
                result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                result.setNextFragment(IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT);
                result.setMessageId(R.string.msg_new_account_failed);
            }

            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            // The dialog is dismissed first, whether or not the fragment is still there to receive
            // the result.
            progressBar.dismiss();
            // the form the answer is for is gone once the user has left it
            if (myWeakContext != null && myWeakContext.get() != null && myWeakContext.get().getView() != null) {
                myWeakContext.get().onCreateAccountComplete(result);
            }
        }

    }

}
