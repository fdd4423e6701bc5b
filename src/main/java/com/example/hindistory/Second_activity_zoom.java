/*
 * Displays one story from intent extras with the same like, share and copy actions as
 * Second_activity, but renders the body in a WebView after cleaning it with Jsoup and opens the
 * picture in a separate dialog when tapped. onCreate reads the extras, opens the database, wires
 * the like, share and picture listeners, then either starts getdata or shows a dialog that ends
 * the activity. getdata's onPostExecute rewrites the shared story field before rendering, so like,
 * share and copy after that point use the rewritten text. The database handle opened in onCreate
 * is closed in onDestroy.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.AESHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class Second_activity_zoom extends Activity {

    // Connection detector class
    ConnectionDetector cd;
    ImageView iv;
    ImageButton like,share;
    String id;
    /**
     * Same liked-story table as the other story screen; rows are keyed by the ser_id column.
     */
    String table_name2= "hindistory";
    SQLiteDatabase db;
    String name="abcd";
    String story,image_url;
    RelativeLayout r1;
    LinearLayout l2;
    /**
     * A WebView, not a text view, shows the cleaned story HTML here.
     */
    WebView tw;
    SharedPreferences preferences;
    SharedPreferences sharedpreferences;
    /**
     * In this layout scrollView1 resolves to a LinearLayout, so the cast differs from the other
     * screen.
     */
    LinearLayout scrollView1;
    LinearLayout second;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment1_zoom);

        preferences = getSharedPreferences("Hindi_story",Context.MODE_PRIVATE);
        sharedpreferences=getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        iv= (ImageView)findViewById(R.id.imageView_pic);
        tw= (WebView)findViewById(R.id.textView_name);
        l2= (LinearLayout)findViewById(R.id.linear2);
        r1=(RelativeLayout)findViewById(R.id.relative1);
        like= (ImageButton)findViewById(R.id.like);
        share= (ImageButton)findViewById(R.id.share);
        scrollView1= (LinearLayout) findViewById(R.id.scrollView1);
        // Assumes the starting intent has extras; the four keys give id, title, image name and
        // story.
        Bundle extra = getIntent().getExtras();
        id=extra.getString("id");
        name=extra.getString("titel");
        image_url=extra.getString("image_path");
        story=extra.getString("story");
        image = new int[]{R.drawable.image1, R.drawable.image2};
        System.out.println("============"+id);
        // Creates the database file if needed, but the table must already exist for ifexist to
        // succeed.
        db = this.openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // Sets the like icon from the stored state before the user taps anything.
        if(!ifexist(id))
        {
            like.setBackgroundResource(R.drawable.like);
        }
        else
        {
            like.setBackgroundResource(R.drawable.liked);
        }
        like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap rereads the table: an absent id inserts id, title, image name and the
                // current story, a present id removes its rows.
                if(!ifexist(id))
                {
                    ContentValues values = new ContentValues();
                    values.put("ser_id",id);
                    values.put("name", name);
                    values.put("image", image_url);
                    values.put("story",story);
                    db.insert(table_name2,null,values);
                    like.setBackgroundResource(R.drawable.liked);

                }
                else
                {
                    deleteLike(id);
                    like.setBackgroundResource(R.drawable.like);
                }

            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches send the same text-only intent.
                if (image_url.equals(""))
                {
                    Intent i=new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, name);
                    // Markup is stripped from title and body, which are joined by a blank line.
                    i.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(name).text()
                            + "\n\n" + Jsoup.parse(story).text());

                    i.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                    // Only the one named package is offered by the chooser.
                    i.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(i,getResources()
                            .getString(R.string.app_name)));
                }
                else
                {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, name);
                    i.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(name).text()
                            + "\n\n" + Jsoup.parse(story).text());

                    i.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                    i.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(i,getResources()
                            .getString(R.string.app_name)));
                }
            }
        });


        cd = new ConnectionDetector(getApplicationContext());
        // The picture needs the network, so the task starts only with a connection; otherwise the
        // dialog finishes the activity.
        if (cd.isConnectingToInternet()) {
            new getdata().execute();
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }


        // The image view is hidden when there is no picture, so it cannot be tapped then.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap builds a new dialog, so nothing is kept between taps.
                final Dialog settingsDialog = new Dialog(Second_activity_zoom.this);

                // The title feature must be removed before setContentView on the dialog, matching
                // the rule for activities.
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.image_layout, null));
                // A transparent window background leaves only the inflated image visible.
                settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView img= (ImageView) settingsDialog.findViewById(R.id.img);
                // Tapping the enlarged image dismisses the dialog.
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        settingsDialog.dismiss();
                    }
                });
                // Uses the same decrypted folder path plus image name as the task, loading the
                // picture again into the dialog's view.
                Picasso.with(Second_activity_zoom.this).load(convertURL(URLs.image_folder_path)+image_url).into(img);
                settingsDialog.show();

            }
        });



    }
    /**
     * Saves the ImageView's current bitmap as a fresh PNG under the app's external Pictures folder
     * and returns its file Uri; a non-bitmap or missing drawable gives null, as does an
     * IOException while writing.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // The quality argument has no effect because PNG is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Scans all ser_id values and compares each with id as a string, breaking on the first match;
     * an empty table returns false.
     */
    public boolean ifexist(String id) {

        String selectQuery = "SELECT ser_id FROM " + table_name2;
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean itExists = false;
        if (cursor.moveToFirst()) {
            do {
                if(cursor.getString(0).equals(id))
                {
                    itExists=true;
                    break;
                }
            } while(cursor.moveToNext());
        }
        // Closed on every path, found or not, before the result is returned.
        cursor.close();
        return itExists;

    }
    public void deleteLike(String id) {
        // A bound parameter removes every row sharing this ser_id at once.
        String deleteQuery = "DELETE FROM " + table_name2 + " WHERE ser_id = ?";

        db.execSQL(deleteQuery, new Object[]{id});
    }


    /**
     * The OK button cancels the dialog and finishes the activity, so dismissing the message also
     * closes the story screen.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Set Dialog Title
        alertDialog.setTitle(title);
        // Set Dialog Message
        alertDialog.setMessage(message);
        // Set the Okay Message
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                alertDialog.cancel();
                finish();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handle from onCreate; no method here opens it again.
        db.close();
    }

    /**
     * The view argument is ignored; after getdata has run, the copied body is the rewritten story
     * with backtick runs replaced.
     */
    public void oncopy(View v) {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("text", Jsoup.parse(name).text()
                + "\n\n" + Jsoup.parse(story).text());
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied to clickboard!",Toast.LENGTH_LONG).show();
    }

    /**
     * Renders the intent fields that onCreate set. Views are touched only in the pre and post
     * callbacks.
     */
    class getdata extends AsyncTask<String, String, String> {
        /**
         * Main-thread setup: the loading layout appears while picture and content are hidden.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            r1.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
        }

        protected String doInBackground(String... params) {
            // Nothing runs in the background, so onPostExecute is called right away with null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            r1.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            l2.setVisibility(View.VISIBLE);

            // No image name keeps the picture hidden, which also makes the tap-to-enlarge listener
            // unreachable.
            if (image_url.equals("")) {
                iv.setVisibility(View.GONE);
            } else {

                Picasso.with(Second_activity_zoom.this)
                        .load(convertURL(URLs.image_folder_path)+image_url).into(iv);
            }
            // Every run of three backticks becomes one double quote, e.g. ```Hi``` becomes "Hi";
            // the field itself is overwritten, so later like, share and copy see this text.
            story=story.replace("```","\"");
            // The relaxed whitelist keeps common formatting tags such as paragraphs, lists and
            // images while dropping scripts and attributes it does not allow.
            String storyHtml = Jsoup.clean(story, Whitelist.relaxed());
            WebSettings settings = tw.getSettings();
            settings.setJavaScriptEnabled(true);
            tw.setBackgroundColor(Color.parseColor("#083fae"));
            if (preferences.getString("daynight", "false").equals("true")) {

                String text =
                        "<font color='white'>"
                                + storyHtml;
                // The opening font tag is never closed, so it colours all the story text that
                // follows it white.
                tw.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
            } else {

                String text =
                        "<font color='white'>"
                                + storyHtml;
                tw.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
            }
            // The banner appears only when showbanner equals "1"; an absent key gives "" and skips
            // it.
            if (sharedpreferences
                    .getString("showbanner", "")
                    .equals("1"))
            {
                LinearLayout layout = (LinearLayout) findViewById(R.id.adView_container);
                AdView adView =new AdView(Second_activity_zoom.this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(sharedpreferences.getString("banner_id", ""));
                // One fixed device id is registered as a test device on the request.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("49F5B379AA14DFF85747F60F82E9F588").build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // Emptying the container first means a new banner replaces any earlier one.
                layout.removeAllViews();
                layout.addView(adView, params);
            }
        }
    }
    /**
     * Looks up the hashkey in appinfo preferences and passes it with the encrypted string to
     * AESHelper.decrypt; when decryption throws, the stack trace is printed and null is returned.
     */
    private String convertURL(String url) {

        SharedPreferences spurlhashkey = getSharedPreferences(
                "appinfo", Context.MODE_PRIVATE);
        // Extract hash key
        String appformhashkey = spurlhashkey.getString("hashkey", "");
        // Decrypt API url
        String decryptedURL = null;
        try {
            decryptedURL = AESHelper.decrypt(appformhashkey,
                    url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedURL;
    }
    int[] image=null;
}
