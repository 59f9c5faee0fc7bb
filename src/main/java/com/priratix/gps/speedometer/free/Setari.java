/*
 * Shows a list of five settings and, on a tap, opens a dialog for that setting. The choice is
 * written through DBHandler and copied into an idx field, which marks the current choice the next
 * time the dialog opens. onCreate swaps in localized labels, reads the stored settings into those
 * indices, loads the ad banner and only then attaches the list click handler. The recording and
 * sound choices also set the static flags DroidDashboardService.record and Constante.sndon.
 * Pressing Back returns RESULT_OK with a Rezultat extra to the caller.
 */
package com.priratix.gps.speedometer.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class Setari extends Activity {

	private ListView listaSetari;
	/**
	 * Index of the stored choice in its option array. onCreate fills it from the database and each
	 * dialog's click handler updates it, so the dialog reopens with that choice checked.
	 */
	private int idxUM;
	private int idxCuloare;
	private int idxRec;
	private int idxSnd;
	
	private DBHandler dbman;
	private AdView adView;
	
	/**
	 * These are default labels. onCreate overwrites every entry of optiuniMeniu, optiuniUM,
	 * optiuniRec and optiuniSnd with resource strings but keeps the positions, so the order here
	 * fixes the pos and which values handled below.
	 */
	private String[] optiuniMeniu= {"Color settings", "Measurement system","Record track", "Sound Feedback", "Remove ads"};
	/**
	 * These names are never localized because the exact string is what setCuloare stores and what
	 * getCuloare is matched against, ignoring case.
	 */
	private String[] optiuniCuloare= {"Blue", "Red", "Yellow", "Green", "LCD"};
	private String[] optiuniUM= {"Imperial", "Metric"};
	private String[] optiuniRec= {"Don't record track", "Record track"};
	private String[] optiuniSnd= {"Sound ON", "Sound OFF"};
	
	private String DTAG="DroidDashboardDebug";

	/**
	 * When true, the remove-ads dialog opens the samsungapps link instead of the market link.
	 */
	private boolean SAMSUNG=false;
	
	/**
	 * Back sets RESULT_OK with Rezultat=OK and finishes. Returning true consumes the key so the
	 * default Back handling does not also run, and other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
			Intent resultIntent=new Intent();
			resultIntent.putExtra("Rezultat", "OK");
			setResult(Activity.RESULT_OK, resultIntent);
			  finish();
				return true;	
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setari);		
		// The Mobile Ads SDK is initialized before the banner request further down.
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		dbman=new DBHandler(this);
		optiuniRec[0]=getResources().getString(R.string.dontRecTrack);
		optiuniRec[1]=getResources().getString(R.string.recTrack);
		optiuniMeniu[0]=getResources().getString(R.string.colorSettings);
		optiuniMeniu[1]=getResources().getString(R.string.measurementSystem);
		optiuniMeniu[2]=getResources().getString(R.string.recordTrackTitle);
		optiuniMeniu[3]=getResources().getString(R.string.sound);
		optiuniMeniu[4]=getResources().getString(R.string.removeAds);
		optiuniUM[0]=getResources().getString(R.string.imperial);
		optiuniUM[1]=getResources().getString(R.string.metric);
		optiuniSnd[0]=getResources().getString(R.string.sndoff);
		optiuniSnd[1]=getResources().getString(R.string.sndon);
		
		//Citesc setarile:
		if(dbman.isMetric())
			idxUM=1;
		else
			idxUM=0;
		// Each boolean setting maps to index 1 when enabled and 0 when off, matching the order of
		// the option arrays.
		if(dbman.isAutoRecording())
			idxRec=1;
		else
			idxRec=0;
		if(dbman.isSoundOn())
			idxSnd=1;
		else
			idxSnd=0;
		// Finds the stored colour's position. If no name matches, idxCuloare keeps its default 0
		// (Blue), and if several match, the last one wins.
		for(int i=0; i<optiuniCuloare.length; i++)
		{
			if(dbman.getCuloare().equalsIgnoreCase(optiuniCuloare[i]))
			idxCuloare=i;}
		adView = this.findViewById(R.id.adView);
	    // A layout without the banner only logs, and the settings list is still set up.
	    if(adView!=null){
	 	   AdRequest adRequest = new AdRequest.Builder().build();
	       adView.loadAd(adRequest);
	    }else
	       Log.e(DTAG, "AdView Null");
	  	listaSetari = findViewById(R.id.listaSetari);
		listaSetari.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, optiuniMeniu));
		// pos is the row in optiuniMeniu: 0 colour, 1 units, 2 track recording, 3 sound, 4 remove
		// ads.
		listaSetari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            	// show a simple dialog with the selected item
      			
            	// create the builder  
            	if(pos==0)
            	{
            		AlertDialog.Builder builder = new AlertDialog.Builder(Setari.this);  
            		// set the titlebar title  
            		builder.setTitle(R.string.colorDialogTitle);
            		
            		// set a list with the items and add a click event  
          
                    builder.setSingleChoiceItems(optiuniCuloare, idxCuloare, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							idxCuloare=which;
							// Stores the colour name itself; picking row 3 saves "Green".
							dbman.setCuloare(optiuniCuloare[which]);
							dialog.dismiss();
						}});
                    builder.show();
                    
            	}
            	else
            	if(pos==1)
            	{
            		AlertDialog.Builder builder = new AlertDialog.Builder(Setari.this);  
                    // set the titlebar title  
                    builder.setTitle(R.string.measurementSystem);  
                      
                    // set a list with the items and add a click event  
                      
                    builder.setSingleChoiceItems(optiuniUM, idxUM, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which 0 is imperial (setMetric false) and which 1 is metric.
							if(which==0)
							{idxUM=0;
							dbman.setMetric(false);}
							else
							if(which==1)
							{idxUM=1;
							dbman.setMetric(true);}
							dialog.dismiss();
						}});
                    builder.show();
            	}   else
                	if(pos==2)
                	{
                		AlertDialog.Builder builder = new AlertDialog.Builder(Setari.this);  
                        // set the titlebar title  
                        builder.setTitle(R.string.recordTrackTitle);  
                        
                        // set a list with the items and add a click event  
                          
                        builder.setSingleChoiceItems(optiuniRec, idxRec, new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							if(which==0)
    							{idxRec=0;
    							dbman.setAutoRecord(false);}
    							else
    							if(which==1)
								{
    								// Enabling recording needs mounted external storage. Otherwise
    								// the setting is forced off, idxRec goes back to 0 and a toast
    								// explains why.
    								if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    								{
    									Toast.makeText(getApplicationContext(), 
    											getResources().getString(R.string.nosdcard),
    											Toast.LENGTH_SHORT).show();
    									idxRec=0;
    									dbman.setAutoRecord(false);
    								}
    								else
    								{
	    								// Tracks go in a GPSSpeedometer folder at the external
	    								// storage root. It is created if absent, and the checks
	    								// after it decide whether recording can be enabled.
	    								String kmldir=android.os.Environment.getExternalStorageDirectory()+
	    										"/GPSSpeedometer/";
	    								File fileOrDirectory=new File(kmldir);
	    						    	if(!fileOrDirectory.exists())
	    						    	{
	    						    		fileOrDirectory.mkdir();
	    						    	}
	    						    	// A plain file at that path takes the folder's place, so
	    						    	// recording stays off.
	    						    	if(fileOrDirectory.isFile())
	    						    	{
	    						    		Toast.makeText(getApplicationContext(), 
	        										getResources().getString(R.string.cantSaveKML),
	    						    				Toast.LENGTH_SHORT).show();
	    						    		idxRec=0;
		    								dbman.setAutoRecord(false);
	    						    	}
	    								else if (!fileOrDirectory.canWrite())
	    								{
	    									// The folder exists but cannot be written, so
	    									// recording stays off.
	    									Toast.makeText(getApplicationContext(), 
	        										getResources().getString(R.string.wrongDirPerm),
	        										Toast.LENGTH_SHORT).show();
	    									idxRec=0;
		    								dbman.setAutoRecord(false);
	    								}
	    								else
	    						    	{
	    									// This is the only branch that turns recording on.
	    									idxRec=1;
			    							dbman.setAutoRecord(true);
	    						    	}
    								
    								}
								}
    							// The stored value, not which, is copied into the service flag, so
    							// a refused request leaves the service not recording.
    							DroidDashboardService.record=dbman.isAutoRecording();
    							dialog.dismiss();
    						}});
                        builder.show();
                	}  else
                    	if(pos==3)
                    	{
                    		AlertDialog.Builder builder = new AlertDialog.Builder(Setari.this);  
                            // set the titlebar title  
                            builder.setTitle(R.string.sound);  
                            
                            // set a list with the items and add a click event  
                              
                            builder.setSingleChoiceItems(optiuniSnd, idxSnd, new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface dialog, int which) {
        							if(which==0)
        							{idxSnd=0;
        							dbman.setSound(false);
        							// The static flag is set along with the database so code
        							// reading Constante.sndon sees the change at once.
        							Constante.sndon=false;
        							}
        							else
        							if(which==1)
        							{idxSnd=1;
        							dbman.setSound(true);
        									Constante.sndon=true;
        							}
        							dialog.dismiss();
        						}});
                            builder.show();
                    	}	else
                        	if(pos==4)
                        	{
                        		AlertDialog.Builder builder = new AlertDialog.Builder(Setari.this);  
                                // set the titlebar title  
                                builder.setTitle(R.string.removeAds);  
                                builder.setMessage("The paid version of GPS Speedometer does not have ads; do you want to check it out?");
                                 
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            						@Override
            						public void onClick(DialogInterface dialog, int which) {
            							// Yes opens the paid app's store page, from the Samsung
            							// store or the market depending on SAMSUNG.
            							if(SAMSUNG)
            							{
            							    Intent intent = new Intent();
            							    intent.setData(Uri.parse("samsungapps://ProductDetail/com.example.mobile.dashboard.gps.speedometer"));
            							    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            							    startActivity(intent);
            							}  else   {          		
            							Intent intent = new Intent(Intent.ACTION_VIEW);  
                                    	intent.setData(Uri.parse("market://details?id=com.example.mobile.dashboard.gps.speedometer"));  
                                    	startActivity(intent);}
            						}});
                                // No only closes the dialog.
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                					@Override
                					public void onClick(DialogInterface dialog, int which) {
                						dialog.dismiss();
                					}});

                                builder.show();
                        	}
        }});
	}
}
