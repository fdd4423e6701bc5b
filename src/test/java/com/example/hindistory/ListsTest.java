/*
 * Drives the list screens against the story server that AppTest starts, fed from stories.tsv. It
 * covers paging in MainActivity_No_Cat, the single list of MainActivity, and the category list
 * through CategoryList. It also covers the offline dialog, a stopped server, and the banner chosen
 * by shared preferences. Helpers name and loadMore read a row's title and the button row at the
 * end of a paged list.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {

	@Test
	public void pagedListLoadsPageByPageUntilTheEnd() {
		MainActivity_No_Cat activity = start(MainActivity_No_Cat.class, null);
		ListView list = activity.findViewById(R.id.listView1);
		TextView header = activity.findViewById(R.id.txt_sub_header);
		// Ten stories plus the load-more button row, so the count is one above the records shown.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("प्यासा कौआ", name(list.getAdapter(), 0));
		assertEquals("Displaying records 1 to 10 [Total 21 records]", header.getText().toString());
		assertEquals("Load more (11-20)", loadMore(list).getText().toString());

		loadMore(list).performClick();
		// Running only the executor finishes the background work but leaves its result on the main
		// looper. So the list still counts 11 until runTasks idles the looper.
		executor.runAll();
		assertEquals(11, list.getAdapter().getCount());
		runTasks();
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("The Golden Goose", name(list.getAdapter(), 10));
		assertEquals("Displaying records 1 to 20 [Total 21 records]", header.getText().toString());

		loadMore(list).performClick();
		runTasks();
		// The third page holds the one remaining record, 21 of 21, so the list has 21 story rows
		// plus the button.
		assertEquals(22, list.getAdapter().getCount());
		assertEquals("The Old Lion", name(list.getAdapter(), 20));
		assertEquals("Displaying records 1 to 21", header.getText().toString());

		loadMore(list).performClick();
		// With every record loaded, the button only shows a toast. Its row is disabled and starts
		// no activity.
		assertEquals("No more record found!", ShadowToast.getTextOfLatestToast());
		assertFalse(list.getAdapter().isEnabled(21));
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent story = tapRow(activity, 20);
		assertEquals(Second_activity.class.getName(), story.getComponent().getClassName());
		assertEquals("21", story.getStringExtra("id"));
	}

	@Test
	public void wholeListComesInOneRequestAndOpensTheTappedStory() {
		MainActivity activity = start(MainActivity.class, null);
		// All 21 stories in one list, with no extra button row.
		assertEquals(21, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());

		Intent story = tapRow(activity, 3);
		assertEquals(Second_activity.class.getName(), story.getComponent().getClassName());
		assertEquals("4", story.getStringExtra("id"));
		assertEquals("The Fox and the Grapes", story.getStringExtra("titel"));
		assertEquals("", story.getStringExtra("image_path"));
		assertEquals("The fox could not reach the grapes and said ```They are sour.```",
				story.getStringExtra("story"));
	}

	@Test
	public void categoryModeListsTheIntentsCategory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryList.class);
		// Extra id "2" selects the category, and stories.tsv holds seven stories in it.
		CategoryList activity = start(CategoryList.class, intent.putExtra("id", "2"));
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("The Honest Woodcutter", name(list.getAdapter(), 0));
	}

	@Test
	public void offlineShowsTheDialogAndOkEndsTheScreen() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector reports false, which brings up the dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity_No_Cat activity = start(MainActivity_No_Cat.class, null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listsSurviveTheServerDown() {
		server.stop();
		MainActivity_No_Cat activity = start(MainActivity_No_Cat.class, null);
		// A failed request leaves both lists empty, with an adapter set, instead of ending the
		// screens.
		assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
		MainActivity whole = start(MainActivity.class, null);
		assertEquals(0, ((ListView) whole.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void bannerGoesIntoItsContainerWhenThePrefsAskForIt() {
		// showbanner "1" in the appinfo preferences makes the screen put an AdView first in
		// adView_container.
		RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit()
				.putString("showbanner", "1").commit();
		MainActivity_No_Cat activity = start(MainActivity_No_Cat.class, null);
		LinearLayout container = activity.findViewById(R.id.adView_container);
		assertTrue(container.getChildAt(0) instanceof AdView);
	}

	static String name(ListAdapter adapter, int row) {
		return ((Help_title) adapter.getItem(row)).getName();
	}

	static Button loadMore(ListView list) {
		// The button is the last row, so its view is built for position getCount() - 1.
		return (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** MainActivity with the string iscatagory set to "yes". */
	public static class CategoryList extends MainActivity {
		/**
		 * Built once and kept, so every call returns the same Resources. It answers iscatagory
		 * with "yes" and passes other ids through.
		 */
		Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(),
						base.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.iscatagory ? "yes" : super.getString(id);
					}
				};
			}
			return resources;
		}
	}
}
