/*
 * Renames the listed JPEG files in one folder to names built from each file's EXIF date-time,
 * doing the work on a background thread while the screen shows progress. onCreate reads the
 * folder, prefix, suffix, keep-name flag, file count and file list from the starting intent,
 * builds two UI-thread handlers, then starts a worker whose loop calls Elabora once per file and
 * posts to mHandlerUpdateProgress after each one. When the loop ends, the worker posts to
 * mHandlerEndOperation, which reports success or stop, hides the stop button and requests a media
 * rescan. The worker and the UI share cont, mProgressStatus and isStopped.
 */
package com.prinovel.Phorganizer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class frm_elabora extends Activity{

	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private AdView adView;
	
	/**
	 * Both handlers are created in onCreate on the UI thread, so the empty messages the worker
	 * sends are handled there, where views may be touched.
	 */
	Handler mHandlerUpdateProgress;
	Handler mHandlerEndOperation;
	/**
	 * Percentage done, from 0 to 100, written by both the worker and the stop button; volatile so
	 * each thread sees the other's writes.
	 */
	private volatile double mProgressStatus = 0;
	volatile boolean isStopped = false;
	private BroadcastReceiver mReceiver;
	/**
	 * Index of the next file to process; once Elabora has returned, it also equals the number of
	 * files handled so far.
	 */
	int cont = 0;
	String filename;
	/**
	 * Stays empty unless the original name is kept, so appending it to the target name then adds
	 * nothing.
	 */
	String orig_name = "";
	String filename_orig = "";
	String filename_dest = "";
	/**
	 * Progress share of one file, added by Elabora after each file.
	 */
	double step_float;
	int step_int;
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                      WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.frm_elabora);
	    
	    // Create the adView
	    adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.elaboraLayout);
	    layout.addView(adView);
	    adView.loadAd(new AdRequest());
	    
	    // jpgfilefromsize must match the size of the "array" list, because the loop stops on that
	    // count while Elabora indexes the list by cont.
	    final String path = getIntent().getExtras().getString("path");
	    final String prefix = getIntent().getExtras().getString("prefix");
	    final String suffix = getIntent().getExtras().getString("suffix");
	    final boolean keep_original_name = getIntent().getExtras().getBoolean("keep_original_name");
	    final int jpgfilefromsize = getIntent().getExtras().getInt("jpgfilefromsize");
	    final ArrayList<String> jpg_file_from = getIntent().getStringArrayListExtra("array");
	    
	    final TextView txt_status = (TextView)findViewById(R.id.txt_status);
	    final TextView txt_status1 = (TextView)findViewById(R.id.txt_status1);
	    final TextView txt_current = (TextView)findViewById(R.id.txt_current);
	    txt_status.setText("0/"+jpgfilefromsize);
	    final ProgressBar progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
	    progressBar1.setProgress(0);
	    final Button btn_stop = (Button)findViewById(R.id.btn_stop);
	    
	    // With three files, step_int is 33 by integer division and step_float is 33.333332.
	    step_int   = 100/jpgfilefromsize;
	    step_float = 100/(float)jpgfilefromsize;

	    final Toast op_ok = Toast.makeText(frm_elabora.this, getString(R.string.op_ok), Toast.LENGTH_LONG);
	    final Toast op_ko = Toast.makeText(frm_elabora.this, getString(R.string.op_ko), Toast.LENGTH_LONG);
	    final Toast op_media_mounted = Toast.makeText(frm_elabora.this, getString(R.string.op_media_mounted), Toast.LENGTH_LONG);

	    mHandlerUpdateProgress = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // The cast truncates, so a sum of 99.999996 shows as 99.
	            progressBar1.setProgress((int)mProgressStatus);
	            // cont was already incremented by Elabora, so cont-1 is the file just handled.
	            txt_current.setText(path+"/"+jpg_file_from.get(cont-1));
	            txt_status.setText(cont+"/"+jpgfilefromsize);
	            
	        }
	    };
	    
	    mHandlerEndOperation = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // isStopped is set only by the stop button, so this picks the stop message exactly
	            // when the user stopped the run.
	            if (isStopped){
	            	op_ko.show();
	            	txt_status1.setText(R.string.op_ko);
	            }
	            else{
	            	op_ok.show();
	            	txt_status1.setText(R.string.op_ok);
	            }
	            btn_stop.setVisibility(View.INVISIBLE);
	            // Asks the media scanner to rescan external storage so the renamed files show up
	            // in galleries. From Android 4.4 on only the system may send ACTION_MEDIA_MOUNTED,
	            // so a scan request for the root is sent instead.
	            sendBroadcast(new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
	                    ? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
	            op_media_mounted.show();
	            
	            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
	            filter.addDataScheme("file");

	            // mReceiver keeps this receiver so onDestroy can unregister it.
	            mReceiver = new BroadcastReceiver () {
	                @Override
	                public void onReceive (Context context, Intent intent) {
	                    if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
	                        Toast.makeText(frm_elabora.this, "Scan complete.", Toast.LENGTH_SHORT).show();
	                    }

	                }
	            };
	            // Here I register the receiver to catch files scan complete event
	            frm_elabora.this.registerReceiver(mReceiver,filter);
	        }
	    };
	    
	    btn_stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The loop checks these values only between files, so the file being processed
				// still finishes before the worker stops.
				mProgressStatus = 100;
				progressBar1.setProgress(100);
				isStopped = true;
				
			}
			
		});

	    new Thread(new Runnable() {
	        public void run() {

	            // The file count also ends the loop, because summed steps can fall just short of
	            // 100. For example, three steps of 33.333332 give 99.999996. isStopped ends it too,
	            // since this thread's own write can overwrite the stop's 100.
	            while ((mProgressStatus < 100) && (cont < jpgfilefromsize) && !isStopped) {
	                mProgressStatus = Elabora();
	                mHandlerUpdateProgress.sendEmptyMessage(0);
	            }
	            
	            mHandlerEndOperation.sendEmptyMessage(0);
	        }

			// Builds the target as path/prefix + date-time + suffix + original name + ".jpg". The
			// EXIF pattern "YYYY:MM:DD hh:mm:ss" turns into "YYYYMMDD_hhmmss" once the colons are
			// removed and the space becomes an underscore. The file is renamed only if no file
			// with that name exists yet. Files without a DateTime tag, or whose target already
			// exists, are left as they are.
			private double Elabora() {
				try {
					filename_orig = path+"/"+jpg_file_from.get(cont);
					if (keep_original_name){
						orig_name = jpg_file_from.get(cont);
						// Drops the last four characters, so "photo.jpg" becomes "photo". Names
						// must be at least four characters long.
						orig_name = orig_name.substring(0, orig_name.length() - 4);
					}
					
					ExifInterface exif = new ExifInterface(filename_orig);
					if (exif.getAttribute(ExifInterface.TAG_DATETIME)!=null){
						filename_dest = exif.getAttribute(ExifInterface.TAG_DATETIME);
						filename_dest = filename_dest.replaceAll(":","");    //date time   
						filename_dest = filename_dest.replaceAll(" ","_");   //date time
					    filename_dest = prefix+filename_dest;
				        filename_dest= path+"/"+filename_dest;
				        filename_dest= filename_dest+suffix;
				        filename_dest= filename_dest+orig_name;
				        filename_dest= filename_dest+".jpg";
				        boolean exists = (new File(filename_dest)).exists();
				        if (!exists){
					        File old_filename = new File(filename_orig);
					        
					        File new_filename = new File(filename_dest);
					        if (!old_filename.renameTo(new_filename))
					        	throw new IOException("Cannot rename " + filename_orig);
				        }
					}
				} catch (IOException e) {
					e.printStackTrace();
					final String message = e.getMessage();
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(frm_elabora.this, "Error!"+message, Toast.LENGTH_SHORT).show();
						}
					});
				}

				// Progress and the counter advance whether the file was renamed, skipped or
				// failed, so every file counts once toward ending the loop.
				mProgressStatus = mProgressStatus + step_float;
				cont++;
				return mProgressStatus;
			}
	    }).start();
	}
	
	/**
	 * Returns to the Phorganizer screen and closes this one instead of going back through the
	 * earlier screens.
	 */
	public void onBackPressed() {
		startActivity(new Intent(frm_elabora.this, Phorganizer.class));
		finish();
	}

	@Override
	  public void onDestroy() {
	    // mReceiver is null until the end handler has run; unregisterReceiver throws for a
	    // receiver that was never registered.
	    adView.destroy();
	    if (mReceiver != null)
	    	unregisterReceiver(mReceiver);
	    super.onDestroy();
	  }
}
