package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Applies the name typed into the rename dialog to the chosen position.
 */
class RenameConfirmListener implements View.OnClickListener {
    final DialogOptionListener dialogOption;
    final AlertDialog dialog;
    final EditText nameInput;
    RenameConfirmListener(DialogOptionListener listener, AlertDialog renameDialog, EditText input) {
        dialogOption = listener;
        dialog = renameDialog;
        nameInput = input;
    }

    @Override
    public void onClick(View v) {

        //Dismiss the dialog
        dialog.cancel();

        //Get the entered name from the user
        String userName = nameInput.getText().toString();

        //Store the new name, save and refresh the list
        dialogOption.itemClick.activity.groupNamesCopy.set(dialogOption.position, userName);
        // The name goes into both groupNamesCopy and groupNames before saving. An empty input is
        // stored as an empty name.
        dialogOption.itemClick.activity.groupNames.set(dialogOption.position, userName);
        dialogOption.itemClick.activity.saveAll();
        dialogOption.itemClick.activity.refreshList();

    }
}
