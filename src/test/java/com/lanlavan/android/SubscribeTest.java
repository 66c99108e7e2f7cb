/*
 * Drives the My Health subscription across two screens. On the MRN screen the test types an MRN
 * and submits, then reads the OTP from the server log because the UI never shows it. It follows to
 * the SMS-code screen, enters the OTP and checks the exact request the server logged, the values
 * saved in preferences and the start of My Health. Other tests check the refusals for an empty or
 * unknown MRN and an empty or wrong OTP. The last test checks that the city dialog, confirmed
 * without a tap, leaves the saved city unchanged.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscribing to My Health with the MRN and the one-time password. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void validMrnThenOtpSavesTheSubscriptionAndOpensMyHealth() {
		// Declares telephony on the device before the call row is clicked; only the ACTION_DIAL
		// action of the started intent is checked.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		SubscribeMyHealthActivity subscribe = Host.launch(SubscribeMyHealthActivity.class, null);
		subscribe.findViewById(R.id.relcall).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(subscribe).getNextStartedActivity().getAction());

		((EditText) subscribe.findViewById(R.id.editText1)).setText("100001");
		subscribe.findViewById(R.id.myButton1).performClick();
		Host.settle();
		// "OTP 100001 " is 11 characters, so substring(11) keeps just the code; if several lines
		// match, the last one wins and otp stays null if none does.
		String otp = null;
		for (String line : Host.server().log) {
			otp = line.startsWith("OTP 100001 ") ? line.substring(11) : otp;
		}
		// Host.follow() gives the activity the subscribe screen started; it must receive the MRN
		// and edit_id "1".
		ValidateSMSCodeActivity sms = (ValidateSMSCodeActivity) Host.follow();
		assertEquals("100001", sms.getIntent().getStringExtra("MRN"));
		assertEquals("1", sms.getIntent().getStringExtra("edit_id"));

		((EditText) sms.findViewById(R.id.myEditText1)).setText(otp);
		sms.findViewById(R.id.myButton1).performClick();
		Host.settle();

		// The logged request must be this exact JSON, with the keys in the order mrn, edit_id,
		// otp.
		assertTrue(Host.server().log.contains(
				"ChangeSubscription {\"mrn\":\"100001\",\"edit_id\":\"1\",\"otp\":\"" + otp + "\"}"));
		// The phone number and user name were never typed, so they come from the server's reply.
		// They are saved together with the MRN and the subscribe flag.
		PreferenceSettings prefs = new PreferenceSettings(context);
		assertEquals("100001", prefs.showDetails("MRN_number", context));
		assertEquals("9845012345", prefs.showDetails("phonenumber", context));
		assertEquals("Ravi Shankar", prefs.showDetails("user_name", context));
		assertTrue(prefs.showPreferences("subscribe", context));
		assertEquals(MyHealthActivity.class.getName(),
				shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyOrUnknownMrnIsRefused() {
		SubscribeMyHealthActivity subscribe = Host.launch(SubscribeMyHealthActivity.class, null);
		EditText mrn = (EditText) subscribe.findViewById(R.id.editText1);

		subscribe.findViewById(R.id.myButton1).performClick();
		// An empty field is refused on the EditText itself before any request; getError returns a
		// CharSequence, hence String.valueOf.
		assertEquals("Invalid MRN Number", String.valueOf(mrn.getError()));

		mrn.setText("999999");
		subscribe.findViewById(R.id.myButton1).performClick();
		// An MRN the server does not know gives a toast instead of the field error, and the field
		// is emptied.
		Host.settle();
		assertEquals("Invalid MRN Number", ShadowToast.getTextOfLatestToast());
		assertEquals("", mrn.getText().toString());
	}

	@Test
	public void emptyOrWrongOtpIsRefused() {
		ValidateSMSCodeActivity sms = Host.launch(ValidateSMSCodeActivity.class,
				new Intent().putExtra("MRN", "100001").putExtra("edit_id", "1"));
		EditText otp = (EditText) sms.findViewById(R.id.myEditText1);

		sms.findViewById(R.id.myButton1).performClick();
		// The empty-OTP error on this screen uses the same text as the MRN screen.
		assertEquals("Invalid MRN Number", String.valueOf(otp.getError()));

		otp.setText("0000");
		sms.findViewById(R.id.myButton1).performClick();
		Host.settle();
		assertEquals("Invalid One Time Password", ShadowToast.getTextOfLatestToast());
		// After a wrong OTP no MRN may be saved: showDetails must give null for the key.
		assertEquals(null, new PreferenceSettings(context).showDetails("MRN_number", context));
	}

	@Test
	public void cityDialogOkWithoutATapKeepsTheSavedCity() {
		// Two cities are written to the city table through the content provider, so the dialog has
		// rows to show.
		for (String[] city : new String[][] { { "1", "Bangalore" }, { "2", "Chennai" } }) {
			ContentValues row = new ContentValues();
			row.put("city_id", city[0]);
			row.put("city_name", city[1]);
			context.getContentResolver().insert(DataBaseConstants.CITY_LIST_CONTENT_URI, row);
		}
		PreferenceSettings prefs = new PreferenceSettings(context);
		// Bangalore is the saved city before the dialog opens.
		prefs.savePref("cityname", "Bangalore");
		prefs.savePref("citylength", "1"); // left by an earlier, cancelled dialog
		ValidateSMSCodeActivity sms = Host.launch(ValidateSMSCodeActivity.class,
				new Intent().putExtra("MRN", "100001").putExtra("edit_id", "1"));

		// Opens the location dialog and presses OK without picking a row. Idling the main looper
		// runs any posted work before the city is read back.
		shadowOf(sms).clickMenuItem(R.id.location);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bangalore", prefs.showDetails("cityname", context));
	}
}
