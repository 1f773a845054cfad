/*
 * Displays the text from the "sharestring" extra and hands the same text to the system share sheet
 * as plain text. The string is read once in onCreate, and the label and the share listener both
 * use that one value.
 */
package com.brarenia.position.coordinates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.coordinates.R;

/**
 * Shows the text handed over in the "sharestring" extra and shares it through the system's
 * share sheet; back closes the screen.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Final so the click listener below can capture it; when the extra is absent
        // getStringExtra gives null and the label shows empty text.
        final String shareString = getIntent().getStringExtra("sharestring");
        ((TextView) findViewById(R.id.shareText)).setText(shareString);

        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                // createChooser makes the system show its app picker on every press instead of
                // reusing a default handler for ACTION_SEND.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
            }
        });
        findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
