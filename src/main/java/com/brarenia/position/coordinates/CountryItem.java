/*
 * Holds one country entry: a sort index, a display name that may carry styling, a description and
 * the code that CountryFilterAdapter passes to the flag view.
 */
package com.brarenia.position.coordinates;

import android.text.Spanned;

public class CountryItem {
    private int sortIndex;
    /**
     * Spanned, so callers that need plain text call toString().
     */
    private Spanned name;
    private String description, countryCode;


    public CountryItem(int sortIndex, Spanned name, String description, String countryCode) {
        this.sortIndex = sortIndex;
        this.name = name;
        this.description = description;
        this.countryCode = countryCode;
    }

    public String getDescription() { return description; }

    public String getCountryCode() { return countryCode; }


    public Spanned getName() {
        return name;
    }
}
