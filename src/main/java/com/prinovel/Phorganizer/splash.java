/*
 * Shows a full-screen splash layout with the app's version, then after one second opens the
 * Phorganizer screen and finishes itself so Back does not return to it.
 */
package com.prinovel.Phorganizer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class splash extends Activity {

	public void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        super.onCreate(icicle);
        setContentView(R.layout.splash);
       
        String version = "";
		try {
			// versionName comes from the package manager; if the lookup fails, the error is logged
			// and the version label keeps its layout text.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			TextView txt_version = (TextView)findViewById(R.id.txt_version);
			txt_version.setText("v"+version);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("tag", e.getMessage());
		}

		/* New Handler to start the Menu-Activity 
         * and close this Splash-Screen after one second.*/
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the Menu-Activity. */
                Intent mainIntent = new Intent(splash.this, Phorganizer.class);
                // The Handler was created on the main thread, so this runs there 1000 ms after
                // onCreate posted it.
                splash.this.startActivity(mainIntent);
                splash.this.finish();
            }
        }, 1000);
	}
 }
