/*
 * Launches CommentActivity with a product id and checks, against StubServer, how comment rows show
 * name, text, time, star score and image grid. It then follows an image tap into
 * ScrollImgActivity. launch passes the id as a String extra, and rows unwraps the header and
 * footer adapter so that counts cover comment rows only. A product with no comments must show the
 * empty view instead.
 */
package com.ellaza.zswq.app.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.bean.ImgBean;
import com.ellaza.zswq.app.widget.GradeView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		// The static user id is cleared so no signed-in user carries over from another test.
		MyApp.uid = null;
	}

	/** As the food detail's rating row opens it: the id as a String. */
	static CommentActivity launch(String pid) {
		return Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("KEY_PRO_ID", pid)).setup().get();
	}

	static ListAdapter rows(ListView list) {
		// The list's adapter is a HeaderViewListAdapter; the wrapped adapter leaves out header and
		// footer rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void showsCommentsWithStarsAndAnImageTapOpensTheImagesAtIt() {
		CommentActivity a = launch("201");
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		StubServer.waitFor(() -> rows(list).getCount() == 2);
		assertEquals("评论", text(a.getWindow().getDecorView(), R.id.Nav_title));
		assertEquals(View.GONE, a.findViewById(R.id.contanierEmpty).getVisibility());

		View first = rows(list).getView(0, null, list);
		assertEquals("张三", text(first, R.id.TextView_item_name));
		assertEquals("羊肉很新鲜，蘸料地道。", text(first, R.id.TextView_item_con));
		assertEquals("2026-12-01 18:20", text(first, R.id.TextView_item_dt));
		// The first comment's GradeView holds a score of 5, the second's 3; the tolerance covers
		// float comparison.
		assertEquals(5f, ((GradeView) first.findViewById(R.id.GradeView)).getScore(), 0.01f);
		GridView imgs = (GridView) first.findViewById(R.id.gridview);
		assertEquals(3, imgs.getAdapter().getCount());
		View second = rows(list).getView(1, null, list);
		assertEquals(3f, ((GradeView) second.findViewById(R.id.GradeView)).getScore(), 0.01f);
		// A comment without images hides its whole image area.
		assertEquals(View.GONE, second.findViewById(R.id.commen_image_con).getVisibility());

		// Tapping the second image (index 1) must start ScrollImgActivity at position 1 with all
		// three of that comment's images.
		imgs.getAdapter().getView(1, null, imgs).findViewById(R.id.ImageView_hot).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ScrollImgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("KEY_IMG_POS", -1));
		List<ImgBean> items = (List<ImgBean>) open.getSerializableExtra("KEY_IMG_ITEMS");
		assertEquals(3, items.size());
		assertEquals("http://img.example/c1_2.png", items.get(1).getImg());

		ScrollImgActivity scroll = Robolectric.buildActivity(ScrollImgActivity.class, open).setup().get();
		ViewPager pager = (ViewPager) scroll.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The counter is 1-based over the total: index 1 shows 2/3, and moving the pager to index
		// 2 must update it to 3/3.
		assertEquals("2/3", text(scroll.getWindow().getDecorView(), R.id.TextView_num));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(scroll.getWindow().getDecorView(), R.id.TextView_num));
	}

	@Test
	public void noCommentsShowsTheEmptyView() {
		CommentActivity a = launch("203");
		// Product 203 has no comments on the server, so the test waits for the empty view and then
		// checks that no rows were added.
		StubServer.waitFor(() -> a.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows((ListView) a.findViewById(R.id.xlistview)).getCount());
	}
}
