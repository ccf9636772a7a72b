/*
 * Opens SubCategoryActivity with the three extras Home's columns pass, waits for the grid to fill
 * from StubServer, and taps cells to check which list screen each column type opens and with which
 * extras. The open, cell and tap helpers work on the same grid view. cell builds a fresh cell view
 * through the adapter, and tap hands the adapter's own item id to performItemClick, as a real
 * click would. One test walks three column types in turn: jobs, food and integral goods.
 */
package com.ellaza.zswq.app.activity.search;

import static com.ellaza.zswq.app.activity.search.CatalogueTesting.nextStarted;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.signIn;
import static com.ellaza.zswq.app.activity.search.CatalogueTesting.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.activity.SubCategoryActivity;
import com.ellaza.zswq.app.activity.business.Pro2FoodListActivity;
import com.ellaza.zswq.app.bean.IntegrateBean;
import com.ellaza.zswq.app.integrate.activity.IProductListActivity;
import com.ellaza.zswq.app.recruit.RecruitListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sub-category grid (SubCategoryActivity as Home's columns open it: KEY_ID, KEY_TITLE, KEY_TYPE). */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.ensureStarted();
	}

	@Before
	public void seed() {
		StubServer.reset();
		signIn(null);
	}

	private static SubCategoryActivity open(String id, String title, int type, int cells) {
		Intent intent = new Intent().putExtra(SubCategoryActivity.KEY_ID, id).putExtra(SubCategoryActivity.KEY_TITLE, title)
				.putExtra(SubCategoryActivity.KEY_TYPE, type);
		SubCategoryActivity grid = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
		// Waiting for the exact cell count makes sure the server answer is in the adapter before
		// any cell is read or tapped.
		StubServer.waitFor(() -> grid(grid).getAdapter().getCount() == cells);
		return grid;
	}

	private static GridView grid(SubCategoryActivity a) {
		return (GridView) a.findViewById(R.id.noscrollview);
	}

	private static String cell(SubCategoryActivity a, int i) {
		// A null convertView makes the adapter inflate a new cell, so the title read is what the
		// adapter binds for that position.
		View v = grid(a).getAdapter().getView(i, null, grid(a));
		return ((TextView) v.findViewById(R.id.TextView_item_title)).getText().toString();
	}

	private static void tap(SubCategoryActivity a, int i) {
		grid(a).performItemClick(null, i, grid(a).getAdapter().getItemId(i));
	}

	@Test
	public void gridListsTheSubCategoriesAndATapOpensTheListOfItsType() {
		SubCategoryActivity jobs = open("15", "招工信息", 13, 5);
		assertEquals("招工信息", text(jobs, R.id.Nav_title));
		// For this column the search box is hidden.
		assertEquals(View.GONE, jobs.findViewById(R.id.searchView).getVisibility());
		assertEquals("司机", cell(jobs, 2));
		tap(jobs, 2);
		Intent drivers = nextStarted(jobs, RecruitListActivity.class);
		// The column id goes in as the String "15" but comes out as the int 15; the tapped cell
		// adds its own id 152 and its title.
		assertEquals(15, drivers.getIntExtra("KEY_ID", 0));
		assertEquals(152, drivers.getIntExtra("KEY_SELECT_ID", 0));
		assertEquals("司机", drivers.getStringExtra("KEY_TITLE"));
		// Cell 0 stands for the whole category, so it keeps the column's title instead of a
		// sub-category name.
		tap(jobs, 0); // the whole category keeps the column's title
		assertEquals("招工信息", nextStarted(jobs, RecruitListActivity.class).getStringExtra("KEY_TITLE"));

		SubCategoryActivity food = open("2", "餐饮娱乐", 2, 4);
		tap(food, 3);
		// A type-2 column opens the food list with the tapped cell's id as KEY_CATE_ID.
		Intent ktv = nextStarted(food, Pro2FoodListActivity.class);
		assertEquals(2, ktv.getIntExtra("KEY_ID", 0));
		assertEquals(23, ktv.getIntExtra("KEY_CATE_ID", 0));
		assertEquals("KTV", ktv.getStringExtra("KEY_TITLE"));

		SubCategoryActivity integral = open("10", "积分商城", 10, 2);
		tap(integral, 1);
		Intent goods = nextStarted(integral, IProductListActivity.class);
		@SuppressWarnings("unchecked")
		List<IntegrateBean> cates = (List<IntegrateBean>) goods.getSerializableExtra("DATA_KEY");
		assertEquals(2, cates.size());
		assertEquals(102, cates.get(1).getTid());
		assertEquals("数码配件", cates.get(1).getTitle());
		assertEquals(2, cates.get(1).getCount());
		assertEquals(1, goods.getIntExtra("POSITION_KEY", -1));
	}
}
