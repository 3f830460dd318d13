/*
 * Builds modal dialogs from the dlg_fingerprint, dlg_confirm and progress layouts through static
 * methods that take the caller's Context. Message and confirm dialogs inflate a custom view and
 * fill its title and message TextViews from resource ids or strings. They then wire the layout's
 * own buttons rather than AlertDialog's built-in ones. A tap either just dismisses, dismisses and
 * then launches an ActionResult's next intent, or hands the dialog to an OnClickDialogListener,
 * which must close it itself. The int-based showMessageDialog overloads show the dialog at once;
 * the String-based showMessageDialog and the get and create methods return it unshown, so the
 * caller must call show().
 */
package com.telvaria.goldspot.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.listener.OnClickDialogListener;
import com.telvaria.goldspot.android.model.ActionResult;

public class FingerprintDialog {
    private static final String TAG = "GOLDSPOT-STD_DLG";

    /**
     * The cast of null is needed because null fits both the ActionResult overload and the
     * OnClickDialogListener overload; without it the call would be ambiguous and not compile.
     */
    public static void showMessageDialog(Context context, int titleId, int messageId) {
        FingerprintDialog.showMessageDialog(context, titleId, messageId, ( ActionResult ) null);
    }

    public static void showMessageDialog(final Context context, int titleId, int messageId, final ActionResult actionResult) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dlg_fingerprint, null);
        // -1 means no resource, and the layout's default title text stays in place; unlike
        // getMessageDialog, the view is not hidden.
        if (titleId != -1) {
            ((TextView) dialogView.findViewById(R.id.dialogTitleId)).setText(titleId);
        }
        if (messageId != -1) {
            ((TextView) dialogView.findViewById(R.id.messageId)).setText(messageId);
        }

        dialogBuilder.setView(dialogView);
        // The dialog is created before the click listeners are set so that the anonymous listeners
        // can capture this final reference and dismiss it.
        final AlertDialog dialog = dialogBuilder.create();

        // With an ActionResult, a tap dismisses first and then starts the result's next intent
        // from the same context.
        if (actionResult != null) {
            dialogView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    IntentActivityUtils.launchActivity(context, actionResult.getNextIntent());
                }

            });
        } else {
            dialogView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
        }

        // Only taps outside the window are ignored; the back key can still cancel, because
        // setCancelable is not changed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Delegates to getMessageDialog, so a -1 id hides that view instead of keeping default text.
     */
    public static void showMessageDialog(Context context, int titleId, int messageId, OnClickDialogListener dialogListener) {
        Dialog dialog = getMessageDialog(context, titleId, messageId, dialogListener);
        dialog.show();
    }

    /**
     * Returned unshown. A null btnTxt keeps the layout's button label, while title and message are
     * set as given.
     */
    public static Dialog showMessageDialog(Context context, String title, String message,String btnTxt,
                                           OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dlg_fingerprint, null);
        ((TextView)dialogView.findViewById(R.id.dialogTitleId)).setText(title);
        ((TextView)dialogView.findViewById(R.id.messageId)).setText(message);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();

        Button okBtn = dialogView.findViewById(R.id.okBtn);
        if (btnTxt!=null) {
            okBtn.setText(btnTxt);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The custom button does not dismiss on its own, so the listener receives the
                // dialog and must close it.
                dialogListener.onClickPositiveButton(dialog);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog getMessageDialog(Context context, int titleId, int messageId, OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dlg_fingerprint, null);
        // -1 sets the view to GONE, so the layout collapses instead of leaving blank space for a
        // missing title or message.
        if (titleId != -1) {
            ((TextView) dialogView.findViewById(R.id.dialogTitleId)).setText(titleId);
        } else {
            dialogView.findViewById(R.id.dialogTitleId).setVisibility(View.GONE);
        }
        if (messageId != -1) {
            ((TextView) dialogView.findViewById(R.id.messageId)).setText(messageId);
        } else {
            dialogView.findViewById(R.id.messageId).setVisibility(View.GONE);
        }

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();

        dialogView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogListener.onClickPositiveButton(dialog);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Resolves both ids to strings and passes null labels, so confirmBtn and cancelBtn keep the
     * texts defined in dlg_confirm.
     */
    public static Dialog getConfirmDialog(Context context, int titleId, int messageId, OnClickDialogListener dialogListener) {
        return getConfirmDialog(context, context.getString(titleId), context.getString(messageId), null, null, dialogListener);
    }

    public static Dialog getConfirmDialog(Context context, String title, String message, String okBtnTxt, String cancelBtnTxt, OnClickDialogListener dialogListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dlg_confirm, null);
        ((TextView) dialogView.findViewById(R.id.dialogTitleId)).setText(title);
        ((TextView) dialogView.findViewById(R.id.messageId)).setText(message);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        Button okBtn = dialogView.findViewById(R.id.confirmBtn);
        if (okBtnTxt != null) {
            okBtn.setText(okBtnTxt);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogListener.onClickPositiveButton(dialog);
            }
        });
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        if (cancelBtnTxt != null) {
            cancelBtn.setText(cancelBtnTxt);
        }
        // The cancel tap is forwarded to onClickNegativeButton with the dialog; nothing here
        // dismisses it.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogListener.onClickNegativeButton(dialog);
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createProgressDialog(Context context) {
        // A translucent theme without a title bar lets dlg_progress draw over the current screen.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dlg_progress);
        // Not cancelable by back key or outside touch, so the caller must dismiss it when the work
        // ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, int message) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // message is a string resource id shown in the layout's messageId view.
        dialog.setContentView(R.layout.dlg_progress_msg);
        ((TextView) dialog.findViewById(R.id.messageId)).setText(message);
        return dialog;
    }
}
