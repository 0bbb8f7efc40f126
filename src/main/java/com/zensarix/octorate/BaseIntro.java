/*
 * AppIntro subclass whose loadMainActivity starts LogInPage without finishing the intro screen.
 */
package com.zensarix.octorate;

import android.content.Intent;

import com.github.paolorotolo.appintro.AppIntro;

public class BaseIntro extends AppIntro {

    void loadMainActivity() {
        Intent intent = new Intent(this, LogInPage.class);
        startActivity(intent);
    }
}
