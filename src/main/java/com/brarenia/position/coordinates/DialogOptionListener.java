/*
 * Handles the choice made in a group's options menu: index 0 returns the tapped list position to
 * whatever started FolderListActivity and closes it, index 1 opens a rename dialog whose two
 * buttons hand off to RenameConfirmListener and RenameCancelListener, and index 2 does nothing. It
 * reaches the activity and its groupNamesCopy through the ItemClickListener it was built with, and
 * position must be a valid index into that list.
 */
package com.brarenia.position.coordinates;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;

class DialogOptionListener implements DialogInterface.OnClickListener {
    final ItemClickListener itemClick;
    final int position;

    DialogOptionListener(ItemClickListener listener, int i) {
        itemClick = listener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        switch (whichButton) {
            case 0:
                Intent data = new Intent();
                // The position travels as text, so position 3 is stored as the String "3" rather
                // than as an int extra.
                data.putExtra("Position", position + "");
                itemClick.activity.setResult(Activity.RESULT_OK, data);
                itemClick.activity.finish();
                break;
            case 1:
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(itemClick.activity);

                //Create an AlertDialog custom view
                View alertview = itemClick.activity.getLayoutInflater().inflate(R.layout.alertdialog_custom_view, null);
                // Not cancelable, so back presses and outside taps are ignored and the dialog
                // closes only through its own two buttons, each of which closes it.
                alertDialog.setCancelable(false);
                alertDialog.setView(alertview);

                //Get the control on the dialog
                final Button btnPositive = (Button) alertview.findViewById(R.id.dialog_positive_btn);
                final Button btnNegative = (Button) alertview.findViewById(R.id.dialog_negative_btn);
                final EditText nameInput = (EditText) alertview.findViewById(R.id.et_name);
                final TextView txtDialogTitle = (TextView) alertview.findViewById(R.id.dialog_title);
                //Show the current name in the EditText
                nameInput.setText((CharSequence) itemClick.activity.groupNamesCopy.get(position));
                txtDialogTitle.setText(itemClick.activity.getResources().getString(R.string.renaming) + " : " + itemClick.activity.groupNamesCopy.get(position));


                //Create dialog
                final AlertDialog dialog = alertDialog.create();

                // Both listeners receive this object so that, when pressed, they can reach the
                // activity and the position being renamed.
                btnPositive.setOnClickListener(new RenameConfirmListener(this,dialog,nameInput));
                btnNegative.setOnClickListener(new RenameCancelListener(this,dialog));

                dialog.show();
                break;
            case 2:
                break;
        }
    }
}
