/*
 * Robolectric tests of MyHealthActivity's report list for a subscribed patient with MRN 100001.
 * The first page holds five reports, a downward drag asks for newer ones with ispull 1, an upward
 * drag loads five more, and tapping a row first downloads the report PDF and then opens it.
 * Further tests cover a report the server lacks, leaving the screen while its dialog is up, and an
 * MRN with no reports. Helpers read the last logged request, find a report row's view below the
 * headers, and build a finger drag.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The subscribed patient's reports. */
@RunWith(RobolectricTestRunner.class)
public class MyHealthTest {

	@Before
	public void setUp() {
		Host.server();
		Context context = RuntimeEnvironment.getApplication();
		PreferenceSettings prefs = new PreferenceSettings(context);
		// Saved before each launch; the downloaded report's file name begins with this MRN.
		prefs.savePref("MRN_number", "100001");
		prefs.savePref("phonenumber", "9845012345");
		prefs.savePref("user_name", "Ravi Shankar");
		prefs.SavePreferences("subscribe", true);
	}

	@Test
	public void reportsPullToRefreshAndLoadMore() {
		MyHealthActivity health = Host.launch(MyHealthActivity.class, null);
		ListView list = (ListView) health.findViewById(R.id.list);
		// Header views are subtracted so only report rows are counted.
		assertEquals(5, list.getCount() - list.getHeaderViewsCount());
		assertEquals("Treadmill Test", ((TextView) row(list, 0).findViewById(R.id.report_name)).getText().toString());

		// A drag from the top down by 400 px is a pull; the request carries the newest report's
		// date and ispull 1.
		drag(list, 0, 400);
		assertTrue(lastRequest().contains("\"last_date\":\"2014-06-23 11:35:00\"")
				&& lastRequest().contains("\"ispull\":\"1\""));

		// A drag up from 300 to 0 asks for a page of five with an empty ispull, growing the list
		// from 5 to 10 rows.
		drag(list, 300, 0);
		assertTrue(lastRequest().contains("\"limit\":\"5\"") && lastRequest().contains("\"ispull\":\"\""));
		assertEquals(10, list.getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void rowTapDownloadsTheReportThenOpensIt() throws Exception {
		MyHealthActivity health = Host.launch(MyHealthActivity.class, null);
		ListView list = (ListView) health.findViewById(R.id.list);
		File report = new File(Environment.getExternalStorageDirectory(), "ICT_REPORTS/100001_12_tmt.pdf");

		// The position adds the header count because performItemClick takes the adapter position,
		// which includes headers; the first tap downloads the file.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Host.settle();
		// Read as ISO-8859-1 so each byte maps to one char and the %PDF marker can be checked.
		assertTrue(new String(Files.readAllBytes(report.toPath()), "ISO-8859-1").startsWith("%PDF"));

		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		// The second tap, with the file present, starts a chooser; the ACTION_VIEW intent inside
		// it is read from EXTRA_INTENT.
		Intent view = shadowOf(health).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(report), view.getData());
	}

	@Test
	public void aReportMissingOnTheServerLeavesNoFileAndLeavingClosesTheDialog() {
		// Built through a controller rather than Host.launch so the test can pause and stop the
		// activity later.
		ActivityController<MyHealthActivity> controller = Robolectric.buildActivity(MyHealthActivity.class).setup();
		Host.settle();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		EditText path = (EditText) row(list, 0).findViewById(R.id.report_download_path);
		File report = new File(Environment.getExternalStorageDirectory(), "ICT_REPORTS/100001_12_tmt.pdf");

		// Points the row's download path at a file the server lacks; after the failed download no
		// file may remain.
		path.setText(path.getText() + ".missing");
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Host.settle();
		assertFalse(report.exists());

		// Taps again, then pauses and stops the activity; the dialog this tap showed must be
		// closed by then.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		controller.pause().stop();
		Host.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anMrnWithNoReportsShowsAnEmptyList() {
		// Overrides the MRN from setUp before launch.
		new PreferenceSettings(RuntimeEnvironment.getApplication()).savePref("MRN_number", "999999");
		MyHealthActivity health = Host.launch(MyHealthActivity.class, null);
		ListView list = (ListView) health.findViewById(R.id.list);
		assertEquals(0, list.getCount() - list.getHeaderViewsCount());
	}

	private static String lastRequest() {
		List<String> log = Host.server().log;
		String last = log.get(log.size() - 1);
		// Fails unless the newest request went to GetRecordMrnByPullOrLoadMore.
		assertTrue(last.startsWith("GetRecordMrnByPullOrLoadMore"));
		return last;
	}

	private static View row(ListView list, int row) {
		// getChildAt counts only visible children, so the first visible position is subtracted;
		// row 0 is the first report after the headers.
		return list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
	}

	/** A finger drag on the list from one height to another. */
	private static void drag(View view, float fromY, float toY) {
		// One down, four evenly spaced moves 50 ms apart and an up at 250 ms; from 0 to 400 the
		// moves land at 100, 200, 300 and 400.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x,
					fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, toY, 0));
		// Settles after the up event so the request the drag starts has finished before the caller
		// checks it.
		Host.settle();
	}
}
