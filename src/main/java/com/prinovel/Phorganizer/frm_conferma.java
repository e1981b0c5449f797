/*
 * Shows the directory and target format chosen on the previous screen, counts the .jpg files
 * directly inside that directory and shows the first name, and on start passes the name list with
 * all received options to frm_elabora. The list and its count are built once in onCreate, so files
 * added while this screen is open are not included. Back returns to Phorganizer, and both exits
 * finish this activity.
 */
package com.prinovel.Phorganizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class frm_conferma extends Activity {
    private AdView adView;
    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    
	boolean isFolderVoid = false; 
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.frm_conferma);
			adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
			final LinearLayout layout = (LinearLayout) findViewById(R.id.confermaLayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
			
		// The launching intent is expected to carry all five extras; path in particular is
		// dereferenced just below.
		final String    prefix = getIntent().getExtras().getString("prefix");
		final String    suffix = getIntent().getExtras().getString("suffix");
		final String    format = getIntent().getExtras().getString("format");
		final boolean keep_original_name = getIntent().getExtras().getBoolean("keep_original_name");
		final String path_orig = getIntent().getExtras().getString("path");
		
		final String path;
		// A single trailing slash is stripped, so /sdcard/ becomes /sdcard before it is shown and
		// forwarded.
		if(path_orig.endsWith("/"))
			path = path_orig.substring(0, path_orig.length()-1);
		else
			path = path_orig;
		
		final TextView txt_path =(TextView)findViewById(R.id.txt_path);
		final TextView txt_tojpg =(TextView)findViewById(R.id.txt_tojpg);
		final TextView txt_fromjpg =(TextView)findViewById(R.id.txt_fromjpg);
		final TextView txt_jpg =(TextView)findViewById(R.id.txt_jpg);
		
	    txt_path.setText(path);
	    txt_fromjpg.setText("");
	    txt_tojpg.setText(format);

	    File sdDir = new File(path);        
	    // listFiles returns null if the path is not a readable directory; the check below then
	    // leaves the list empty and the screen reports no jpg.
	    File[] sdDirListAllFiles = sdDir.listFiles();
	    
		final Toast toastNoJPG = Toast.makeText(frm_conferma.this, getString(R.string.nojpg), Toast.LENGTH_LONG);
		final Toast op_start = Toast.makeText(frm_conferma.this, getString(R.string.processing), Toast.LENGTH_LONG);

        final ArrayList<String> jpg_file_from = new ArrayList<String>(); 
            if (sdDirListAllFiles!=null)
            {
        	for(int i=0; i<sdDirListAllFiles.length;i++)
        		{
        		// Only names ending in .jpg or .JPG count, so .jpeg or .Jpg files are left out,
        		// and subdirectories are not searched.
        		if (sdDirListAllFiles[i].getName().endsWith(".jpg") | sdDirListAllFiles[i].getName().endsWith(".JPG") )
        		jpg_file_from.add(sdDirListAllFiles[i].getName());
        		}
            }

            // The count is taken once; the start button tests this value, not the list.
            final int jpgfilefromsize = jpg_file_from.size();
            if(jpgfilefromsize > 0) 
    	        {
    	    	// The first name in listing order is shown as a sample next to the total.
    	    	txt_fromjpg.setText(jpg_file_from.get(0));
    	    	txt_jpg.setText(String.valueOf(jpgfilefromsize));
    	        }
    	        else
    	        {
    	        	txt_jpg.setText(getString(R.string.nojpg));
    	        	txt_fromjpg.setText(getString(R.string.nojpg));
    	        }
 
        
        Button btnstart =(Button)findViewById(R.id.btn_start);
        btnstart.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)  
        	{
        		// START OPERATION
        		// from jpg_file_from array !
        		if(jpgfilefromsize > 0) 
        		{
	        		// Every option received, plus the trimmed path, the file names and their
	        		// count, is forwarded; finish() removes this screen so back from frm_elabora
	        		// does not return to it.
	        		final Intent intent_elabora = new Intent(frm_conferma.this, frm_elabora.class); //assegno alla variabile intent l'Intent
	        		intent_elabora.putExtra("jpgfilefromsize", jpgfilefromsize);
	        		intent_elabora.putExtra("format",format);
	        		intent_elabora.putExtra("prefix",prefix);
	        		intent_elabora.putExtra("suffix",suffix);
	        		intent_elabora.putExtra("keep_original_name",keep_original_name);
					intent_elabora.putExtra("path",path);
					intent_elabora.putStringArrayListExtra("array", jpg_file_from);
	        		op_start.show();
					startActivity(intent_elabora);
	        		finish();
        		}
        		else
        			toastNoJPG.show();
        	}
        });
		} 
		
		@Override
		public void onBackPressed() {
			startActivity(new Intent(this, Phorganizer.class));
        	finish();
		}
		
	  	@Override
	  	public void onDestroy() {
	  	  // Destroy the AdView.
	  	  adView.destroy();
	  	  super.onDestroy();
	  	}
	  	
}
