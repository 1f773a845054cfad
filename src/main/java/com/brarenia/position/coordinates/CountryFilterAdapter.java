/*
 * Shows CountryItem rows with a flag, name and description, and narrows them by a case-insensitive
 * prefix match on the name. The constructor keeps the caller's list as the live list, which the
 * superclass holds too, and also keeps a frozen copy of every item. The filter searches that copy,
 * then rewrites the live list through clear() and add(), so getItem and getCount read whatever was
 * last published.
 */
package com.brarenia.position.coordinates;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.brarenia.coordinates.R;
import com.haipq.android.flagkit.FlagImageView;

import java.util.ArrayList;
import java.util.List;

public class CountryFilterAdapter extends ArrayAdapter<CountryItem> {
    private Context context;
    private int layoutResId;
    /**
     * Same list object given to super, so the clear() and add() calls in publishResults change
     * what getItem and getCount return.
     */
    private List<CountryItem> items;
    /**
     * Copy made once at construction; every filter pass searches this full set, so a short earlier
     * result never hides countries from a later, wider query.
     */
    private List<CountryItem> allItems;
    private List<CountryItem> filteredItems;

    public CountryFilterAdapter(Context context, int layoutResourceId, ArrayList<CountryItem> dataList) {
        super(context, layoutResourceId, dataList);

        this.items = dataList;
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.allItems = new ArrayList<>(dataList);
        this.filteredItems = new ArrayList<>();
    }

    @Override
    public CountryItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The id is the position, so a row's id changes whenever a filter removes rows before it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }



    /**
     * Reuses the recycled row when one is given. The constructor's context must be an Activity,
     * because its inflater is used; any exception while binding is printed and the row is returned
     * as it stands.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        try {
            if (view == null) {
                view = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            }
            CountryItem item = getItem(position);

            TextView textview = (TextView) view.findViewById(R.id.textView);
            TextView descView = (TextView) view.findViewById(R.id.desc);

            FlagImageView imageView = (FlagImageView)view.findViewById(R.id.flagView);

            imageView.setCountryCode(item.getCountryCode());

            // Setting content for views
            textview.setText(item.getName());
            descView.setText(item.getDescription());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    private Filter nameFilter = new Filter() {
        // Gives back the plain name text of a chosen item, dropping any styling held in the
        // Spanned name.
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((CountryItem) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                filteredItems = new ArrayList<>();

                // case-insensitive prefix match on the item name
                for (CountryItem item : allItems) {
                    // Both sides are lowercased before startsWith, so the query "ge" keeps
                    // "Germany" and "Georgia" but not "Nigeria", which only contains it.
                    if (item.getName().toString().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null query yields empty results with count 0, so publishResults clears the
                // list instead of restoring all items.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // values is null in the null-query case; it is only iterated when count is positive.
            ArrayList<CountryItem> countriesFound = (ArrayList<CountryItem>) results.values;
            if (results.count > 0) {
                // Clearing first means no rows from an earlier query stay behind the new matches.
                clear();
                for (CountryItem modelObj : countriesFound) {
                    add(modelObj);
                    notifyDataSetChanged();
                }
            } else {
                clear();
                notifyDataSetChanged();
            }
        }
    };

}
