/*
 * Click listener for the AdDialog bottom bar; it keeps the dialog, and its onClick body is empty.
 */
package com.bravator.light.ad;

import android.view.View;

final class AdDialogClickListener implements View.OnClickListener {
    final AdDialog dialog;

    AdDialogClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
    }
}
