/*
 * Acts on the item chosen from a row's menu. Choice 0 returns the row's latitude, longitude,
 * position and projection index to the activity that started the list, then finishes the list.
 * Choice 1 opens a non-cancelable rename dialog driven by RenameConfirmListener and
 * RenameCancelListener. Choice 2 shares the row's output text through the system chooser. The row
 * is the position captured at construction, and the activity is reached through the handler.
 */
package com.brarenia.position.coordinates;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;

// Handles the choice made in an item's menu dialog
class ItemMenuListener implements DialogInterface.OnClickListener {
    final ItemClickHandler handler;
    /**
     * Row index into every parallel list of the activity. It is fixed when the menu opens.
     */
    final int position;

    ItemMenuListener(ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                Intent result = new Intent();
                result.putExtra("lat", handler.activity.latitudes.get(position));
                result.putExtra("lon", handler.activity.longitudes.get(position));
                // The row index is returned as well, so the receiver can tell which marker was
                // picked.
                result.putExtra("activemarker", position);

                // Load the selected projection mode from list
                String typeMode = handler.activity.typeModes.get(position);
                System.out.println("onResume carName " + typeMode);

                // find the mode's index in the type array
                String[] modeNames = handler.activity.getResources().getStringArray(R.array.country_arrays);
                // Linear search of the country_arrays resource for the stored mode name. The first
                // match sets "mode" to its index; for example, a match at the third entry gives 2.
                // With no match, no "mode" extra is put at all.
                for (int i = 0; i < modeNames.length; i++) {
                    if (modeNames[i].equals(typeMode)) {
                        result.putExtra("mode", i);
                        System.out.println("onResume index " + i);
                        break;
                    }
                }

                // Result code 2 carries the selection back to the caller, and finish() closes the
                // list so the caller resumes.
                handler.activity.setResult(2, result);
                handler.activity.finish();
            } break;

            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(handler.activity);

                LayoutInflater inflater = handler.activity.getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_view, null);
                // The dialog cannot be dismissed by back or an outside tap. Only the two layout
                // buttons, whose listeners receive renameDialog, close it.
                builder.setCancelable(false);
                builder.setView(dialogLayout);
                final Button positiveButton = (Button) dialogLayout.findViewById(R.id.dialog_positive_btn);
                final Button negativeButton = (Button) dialogLayout.findViewById(R.id.dialog_negative_btn);

                final EditText nameInput = dialogLayout.findViewById(R.id.et_name);
                final TextView title = dialogLayout.findViewById(R.id.dialog_title);
                title.setText(handler.activity.getResources().getString(R.string.renamepin) + " : " + handler.activity.outputStrings.get(position));
                // The input starts with the current pin name, and the title shows the row's output
                // string.
                nameInput.setText(handler.activity.pinNames.get(position));

                final AlertDialog renameDialog = builder.create();
                positiveButton.setOnClickListener(new RenameConfirmListener(this, renameDialog, nameInput));
                negativeButton.setOnClickListener(new RenameCancelListener(this, renameDialog));
                renameDialog.show();
            } break;

            case 2: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The same output string is used as both subject and body of the plain-text share.
                String shareBody = handler.activity.outputs.get(position);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                handler.activity.startActivity(Intent.createChooser(sendIntent, handler.activity.getResources().getString(R.string.share)));
            } break;
        }
    }
}
