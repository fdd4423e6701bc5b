/*
 * Checks the favourites screen against real likes. It likes the first two stories and expects two
 * rows. It then unlikes the first and expects one row after a pause and resume. Finally it taps
 * the remaining row and checks the extras passed to the story screen.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bigappsstore.businessidea.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavriotTest extends AppTest {

	@Test
	public void favouritesListTheLikedStoriesAndOpenThem() {
		MainActivity_No_Cat list = start(MainActivity_No_Cat.class, null);
		Intent first = tapRow(list, 0), second = tapRow(list, 1);
		// Tapping like in the story screen saves that story to table hindistory, which Favriot
		// lists.
		start(Second_activity.class, first).findViewById(R.id.like).performClick();
		start(Second_activity.class, second).findViewById(R.id.like).performClick();

		list.findViewById(R.id.favriot).performClick();
		ActivityController<Favriot> favourites = Robolectric.buildActivity(Favriot.class,
				shadowOf(list).getNextStartedActivity()).setup();
		ListView rows = (ListView) shadowOf(favourites.get()).getContentView();
		assertEquals(2, rows.getAdapter().getCount());

		start(Second_activity.class, first).findViewById(R.id.like).performClick();
		// Pausing and resuming runs onResume again, which rereads the table; without it the
		// adapter would still count two.
		favourites.pause().resume();
		assertEquals(1, rows.getAdapter().getCount());

		shadowOf(rows).performItemClick(0);
		Intent story = shadowOf(favourites.get()).getNextStartedActivity();
		assertEquals(Second_activity.class.getName(), story.getComponent().getClassName());
		assertEquals("2", story.getStringExtra("id"));
		assertEquals("The Lion and the Mouse", story.getStringExtra("titel"));
		assertEquals(second.getStringExtra("story"), story.getStringExtra("story"));
	}
}
