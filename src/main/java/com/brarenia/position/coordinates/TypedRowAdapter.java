/*
 * Fills one list row from four parallel lists indexed by row position: type, name, info and title
 * text. types goes to the superclass, so its length sets the row count, and the other three lists
 * must be at least as long.
 */
package com.brarenia.position.coordinates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarenia.coordinates.R;

import java.util.ArrayList;

public class TypedRowAdapter extends ArrayAdapter {

    private final Activity activity;
    private final ArrayList names, infos,  titles, types;

    /**
     * The parameters come in the order types, names, infos, titles, which differs from the field
     * order; passing them in another order puts text in the wrong views.
     */
    public TypedRowAdapter(Activity activity, ArrayList types, ArrayList names, ArrayList infos,ArrayList titles) {


        super(activity, R.layout.listview_row, types);

        this.activity=activity;
        this.types=types;
        this.names=names;
        this.infos=infos;
        this.titles=titles;
    }

    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater=activity.getLayoutInflater();

        View rowView=inflater.inflate(R.layout.listview_row, null,true);

        TextView nameTextView = (TextView)rowView.findViewById(R.id.nameTextViewID);
        TextView titleTextView = (TextView)rowView.findViewById(R.id.titletextView);
        TextView infoTextView = (TextView)rowView.findViewById(R.id.infoTextViewID);
        TextView typeTextView = (TextView)rowView.findViewById(R.id.typeTextViewID);

        // Each entry is cast to CharSequence, so all four lists must hold strings or other text
        // values.
        nameTextView.setText((CharSequence) names.get(position));
        titleTextView.setText((CharSequence) titles.get(position));
        infoTextView.setText((CharSequence) infos.get(position));
        typeTextView.setText((CharSequence) types.get(position));


        return rowView;

    }


}
