package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the rename dialog without changing any name and shows a short toast. Built either for a
 * group (DialogOptionListener) or for a pin (ItemMenuListener); no list is touched.
 */
class RenameCancelListener implements View.OnClickListener {
    final DialogOptionListener dialogOption;
    final ItemMenuListener menuListener;
    final AlertDialog dialog;
    RenameCancelListener(DialogOptionListener listener, AlertDialog renameDialog) {
        dialogOption = listener;
        menuListener = null;
        dialog = renameDialog;
    }

    RenameCancelListener(ItemMenuListener menuListener, AlertDialog dialog) {
        this.dialogOption = null;
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        //Dismiss the dialog
        dialog.dismiss();

        //Display to user that user clicked on
        //NO button
        if (menuListener != null) {
            Toast.makeText(menuListener.handler.activity.getApplication(),
                    "No button clicked", Toast.LENGTH_SHORT).show();
        } else Toast.makeText(dialogOption.itemClick.activity.getApplication(),"No button clicked",Toast.LENGTH_SHORT).show();
    }
}
