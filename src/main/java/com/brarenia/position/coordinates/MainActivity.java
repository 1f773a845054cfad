package com.brarenia.position.coordinates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.coordinates.R;

/**
 * The launcher: opens the converter, the pin list and the settings, and keeps the current point,
 * which a result with code 2 (extras "lat" and "lon") from the converter or the pin list replaces.
 */
public class MainActivity extends AppCompatActivity {
    String latitude = "0.0";
    String longitude = "0.0";
    TextView pointText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pointText = findViewById(R.id.pointText);
        showPoint();

        findViewById(R.id.converterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The converter's load button reads the current point from these extras.
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.pinsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MainActivity.this, ListActivity.class), 1);
            }
        });
        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && data != null) {
            latitude = data.getStringExtra("lat");
            longitude = data.getStringExtra("lon");
            showPoint();
        }
    }

    private void showPoint() {
        pointText.setText(latitude + "," + longitude);
    }
}
