/*
 * Lets the user type text, pick the source language and open OnlineActivity with both. All the
 * logic sits in the translate button's click listener.
 */
package com.garvatec.swen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class TranslatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);
        setTitle(R.string.translator_title);

        final EditText translatorEditText = findViewById(R.id.translatorEditText);
        final RadioButton translatorRadio1 = findViewById(R.id.translatorRadio1);
        findViewById(R.id.translateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so text that is only whitespace opens nothing.
                String text = translatorEditText.getText().toString().trim();
                if (text.length() > 0) {
                    Intent intent = new Intent(TranslatorActivity.this, OnlineActivity.class);
                    intent.putExtra("wordName", text);
                    // The language is sent as the String "1" when translatorRadio1 is checked and
                    // "0" otherwise, including when no button is checked; it is a String extra,
                    // not an int.
                    intent.putExtra("languageID", translatorRadio1.isChecked() ? "1" : "0");
                    startActivity(intent);
                }
            }
        });
    }
}
