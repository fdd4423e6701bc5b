/*
 * Fetches a list of stories from a server with one POST request, shows them in a list, and opens a
 * detail screen when a row is tapped. onCreate picks the request URL from the iscatagory string
 * resource, checks connectivity, then runs getdata. Its background step parses the JSON answer
 * into array_list, and its UI-thread step binds that list to the adapter and the click handler. A
 * row tap copies the row's fields into the caz_1_* fields and sets caz to 1 before newActivity
 * reads them, while the favourites handler sets caz to 2. Interstitial and banner ads follow flags
 * and ad unit ids stored in the "appinfo" preferences.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	 SQLitehalper sh;
	 SQLiteDatabase db;
	 ListView lw;
	 
	 SharedPreferences preferences,sharedpreferences;
	
	 
	 ArrayList<Help_title> array_list;
	 RelativeLayout mainrela;
	 /**
	  * The caz_1_* fields hold the last tapped row, and newActivity copies them into the detail
	  * screen's extras.
	  */
	 private String caz_1_id = "";
	 private String caz_1_titel = "";
	 private String caz_1_image_path = "";
	 private String caz_1_story="";
	 /**
	  * Selects what newActivity opens: 1 is a story row and 2 is the favourites screen. With 0,
	  * newActivity does nothing.
	  */
	 private int caz = 0;
	 ProgressBar pb;
	 String catagory_id;
	 ConnectionDetector cd;
	
	 InterstitialAd interstitial; 
	 boolean isActivityLeft;
	    String url;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.activity_main);
        preferences=getSharedPreferences("Hindi_story",Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences("appinfo",Context.MODE_PRIVATE);
       
       lw = (ListView)findViewById(R.id.listView1);
       mainrela =(RelativeLayout)findViewById(R.id.relative_main);
       pb=(ProgressBar)findViewById(R.id.progressBar1);
      array_list = new ArrayList<Help_title>();
       
        // The helper's onCreate is called with this handle on every activity start, not only when
        // the database file is first made. The handle stays open until onDestroy.
        db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(MainActivity.this);
		sh.onCreate(db);
		
		if(getResources().getString(R.string.iscatagory).equals("yes"))
		{
			 // In category mode the launching intent must carry extras with an "id". getExtras()
			 // returns null when there are none, and the call on it then throws.
			 catagory_id=getIntent().getExtras().getString("id");
			  url=URLs.mainactivity1;
		}
		else
		{
			 url=URLs.mainactivity2;
		}
		//create a instance of ConnectionDetector 
        cd = new ConnectionDetector(getApplicationContext());
         // attempt for internet connection 
        if (cd.isConnectingToInternet()) {
        	new getdata().execute();
			 
        } 
        else 
        {
        	// Without a connection no request is made, and the dialog's OK button closes this
        	// activity.
        	showAlertDialog(MainActivity.this, "No Internet Connection","You don't have internet connection.", false);
           
        }
	}

	 
	/**
	 * Builds and shows a dialog whose only button cancels it and finishes the activity, so the
	 * user cannot stay on an empty screen.
	 */
	public void showAlertDialog(Context context,
			String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						 alertDialog.cancel();
						 MainActivity.this.finish();
					}
				});
		alertDialog.show();
	}


	/**
	 * On each resume, when "showfullscreen" is "1", a new interstitial is requested if none exists
	 * or the current one has not finished loading. An ad that has already loaded is kept for the
	 * next navigation. The cooldown in loadAndDisplayInterstial can still decline to create one.
	 */
	protected void onResume() {
		 super.onResume();
		 isActivityLeft = false;
		 
			if(sharedpreferences.getString("showfullscreen", "").equals("1")){
				if(interstitial==null){
					loadAndDisplayInterstial();
				}else{
					if(!interstitial.isLoaded()){
						loadAndDisplayInterstial();
					}
					
				}
			}
	    }
	 @Override
	 public void onPause() {
	     super.onPause(); 
	     isActivityLeft =  true;
	   }
	 @Override
	  protected void onStop() {
	    super.onStop();
	    isActivityLeft =  true;
	  }
	 @Override
	 protected void onDestroy() {
	      super.onDestroy();
	      isActivityLeft =  true;
	      // Closes the handle opened in onCreate.
	      db.close();
	    }

	public void onfavriot(View v)
	 {
		 caz = 2;
		 newActivity();
	 }

	/**
	 * Starts the screen chosen by caz. With 1, the iszoom resource picks between two detail
	 * activities, and both receive the extras "id", "titel", "image_path" and "story". With 2, the
	 * favourites screen opens. After the new screen starts, the interstitial is shown, and the
	 * empty catch discards any exception, such as a NullPointerException when no interstitial was
	 * ever created.
	 */
	private void newActivity()
	 {
		 if(caz == 1)
		 {
			 if(getResources().getString(R.string.iszoom).equals("yes"))
			 {
				 Intent i=new Intent(MainActivity.this,Second_activity_zoom.class);
					i.putExtra("id", caz_1_id);
					i.putExtra("titel", caz_1_titel);
					i.putExtra("image_path", caz_1_image_path);
					i.putExtra("story", caz_1_story);
					startActivity(i);
					try{
						interstitial.show();
						}catch(Exception e){}
			 }
			 else
			 {
				 Intent i=new Intent(MainActivity.this,Second_activity.class);
					i.putExtra("id", caz_1_id);
					i.putExtra("titel", caz_1_titel);
					i.putExtra("image_path", caz_1_image_path);
					i.putExtra("story", caz_1_story);
					startActivity(i);
					try{
						interstitial.show();
						}catch(Exception e){}
			 }
		 }
		 
		 else if(caz == 2)
		 {
			 Intent i=new Intent(MainActivity.this,Favriot.class);
				startActivity(i);
				try{
					interstitial.show();
					}catch(Exception e){}
		 }
	 }
	 /**
	  * Only creates the interstitial and starts loading it; newActivity shows it later. The stored
	  * time is a string parsed with Long.valueOf, and its default "0" means no ad has been left
	  * yet. For example, a stored time 1,000,000 ms before now fails the check, so interstitial
	  * keeps its earlier value, which may be null.
	  */
	 private void loadAndDisplayInterstial(){
			long last_interstial_timing = Long.valueOf(sharedpreferences.getString("last_interstial_timing", "0"));
			// At most one new ad each 30 minutes (1800000 ms) after the user left through one.
			if (System.currentTimeMillis()-last_interstial_timing > 1800000 || last_interstial_timing==0) {
		     
			  // Create the interstitial.
				 interstitial = new InterstitialAd(MainActivity.this);
			    // Insert the Interstitial Ad Unit ID
				 interstitial.setAdUnitId(sharedpreferences.getString("fullscreen_id", ""));
				 AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
														      .build();
				 interstitial.loadAd(adRequest);
				 // Only onAdLeftApplication writes the time, so the cooldown starts when a tap
				 // leaves the app, not when an ad is merely shown or closed.
				 interstitial.setAdListener(new AdListener() {
					    @Override
					    public void onAdLoaded() {
					    }
					    @Override
					    public void onAdLeftApplication() {
				           String currentTimeMillis = Long.toString(System.currentTimeMillis());
				           SharedPreferences.Editor sharedprefEditor=sharedpreferences.edit();
						   sharedprefEditor.putString("last_interstial_timing", currentTimeMillis);
						   sharedprefEditor.commit();
					    }
					    @Override
					    public void onAdClosed() {
					    	super.onAdClosed();
					    }
					});
			  
			 }
		}
	/**
	 * onPreExecute hides the list behind the progress bar, doInBackground posts and parses on a
	 * worker thread, and onPostExecute binds the result on the UI thread.
	 */
	class getdata extends AsyncTask<String, String, String>{

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
				pb.setVisibility(View.VISIBLE);
				lw.setVisibility(View.GONE);
		}
		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			// JSON Object
			JSONObject json=null;
			// The body is {"catagory": id} in category mode and {"story_app_id": app_id resource}
			// otherwise.
			JSONObject obj=new JSONObject();
			try {
				if(getResources().getString(R.string.iscatagory).equals("yes"))
				{
				obj.put("catagory",catagory_id );
				}
				else
				{
					obj.put("story_app_id", getResources().getString(R.string.app_id));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json= jParser.makeHttpRequest(url, "POST",obj.toString(),MainActivity.this);
					
			// A failed request leaves array_list empty, and onPostExecute shows an empty list.
			if(json==null)
				return null;
			
			try {
				// An answer without "status" throws a JSONException, caught below.
				if(json.getString("status").equals("true") ){
				// Each element must have id, titel, image_path and story. A missing key throws and
				// ends the loop, but rows added before it stay in array_list.
				JSONArray feed = json.getJSONArray("data");
				for(int i=0;i<feed.length();i++)
				{
					JSONObject c = feed.getJSONObject(i);
					Help_title hp = new Help_title();
					hp.setId(c.getString("id"));
					hp.setName(c.getString("titel"));
					hp.setImagepath(c.getString("image_path"));
					hp.setStory(c.getString("story"));
					// Filling array_list off the UI thread comes before any adapter holds it,
					// because the adapter is created only in onPostExecute.
					array_list.add(hp);
				}
				}
				
				}
			
			 catch (JSONException e) {
					e.printStackTrace();
				} 
			
			return null;
		
		}
		
		   
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			pb.setVisibility(View.GONE);
			lw.setVisibility(View.VISIBLE);
			System.out.println("============"+array_list.size() +"");
	        
	
			Listview_adapter obj = new Listview_adapter(MainActivity.this,array_list);
			
			lw.setAdapter(obj);
			lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// position indexes array_list directly, which lines up with the rows because
					// the adapter was given the same list.
					caz_1_id = array_list.get(position) .getId();
					caz_1_titel=array_list.get(position) .getName();
					caz_1_image_path=array_list.get(position) .getImagepath();
					caz_1_story=array_list.get(position) .getStory();
					caz = 1;
					newActivity();
			}
			});

			
			 // The banner is added only after the list has loaded. Its view replaces whatever
			 // adView_container already holds.
			 if(sharedpreferences.getString("showbanner", "").equals("1")){
        		  LinearLayout adView_Container=(LinearLayout)findViewById(R.id.adView_container);
        		  AdView adview = new AdView(MainActivity.this);
        		  adview.setAdSize(AdSize.SMART_BANNER);
        		  adview.setAdUnitId(sharedpreferences.getString("banner_id", ""));
        		  AdRequest builder = new AdRequest.Builder().addTestDevice("49F5B379AA14DFF85747F60F82E9F588")
        				                                     .build();
        		  
        		  adview.loadAd(builder);
        		  LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        		  adView_Container.removeAllViews();
        		  adView_Container.addView(adview,adParams);
        	 }
			
		}
	}
}
