package com.ellaza.zswq.app.activity.search;

import com.ellaza.zswq.app.ScreenTesting;

/** What the search and catalogue tests share: signing in, reading lists, the next screen, the server. */
class CatalogueTesting extends ScreenTesting {
	private CatalogueTesting() {
	}

	/** Signs user uid in, stored as the login screen leaves it (ScreenTesting.signInStored). */
	public static void signIn(String uid) {
		signInStored(uid);
	}
}
