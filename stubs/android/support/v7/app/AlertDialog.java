/*
 * Stand-in for the Android support library's AlertDialog and its Builder: the platform alert
 * dialog, built with a message and a positive and a negative button.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * In this stub the dialog is the platform AlertDialog, unlike the support library, whose
 * AlertDialog extends AppCompatDialog with its own styled layout.
 */
public class AlertDialog extends android.app.AlertDialog {
  protected AlertDialog(Context context) {
    super(context);
  }

  public static class Builder {
    private final Context context;
    private CharSequence message;
    private int positiveTextId;
    private DialogInterface.OnClickListener positiveListener;
    private int negativeTextId;
    private DialogInterface.OnClickListener negativeListener;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      positiveTextId = textId;
      positiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
      negativeTextId = textId;
      negativeListener = listener;
      return this;
    }

    public AlertDialog create() {
      AlertDialog dialog = new AlertDialog(context);
      dialog.setMessage(message);
      if (positiveTextId != 0) {
        dialog.setButton(BUTTON_POSITIVE, context.getText(positiveTextId), positiveListener);
      }
      if (negativeTextId != 0) {
        dialog.setButton(BUTTON_NEGATIVE, context.getText(negativeTextId), negativeListener);
      }
      return dialog;
    }
  }
}
