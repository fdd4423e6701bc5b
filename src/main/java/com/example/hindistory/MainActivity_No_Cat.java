/*
 * Shows the story list one page at a time. Each request asks the server for maxrecord rows
 * starting at startindex, and the list ends with a placeholder row that serves as the "load more"
 * entry. The adapter receives this activity as its loadmoreinterface, and loadmore advances
 * startindex and runs a new getdata. Each task parses its page into its own rows list, and
 * onPostExecute swaps the old placeholder for those rows plus a new placeholder. totalrecords,
 * read from the first page, drives the paging label, the sub-header and isLoadMoreButtonEnabled.
 * Row taps, favourites, the interstitial cooldown and the banner work as in MainActivity.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class MainActivity_No_Cat extends Activity implements loadmoreinterface {
	SQLitehalper sh;
	SQLiteDatabase db;
	ListView lw;

	SharedPreferences preferences, sharedpreferences;

	ArrayList<Help_title> array_list;
	RelativeLayout mainrela;
	private String caz_1_id = "";
	private String caz_1_titel = "";
	private String caz_1_image_path = "";
	private String caz_1_story = "";
	private int caz = 0;
	ProgressBar pb;
	String catagory_id;
	ConnectionDetector cd;
	TextView txt_sub_header;
	InterstitialAd interstitial;
	boolean isActivityLeft;
	String url;

	/**
	 * Offset of the page requested next. It starts at 0 and grows by maxrecord in loadmore.
	 */
	int startindex = 0;
	/**
	 * Page size. onCreate replaces it with the max_record resource.
	 */
	int maxrecord = 10;
	/**
	 * Only ever set to false after its initial value, so once paging stops, loadmore only shows a
	 * toast.
	 */
	boolean isLoadMoreButtonEnabled = true;
	/**
	 * Set only from the first page's answer, where startindex is 0.
	 */
	int totalrecords = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_load_more);

		// Integer.parseInt throws NumberFormatException if the resource is not a whole number.
		maxrecord = Integer.parseInt(getResources().getString(
				R.string.max_record));
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);

		lw = (ListView) findViewById(R.id.listView1);
		mainrela = (RelativeLayout) findViewById(R.id.relative_main);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		txt_sub_header = (TextView) findViewById(R.id.txt_sub_header);
		array_list = new ArrayList<Help_title>();

		db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(MainActivity_No_Cat.this);
		sh.onCreate(db);

		if (getResources().getString(R.string.iscatagory).equals("yes")) {
			catagory_id = getIntent().getExtras().getString("id");
			url = URLs.mainactivity1;
		} else {
			url = URLs.mainactivity2;
		}
		// create a instance of ConnectionDetector
		cd = new ConnectionDetector(getApplicationContext());
		// attempt for internet connection
		if (cd.isConnectingToInternet()) {
			new getdata().execute();

		} else {
			showAlertDialog(MainActivity_No_Cat.this,
					"No Internet Connection",
					"You don't have internet connection.", false);

		}
	}

	@Override
	public void loadmore() {
		if (isLoadMoreButtonEnabled) {
			startindex = startindex + maxrecord;
			new getdata().execute();
		} else {
			Toast.makeText(this, "No more record found!", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.cancel();
				MainActivity_No_Cat.this.finish();
			}
		});
		alertDialog.show();
	}

	protected void onResume() {
		super.onResume();
		isActivityLeft = false;

		if (sharedpreferences.getString("showfullscreen", "").equals("1")) {
			if (interstitial == null) {
				loadAndDisplayInterstial();
			} else {
				if (!interstitial.isLoaded()) {
					loadAndDisplayInterstial();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivityLeft = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityLeft = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityLeft = true;
		db.close();
	}

	public void onfavriot(View v) {
		caz = 2;
		newActivity();
	}

	private void newActivity() {
		if (caz == 1) {
			if (getResources().getString(R.string.iszoom).equals("yes")) {
				Intent i = new Intent(MainActivity_No_Cat.this,
						Second_activity_zoom.class);
				i.putExtra("id", caz_1_id);
				i.putExtra("titel", caz_1_titel);
				i.putExtra("image_path", caz_1_image_path);
				i.putExtra("story", caz_1_story);
				startActivity(i);
				try {
					interstitial.show();
				} catch (Exception e) {
				}
			} else {
				Intent i = new Intent(MainActivity_No_Cat.this,
						Second_activity.class);
				i.putExtra("id", caz_1_id);
				i.putExtra("titel", caz_1_titel);
				i.putExtra("image_path", caz_1_image_path);
				i.putExtra("story", caz_1_story);
				startActivity(i);
				try {
					interstitial.show();
				} catch (Exception e) {
				}
			}
		}

		else if (caz == 2) {
			Intent i = new Intent(MainActivity_No_Cat.this, Favriot.class);
			startActivity(i);
			try {
				interstitial.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same cooldown logic as in MainActivity: it creates and loads an interstitial only when 30
	 * minutes have passed since an ad was left, or when none has been left yet.
	 */
	private void loadAndDisplayInterstial() {
		long last_interstial_timing = Long.valueOf(sharedpreferences.getString(
				"last_interstial_timing", "0"));
		if (System.currentTimeMillis() - last_interstial_timing > 1800000
				|| last_interstial_timing == 0) {// 30min

			// Create the interstitial.
			interstitial = new InterstitialAd(MainActivity_No_Cat.this);
			// Insert the Interstitial Ad Unit ID
			interstitial.setAdUnitId(sharedpreferences.getString(
					"fullscreen_id", ""));
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(
					"B3EEABB8EE11C2BE770B684D95219ECB").build();

			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdLeftApplication() {
					String currentTimeMillis = Long.toString(System
							.currentTimeMillis());
					SharedPreferences.Editor sharedprefEditor = sharedpreferences.edit();
					sharedprefEditor.putString("last_interstial_timing",
							currentTimeMillis);
					sharedprefEditor.commit();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
			});

		}
	}

	class getdata extends AsyncTask<String, String, String> {
		/**
		 * Captured when the task is constructed on the UI thread, so it counts the rows plus the
		 * placeholder before this page. For example, after a first page of 10 rows it is 11. If
		 * the next page returns no rows, or the request fails, the size stays 11, and
		 * onPostExecute shows the toast.
		 */
		int beforeIndex = array_list.size();
		/**
		 * Stays null unless the answer has "status" equal to "true", so a failed request leaves
		 * array_list untouched.
		 */
		ArrayList<Help_title> rows;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike MainActivity the list stays visible, so earlier pages remain on screen while
			// the next one loads.
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			// JSON Object
			JSONObject json = null;
			JSONObject obj = new JSONObject();
			try {
				// In category mode the body carries only the category id, so startindex and
				// maxrecord are not sent.
				if (getResources().getString(R.string.iscatagory).equals("yes")) {
					obj.put("catagory", catagory_id);
				} else {
					obj.put("story_app_id",
							getResources().getString(R.string.app_id));
					obj.put("startindex", startindex);
					obj.put("maxrecord", maxrecord);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json = jParser.makeHttpRequest(url, "POST", obj.toString(),
					MainActivity_No_Cat.this);
			// A failed request leaves rows null and array_list untouched. onPostExecute then sees
			// no growth and, after the first page, reports that there are no more records.
			if (json == null)
				return null;

			try {
				if (json.has("status")
						&& json.getString("status").equals("true")) {
					// If the first page lacks "totalrecords", getString throws a JSONException,
					// which is caught below before rows is created, so nothing is appended.
					if (startindex == 0) {
						totalrecords = Integer.parseInt(json
								.getString("totalrecords"));
					}

					// The page goes to a list of this task's own; onPostExecute joins it to
					// array_list on the UI thread, as the shown adapter reads array_list.
					rows = new ArrayList<Help_title>();
					JSONArray feed = json.getJSONArray("data");
					for (int i = 0; i < feed.length(); i++) {

						// Rows whose JSON text contains "%" are logged at error level, but they
						// are still parsed and added.
						if (feed.getJSONObject(i).toString().contains("%")) {
							Log.e("ID==", "====>" + feed.getJSONObject(i)
									.toString());
						}

						// A missing key throws and ends the loop, but rows is already non-null, so
						// the rows parsed before it are still appended.
						JSONObject c = feed.getJSONObject(i);
						Help_title hp = new Help_title();
						hp.setId(c.getString("id"));
						hp.setName(c.getString("titel"));
						hp.setImagepath(c.getString("image_path"));
						hp.setStory(c.getString("story"));
						rows.add(hp);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pb.setVisibility(View.GONE);
			if (rows != null) {
				// drop the trailing "load more" placeholder before appending
				if (array_list.size() > 0) {
					array_list.remove(array_list.size() - 1);
				}
				array_list.addAll(rows);

				// The placeholder has only a name, and its id, image path and story stay unset.
				Help_title hp = new Help_title();
				hp.setName("Load more record");
				array_list.add(hp);
			}

			if (beforeIndex == array_list.size() && startindex != 0) {
				Toast.makeText(MainActivity_No_Cat.this,
						"No more record found!", Toast.LENGTH_LONG).show();
				isLoadMoreButtonEnabled = false;
			} else {
				// A first page that already covers the total leaves nothing to load. For example,
				// maxrecord 10 with 8 records stops paging at once.
				if (maxrecord >= totalrecords) {
					isLoadMoreButtonEnabled = false;
				}

				int fromValue = startindex + maxrecord;

				// The label names the next page. For example, with startindex 0 and maxrecord 10,
				// fromValue is 10, the label reads "(11-20)", and it is capped at totalrecords
				// when that is smaller.
				int toValue = startindex + maxrecord;
				toValue = toValue + maxrecord;

				String loadMoreText = getString(R.string.load_more_text);
				if (toValue >= totalrecords) {
					loadMoreText = loadMoreText + " (" + (fromValue + 1) + "-"
							+ totalrecords + ")";
				} else {
					loadMoreText = loadMoreText + " (" + (fromValue + 1) + "-"
							+ toValue + ")";
				}

				fromValue = startindex + maxrecord;
				// For example, with startindex 10, maxrecord 10 and 25 records, fromValue is 20
				// and the header reads "Displaying records 1 to 20 [Total 25 records]".
				if (fromValue >= totalrecords) {
					txt_sub_header.setText("Displaying records 1 to "
							+ totalrecords);
				} else {
					txt_sub_header.setText("Displaying records 1 to "
							+ fromValue + " [Total " + totalrecords + " records]");
				}

				// Paging is disabled once the rows shown, startindex + maxrecord, reach the total.
				// For example, with a total of 25 and maxrecord 10, this happens after the third
				// page, when fromValue is 30.
				if (fromValue >= totalrecords) {
					isLoadMoreButtonEnabled = false;
				}

				System.out.println("============" + array_list.size() + "");
				Listview_adapter_LoadMore obj = new Listview_adapter_LoadMore(
						MainActivity_No_Cat.this, array_list,
						MainActivity_No_Cat.this, loadMoreText,
						isLoadMoreButtonEnabled);

				// A new adapter is built for every page with the whole list, the current label and
				// the paging flag. setSelection then scrolls to the first new row, for example
				// index 10 after the second page of 10.
				lw.setAdapter(obj);
				lw.setSelection(startindex);

				// The listener is replaced on every page. Its position indexes array_list, whose
				// last entry is the placeholder.
				lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						caz_1_id = array_list.get(position).getId();
						caz_1_titel = array_list.get(position).getName();
						caz_1_image_path = array_list.get(position).getImagepath();
						caz_1_story = array_list.get(position).getStory();
						caz = 1;
						newActivity();
					}
				});

				// The banner is rebuilt after every page that adds rows, and it replaces the one
				// already in adView_container.
				if (sharedpreferences.getString("showbanner", "").equals("1")) {
					LinearLayout adView_Container = (LinearLayout) findViewById(R.id.adView_container);
					AdView adview = new AdView(MainActivity_No_Cat.this);
					adview.setAdSize(AdSize.SMART_BANNER);
					adview.setAdUnitId(sharedpreferences.getString("banner_id",
							""));
					AdRequest builder = new AdRequest.Builder().addTestDevice(
							"49A9F719CA4DDA45BFCDF4D9A9044853").build();

					adview.loadAd(builder);
					LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					adView_Container.removeAllViews();
					adView_Container.addView(adview, adParams);
				}

			}
		}
	}
}
