/*
 * Separate callbacks for a dialog's negative and positive buttons, each receiving that dialog.
 */
package com.telvaria.goldspot.android.listener;

import android.content.DialogInterface;

public interface OnClickDialogListener {
  void onClickNegativeButton(DialogInterface dialog);

  void onClickPositiveButton(DialogInterface dialog);
}
