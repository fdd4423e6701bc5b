/*
 * Checks the story screens using intents taken from taps on MainActivity's list. Second_activity
 * must show the story and toggle its row in table hindistory with the like button and its picture.
 * It must also share and copy the title and story as plain text, and save an ImageView's picture
 * as a PNG. Second_activity_zoom must load cleaned HTML into its WebView and open or hide the
 * picture.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StoryTest extends AppTest {
	/**
	 * Title, a blank line, then the story text: the form that both share and copy produce.
	 */
	static final String LION = "The Lion and the Mouse\n\n"
			+ "A mouse woke a lion. Days later the mouse freed the lion from a net.";

	@Test
	public void storyScreenShowsLikesSharesAndCopiesTheStory() {
		// Row 1 of the whole list is story id 2.
		Second_activity activity = start(Second_activity.class,
				tapRow(start(MainActivity.class, null), 1));
		assertEquals("A mouse woke a lion. Days later the mouse freed the lion from a net.",
				((TextView) activity.findViewById(R.id.textView_name)).getText().toString().trim());

		View like = activity.findViewById(R.id.like);
		like.performClick();
		Cursor cursor = activity.db.rawQuery(
				"SELECT name, image FROM hindistory WHERE ser_id = ?", new String[] { "2" });
		assertTrue(cursor.moveToFirst());
		assertEquals("The Lion and the Mouse", cursor.getString(0));
		assertEquals("lion.jpg", cursor.getString(1));
		cursor.close();
		// The like button's background shows the state: liked after the first tap, then like again
		// after the second tap, which deletes the row.
		assertEquals(R.drawable.liked, shadowOf(like.getBackground()).getCreatedFromResId());
		like.performClick();
		assertFalse(activity.ifexist("2"));
		assertEquals(R.drawable.like, shadowOf(like.getBackground()).getCreatedFromResId());

		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share targets one app package as text/plain, wrapped in a chooser.
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("text/plain", send.getType());
		assertEquals(LION, send.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(LION, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void likeAndShareTakeTheStoryBeforeTheScreensTaskHasRun() {
		Intent intent = tapRow(start(MainActivity.class, null), 1);
		// setup() without runTasks leaves the screen's AsyncTask unrun, so like and share must
		// work from the intent's extras alone.
		Second_activity story = Robolectric.buildActivity(Second_activity.class, intent).setup().get();
		story.findViewById(R.id.like).performClick();
		Cursor cursor = story.db.rawQuery(
				"SELECT name FROM hindistory WHERE ser_id = ?", new String[] { "2" });
		assertTrue(cursor.moveToFirst());
		assertEquals("The Lion and the Mouse", cursor.getString(0));
		cursor.close();

		Second_activity_zoom zoom = Robolectric.buildActivity(Second_activity_zoom.class,
				intent.setClass(RuntimeEnvironment.getApplication(), Second_activity_zoom.class))
				.setup().get();
		zoom.findViewById(R.id.share).performClick();
		Intent send = shadowOf(zoom).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(LION, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void localBitmapUriSavesOnlyABitmapAsPng() {
		Second_activity activity = start(Second_activity.class,
				tapRow(start(MainActivity.class, null), 1));
		ImageView picture = new ImageView(activity);
		// An ImageView with no drawable gives null. After setImageResource, a non-empty .png file
		// is written and its Uri returned.
		assertNull(activity.getLocalBitmapUri(picture));
		picture.setImageResource(R.drawable.image1);
		Uri uri = activity.getLocalBitmapUri(picture);
		assertTrue(uri.getPath().endsWith(".png"));
		assertTrue(new File(uri.getPath()).length() > 0);
	}

	@Test
	public void zoomScreenCleansTheStoryAndOpensThePictureInADialog() {
		Second_activity_zoom activity = zoom(4);
		// getLastLoadDataWithBaseURL gives the HTML the screen passed to its WebView.
		String html = shadowOf((WebView) activity.findViewById(R.id.textView_name))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Slow and steady wins the race."));
		// The loaded HTML keeps the story text but must contain no script.
		assertFalse(html.contains("script"));

		activity.findViewById(R.id.imageView_pic).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Tapping the enlarged picture closes the dialog.
		dialog.findViewById(R.id.img).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void zoomScreenTurnsBackticksIntoQuotesAndHidesAMissingPicture() {
		Second_activity_zoom activity = zoom(3);
		String html = shadowOf((WebView) activity.findViewById(R.id.textView_name))
				.getLastLoadDataWithBaseURL().data;
		// Row 3 is The Fox and the Grapes. Its triple backticks become double quotes, and its
		// empty image_path hides the picture view.
		assertTrue(html.contains("said \"They are sour.\""));
		assertEquals(View.GONE, activity.findViewById(R.id.imageView_pic).getVisibility());
	}

	/** The zoom screen, started with the intent of a tap on the whole list's row. */
	Second_activity_zoom zoom(int row) {
		// The tap intent is retargeted to Second_activity_zoom, keeping its extras.
		Intent intent = tapRow(start(MainActivity.class, null), row);
		return start(Second_activity_zoom.class,
				intent.setClass(RuntimeEnvironment.getApplication(), Second_activity_zoom.class));
	}
}
