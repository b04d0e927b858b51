package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test // the app key is refused; the "Authentication" dialog shows the server's message; CLOSE finishes
	public void refusedKeyShowsAuthenticationAndCloseFinishes() {
		Ui.start();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Ui.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View box = dialog.getWindow().getDecorView();
		// Ui.texts lists each visible non-empty text in tree order: the title, then the message,
		// then the button.
		assertEquals("Authentication\nThis app key is not valid for this store.\nCLOSE\n", Ui.texts(box));
		assertFalse(splash.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.await(() -> splash.isFinishing());
		// Closing only finishes the splash screen, so no next activity was started.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
