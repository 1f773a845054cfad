package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the rename dialog without changing any name and shows a short toast.
 */
class RenameCancelListener implements View.OnClickListener {
    final DialogOptionListener dialogOption;
    final AlertDialog dialog;
    RenameCancelListener(DialogOptionListener listener, AlertDialog renameDialog) {
        dialogOption = listener;
        dialog = renameDialog;
    }

    @Override
    public void onClick(View v) {

        //Dismiss the dialog
        dialog.dismiss();

        //Display to user that user clicked on
        //NO button
        Toast.makeText(dialogOption.itemClick.activity.getApplication(),"No button clicked",Toast.LENGTH_SHORT).show();
    }
}
