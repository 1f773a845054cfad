/*
 * Builds one list row per folder, showing its name and how many entries it holds. The four lists
 * are parallel and indexed by row position; names goes to the superclass and so sets the row
 * count.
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

public class FolderAdapter extends ArrayAdapter{
    private final Activity activity;
    private final ArrayList names, children,  details, extras;

    public FolderAdapter(Activity activity, ArrayList names, ArrayList children, ArrayList details, ArrayList extras) {


        super(activity, R.layout.folderview_row, names);

        this.activity=activity;
        this.names=names;
        this.children=children;
        this.details=details;
        this.extras=extras;
    }

    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater=activity.getLayoutInflater();

        View rowView=inflater.inflate(R.layout.folderview_row, null,true);

        TextView nameTextView = (TextView)rowView.findViewById(R.id.nameTextViewID);
        TextView countTextView = (TextView)rowView.findViewById(R.id.countTextView);

        // Each children entry is a list whose first element is itself the folder's entry list, and
        // that inner size is the count shown: an entry [[a, b, c]] gives "3" plus the localized
        // items word.
        ArrayList childrenarray = (ArrayList) children.get(position);
        childrenarray = new ArrayList<>((ArrayList) childrenarray.get(0));

        // Entries of names must be text values, since each is cast to CharSequence.
        nameTextView.setText((CharSequence) names.get(position));
        countTextView.setText(childrenarray.size()+ " " + getContext().getResources().getString(R.string.items));


        return rowView;

    }
}
