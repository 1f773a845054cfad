package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

// Negative button : cancel
class RenameCancelListener implements View.OnClickListener {
    final ItemMenuListener menuListener;
    final AlertDialog dialog;

    RenameCancelListener(ItemMenuListener menuListener, AlertDialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    /**
     * Closes the rename dialog; no list is touched.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Toast.makeText(menuListener.handler.activity.getApplication(),
                "No button clicked", Toast.LENGTH_SHORT).show();
    }
}
