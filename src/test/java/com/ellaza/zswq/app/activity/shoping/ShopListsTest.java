/*
 * Tests GoodsListActivity, SellerListActivity and EcommerceItemActivity against the StubServer
 * seed, together with the cart that GoodsListActivity keeps in the local database through
 * CartHandler. The cart and MyApp.uid outlive a single test, so seed fetches the handler and
 * clears the uid, and emptyCart deletes every cart line afterwards. The row helpers take the
 * list's header views into account, so the indexes the tests use refer to goods rows only. Loads
 * are awaited with StubServer.waitFor, and navigation is checked through the intents Robolectric's
 * activity shadow records.
 */
package com.ellaza.zswq.app.activity.shoping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zswq.app.MyApp;
import com.ellaza.zswq.app.R;
import com.ellaza.zswq.app.StubServer;
import com.ellaza.zswq.app.bean.CityBean;
import com.ellaza.zswq.app.bookshop.ProductDetailActivity;
import com.ellaza.zswq.app.constants.AppIntent;
import com.ellaza.zswq.app.database.CartHandler;
import com.ellaza.zswq.app.database.DBManager;
import com.ellaza.zswq.app.dbyh.activity.LoginActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceCartActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceItemActivity;
import com.ellaza.zswq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zswq.app.bean.CartItemBean;
import com.ellaza.zswq.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A shop's goods (shop 201 of the seed: labels 水果 and 饮料; 12 apples under 苹果, minimum order 20),
 * the seller list of a category and the shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {
    /**
     * The same database-backed cart the activity reads and writes, taken from DBManager's shared
     * instance.
     */
    private CartHandler cart;

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void seed() {
        StubServer.reset();
        MyApp.uid = null;
        cart = DBManager.getInstance(MyApp.instance).getCartHandler();
    }

    @After
    public void emptyCart() {
        // Every line is deleted by id after each test; otherwise items added in one test would
        // show up as counts and totals in the next.
        for (CartItemBean item : cart.getCart()) {
            cart.delCartItem(item.getId());
        }
        MyApp.uid = null;
    }

    static int rows(ListView list) {
        // The adapter count includes header and footer views, so both are subtracted to get the
        // number of goods.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The goods row at data index i, as the list draws it. */
    private static View goodsRow(XListView list, int i) {
        // The adapter's positions start with the header views, so data index i sits at i plus the
        // header count.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static GoodsListActivity openShop() {
        Intent intent = AppIntent.getGoodsListActivity(MyApp.instance);
        // The shop id is passed as the String "201".
        intent.putExtra(GoodsListActivity.KEY_SID, "201");
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    @Test
    public void goodsListShowsLabelsPagesSortsAndFillsTheShopsCart() {
        GoodsListActivity shop = openShop();
        ListView labels = (ListView) shop.findViewById(R.id.lv_leftLableList);
        GridView subLabels = (GridView) shop.findViewById(R.id.gridview_sublabel);
        XListView goods = (XListView) shop.findViewById(R.id.xlistview);
        // The first page shows 10 of the shop's 12 apples.
        StubServer.waitFor(() -> rows(goods) == 10);
        assertEquals(2, labels.getAdapter().getCount());
        assertEquals("水果", text(labels.getAdapter().getView(0, null, labels), R.id.tv_mainlabel));
        assertEquals("香蕉", text(subLabels.getAdapter().getView(1, null, subLabels), R.id.tv_sublabel));
        assertEquals("苹果1号", text(goodsRow(goods, 0), R.id.tv_goodslist_title));

        // Load-more appends the second page.
        goods.findViewById(R.id.xlistview_footer_content).performClick();
        StubServer.waitFor(() -> rows(goods) == 12);
        assertEquals("苹果1号", text(goodsRow(goods, 0), R.id.tv_goodslist_title));
        assertEquals("苹果12号", text(goodsRow(goods, 11), R.id.tv_goodslist_title));

        // Price sort: dearest first, from page 0 again.
        shop.findViewById(R.id.tvbt_sort1).performClick();
        // Sorting reloads from page 0, so the appended second page is dropped and only 10 rows
        // remain.
        StubServer.waitFor(() -> text(goodsRow(goods, 0), R.id.tv_goodslist_title).equals("苹果10号"));
        assertEquals(10, rows(goods));

        // The cart bar: count and total of this shop, the shortfall to the minimum order of 20.
        TextView submit = (TextView) shop.findViewById(R.id.submitBtn);
        assertEquals("请选商品", submit.getText().toString());
        // One apple at 12 gives a total of 12 against a minimum order of 20, leaving 20 − 12 = 8
        // short, so submit stays disabled.
        goodsRow(goods, 0).findViewById(R.id.ivBt_plus).performClick(); // 苹果10号, 12 元
        assertEquals("1", text(shop, R.id.numTxt));
        assertEquals("合计￥12", text(shop, R.id.totalTxt));
        assertEquals("还差8元起送", submit.getText().toString());
        assertFalse(submit.isEnabled());
        goodsRow(goods, 1).findViewById(R.id.ivBt_plus).performClick(); // 苹果6号, 9.9 元
        // 12 + 9.9 = 21.9 reaches the minimum of 20, so the bar switches to its ready text.
        assertEquals("合计￥21.9", text(shop, R.id.totalTxt));
        assertEquals("选好了", submit.getText().toString());
        assertEquals(201, cart.getCartItem(7210).getSellerId());

        // Logged out: submit goes to login; logged in: to settlement with this shop's lines.
        submit.performClick();
        // With no uid set, submit starts LoginActivity instead of settlement.
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        MyApp.uid = "1";
        submit.performClick();
        Intent settle = shadowOf(shop).getNextStartedActivity();
        assertEquals(EcommerceSubmitOrderActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(201, settle.getIntExtra("SID_KEY", -1));
        assertEquals(20f, settle.getFloatExtra("SENDUP_PRICES", 0f), 0.001);
        // Only this shop's line is sent, as JSON with its pid and quantity.
        assertTrue(settle.getStringExtra("ORDER_ITEMS").contains("{\"pid\":7210,\"num\":1}"));

        // Minus back to 0 drops the row from the cart.
        goodsRow(goods, 1).findViewById(R.id.ivBt_minus).performClick();
        // Taking the 9.9 apple from 1 down to 0 deletes its cart line rather than keeping it with
        // a quantity of 0.
        assertEquals(null, cart.getCartItem(7206));

        // Side trips: shop page, cart, product detail.
        shop.findViewById(R.id.Nav_Btn_right_1).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        assertEquals(EcommerceItemActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(201, page.getIntExtra("KEY_SID", 0));
        shop.findViewById(R.id.rl_cartpic).performClick();
        assertEquals(EcommerceCartActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // Data row 1 (pid 7206) is clicked at its list position, header views included.
        goods.performItemClick(null, 1 + goods.getHeaderViewsCount(), 1);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7206, detail.getIntExtra("PID_KEY", 0));
    }

    @Test
    public void mainLabelReloadsSubLabelsAndGoodsAndCountsComeFromTheCart() {
        // A line from the same shop is put in the cart before the activity opens: 3 × 5.5 = 16.5,
        // which is 20 − 16.5 = 3.5 short of the minimum.
        CartItemBean inCart = new Gson().fromJson("{\"id\":7216,\"num\":3,\"price\":\"5.5\",\"sellerId\":201,"
                + "\"sellerName\":\"万家超市\",\"title\":\"橙汁\",\"sendUpPrices\":\"20\"}", CartItemBean.class);
        cart.addCartItem(inCart);
        GoodsListActivity shop = openShop();
        ListView labels = (ListView) shop.findViewById(R.id.lv_leftLableList);
        GridView subLabels = (GridView) shop.findViewById(R.id.gridview_sublabel);
        XListView goods = (XListView) shop.findViewById(R.id.xlistview);
        StubServer.waitFor(() -> rows(goods) == 10);
        assertEquals("3", text(shop, R.id.numTxt));
        assertEquals("还差3.5元起送", text(shop, R.id.submitBtn));

        // Choosing the second main label reloads both its sub-labels and its goods.
        labels.getAdapter().getView(1, null, labels).performClick();
        StubServer.waitFor(() -> rows(goods) == 2);
        assertEquals("矿泉水", text(subLabels.getAdapter().getView(0, null, subLabels), R.id.tv_sublabel));
        // The quantity shown for row 1 comes from the cart line added above. Row 0 is not in the
        // cart, so its minus button is hidden.
        assertEquals("3", text(goodsRow(goods, 1), R.id.tv_count));
        assertEquals(View.INVISIBLE, goodsRow(goods, 0).findViewById(R.id.ivBt_minus).getVisibility());

        // A sub-label narrows the list; one without goods shows the empty view.
        subLabels.getAdapter().getView(0, null, subLabels).findViewById(R.id.tv_sublabel).performClick();
        StubServer.waitFor(() -> rows(goods) == 1);
        // An empty products answer makes the next sub-label load return no goods, which swaps the
        // list for the empty view.
        StubServer.set("products", "[]");
        subLabels.getAdapter().getView(1, null, subLabels).findViewById(R.id.tv_sublabel).performClick();
        StubServer.waitFor(() -> shop.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, goods.getVisibility());
    }

    @Test
    public void sellerListShowsTheCategorysShopsAndOpensTheirGoods() {
        MyApp.MarcketID = "1";
        // Market id and location are static app state and are set before the activity is built.
        MyApp.cityLocationBean = new Gson().fromJson("{\"longitude\":117.05,\"latitude\":39.38}", CityBean.CityLocationBean.class);
        Intent intent = new Intent(MyApp.instance, SellerListActivity.class);
        intent.putExtra(SellerListActivity.KEY_ID, "30");
        SellerListActivity sellers = Robolectric.buildActivity(SellerListActivity.class, intent).setup().get();
        XListView list = (XListView) sellers.findViewById(R.id.xlistview);
        StubServer.waitFor(() -> rows(list) == 3);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("万家超市", text(first, R.id.Seller_title));
        // Each seller row shows its minimum order and delivery fee together in one line.
        assertEquals("起送￥20  配送费￥5", text(first, R.id.Seller_sendup));

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent goods = shadowOf(sellers).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        // The second seller row opens the goods list of shop 202, with the id passed as a String.
        assertEquals("202", goods.getStringExtra(GoodsListActivity.KEY_SID));

        // Another category has no shops: the empty view.
        intent.putExtra(SellerListActivity.KEY_ID, "99");
        SellerListActivity none = Robolectric.buildActivity(SellerListActivity.class, intent).setup().get();
        StubServer.waitFor(() -> none.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shopPageShowsTheSellerCardAndItsComments() {
        Intent intent = AppIntent.getMarcketItemActivity(MyApp.instance);
        // Here the shop id is an int extra, unlike the String the goods list uses.
        intent.putExtra(EcommerceItemActivity.KEY_SID, 201);
        EcommerceItemActivity page = Robolectric.buildActivity(EcommerceItemActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.ListView_seller);
        // Waiting on both the comment count and the title makes sure the card shows loaded data
        // before its fields are read.
        StubServer.waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.Seller_comment_num).equals("3人评价")
                && text(list.getAdapter().getView(0, null, list), R.id.Seller_title).equals("万家超市"));
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("满50减5", text(card, R.id.Seller_minu));
        assertEquals("可开发票", text(card, R.id.Seller_invoice));
        // The newest comment is the container's first child.
        View newest = ((android.view.ViewGroup) card.findViewById(R.id.Seller_comment_container)).getChildAt(0);
        assertEquals("赵**", text(newest, R.id.commen_user));
        assertEquals("常来买，价格实惠", text(newest, R.id.commen_content));

        card.findViewById(R.id.Seller_tel).performClick();
        // Tapping the phone field starts a tel: intent with the seller's number.
        assertEquals("tel:022-29000201", shadowOf(page).getNextStartedActivity().getData().toString());
    }
}
