/*
 * Holds one list row's text and icon resource id, set once by the constructor and read when
 * refreshDir builds the adapter rows.
 */
package com.prinovel.Phorganizer;

public class FileDirRow {
	   private String file_dir_text;
	   private int file_dir_icon; 
	   
	   public FileDirRow(int file_dir_icon, String file_dir_text) {
		   this.file_dir_icon = file_dir_icon;
		   this.file_dir_text = file_dir_text;
	   }
	   
	   public String getFileDirText() {
		   return file_dir_text;
	   }
	   
	   public int getFileDirIcon() {
		   return file_dir_icon;
	   }
}
