/* Stand-in for the app-upgrade screen of the upgrade SDK (com.uc.upgrade.test), which can't be had here: a plain
   activity naming the screen. Needs a manifest entry. */
package com.uc.upgrade.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the title of the app-upgrade test screen.
 */
public class AppUpgradeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("App upgrade");
        setContentView(title);
    }
}
