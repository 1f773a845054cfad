package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

// Positive button : rename
class RenameConfirmListener implements View.OnClickListener {
    final ItemMenuListener menuListener;
    final AlertDialog dialog;
    final EditText nameField;

    RenameConfirmListener(ItemMenuListener menuListener, AlertDialog dialog, EditText nameField) {
        this.menuListener = menuListener;
        this.dialog = dialog;
        this.nameField = nameField;
    }

    /**
     * Updates the pin name in both pinNames and titles so the persisted and display lists stay in
     * step; only pinNames is stored by persistLists.
     */
    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The field is still read after cancel(), from the view captured when the dialog was
        // built.
        String editTextInput = nameField.getText().toString();
        Toast.makeText(menuListener.handler.activity.getApplication(),
                "Submitted name : " + editTextInput, Toast.LENGTH_SHORT).show();
        menuListener.handler.activity.pinNames.set(menuListener.position, editTextInput);
        menuListener.handler.activity.titles.set(menuListener.position, editTextInput);
        menuListener.handler.activity.persistLists();
    }
}
