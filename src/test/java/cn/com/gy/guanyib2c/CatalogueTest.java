/*
 * Robolectric tests for browsing and buying: the category tab, keyword search with its history and
 * hot-word tabs, and the goods list's sorting, paging and side menu. They also cover the item
 * page's SKU picker, quantity checks, cart and buy-now, its description and parameter pages,
 * comments and favourites. Each test seeds or edits the shop server's fixtures through the
 * ShopDevice rule, drives screens by taps, and checks list items, text read with
 * ShopDevice.screen, toasts and the server's cart or favourite records. The private helpers walk
 * the view tree: category and item reach a goods list and an item page, goods lists the names
 * shown, holding finds a pager page by its text, and text finds a view by its exact text.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.CollectActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.seach.GoodsCommentListActivity;
import cn.com.gy.guanyib2c.activity.seach.ImagePagerActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoFragmentPageDetail;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemListSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachEditActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachHistoryActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachHotActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import shopserver.Shop;
import shopserver.ShopServer;

/**
 * Robolectric lets activities, views, the main looper and toasts run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	/**
	 * JUnit creates a fresh device per test, so fixture edits such as added goods or changed stock
	 * stay within one test.
	 */
	@Rule
	public final ShopDevice device = new ShopDevice();

	@Test
	public void categoryTabOpensASubCategoryAndAWholeCategory() {
		MainActivity main = device.start();
		((RadioButton) main.findViewById(R.id.main_search)).performClick();
		device.settle();
		// Top categories are found on the tools view by ids 0, 1 and 2, as category does; 1 is the
		// digital category.
		main.findViewById(R.id.tools).findViewById(1).performClick();
		device.settle();
		// holding picks the pager page whose text includes this category's whole-category link.
		View digital = holding(main.findViewById(R.id.goods_pager), "全部数码 >");
		GridView subs = (GridView) digital.findViewById(R.id.pro_type_gridView);
		assertEquals(2, subs.getCount());
		// The grid's second sub-category opens a list with a single goods item.
		shadowOf(subs).performItemClick(1);
		assertEquals("[索尼 降噪耳机]", goods(device.follow(main, ItemListSlidingActivity.class)).toString());

		// The whole-category link instead lists all three clothing goods.
		holding(main.findViewById(R.id.goods_pager), "全部服装 >").findViewById(R.id.pro_type_all_tv).performClick();
		assertEquals("[纯棉男士T恤, 女士羊毛衫, 男士休闲裤]", goods(device.follow(main, ItemListSlidingActivity.class)).toString());
	}

	@Test
	public void keywordSearchKeepsHistoryAndHotWordsOpenTheirCategory() {
		MainActivity main = device.start();
		((RadioButton) main.findViewById(R.id.main_search)).performClick();
		device.settle();
		main.findViewById(R.id.seach_seach_edit).performClick();
		SeachEditActivity edit = device.follow(main, SeachEditActivity.class);
		// Searching with an empty box only shows a toast.
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		assertEquals("请输入商品名称！", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("男士");
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		assertEquals("[纯棉男士T恤, 男士休闲裤]", goods(device.follow(edit, ItemListSlidingActivity.class)).toString());
		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("耳机");
		// This second search is not followed; it only needs to reach the history.
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		device.settle();

		main.findViewById(R.id.seach_seach_edit).performClick();
		edit = device.follow(main, SeachEditActivity.class);
		// Robolectric's TabActivity keeps the tabs' intents without showing them: the device shows each tab as the phone would
		TabHost tabs = edit.getTabHost();
		// History lists the latest search first, so the second keyword is at row 0.
		Activity history = device.launch(SeachHistoryActivity.class, tab(tabs, "historyTab"));
		ListView words = (ListView) history.findViewById(R.id.seach_history_listView);
		assertEquals("耳机", words.getItemAtPosition(0));
		assertEquals("男士", words.getItemAtPosition(1));
		// Tapping an older history word runs that search again.
		shadowOf(words).performItemClick(1);
		assertEquals("[纯棉男士T恤, 男士休闲裤]", goods(device.follow(history, ItemListSlidingActivity.class)).toString());

		Activity hot = device.launch(SeachHotActivity.class, tab(tabs, "hotTab"));
		// The hot word opens the two goods of the category with that name.
		text(hot.getWindow().getDecorView(), "数码").performClick();
		assertEquals("[华为 Mate 手机, 索尼 降噪耳机]", goods(device.follow(hot, ItemListSlidingActivity.class)).toString());
	}

	@Test
	public void goodsListSortsBothWaysLoadsTheNextPageAndOpensTheRightMenu() {
		// Ten biscuits in category 31 sit next to the existing gift box. Their price, market
		// price, sales and listing time all rise with i.
		for (int i = 1; i <= 10; i++) {
			device.server.shop.goods.add(Shop.record("g_id", "31" + i, "g_name", "饼干" + i, "cid", "31", "brand", "三只松鼠",
					"price", (i * 5) + ".00", "mprice", (i * 6) + ".00", "g_salenum", String.valueOf(i * 10),
					"list_time", "2026-09-" + (10 + i) + " 10:00:00", "g_picture", "http://img.shop.example/goods/31" + i + ".jpg"));
		}
		MainActivity main = device.start();
		ItemListSlidingActivity list = category(main, 2, "全部食品 >");
		List<String> names = goods(list);
		// The category holds eleven goods, but the first page shows ten.
		assertEquals(10, names.size());
		// Default order: the gift box with 900 sales, then biscuits 10 and 9.
		assertEquals("[坚果礼盒, 饼干10, 饼干9]", names.subList(0, 3).toString());
		assertTrue(ShopDevice.screen(list.getWindow().getDecorView()).contains("坚果礼盒\n销量：900\n￥88.00\n￥108.00\n"));
		ListView view = (ListView) list.findViewById(R.id.item_list_fragment_xListView);
		// Clicking the last position, the list's footer, asks for the next page; later waits out
		// the loading delay.
		shadowOf(view).performItemClick(view.getCount() - 1);
		later();
		// The eleventh goods item, biscuit 1, arrives on page two.
		assertEquals("饼干1", goods(list).get(10));
		shadowOf(view).performItemClick(view.getCount() - 1);
		later();
		// A further page request only toasts, and the count stays at 11.
		assertEquals("没有更多商品！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, goods(list).size());

		// Price sorts ascending on the first tap (5.00, 10.00) and descending on the second
		// (88.00, 50.00).
		list.findViewById(R.id.item_list_jiage).performClick();
		device.settle();
		assertEquals("[饼干1, 饼干2]", goods(list).subList(0, 2).toString());
		list.findViewById(R.id.item_list_jiage).performClick();
		device.settle();
		assertEquals("[坚果礼盒, 饼干10]", goods(list).subList(0, 2).toString());
		// Listing time works the same way: ascending puts the gift box before biscuit 1, and
		// descending starts with biscuit 10, the newest.
		list.findViewById(R.id.item_list_shangjiashijian).performClick();
		device.settle();
		assertEquals("[坚果礼盒, 饼干1, 饼干2]", goods(list).subList(0, 3).toString());
		list.findViewById(R.id.item_list_shangjiashijian).performClick();
		device.settle();
		assertEquals("[饼干10, 饼干9]", goods(list).subList(0, 2).toString());
		// A first tap on sales sorts ascending, with 10 sales before 20.
		list.findViewById(R.id.item_list_xiaoliang).performClick();
		device.settle();
		assertEquals("[饼干1, 饼干2]", goods(list).subList(0, 2).toString());

		View menu = list.findViewById(R.id.right_menu_go_seachCategory);
		// The right menu's category link stays hidden until the menu button opens it.
		assertFalse(menu.isShown());
		list.findViewById(R.id.item_list_menu).performClick();
		device.settle();
		assertTrue(menu.isShown());
		menu.performClick();
		// getNextStartedActivity reads the started intent without running that activity.
		assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("isShowIndex"));
	}

	@Test
	public void listCartIconAddsSingleSkuGoodsOpensGoodsWithSpecsAndAsksForLogin() {
		MainActivity main = device.start();
		ItemListSlidingActivity list = category(main, 2, "全部食品 >");
		// While logged out, the list's cart icon sends the user to the login screen.
		list.findViewById(R.id.seach_detail_addCar_image).performClick();
		device.settle();
		device.follow(list, LoginActivity.class);

		device.login("zhangsan", "123456");
		list.findViewById(R.id.seach_detail_addCar_image).performClick();
		device.settle();
		// Once logged in, a goods item with a single product is added directly: one of product
		// 30101.
		assertEquals("加入购物车成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("[{pdt_id=30101, pdt_nums=1}]", device.server.shop.cart("1").toString());

		list = category(main, 1, "全部数码 >");
		// The first digital goods item has specs, so the icon opens its item page instead, with
		// g_id 201 in the intent.
		list.findViewById(R.id.seach_detail_addCar_image).performClick();
		device.settle();
		assertEquals("201", device.follow(list, ItemInfoSlidingActivity.class).getIntent().getStringExtra("g_id"));

		SeachEditActivity edit = device.launch(SeachEditActivity.class, new Intent());
		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("自行车");
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		list = device.follow(edit, ItemListSlidingActivity.class);
		// A search with no hits shows the empty layout.
		assertTrue(list.findViewById(R.id.item_list_fragment_noGoods_lay).isShown());
		// 加载中就返回：加载在页面关闭后才失败
		device.server.on("fx.goods.list.get", null, params -> { throw new ShopServer.Fault("系统繁忙"); });
		// A copy of the list screen is built and torn down at once while the list call fails. The
		// test passes as long as nothing throws.
		Robolectric.buildActivity(ItemListSlidingActivity.class, list.getIntent()).setup().pause().stop().destroy();
		device.settle();
	}

	@Test
	public void itemPageShowsTheGoodsPicksASkuAndAddsItToTheCartOrBuysItNow() throws Exception {
		// Fixture edits: black L gets price 69.00 and stock 5, and black M loses its product.
		Map<String, Object> blackL = device.server.shop.product("10104");
		blackL.put("pdt_sale_price", "69.00");
		blackL.put("pdt_stock", "5");
		device.server.shop.products.remove(device.server.shop.product("10103")); // 黑色 M 无货品
		device.server.shop.products.add(Shop.record("pdt_id", "10105", "g_id", "101", "pdt_sn", "SN10105", // 黑色是黑色条纹的前缀
				"spec", Shop.record("颜色", "黑色条纹", "尺码", "L"), "pdt_sale_price", "79.00", "pdt_market_price", "99.00", "pdt_stock", "20"));
		MainActivity main = device.start();
		device.login("zhangsan", "123456");
		ItemInfoSlidingActivity item = item(category(main, 0, "男装"), 1);
		View page = item.getWindow().getDecorView();
		// The page text begins with the name, price, market price, the saving (99.00 − 79.00 =
		// 20.00), stock, and the chosen colour and size, each followed by two spaces.
		assertTrue(ShopDevice.screen(page), ShopDevice.screen(page).startsWith("纯棉男士T恤\n￥79.00\n￥99.00\n￥20.00\n20\n白色  M  \n"));

		// The first pager image, id 0, opens the picture viewer at 1 of 3.
		item.findViewById(R.id.itemInfo_viewpager).findViewById(0).performClick();
		ImagePagerActivity pictures = device.follow(item, ImagePagerActivity.class);
		assertEquals("1/3", ((TextView) pictures.findViewById(R.id.image_pager_index_tv)).getText().toString());

		item.findViewById(R.id.itemInfo_page_guige_btn).performClick();
		// The spec picker is a popup window, found as the latest one shown.
		View specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// text matches exactly, so it finds the plain black label, not the longer colour that
		// starts with it.
		text(specs, "黑色").performClick();
		text(specs, "L").performClick();
		specs.findViewById(R.id.itemInfo_guige_dialog_confirm).performClick();
		device.settle();
		// With black L chosen the page shows 69.00, a saving of 99.00 − 69.00 = 30.00, and stock
		// 5.
		assertTrue(ShopDevice.screen(page), ShopDevice.screen(page).startsWith("纯棉男士T恤\n￥69.00\n￥99.00\n￥30.00\n5\n黑色  L  \n"));

		// The plus button raises the quantity to 2.
		item.findViewById(R.id.itemInfo_numJia).performClick();
		item.findViewById(R.id.itemInfo_nowBuy_btn).performClick();
		device.settle();
		// Buy now opens the order screen with only product 10104 confirmed, and also puts the two
		// items in the cart.
		assertEquals(OrderActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[10104]", Constants.confirmListOrderItem.toString());
		assertEquals("[{pdt_id=10104, pdt_nums=2}]", device.server.shop.cart("1").toString());

		item.findViewById(R.id.itemInfo_addGoodsByCar).performClick();
		device.settle();
		assertEquals("加入购物车成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("[{pdt_id=10104, pdt_nums=4}]", device.server.shop.cart("1").toString());
		item.findViewById(R.id.itemInfo_addGoodsByCar).performClick();
		device.settle();
		// Adding another 2 would make 6, above the stock of 5, so it is refused and the cart stays
		// at 4.
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("[{pdt_id=10104, pdt_nums=4}]", device.server.shop.cart("1").toString());

		// a pair with no product drops the last one: nothing is bought
		item.findViewById(R.id.itemInfo_page_guige_btn).performClick();
		specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Choosing M with black matches no product.
		text(specs, "M").performClick();
		specs.findViewById(R.id.itemInfo_guige_dialog_confirm).performClick();
		device.settle();
		// Buy now is disabled, and adding to the cart is refused with a message.
		assertFalse(item.findViewById(R.id.itemInfo_nowBuy_btn).isEnabled());
		item.findViewById(R.id.itemInfo_addGoodsByCar).performClick();
		device.settle();
		assertEquals("该商品没有规格信息，不能购买！", ShadowToast.getTextOfLatestToast());
		assertEquals("[{pdt_id=10104, pdt_nums=4}]", device.server.shop.cart("1").toString());
	}

	@Test
	public void itemPageChecksTheQuantityAndAsksForTheLoginFirst() {
		MainActivity main = device.start();
		// Row 1 of snacks is the gift box, whose single product is 30101.
		ItemInfoSlidingActivity item = item(category(main, 2, "零食"), 1);
		assertEquals("坚果礼盒", ((TextView) item.findViewById(R.id.item_info_goodsName)).getText().toString());
		// While logged out, add to cart, buy now and favourite each open the login screen.
		for (int button : new int[] { R.id.itemInfo_addGoodsByCar, R.id.itemInfo_nowBuy_btn, R.id.itemInfo_shoucang_btn }) {
			item.findViewById(button).performClick();
			device.follow(item, LoginActivity.class);
		}

		device.login("zhangsan", "123456");
		EditText quantity = (EditText) item.findViewById(R.id.itemInfo_itemTextNum);
		// Quantity checks in order: blank, zero, and 21 against a stock of 20 are refused. The
		// input is also the failure message.
		String[][] cases = { { "", "请选择商品数量！" }, { "0", "商品数量不能小于1！" }, { "21", "库存不足！" } };
		for (String[] each : cases) {
			quantity.setText(each[0]);
			item.findViewById(R.id.itemInfo_addGoodsByCar).performClick();
			device.settle();
			assertEquals(each[0], each[1], ShadowToast.getTextOfLatestToast());
		}
		quantity.setText("20");
		item.findViewById(R.id.itemInfo_addGoodsByCar).performClick();
		device.settle();
		// Exactly 20, the whole stock, is accepted.
		assertEquals("[{pdt_id=30101, pdt_nums=20}]", device.server.shop.cart("1").toString());
	}

	@Test
	public void itemDescriptionAndParametersShowOnTheirTwoPages() {
		MainActivity main = device.start();
		ItemInfoSlidingActivity item = item(category(main, 1, "手机"), 1);
		// Basic introduction opens the detail screen on page 1, the parameters.
		item.findViewById(R.id.itemInfo_btn_basicIntroduce).performClick();
		ItemInfoFragmentPageDetail detail = device.follow(item, ItemInfoFragmentPageDetail.class);
		ViewPager pages = (ViewPager) detail.findViewById(R.id.pagerDetail_ViewPager);
		assertEquals(1, pages.getCurrentItem());
		assertTrue(ShopDevice.screen(detail.getWindow().getDecorView()).contains("华为 Mate 手机\n￥3999.00\n"));
		// The parameter page is found by its brand row.
		assertTrue(ShopDevice.screen(holding(pages, "品牌")).contains("品牌\n华为\n"));

		((RadioButton) detail.findViewById(R.id.itemDetail_btn_griphic)).performClick();
		device.settle();
		assertEquals(0, pages.getCurrentItem());
		WebView html = (WebView) detail.findViewById(R.id.griphic_webView);
		// The description is loaded as HTML data with a base URL, and the shadow returns the last
		// such load.
		assertEquals("<p>华为 Mate 手机：品质之选。</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void commentsShowTheStarAverageAndLoadTheNextPage() {
		// Ten 2-star comments for goods 101 are added to its existing ones.
		for (int i = 1; i <= 10; i++) {
			device.server.shop.comments.add(Shop.record("gcom_id", "9" + i, "g_id", "101", "gcom_contacts", "买家" + i,
					"gcom_star_score", "2", "gcom_content", "旧评价" + i, "gcom_create_time", "2026-01-" + (10 + i) + " 09:00:00"));
		}
		MainActivity main = device.start();
		ItemInfoSlidingActivity item = item(category(main, 0, "男装"), 1);
		// The item page and the comment list show the same 2.5 average.
		assertEquals(2.5f, ((RatingBar) item.findViewById(R.id.itemInfo_ratingBar)).getRating(), 0.01);
		item.findViewById(R.id.itemInfo_btn_comment).performClick();
		GoodsCommentListActivity comments = device.follow(item, GoodsCommentListActivity.class);
		assertEquals(2.5f, ((RatingBar) comments.findViewById(R.id.comment_ratingBar)).getRating(), 0.01);
		assertEquals("50", ((TextView) comments.findViewById(R.id.commentCount)).getText().toString());
		ListView list = (ListView) comments.findViewById(R.id.comment_xListView);
		// The first page fills twelve list positions. Asking for more adds three, and the new row
		// at 13 is the oldest added comment.
		assertEquals(12, list.getCount());
		String first = ShopDevice.screen(list.getChildAt(1));
		// A full comment row: name, rating text, content, time, the shop's reply, and the
		// follow-up with its own time.
		assertEquals("孙七\n还行\n洗过一次有点缩水。\n2026-11-15 09:00:00\n商家回复：建议冷水手洗。\n"
				+ "追加评论（2026-11-20 09:00:00）：按建议洗了，没再缩。\n", first);

		shadowOf(list).performItemClick(list.getCount() - 1);
		later();
		assertEquals(15, list.getCount());
		assertEquals("旧评价1", ((GoodsComment) list.getItemAtPosition(13)).getGcom_content());
		shadowOf(list).performItemClick(list.getCount() - 1);
		later();
		// A third request finds nothing more and only shows a toast.
		assertEquals("未查询到更多评论！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesAreAddedAndRemovedOnItemPagesAndListedInTheMemberCentre() {
		MainActivity main = device.start();
		device.login("zhangsan", "123456");
		ItemListSlidingActivity men = category(main, 0, "男装");
		ItemInfoSlidingActivity item = item(men, 1);
		Button collect = (Button) item.findViewById(R.id.itemInfo_shoucang_btn);
		// Collecting changes the button label at once and stores a member/goods pair on the
		// server.
		collect.performClick();
		device.settle();
		assertEquals("已收藏", collect.getText().toString());
		assertEquals("[{m_id=1, g_id=101}]", device.server.shop.favourites.toString());
		// Reopening the same item still shows it collected.
		item = item(men, 1);
		assertEquals("已收藏", ((Button) item.findViewById(R.id.itemInfo_shoucang_btn)).getText().toString());
		item = item(men, 2);
		item.findViewById(R.id.itemInfo_shoucang_btn).performClick();
		device.settle();

		((RadioButton) main.findViewById(R.id.main_center)).performClick();
		device.settle();
		main.findViewById(R.id.center_collect).performClick();
		CollectActivity favourites = device.follow(main, CollectActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.collect_list_xListView);
		// The favourites list shows the trousers, collected later, first; each row has a delete
		// label, goods code, price and collection count.
		assertEquals("删除\n男士休闲裤\n商品编码：G102\n￥159.00\n收藏人气：1\n删除\n纯棉男士T恤\n商品编码：G101\n￥79.00\n收藏人气：1\n",
				ShopDevice.screen(list.getChildAt(1)) + ShopDevice.screen(list.getChildAt(2)));
		// Deleting takes the dialog's OK; the T-shirt row goes and only goods 102 stays on the
		// server.
		list.getChildAt(2).findViewById(R.id.colloect_list_item_del_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.public_help_dialog_ok).performClick();
		device.settle();
		assertEquals(3, list.getCount());
		assertEquals("[{m_id=1, g_id=102}]", device.server.shop.favourites.toString());

		// The item pages follow the change both ways: the T-shirt offers collect again, and
		// tapping the trousers' collected button removes it.
		collect = (Button) item(men, 1).findViewById(R.id.itemInfo_shoucang_btn);
		assertEquals("收藏", collect.getText().toString());
		item = item(men, 2);
		collect = (Button) item.findViewById(R.id.itemInfo_shoucang_btn);
		assertEquals("已收藏", collect.getText().toString());
		collect.performClick();
		device.settle();
		assertEquals("收藏", collect.getText().toString());
		assertEquals("[]", device.server.shop.favourites.toString());
	}

	/** Taps a row of a goods list (from 1: row 0 is the list's pull header) and opens its item page. */
	private ItemInfoSlidingActivity item(ItemListSlidingActivity list, int row) {
		// performItemClick goes through the list's item click listener, like a real tap on a row.
		shadowOf((ListView) list.findViewById(R.id.item_list_fragment_xListView)).performItemClick(row);
		return device.follow(list, ItemInfoSlidingActivity.class);
	}

	/** From the category tab, a top category's page and the tap on one of its texts, to the goods list it opens. */
	private ItemListSlidingActivity category(MainActivity main, int index, String text) {
		((RadioButton) main.findViewById(R.id.main_search)).performClick();
		device.settle();
		// Top categories are picked on the tools view by ids 0, 1 and 2.
		main.findViewById(R.id.tools).findViewById(index).performClick();
		device.settle();
		View tapped = text(holding(main.findViewById(R.id.goods_pager), text), text);
		// A label inside a grid is a sub-category cell, so it is clicked as a grid item at its
		// position; any other text, such as a whole-category link, gets a plain click.
		if (tapped.getParent() instanceof GridView) {
			GridView subs = (GridView) tapped.getParent();
			shadowOf(subs).performItemClick(subs.getPositionForView(tapped));
		} else {
			tapped.performClick();
		}
		return device.follow(main, ItemListSlidingActivity.class);
	}

	/** Lets the delayed work (the lists' 200 ms before loading) run. */
	private void later() {
		// 300 ms covers the 200 ms delay; settle follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		device.settle();
	}

	private static Intent tab(TabHost tabs, String tag) {
		// The TabHost shadow gives the tab spec for the tag, and that spec's shadow gives the
		// intent the tab would start.
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getSpecByTag(tag))).getContentAsIntent();
	}

	/** The goods names a goods list shows, in order. */
	private static List<String> goods(ItemListSlidingActivity list) {
		ListView view = (ListView) list.findViewById(R.id.item_list_fragment_xListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			// Rows that are not goods, such as the pull header or the load-more footer, are
			// skipped.
			if (view.getItemAtPosition(i) instanceof GoodsInfo) {
				names.add(((GoodsInfo) view.getItemAtPosition(i)).getG_name());
			}
		}
		return names;
	}

	/** The child of a pager whose screen shows the text. */
	private static View holding(View pager, String text) {
		ViewGroup group = (ViewGroup) pager;
		for (int i = 0; i < group.getChildCount(); i++) {
			// Requiring a newline after the text means the text must end a line on the page, so a
			// longer line that merely starts with it does not count.
			if (ShopDevice.screen(group.getChildAt(i)).contains(text + "\n")) {
				return group.getChildAt(i);
			}
		}
		// Fails the test when no page shows the text.
		throw new AssertionError("no page shows " + text);
	}

	/** The shown view whose text is exactly the text. */
	private static View text(View root, String text) {
		// Searches depth-first, checking a parent before its children; the first exact match wins,
		// and null means there was none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
