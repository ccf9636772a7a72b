package com.ellaza.zswq.app.rise;

import android.app.Dialog;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.ScreenTesting;
import com.ellaza.zswq.app.StubServer;

/** What the second-hand and My publications tests share: signing in, lists, dialogs, the server. */
class RiseTesting extends ScreenTesting {
	private RiseTesting() {
	}

	/** Waits for the app's one-button alert to show this message. */
	static Dialog waitForAlert(String message) {
		StubServer.waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& message.equals(dialogText(latestDialog(), R.id.TextView_item_content)));
		return latestDialog();
	}

}
