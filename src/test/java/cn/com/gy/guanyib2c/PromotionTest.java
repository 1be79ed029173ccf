/*
 * Robolectric tests cover group buys and seckills: lists opened from the home page's web-view
 * bridge or by typeParams, their countdowns, the item page's checks, and orders placed at the
 * promotion price. Results are checked on screen and in the shop server's records. List rows
 * become pipe-separated lines. Countdowns that match the time left to a promotion's start or end
 * are replaced by 到开始 or 到结束, so the expected text does not depend on the clock. Time moves
 * through the main looper's idleFor, followed by device.settle().
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.home.HomeActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.CommiteOrderActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.seach.GoodsCommentListActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemListSlidingActivity;
import cn.com.gy.guanyib2c.util.TimerTextView;
import cn.com.gy.guanyib2c.util.listView.XListView;
import shopserver.Shop;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own device and promotion data.
	 */
	@Rule
	public final ShopDevice device = new ShopDevice();

	@Test
	public void groupBuysFromTheHomePageInProgressAndNotStartedThenTheItemPage() {
		// Two in-progress rows; each countdown matches its promotion's end time.
		ItemListSlidingActivity list = fromHome(device.start(), "bulk");
		// 进行中：按结束时间排列；已结束的和已取消的不在其中
		assertEquals("纯棉男士T恤 限时团购|￥59.00|￥79.00|12人购买|到结束\n"
				+ "华为 Mate 手机 团购价|￥3599.00|￥3999.00|28人购买|到结束\n", rows(list, R.id.item_list_fragment_xListView_jxz));

		list.findViewById(R.id.item_list_weikaishi).performClick();
		device.settle();
		XListView notStarted = (XListView) list.findViewById(R.id.item_list_fragment_xListView_wks);
		// Switching tabs hides the in-progress list and shows the not-started one.
		assertEquals(View.GONE, list.findViewById(R.id.item_list_fragment_xListView_jxz).getVisibility());
		assertEquals("坚果礼盒 团购|￥66.00|￥88.00|0人购买|到开始\n"
				+ "男士休闲裤 团购|￥129.00|￥159.00|0人购买|到开始\n", rows(list, R.id.item_list_fragment_xListView_wks));

		// Position 2 counts the header, so this opens the second not-started row.
		shadowOf(notStarted).performItemClick(2);
		ItemInfoSlidingActivity item = device.follow(list, ItemInfoSlidingActivity.class);
		String screen = ShopDevice.screen(item.getWindow().getDecorView());
		assertTrue(screen, screen.contains("(每人限购：2件)\n即将开始：\n"));
		// The item page's countdown runs to the start time, not the end.
		assertEquals("到开始", countsTo(timerOf(item), "男士休闲裤 团购"));
		Button buy = (Button) item.findViewById(R.id.itemInfo_nowBuy_btn);
		assertEquals("立刻购买", buy.getText().toString());
		assertFalse(buy.isEnabled()); // 未开始不能买
	}

	@Test
	public void seckillsFromTheHomePageThenBuyingAsksToLogIn() {
		// Not logged in here, so buying later leads to the login screen.
		ItemListSlidingActivity list = fromHome(device.start(), "spike");
		assertEquals("索尼 降噪耳机 秒杀|￥899.00|￥1299.00|4人购买|到结束\n"
				+ "男士休闲裤 秒杀|￥99.00|￥159.00|19人购买|到结束\n", rows(list, R.id.item_list_fragment_xListView_jxz));
		list.findViewById(R.id.item_list_weikaishi).performClick();
		device.settle();
		assertEquals("纯棉男士T恤 秒杀|￥39.00|￥79.00|0人购买|到开始\n", rows(list, R.id.item_list_fragment_xListView_wks));
		list.findViewById(R.id.item_list_jinxingzhong).performClick();
		device.settle();

		// Position 1 is the first in-progress seckill.
		shadowOf((XListView) list.findViewById(R.id.item_list_fragment_xListView_jxz)).performItemClick(1);
		ItemInfoSlidingActivity item = device.follow(list, ItemInfoSlidingActivity.class);
		String screen = ShopDevice.screen(item.getWindow().getDecorView());
		// A seckill allows one piece, shown where a group buy shows its per-member limit.
		assertTrue(screen, screen.contains("(秒杀数量：1件)\n剩余时间：\n"));
		assertEquals("到结束", countsTo(timerOf(item), "索尼 降噪耳机 秒杀"));
		Button buy = (Button) item.findViewById(R.id.itemInfo_nowBuy_btn);
		assertEquals("立刻抢购", buy.getText().toString());
		assertTrue(buy.isEnabled());
		buy.performClick();
		// Without a login, buying opens LoginActivity instead of an order.
		device.follow(item, LoginActivity.class);
	}

	@Test
	public void pagesOfTenThenNoMoreAndAnEmptyList() {
		for (int i = 0; i < 10; i++) { // 再加十个进行中的团购：共十二个
			// A shallow copy of an in-progress group buy, so every copy is in progress too.
			Map<String, Object> more = new LinkedHashMap<String, Object>(device.server.shop.groupBuys.get(1));
			more.put("gp_id", String.valueOf(100 + i));
			more.put("gp_title", "团购" + i);
			device.server.shop.groupBuys.add(more);
		}
		// Removing gp_id 3 and 4 leaves no not-started group buy, which the tab check below needs.
		device.server.shop.groupBuys.removeIf(g -> g.get("gp_id").equals("3") || g.get("gp_id").equals("4"));
		ItemListSlidingActivity list = open("-101");
		XListView inProgress = (XListView) list.findViewById(R.id.item_list_fragment_xListView_jxz);
		// getCount includes the header and the footer, so 2 is subtracted.
		assertEquals(10, inProgress.getAdapter().getCount() - 2); // 去掉头和底
		// The footer is the last position.
		shadowOf(inProgress).performItemClick(inProgress.getAdapter().getCount() - 1); // 点“查看更多”
		waitThenSettle(Duration.ofMillis(300));
		assertEquals(12, inProgress.getAdapter().getCount() - 2);
		shadowOf(inProgress).performItemClick(inProgress.getAdapter().getCount() - 1);
		waitThenSettle(Duration.ofMillis(300));
		// The third click adds nothing; the count stays at 12 and a toast shows.
		assertEquals(12, inProgress.getAdapter().getCount() - 2);
		assertEquals("没有更多商品！", ShadowToast.getTextOfLatestToast());

		list.findViewById(R.id.item_list_weikaishi).performClick(); // 没有未开始的团购
		device.settle();
		assertEquals("没有相关的商品信息！", ShadowToast.getTextOfLatestToast());

		// 加载中就返回：没有团购时，加载在页面关闭后才结束
		device.server.shop.groupBuys.clear();
		// The activity is set up and torn down before settle, so its load finishes after destroy;
		// the toast shows the load still completes.
		Robolectric.buildActivity(ItemListSlidingActivity.class, new Intent().putExtra("typeParams", "-101")).setup().pause().stop().destroy();
		device.settle();
		assertEquals("没有相关的商品信息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countDownsEndInStartedOrEndedAndTheBuyButtonFollows() throws Exception {
		Map<String, Object> ending = Shop.find(device.server.shop.seckills, "sp_id", "2", "");
		// Ends 90 seconds from now, so after 95 mocked seconds its row reads as ended.
		ending.put("sp_end_time", secondsFromNow(90));
		Map<String, Object> starting = Shop.find(device.server.shop.seckills, "sp_id", "3", "");
		// Starts 90 seconds from now; 95 mocked seconds later, the list and the item page both
		// show it started.
		starting.put("sp_start_time", secondsFromNow(90));
		ItemListSlidingActivity list = open("-102");
		waitThenSettle(Duration.ofSeconds(95));
		String inProgress = rows(list, R.id.item_list_fragment_xListView_jxz);
		// Only the first row is checked, because the other in-progress row keeps counting.
		assertTrue(inProgress, inProgress.startsWith("男士休闲裤 秒杀|￥99.00|￥159.00|19人购买|活动已结束\n"));
		list.findViewById(R.id.item_list_weikaishi).performClick();
		device.settle();
		XListView notStarted = (XListView) list.findViewById(R.id.item_list_fragment_xListView_wks);
		shadowOf(notStarted).performItemClick(1);
		ItemInfoSlidingActivity item = device.follow(list, ItemInfoSlidingActivity.class);
		assertFalse(item.findViewById(R.id.itemInfo_nowBuy_btn).isEnabled());
		// The list and the page are timed on the same main looper, so one wait moves both.
		waitThenSettle(Duration.ofSeconds(95)); // 列表和页面都倒计时到开始
		assertEquals("纯棉男士T恤 秒杀|￥39.00|￥79.00|0人购买|活动已开始\n", rows(list, R.id.item_list_fragment_xListView_wks));
		assertEquals("活动已开始", timerOf(item));
		assertTrue(item.findViewById(R.id.itemInfo_nowBuy_btn).isEnabled());
	}

	@Test
	public void groupBuyItemPageWithSpecsAndCommentsThenAnOrderAtThePromotionPrice() throws Exception {
		Shop shop = device.server.shop;
		MainActivity main = device.start();
		device.login("zhangsan", "123456");
		// One unrelated cart line is added so the last check can show that buying now leaves the
		// cart untouched.
		shop.cart("1").add(Shop.record("pdt_id", "10104", "pdt_nums", "1"));
		// Stock 20 and the same prices as the other colour; this product is the one a prefix match
		// on 黑色 would wrongly pick.
		shop.products.add(Shop.record("pdt_id", "10105", "g_id", "101", "pdt_sn", "SN10105", // 黑色是黑色条纹的前缀
				"spec", Shop.record("颜色", "黑色条纹", "尺码", "L"), "pdt_sale_price", "79.00", "pdt_market_price", "99.00", "pdt_stock", "20"));
		ItemInfoSlidingActivity item = item(main, "bulk", 1);
		View page = item.getWindow().getDecorView();
		// 团购价、原价、节省、库存（50件已售12）、限购
		assertTrue(ShopDevice.screen(page), ShopDevice.screen(page).startsWith(
				"纯棉男士T恤 限时团购\n￥59.00\n￥79.00\n￥20.00\n38\n(每人限购：3件)\n剩余时间：\n"));
		// Average comment score within 0.2 of 4.33.
		assertEquals(4.33f, ((RatingBar) item.findViewById(R.id.itemInfo_ratingBar)).getRating(), 0.2f);

		item.findViewById(R.id.itemInfo_page_guige_btn).performClick();
		// The spec picker is a popup window, reached through the application's latest popup.
		View specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The colour button is found by its exact text, so 黑色条纹 does not match.
		text(specs, "黑色").performClick();
		text(specs, "L").performClick();
		specs.findViewById(R.id.itemInfo_guige_dialog_confirm).performClick();
		device.settle();
		assertEquals("黑色  L  ", ((TextView) item.findViewById(R.id.itemInfo_page_guige_btn)).getText().toString());
		// Choosing a spec keeps the promotion price and the remaining count.
		assertTrue(ShopDevice.screen(page), ShopDevice.screen(page).contains("￥59.00\n￥79.00\n￥20.00\n38\n"));

		item.findViewById(R.id.itemInfo_btn_comment).performClick();
		GoodsCommentListActivity comments = device.follow(item, GoodsCommentListActivity.class);
		String said = ShopDevice.screen(comments.getWindow().getDecorView());
		assertTrue(said, said.contains("孙七\n还行\n洗过一次有点缩水。") && said.contains("赵六\n不错\n颜色和图片一致。"));

		OrderActivity order = buy(item, 2);
		String screen = ShopDevice.screen(order.getWindow().getDecorView());
		// 2 × 59.00 = 118.00 for goods, plus 10.00 freight, gives 128.00.
		assertTrue(screen, screen.contains("纯棉男士T恤 限时团购\n￥ 59.00\nx 2\n顺丰快递\n支付宝手机支付\n￥118.00\n￥10.00\n"));
		assertEquals("￥128.00", ((TextView) order.findViewById(R.id.order_priceSum_two)).getText().toString());
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		device.settle();
		CommiteOrderActivity commit = device.follow(order, CommiteOrderActivity.class);
		Map<String, Object> made = shop.orders.get(shop.orders.size() - 1);
		assertEquals("128.00", ((TextView) commit.findViewById(R.id.commitOrder_orderPrice)).getText().toString());
		assertEquals("118.00|10.00|128.00", made.get("o_goods_total_price") + "|" + made.get("o_cost_freight") + "|" + made.get("o_all_price"));
		Map<?, ?> row = (Map<?, ?>) ((List<?>) made.get("goods_data")).get(0);
		assertEquals("10104|59.00|2", row.get("pdt_id") + "|" + row.get("oi_price") + "|" + row.get("oi_nums"));
		// 12 sold before, plus the 2 bought here, gives 14.
		assertEquals("14", shop.groupBuys.get(0).get("gp_now_number"));
		assertEquals("18", shop.product("10104").get("pdt_stock"));
		assertEquals("[{pdt_id=10104, pdt_nums=1}]", shop.cart("1").toString()); // 不是从购物车下的单
	}

	@Test
	public void theItemPageChecksTheLimitOneSeckillAndStock() throws Exception {
		Shop.find(device.server.shop.groupBuys, "gp_id", "2", "").put("gp_now_number", "30"); // 华为团购已卖完
		MainActivity main = device.start();
		device.login("zhangsan", "123456");
		ItemInfoSlidingActivity item = item(main, "bulk", 1);
		// Four is above the per-member limit of 3, so the device refuses before any order page
		// opens.
		assertRefused(item, 4, "大于限购数量！"); // 每人限购3件
		item = item(main, "bulk", 2);
		// A group buy that has sold all it offers shows a remaining count of 0.
		assertEquals("0", ((TextView) item.findViewById(R.id.item_info_kucun)).getText().toString());
		assertRefused(item, 1, "库存不足！");
		item = item(main, "spike", 1);
		assertRefused(item, 2, "秒杀商品每次只能购买一件！");
	}

	@Test
	public void theServerHoldsEachMembersLimitAndWhatIsLeft() throws Exception {
		Shop shop = device.server.shop;
		MainActivity main = device.start();
		device.login("zhangsan", "123456");
		// 秒杀：每人一件，第二次在下单时被拒
		assertEquals("899.00", confirm(buy(item(main, "spike", 1), 1)).get("o_all_price"));
		assertEquals("5", shop.seckills.get(0).get("sp_now_number"));
		// Order count after the first success; only the first group-buy order below may add to it.
		int orders = shop.orders.size();
		// The page still allows buying; the server refuses at commit because this member already
		// has one.
		confirm(buy(item(main, "spike", 1), 1));
		assertEquals("秒杀商品每人只能购买一件！", ShadowToast.getTextOfLatestToast());
		// 团购：已买2件，再买2件超过每人限购3件
		confirm(buy(item(main, "bulk", 1), 2));
		confirm(buy(item(main, "bulk", 1), 2));
		assertEquals("大于限购数量！", ShadowToast.getTextOfLatestToast());
		// 团购：剩2件，下单页打开后被别人买完
		OrderActivity order = buy(item(main, "bulk", 2), 1);
		Shop.find(shop.groupBuys, "gp_id", "2", "").put("gp_now_number", "30");
		confirm(order);
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(orders + 1, shop.orders.size());
		// The counts after all attempts: seckill 5, first group buy 12 + 2 = 14, second group buy
		// 30.
		assertEquals("5|14|30", shop.seckills.get(0).get("sp_now_number") + "|" + shop.groupBuys.get(0).get("gp_now_number")
				+ "|" + shop.groupBuys.get(1).get("gp_now_number"));
	}

	/** 进行中的第row个活动的商品页：从首页入口、列表点进去。 */
	private ItemInfoSlidingActivity item(MainActivity main, String type, int row) {
		ItemListSlidingActivity list = fromHome(main, type);
		shadowOf((XListView) list.findViewById(R.id.item_list_fragment_xListView_jxz)).performItemClick(row);
		return device.follow(list, ItemInfoSlidingActivity.class);
	}

	/** 数量加到num，点立刻购买，到确认订单页。 */
	private OrderActivity buy(ItemInfoSlidingActivity item, int num) {
		// The count starts at 1, so num - 1 taps of the plus button reach num.
		for (int i = 1; i < num; i++) {
			item.findViewById(R.id.itemInfo_numJia).performClick();
		}
		item.findViewById(R.id.itemInfo_nowBuy_btn).performClick();
		device.settle();
		return device.follow(item, OrderActivity.class);
	}

	/** 提交订单；成功时答新订单。 */
	private Map<String, Object> confirm(OrderActivity order) {
		int before = device.server.shop.orders.size();
		order.findViewById(R.id.orderOk_btn_ok).performClick();
		device.settle();
		List<Map<String, Object>> orders = device.server.shop.orders;
		// Null when the server refused and no order was added.
		return orders.size() > before ? orders.get(orders.size() - 1) : null;
	}

	private void assertRefused(ItemInfoSlidingActivity item, int num, String message) {
		for (int i = 1; i < num; i++) {
			item.findViewById(R.id.itemInfo_numJia).performClick();
		}
		item.findViewById(R.id.itemInfo_nowBuy_btn).performClick();
		device.settle();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// No new screen was started, so the refusal happened on the device.
		assertEquals(null, shadowOf(item).getNextStartedActivity());
	}

	/**
	 * Depth-first search for a TextView whose text equals text exactly; null if there is none.
	 */
	private static View text(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = text(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 从首页的团购（bulk）、秒杀（spike）入口打开活动列表，如首页HTML里的点击。 */
	private ItemListSlidingActivity fromHome(MainActivity main, String type) {
		// Calls the JavaScript interface registered as "android", the way a tap in the home HTML
		// would.
		WebView web = (WebView) main.findViewById(R.id.home_webview);
		((HomeActivity.JavaScripdtObject) shadowOf(web).getJavascriptInterface("android")).runAndroidMethod(type, "");
		return device.follow(main, ItemListSlidingActivity.class);
	}

	private ItemListSlidingActivity open(String typeParams) {
		// Opens the list directly by its typeParams extra, skipping the home page.
		return device.launch(ItemListSlidingActivity.class,
				new Intent().putExtra("typeParams", typeParams));
	}

	/** 列表各行：名称|价格|原价|已购|倒计时（见countsTo）。 */
	private String rows(ItemListSlidingActivity list, int listId) {
		XListView view = (XListView) list.findViewById(listId);
		StringBuilder out = new StringBuilder();
		// Only laid-out children are read. Header and footer rows have no name view and are
		// skipped.
		for (int i = 0; i < view.getChildCount(); i++) {
			TextView name = (TextView) view.getChildAt(i).findViewById(R.id.sales_promotion_itemTextName);
			if (name != null) {
				String timer = timer(view.getChildAt(i)).getText().toString(); // 团购把计时器的id改成了gp_id
				out.append(name.getText()).append('|')
						.append(((TextView) view.getChildAt(i).findViewById(R.id.sales_promotion_itemTextPrice)).getText()).append('|')
						.append(((TextView) view.getChildAt(i).findViewById(R.id.sales_promotion_market_price)).getText()).append('|')
						.append(((TextView) view.getChildAt(i).findViewById(R.id.sales_promotion_itemTextSales)).getText()).append('|')
						.append(countsTo(timer, name.getText().toString())).append('\n');
			}
		}
		return out.toString();
	}

	private static String timerOf(ItemInfoSlidingActivity item) {
		return ((TextView) item.findViewById(R.id.sales_promotion_page_timer_tv)).getText().toString();
	}

	/** 倒计时“X天XX时XX分XX秒”若正是到这个活动的开始（或结束）所剩的时间，写作“到开始”（“到结束”）。 */
	private String countsTo(String timer, String title) {
		// The whole text must match; anything else, such as an ended or started label, is returned
		// unchanged.
		Matcher m = Pattern.compile("(\\d+)天(\\d+)时(\\d+)分(\\d+)秒").matcher(timer);
		if (!m.matches()) {
			return timer;
		}
		// For example, "1天02时03分04秒" gives ((1 × 24 + 2) × 60 + 3) × 60 + 4 = 93784 seconds.
		long left = ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60
				+ Long.parseLong(m.group(4));
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(device.server.shop.groupBuys);
		all.addAll(device.server.shop.seckills);
		for (Map<String, Object> p : all) {
			// Group buys carry gp_ keys and seckills sp_ keys.
			String prefix = p.containsKey("gp_id") ? "gp_" : "sp_";
			if (title.equals(p.get(prefix + "title"))) {
				for (String key : new String[] { "start", "end" }) {
					long target = (parse((String) p.get(prefix + key + "_time")) - System.currentTimeMillis()) / 1000;
					// The match allows 2 seconds either way for rounding, and up to 60 seconds of
					// time that passed since the timer was drawn.
					if (left >= target - 2 && left <= target + 60) { // 显示时算出，之后过了几秒
						return "start".equals(key) ? "到开始" : "到结束";
					}
				}
			}
		}
		return timer;
	}

	private static long parse(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (java.text.ParseException e) {
			// Parsed in the default time zone; a badly formed time becomes an unchecked exception
			// carrying the text.
			throw new IllegalArgumentException(time);
		}
	}

	/**
	 * Depth-first search by type, because the timer's view id cannot be relied on.
	 */
	private static TimerTextView timer(View view) {
		if (view instanceof TimerTextView) {
			return (TimerTextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TimerTextView found = timer(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void waitThenSettle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		device.settle();
	}

	private static String secondsFromNow(int seconds) {
		// The same pattern countsTo parses. The long factor keeps the millisecond offset from
		// overflowing an int.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000L));
	}
}
