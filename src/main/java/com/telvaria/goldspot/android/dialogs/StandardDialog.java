/*
 * Builds styled alert and progress dialogs through static factory methods. Alerts inflate
 * form_alert_simple only for the body text and take their buttons from AlertDialog.Builder. Each
 * alert registers an OnShowListener that recolors and resizes those buttons, because the builder's
 * buttons can only be fetched once the dialog is shown. Callers get the dialog either shown at
 * once or returned unshown, depending on the overload. Builder button clicks dismiss the dialog
 * after the handler returns, so listeners here need not close it. The progress builders create
 * spinner ProgressDialogs whose title and message are scaled by a float read from a dimension
 * resource.
 */
package com.telvaria.goldspot.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.utils.AppUtil;

public class StandardDialog extends AppCompatActivity {
    private static final String TAG = "GOLDSPOT-STD_DLG";

    private static final int duration = 0;
    /**
     * Upper bound passed to setMax in both progress dialog builders.
     */
    private static final int max = 100;

    /**
     * The null cast picks the ActionResult overload over the OnClickDialogListener one, which null
     * would also match.
     */
    public static void showMessageDialog(Context context, int titleId, int messageId) {
        StandardDialog.showMessageDialog(context, titleId, messageId, (ActionResult) null);
    }

    /**
     * Builds a message dialog from a plain string. A message that AppUtil.isEmpty rejects leaves
     * the layout's default body text. Unlike the int-id overload, this path neither checks
     * GoldSpotMainActivity.active nor checks whether the activity is finishing.
     */
    public static void showMessageDialog(final Context context, int titleId, String message, final ActionResult actionResult) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.form_alert_simple, null);

        TextView tvMessage = dialogView.findViewById(R.id.body_alert_text);

        if (!AppUtil.isEmpty(message)) {
            tvMessage.setText(message);
        }

        dialogBuilder.setView(dialogView);

        if (actionResult != null) {
            // With an ActionResult, the OK tap dismisses and then launches the result's next
            // intent from the same context.
            dialogBuilder.setPositiveButton(context.getString(R.string.lbl_dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    IntentActivityUtils.launchActivity(context, actionResult.getNextIntent());
                }
            });
        } else {
            dialogBuilder.setPositiveButton(context.getString(R.string.lbl_dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        final Dialog alertDialog = dialogBuilder.create();
        // Button styling must wait for onShow because getButton has no view to return before the
        // dialog is shown. getDimension already returns pixels scaled for the screen, so
        // COMPLEX_UNIT_PX applies that size without scaling it a second time.
        alertDialog.setOnShowListener (new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));
            }
        });

        alertDialog.show();
    }

    public static void showMessageDialog(final Context context, int titleId, int messageId, final ActionResult actionResult) {

        // If the context is the main activity and its static active flag is false, the method
        // returns before building anything, so no dialog appears.
        if(context instanceof GoldSpotMainActivity){
            if(!GoldSpotMainActivity.active){
                return;
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.form_alert_simple, null);
        TextView tvMessage = dialogView.findViewById(R.id.body_alert_text);

        // -1 means no message resource, and the layout's default body text is kept.
        if (messageId != -1) {
            tvMessage.setText(messageId);
        }

        dialogBuilder.setView(dialogView);

        if (actionResult != null) {
            dialogBuilder.setPositiveButton(context.getString(R.string.lbl_dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    IntentActivityUtils.launchActivity(context, actionResult.getNextIntent());
                }
            });
        } else {
            dialogBuilder.setPositiveButton(context.getString(R.string.lbl_dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener (new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));
            }
        });
        // Requires the context to be an Activity for this cast. Showing is skipped while the
        // activity is finishing, because its window can no longer host a dialog.
        if(!((Activity)context).isFinishing()) {
            //show dialog
            alertDialog.show();
        }
    }

    /**
     * Adds the outside-touch rule that getMessageDialog does not set itself, then shows at once.
     */
    public static void showMessageDialog(Context context, int titleId, int messageId, OnClickDialogListener dialogListener) {
        Dialog dialog = getMessageDialog(context, titleId, messageId, dialogListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returned unshown, and btnTxt is used as the button label as given. The listener receives the
     * dialog from the builder's positive button.
     */
    public static Dialog showMessageDialog(final Context context, String title, String message, String btnTxt,
                                           final OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.form_alert_simple, null);
        TextView tvMessage = dialogView.findViewById(R.id.body_alert_text);

        if (!AppUtil.isEmpty(message)) {
            tvMessage.setText(message);
        }

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogListener.onClickPositiveButton(dialog);
            }
        });

        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnShowListener (new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));
            }
        });

        return alertDialog;
    }

    public static Dialog getMessageDialog(final Context context, int titleId, int messageId, final OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.form_alert_simple, null);
        TextView tvMessage = dialogView.findViewById(R.id.body_alert_text);

        // -1 hides the body text with GONE, leaving only the OK button.
        if (messageId != -1) {
            tvMessage.setText(messageId);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton(context.getString(R.string.lbl_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogListener.onClickPositiveButton(dialog);
            }
        });

        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener (new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));
            }
        });

        return alertDialog;
    }

    /**
     * String variant of getMessageDialog. An empty message per AppUtil.isEmpty hides the body
     * instead of showing default text.
     */
    public static Dialog getMessageDialog(final Context context, String message, final OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.form_alert_simple, null);

        TextView tvMessage = dialogView.findViewById(R.id.body_alert_text);

        if (!AppUtil.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton(context.getString(R.string.lbl_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogListener.onClickPositiveButton(dialog);
            }
        });

        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener (new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));
            }
        });

        return alertDialog;
    }

    /**
     * The resolved title text becomes the confirm dialog's body message, and null labels select
     * the default button texts.
     */
    public static Dialog getConfirmDialog(Context context, int titleId, OnClickDialogListener dialogListener) {
        return getConfirmDialog(context, context.getString(titleId), null, null, dialogListener);
    }

    public static Dialog getConfirmDialog(Context context, String message, String okBtnTxt, String cancelBtnTxt, final OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.form_alert_simple, null);

        ((TextView) dialogView.findViewById(R.id.body_alert_text)).setText(message);

        dialogBuilder.setView(dialogView);

        // Example: okBtnTxt null gives the lbl_dialog_confirm label, and cancelBtnTxt "No" labels
        // the negative button "No".
        dialogBuilder.setPositiveButton(okBtnTxt != null ? okBtnTxt : context.getString(R.string.lbl_dialog_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogListener.onClickPositiveButton(dialog);
            }
        });

        dialogBuilder.setNegativeButton(cancelBtnTxt != null ? cancelBtnTxt : context.getString(R.string.lbl_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogListener.onClickNegativeButton(dialog);
            }
        });

        final Dialog alertDialog = dialogBuilder.create();
        // Both buttons get the same color and pixel size, so confirm and cancel look alike.
        alertDialog.setOnShowListener (new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button pButton = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                pButton.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                pButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));

                Button nButton = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                nButton.setTextColor(ContextCompat.getColor(context, R.color.alert_button_color));
                nButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_button));
            }
        });

        return alertDialog;
    }

    public static ProgressDialog createProgressDialog(Context context) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows resource references to the final value, and getFloat reads it
        // as a float scale factor. For example, 1.2 draws the title and message at 120 percent of
        // their normal size.
        context.getResources().getValue(R.dimen.refresher_font_size, typedValue, true);
        float relative = typedValue.getFloat();

        String title = context.getString(R.string.wait);
        SpannableString styledTitle = new SpannableString(title);
        // The span covers the whole text, index 0 to length, with no flags, so every character is
        // scaled.
        styledTitle.setSpan(new RelativeSizeSpan(relative), 0, styledTitle.length(), 0);

        String message = context.getString(R.string.loading);
        SpannableString styledMessage = new SpannableString(message);
        styledMessage.setSpan(new RelativeSizeSpan(relative), 0, styledMessage.length(), 0);

        // Spinner-style dialog in DialogProgressStyle. It can't be cancelled by back key or
        // outside touch, so the caller must dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.DialogProgressStyle);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(styledTitle);
        progressDialog.setMessage(styledMessage);
        progressDialog.setMax(max);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public static ProgressDialog createProgressDialog(Context context, int message) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.refresher_font_size, typedValue, true);
        float relative = typedValue.getFloat();

        String title = context.getString(R.string.wait);
        SpannableString styledTitle = new SpannableString(title);
        styledTitle.setSpan(new RelativeSizeSpan(relative), 0, styledTitle.length(), 0);

        // message is a string resource id resolved here and scaled the same way as the title.
        String messageText = context.getString(message);
        SpannableString styledMessage = new SpannableString(messageText);
        styledMessage.setSpan(new RelativeSizeSpan(relative), 0, styledMessage.length(), 0);

        ProgressDialog progressDialog = new ProgressDialog(context, R.style.DialogProgressStyle);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(styledTitle);
        progressDialog.setMessage(styledMessage);
        progressDialog.setMax(max);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }
}
