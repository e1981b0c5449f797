/*
 * Shows a browsable list of external storage, starting at its root, with a banner ad added to the
 * main layout. refreshDir fills two parallel lists, display names and full paths, in the same
 * sorted order and binds the names to the ListView. A click reads the path at the same position to
 * enter a readable directory or to open a .jpg in an image viewer. The header text tracks the
 * current directory and is what the format button hands to frm_format, with the button's label.
 * The gallery button asks the media scanner to rescan storage and keeps one receiver at a time in
 * mReceiver, which onDestroy unregisters.
 */
package com.prinovel.Phorganizer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Phorganizer extends Activity {
  
    private AdView adView;
    /**
     * Receiver for the scanner-finished broadcast; null until the gallery button is first pressed,
     * and replaced on each later press.
     */
    private BroadcastReceiver mReceiver;
    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before content is added, so both are set ahead of
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

        // Lookup your LinearLayout assuming it's been given
        // the attribute android:id="@+id/mainLayout"
		
        final LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
        
        // Add the adView to it
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
		
    	// Built once and filled with extras only when the format button is pressed, so each press
    	// overwrites the same two keys.
    	final Intent intent_format = new Intent(Phorganizer.this, frm_format.class);
		final TextView txt_path =(TextView)findViewById(R.id.txt_path);	 
		txt_path.setText(Environment.getExternalStorageDirectory().toString());
		
		final Toast op_media_mounted = Toast.makeText(Phorganizer.this, getString(R.string.op_media_mounted), Toast.LENGTH_LONG);
		 ArrayList<String> arrayItem;
		
			// arrayItem holds display names and arrayPath the matching full paths; refreshDir
			// clears and refills these same list objects, so the click listener below sees the
			// directory last shown.
			arrayItem = new ArrayList<String>();
			final ArrayList<String> arrayPath;
			arrayPath = new ArrayList<String>();
			final ListView listviewT = (ListView)findViewById(R.id.FileDirList);
			refreshDir(Environment.getExternalStorageDirectory().toString(),listviewT, arrayPath, arrayItem, this);
			listviewT.setTextFilterEnabled(true);
			
			listviewT.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// position indexes arrayPath directly, which works because refreshDir keeps it
					// in the same order as the names the adapter shows; the ../ row's path is the
					// parent directory.
					File f=new File(arrayPath.get(position));
					if (f.isDirectory())
					{
						// Unreadable directories get a toast instead, and the path label and list
						// stay on the current directory.
						if (f.canRead())
						{
							txt_path.setText(arrayPath.get(position));
							refreshDir(arrayPath.get(position), listviewT, arrayPath, arrayItem, view.getContext());
						}
						else
						{
							Toast.makeText(view.getContext(), "You can not get into this folder!", Toast.LENGTH_LONG).show();
						}
					}
					else if (f.isFile())
					{
						// Only names ending in .jpg or .JPG open; other files, including endings
						// such as .Jpg or .jpeg, do nothing on click.
						if (f.getName().endsWith(".jpg")|f.getName().endsWith(".JPG"))
						{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							// A file URI with a generic image type lets any installed image viewer
							// take the file.
							intent.setDataAndType(Uri.fromFile(f), "image/*");
							startActivity(intent);
						}
					}
				}});
	
			final ImageButton btn_update_gallery = (ImageButton)findViewById(R.id.btn_update_gallery);
			btn_update_gallery.setOnClickListener(new ImageButton.OnClickListener(){	
		    	
		    	public void onClick(View v) {
	    	    	// Broadcasting ACTION_MEDIA_MOUNTED for the storage root asks the media
	    	    	// scanner to rescan it, so the gallery shows the current files. From Android 4.4
	    	    	// on only the system may send it, so a scan request for the root is sent instead.
	    	    	sendBroadcast(new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
	    	    			? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED,
	    	    			Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    	    	op_media_mounted.show();
	    	    	

	    	    	// To capture the event of Media Scanner Finished
	    	    	IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
	    	    	// A filter without a data scheme matches only intents that carry no data, and
	    	    	// the scanner-finished broadcast carries a file: URI, so the scheme is needed
	    	    	// for the receiver to fire.
	    	    	filter.addDataScheme("file");
	    	    	// The previous press's receiver is replaced, so each scan shows one toast.
	    	    	if (mReceiver != null)
	    	    		unregisterReceiver(mReceiver);
	    	    	mReceiver = new BroadcastReceiver() {

	    	    		@Override
	    	    		public void onReceive(Context context, Intent intent) {
	    	    			if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
	    	    				Toast.makeText(Phorganizer.this, "Scan complete.",
	    	    						Toast.LENGTH_SHORT).show();

	    	    		}
	    	    	};
	    	    	Phorganizer.this.registerReceiver(mReceiver, filter);
		    	}
		    });

			Button btn_help =(Button)findViewById(R.id.btn_help);
			
			btn_help.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
		    		startActivity(new Intent(Phorganizer.this, frm_help.class));
		    	}
		    });

			final Button btn_format =(Button)findViewById(R.id.btn_format);
			btn_format.setOnClickListener(new Button.OnClickListener(){
		    	public void onClick(View v) {
		    		
					// The button's current label goes as the format and the header's path as the
					// directory to work on; this activity then finishes, so it is not left on the
					// back stack.
					intent_format.putExtra("format",btn_format.getText().toString());
		    		intent_format.putExtra("path",txt_path.getText().toString());
		    	 	
		    		startActivity(intent_format);
		        	finish();
		    	}
			  
		    });
    }
    
    public void onResume(Bundle savedInstanceState){
    }
    
  	@Override
  	public void onDestroy() {
  	  // Destroy the AdView.
  	  adView.destroy();
  	  // A receiver still registered when the activity is destroyed is leaked, so it is removed
  	  // here; it is null if the gallery button was never pressed.
  	  if (mReceiver != null)
  	  	unregisterReceiver(mReceiver);
  	  super.onDestroy();
  	}
  	
  	/**
  	 * Clears both lists and refills them with dirPath's entries, adds a ../ entry for the parent
  	 * unless dirPath is /, sorts names and paths into matching order, and gives the ListView a new
  	 * adapter built from the names.
  	 */
  	private void refreshDir(String dirPath,ListView listviewT, ArrayList<String> arrayPathT, ArrayList<String> arrayItemT, Context contextT)
	{
		
	  arrayItemT.clear();
	  arrayPathT.clear();
		
	  File f=new File(dirPath);
	        
	  File[] files=f.listFiles();
	  // Each path's display name, so the paths can follow the names' order.
	  final HashMap<String,String> itemOfPath = new HashMap<String,String>();

	  String strRoot="/";
		// At the root no ../ row is added; for /sdcard the parent is /, so its ../ row leads to
		// the root.
		if (!f.getPath().equals(strRoot))
		{
		arrayItemT.add("../");
		arrayPathT.add(f.getParent());
		}

		// listFiles() returns null when the directory cannot be listed
		if (files != null)
		{
		for(int i=0; i < files.length; i++)
		{
			File file = files[i];
			arrayPathT.add(file.getPath());
			// Directories get a trailing slash, which later picks the folder icon.
			if (file.isDirectory())
			{
				arrayItemT.add(file.getName()+"/");
			}
			else
			{
				arrayItemT.add(file.getName());
			}
		}
		}
	   
		// Each path is mapped to its name before sorting; paths are unique, so no entry is
		// overwritten.
		for (int i=0; i < arrayPathT.size(); i++)
			itemOfPath.put(arrayPathT.get(i), arrayItemT.get(i));
		// Names sort ignoring case, and paths are then sorted by their names with the same
		// comparison. Collections.sort is stable, so names equal ignoring case keep their listing
		// order in both lists and the two stay aligned. For example, b.jpg and directory A under
		// /sdcard give names [../, b.jpg, A/] and paths [/, /sdcard/b.jpg, /sdcard/A], and both
		// lists end in ../, A/, b.jpg order.
		Collections.sort(arrayItemT, new Comparator<String>(){
	         public int compare(String s1, String s2) {
	            return s1.compareToIgnoreCase(s2);
	         }
	      });
	   
		Collections.sort(arrayPathT, new Comparator<String>(){
	         public int compare(String s1, String s2) { return itemOfPath.get(s1).compareToIgnoreCase(itemOfPath.get(s2));}});

	   ArrayList<FileDirRow> lista_file_dir = new ArrayList<FileDirRow>();
	   
	   for(int i = 0; i < arrayItemT.size(); i++){
		   // The trailing slash marks directories; ../ also ends in / and so gets the folder icon.
		   if(arrayItemT.get(i).endsWith("/"))
			   lista_file_dir.add(new FileDirRow(R.drawable.folder, arrayItemT.get(i)));
		   else
			   lista_file_dir.add(new FileDirRow(R.drawable.file, arrayItemT.get(i)));
	   }
	   
       //Adapter per la costruzione della listview
	   ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();

       // Each row becomes a map keyed by the adapter's from columns: image binds the drawable id
       // to fd_Icon and name binds the text to fd_Text.
       for(int i=0; i< arrayItemT.size(); i++)
         {  		
            FileDirRow p = lista_file_dir.get(i);
       	    HashMap<String, Object> rowMap = new HashMap<String, Object>();
            rowMap.put("image",p.getFileDirIcon());
            rowMap.put("name",p.getFileDirText()); 
            data.add(rowMap);
          }
           
          String[] from = {"image" ,"name" };
       
        //from sarà la colonna della prima lista e name la seconda
          int[] to = { R.id.fd_Icon, R.id.fd_Text };    
       
        //R.layout è la struttura del layout (riga, con icona e testo)
          SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data, R.layout.icon_row, from, to); //creo l'adapter
          ListView lista = (ListView) findViewById(R.id.FileDirList);
          // A new adapter replaces the old one on each refresh, rebuilding the whole list.
          lista.setAdapter(adapter);
	}
  	 
}
