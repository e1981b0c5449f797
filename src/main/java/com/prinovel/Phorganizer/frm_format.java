/*
 * Lets the user choose a prefix, a suffix, a date-time pattern and whether to keep the original
 * name, shows a live preview of the resulting file name, and passes those choices on to
 * frm_conferma. Each listener rebuilds the preview in view_formato from the two text fields plus
 * dataora_formato and keep_original_name. The radio group and the checkbox update those two fields
 * before redrawing. The format button copies the choices and the incoming path into the intent,
 * then closes this screen.
 */
package com.prinovel.Phorganizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class frm_format extends Activity {

	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private AdView adView;
	/**
	 * Label of the selected radio button, used only in the preview and so in the "format" extra;
	 * this default shows until the selection changes.
	 */
	String dataora_formato = "YYYYMMDD_hhmmss";
	/**
	 * Preview text only, "ORIG" or empty; the intent gets the checkbox state as a boolean instead.
	 */
	String keep_original_name = "";
	protected static final int GONE = 2;
	
	public void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                      WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.frm_format);
	    
	    // Create the adView
	    adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.formatLayout);
	    layout.addView(adView);
	    adView.loadAd(new AdRequest());
	    
	    // Received from the previous screen and passed on unchanged to frm_conferma.
	    final String path = getIntent().getExtras().getString("path");
	    final EditText txt_prefisso = (EditText)findViewById(R.id.txt_prefisso);
	    final EditText txt_suffisso = (EditText)findViewById(R.id.txt_suffisso);
	    final CheckBox cb_keep_original_name = (CheckBox)findViewById(R.id.cb_keep_original_name);
	    final RadioGroup rg_dataora = (RadioGroup)findViewById(R.id.rd_dataora);

	    final Intent intent_conferma = new Intent(frm_format.this, frm_conferma.class);
	    final TextView view_formato = (TextView)findViewById(R.id.view_formato);
	    txt_prefisso.addTextChangedListener(
			    new TextWatcher() {
			        @Override
			        public void afterTextChanged(Editable s) {
			            // For example, "a b.c" becomes "abc". Clearing and appending fire this
			            // watcher again, but the cleaned text has nothing to strip, so the match
			            // fails and the calls stop.
			            String filtered_str = s.toString();
			            // only letters, numbers, underscore and dash are allowed

			            // detects any not allowed character in the string
			            if (filtered_str.matches(".*[^a-zA-Z0-9_-].*")) {
			                // clean the text
			                filtered_str = filtered_str.replaceAll("[^a-zA-Z0-9_-]", "");
			                // deletes the text and set again
			                s.clear();
			                s.append(filtered_str);
			            }
			        }
			        @Override
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			            // nothing to do here
			        }
			        @Override
			        public void onTextChanged(CharSequence s, int start, int before, int count) {
			        	// This runs before afterTextChanged strips bad characters, but the clear
			        	// and append there fire it again, so the preview ends up showing the
			        	// filtered text.
			        	view_formato.setText(txt_prefisso.getText().toString() + dataora_formato + txt_suffisso.getText().toString()+keep_original_name);
			        }
			    }
			);

	    // Applies the same character filter and preview update as the prefix field.
	    txt_suffisso.addTextChangedListener(
			    new TextWatcher() {
			        @Override
			        public void afterTextChanged(Editable s) {
			            String filtered_str = s.toString();
			            // only letters, numbers, underscore and dash are allowed

			            // detects any not allowed character in the string
			            if (filtered_str.matches(".*[^a-zA-Z0-9_-].*")) {
			                // clean the text
			                filtered_str = filtered_str.replaceAll("[^a-zA-Z0-9_-]", "");
			                // deletes the text and set again
			                s.clear();
			                s.append(filtered_str);
			            }
			        }
			        @Override
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			            // nothing to do here
			        }
			        @Override
			        public void onTextChanged(CharSequence s, int start, int before, int count) {
			        	view_formato.setText(txt_prefisso.getText().toString() + dataora_formato + txt_suffisso.getText().toString()+keep_original_name);
			        }
			    }
			);
	    
	    // Draws the preview before any listener has fired; with empty fields and the box unchecked
	    // it shows just the default pattern.
	    view_formato.setText(txt_prefisso.getText().toString() + dataora_formato + txt_suffisso.getText().toString()+keep_original_name);
	    
	    Button btn_format = (Button)findViewById(R.id.btn_format);
	    btn_format.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The "format" extra is the preview text itself, including "ORIG" when the box is
				// checked.
				intent_conferma.putExtra("prefix", txt_prefisso.getText().toString());
				intent_conferma.putExtra("suffix", txt_suffisso.getText().toString());
				intent_conferma.putExtra("format", view_formato.getText().toString());
				intent_conferma.putExtra("keep_original_name", cb_keep_original_name.isChecked());
				intent_conferma.putExtra("path", path);
			    startActivity(intent_conferma);
			    // Finishing keeps this screen off the back stack once the confirmation screen
			    // opens.
			    finish();
			}
	    });
		
	    rg_dataora.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {  
    	    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	    	// checkedId is the button just selected; its label becomes the pattern shown in
    	    	// the preview.
    	    	RadioButton rb = (RadioButton) findViewById(checkedId);
    	    	dataora_formato = rb.getText().toString();
    	    	view_formato.setText(txt_prefisso.getText().toString() + rb.getText() + txt_suffisso.getText().toString()+keep_original_name);
    	    }  
    	}); 	
	    
	    cb_keep_original_name.setOnClickListener(new View.OnClickListener(){  
            public void onClick(View v) { 
                CheckBox checkBox = (CheckBox)v; 
                if(checkBox.isChecked()){ 
                	// This marker appears only in the preview; the keep-name choice is sent
                	// separately as the checkbox state.
                	keep_original_name = "ORIG";
                }else { 
                	keep_original_name = "";
                } 
    			view_formato.setText(txt_prefisso.getText().toString() + dataora_formato + txt_suffisso.getText().toString()+keep_original_name);
            } 
        }); 
	}

	/**
	 * Goes back to the Phorganizer screen and drops the choices made here.
	 */
	public void onBackPressed() {
		startActivity(new Intent(frm_format.this, Phorganizer.class));
		finish();
	}
	
	@Override
	  public void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	  }
}
