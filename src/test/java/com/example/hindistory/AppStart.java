package com.example.hindistory;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;

import org.junit.Test;

/**
 * The start, not a test: with the story server stand-in running, launches the launcher activity
 * named by -Dlauncher (MainActivity_No_Cat by default) and prints what its screen shows.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		// -Dlauncher takes a simple class name in this package, for example MainActivity.
		Class<?> launcher = Class.forName("com.example.hindistory."
				+ System.getProperty("launcher", "MainActivity_No_Cat"));
		Activity activity = start(launcher.asSubclass(Activity.class), null);
		TextView header = activity.findViewById(R.id.txt_sub_header);
		// A launcher whose layout lacks the sub header is skipped.
		if (header != null)
			System.out.println(header.getText());
		ListView list = activity.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println(((TextView) list.getAdapter().getView(i, null, list)).getText());
	}
}
