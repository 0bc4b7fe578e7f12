/*
 * Opens the stadiums screen and fetches the stadium data on a background thread, with a progress
 * dialog shown until the request ends. The response is read but its stadiums are not displayed.
 * Success and failure both just dismiss the dialog on the UI thread, through returnRes or
 * returnError.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Stadiums extends MyAppCompatActivity {
	
	ArrayList<Stadiums> items;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stadiums);
		setNavigation();
		
		Runnable runnable = new Runnable() {
	         public void run() {
	           getData();
	         }
	    };
	    
	    // The request runs off the UI thread, since Android refuses network calls on the main
	    // thread.
	    Thread thread = new Thread(runnable);
	    thread.start();
	    
	    progressDialog = ProgressDialog.show(this,"Connecting","Please Wait");
	}
	
	private void getData(){
		try {
      	  JSONParser jParser = new JSONParser();
      	  // The query sends the default language and the activity name stadiums.
      	  HashMap KeyValues = new HashMap();
      	  KeyValues.put("lang", defaultLang);
      	  KeyValues.put("activity", "stadiums");
      	  
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE + "worldcup/api.ashx",
                    "GET", KeyValues);
            // The response is only read, its stadiums are not used yet
            json.getString("resultado").equalsIgnoreCase("OK");
            json.getJSONArray("stadiums").length();
            runOnUiThread(returnRes);
            
	  }catch (Exception ex){     
		  // Any failure, from the request or from a missing resultado or stadiums key, is printed
		  // and returnError runs instead.
		  ex.printStackTrace();
		  runOnUiThread(returnError);
	  }
	}
	
	Runnable returnRes = new Runnable() {

        @Override
        public void run() {
      	  // The null check is needed because the dialog is assigned only after the thread has
      	  // started.
      	  if (progressDialog != null) progressDialog.dismiss();
        }
	};
	
	Runnable returnError = new Runnable() {

        @Override
        public void run() {
      	  if (progressDialog != null) progressDialog.dismiss();
        }
	};

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}

}
