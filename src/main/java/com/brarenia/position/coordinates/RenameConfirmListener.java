package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Applies the name typed into the rename dialog to the chosen position: a group's name when built
 * by DialogOptionListener, a pin's name when built by ItemMenuListener.
 */
class RenameConfirmListener implements View.OnClickListener {
    final DialogOptionListener dialogOption;
    final ItemMenuListener menuListener;
    final AlertDialog dialog;
    final EditText nameInput;
    RenameConfirmListener(DialogOptionListener listener, AlertDialog renameDialog, EditText input) {
        dialogOption = listener;
        menuListener = null;
        dialog = renameDialog;
        nameInput = input;
    }

    RenameConfirmListener(ItemMenuListener menuListener, AlertDialog dialog, EditText nameField) {
        this.dialogOption = null;
        this.menuListener = menuListener;
        this.dialog = dialog;
        this.nameInput = nameField;
    }

    @Override
    public void onClick(View v) {

        //Dismiss the dialog
        dialog.cancel();

        //Get the entered name from the user
        String userName = nameInput.getText().toString();

        if (menuListener != null) {
            // Updates the pin name in both pinNames and titles so the persisted and display lists
            // stay in step; only pinNames is stored by persistLists. refreshList redraws the rows.
            Toast.makeText(menuListener.handler.activity.getApplication(),
                    "Submitted name : " + userName, Toast.LENGTH_SHORT).show();
            menuListener.handler.activity.pinNames.set(menuListener.position, userName);
            menuListener.handler.activity.titles.set(menuListener.position, userName);
            menuListener.handler.activity.persistLists();
            menuListener.handler.activity.refreshList();
            return;
        }

        //Store the new name, save and refresh the list
        dialogOption.itemClick.activity.groupNamesCopy.set(dialogOption.position, userName);
        // The name goes into both groupNamesCopy and groupNames before saving. An empty input is
        // stored as an empty name.
        dialogOption.itemClick.activity.groupNames.set(dialogOption.position, userName);
        dialogOption.itemClick.activity.saveAll();
        dialogOption.itemClick.activity.refreshList();

    }
}
