/*
 * Opens a menu dialog for a tapped row of the list. The dialog title joins the row's pin name and
 * output string, both read from the owning activity's parallel lists at the tapped position. Each
 * menu choice goes to an ItemMenuListener that is created with the same position, so every list is
 * indexed the same way.
 */
package com.brarenia.position.coordinates;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.coordinates.R;

// Click listener for the list items: opens the item's menu dialog
class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Owning activity. Its parallel lists are read here by index, and ItemMenuListener reaches
     * them through this field.
     */
    final ListActivity activity;

    ItemClickHandler(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AlertDialog.Builder b = new AlertDialog.Builder(activity);

        // Pin name in brackets, then the output. For example, name "Home" with output "10.0,10.0"
        // gives the title "[Home] - 10.0,10.0".
        b.setTitle("["+ activity.pinNames.get(position) + "] - " + activity.outputStrings.get(position));   // parent title

        // print parallel lists
        System.out.println("testoutput typeArray " + activity.typeNames.get(position));
        System.out.println("testoutput infoArray " + activity.coordStrings.get(position));
        System.out.println("testoutput resultArray " + activity.outputs.get(position));
        System.out.println("testoutput titleArray " + activity.titles.get(position));
        System.out.println("testoutput listlat " + activity.latitudes.get(position));
        System.out.println("testoutput listlon " + activity.longitudes.get(position));
        System.out.println("testoutput listmode " + activity.typeModes.get(position));
        System.out.println("testoutput liststring " + activity.outputStrings.get(position));
        System.out.println("testoutput listtitle " + activity.pinNames.get(position));

        // menu selection
        b.setItems(new CharSequence[]{
                activity.getResources().getString(R.string.viewonmap),
                activity.getResources().getString(R.string.renamepin),
                activity.getResources().getString(R.string.share),
                activity.getResources().getString(R.string.back)
        }, new ItemMenuListener(this, position));


        b.setIcon(R.drawable.ic_if_faq_2_372890);
        // The four menu items map in order to the listener's which values 0 to 3. Choosing an item
        // dismisses the dialog, so the fourth item, which matches no case in the listener, just
        // closes it.
        AlertDialog alertDialog = b.create();
        alertDialog.show();
    }
}
