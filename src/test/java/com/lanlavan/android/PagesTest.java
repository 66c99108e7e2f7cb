/*
 * Checks that each of the three info pages points its WebView at a file in the app's asset folder,
 * and that the named asset exists and has content. assertPage launches the page and reads the
 * WebView's last loaded URL from its Robolectric shadow. It then opens the same asset through the
 * application context.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.lanlavan.android.host.Host;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The About, Privacy policy and Terms pages show their bundled HTML. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void eachPageLoadsItsAssetIntoTheWebView() throws Exception {
		assertPage(AboutNHActivity.class, "aboutus.html");
		assertPage(PrivacyPolicyActivity.class, "privacypolicy.html");
		assertPage(TermsAndConditionsActivity.class, "termsanduse.html");
	}

	private void assertPage(Class<? extends Activity> page, String asset) throws Exception {
		WebView web = (WebView) Host.launch(page, null).findViewById(R.id.myWebView1);
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		InputStream in = context.getAssets().open(asset);
		// read() returns -1 only at end of stream, so getting a first byte proves the asset is not
		// empty; open itself throws if the file is missing.
		assertTrue(in.read() != -1);
		in.close();
	}
}
