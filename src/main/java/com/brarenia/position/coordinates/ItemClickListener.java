/*
 * Opens an options menu for a tapped group, titled with its name in brackets, e.g. "[Home]",
 * offering load, rename and cancel in that order. The chosen item's index, with the tapped
 * position, goes to DialogOptionListener, whose cases 0, 1 and 2 depend on this order.
 */
package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FolderListActivity activity;

    ItemClickListener(FolderListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("[" + activity.groupNamesCopy.get(position) + "]");


        alertDialog.setItems(new CharSequence[]
                {activity.getResources().getString(R.string.loadthislist), activity.getResources().getString(R.string.rename), activity.getResources().getString(R.string.cancel)}, new DialogOptionListener(this, position));

        alertDialog.setIcon(R.drawable.ic_if_faq_2_372890);
        alertDialog.create().show();
    }
}
