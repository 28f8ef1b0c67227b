/*
 * Callback that LanguageDialogBuilder invokes when its dialog's positive or negative button is
 * clicked.
 */
package app.fonts;

import android.content.DialogInterface;

public interface DialogClickListener {
    public void onPositiveClick(DialogInterface dialog, int which);
    public void onNegativeClick(DialogInterface dialog, int which);
}
