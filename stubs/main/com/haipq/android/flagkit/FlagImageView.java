// Stand-in for FlagKit's flag view (com.haipq.android.flagkit.FlagImageView): keeps the country code and shows one
// plain placeholder instead of the flag.
package com.haipq.android.flagkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlagImageView extends ImageView {
    private String countryCode;

    public FlagImageView(Context context) {
        super(context);
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
