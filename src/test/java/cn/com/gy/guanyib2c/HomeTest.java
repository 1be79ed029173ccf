/*
 * Robolectric tests of the main screen, run through the ShopDevice rule: it starts activities,
 * logs members in, settles pending work, follows started intents and exposes the fake server's
 * data as device.server.shop. The home page is checked against the HTML its WebView was last
 * given. Its links are exercised by pulling each runAndroidMethod call out of that HTML, calling
 * the registered "android" bridge object directly, and collecting the intent each call starts. The
 * message tests read the static badge view Constants.home_mStayEvaluateBadge after each step, and
 * the member's reads update it.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.home.HomeActivity;
import cn.com.gy.guanyib2c.activity.home.MemberMessageActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemListSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachEditActivity;
import cn.com.gy.guanyib2c.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public final ShopDevice device = new ShopDevice();

	/** The HTML the home tab's WebView shows. */
	private static String homeHtml(MainActivity main) {
		WebView web = (WebView) main.findViewById(R.id.home_webview);
		// Only the most recent loadDataWithBaseURL call is returned, so a page reloaded after
		// login is seen with its latest content.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Taps each link of the home page: the JavaScript bridge call its onclick makes. */
	private static List<Intent> tapLinks(MainActivity main) {
		WebView web = (WebView) main.findViewById(R.id.home_webview);
		HomeActivity.JavaScripdtObject bridge = (HomeActivity.JavaScripdtObject) shadowOf(web)
				.getJavascriptInterface("android");
		List<Intent> started = new ArrayList<Intent>();
		// Group 1 is the bridge method name (word characters only) and group 2 its single-quoted
		// argument. A call written with double quotes, or with a quote inside the argument, would
		// not match and would not count toward the expected link total.
		Matcher link = Pattern.compile("window\\.android\\.runAndroidMethod\\('(\\w+)','([^']*)'\\)").matcher(homeHtml(main));
		while (link.find()) {
			// Each bridge call is followed at once by getNextStartedActivity, which removes that
			// intent from the queue. A link that starts nothing adds null, so list indexes still
			// follow the links' order in the HTML.
			bridge.runAndroidMethod(link.group(1), link.group(2));
			started.add(shadowOf(main).getNextStartedActivity());
		}
		return started;
	}

	private static void assertOpens(Class<? extends Activity> type, Intent intent) {
		// An intent with no component, such as an implicit one, throws a NullPointerException here
		// instead of failing the comparison.
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void homeTabShowsTheGuestPageWhoseLinksOpenListsAndItems() {
		MainActivity main = device.start();

		String html = homeHtml(main);
		// The guest page must contain these section and product texts, but not the greeting that
		// the member test expects.
		assertTrue(html, html.contains("限时团购") && html.contains("男装") && html.contains("华为 Mate 手机"));
		assertFalse(html, html.contains("欢迎您"));

		List<Intent> started = tapLinks(main);
		// The indexes below depend on page order: 0 and 1 are the two promotion lists, 2 and 5 are
		// categories, and 7 and 8 are item details.
		assertEquals(11, started.size());
		Intent bulk = started.get(0), spike = started.get(1), cate = started.get(2), detail = started.get(7);
		assertOpens(ItemListSlidingActivity.class, bulk);
		// The negative typeParams values select the group-buy and flash-sale lists, while the
		// category link at index 2 passes a category id with seachType "cate".
		assertEquals("-101", bulk.getStringExtra("typeParams"));
		assertEquals("限时团购", bulk.getStringExtra("itemListTopMenuTv"));
		assertOpens(ItemListSlidingActivity.class, spike);
		assertEquals("-102", spike.getStringExtra("typeParams"));
		assertEquals("限时秒杀", spike.getStringExtra("itemListTopMenuTv"));
		assertOpens(ItemListSlidingActivity.class, cate);
		assertEquals("cate", cate.getStringExtra("seachType"));
		assertEquals("11", cate.getStringExtra("typeParams"));
		assertEquals("22", started.get(5).getStringExtra("typeParams"));
		// 热销商品按销量排序：坚果礼盒(900)、华为(300)……
		assertOpens(ItemInfoSlidingActivity.class, detail);
		assertEquals("301", detail.getStringExtra("g_id"));
		assertEquals("201", started.get(8).getStringExtra("g_id"));

		// The search box does not search in place: it hands off to the search screen, which follow
		// takes from main's started intents.
		main.findViewById(R.id.home_seach_edit).performClick();
		device.settle();
		device.follow(main, SeachEditActivity.class);

		// 未登录时点消息按钮去登录
		main.findViewById(R.id.home_title_right_lay).performClick();
		// A guest tapping the message button is sent to login, and the unread badge stays hidden
		// because nobody is signed in.
		device.settle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, Constants.home_mStayEvaluateBadge.getVisibility());
	}

	@Test
	public void memberReadsMessagesAndTheUnreadBadgeCountsDown() {
		// Logging in before start lets the first render include the member greeting and an unread
		// count of 2 on the badge.
		device.login("zhangsan", "123456");
		MainActivity main = device.start();
		assertTrue(homeHtml(main).contains("欢迎您，zhangsan"));
		assertEquals(View.VISIBLE, Constants.home_mStayEvaluateBadge.getVisibility());
		assertEquals("2", Constants.home_mStayEvaluateBadge.getText().toString());

		main.findViewById(R.id.home_title_right_lay).performClick();
		device.settle();
		MemberMessageActivity messages = device.follow(main, MemberMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.member_message_list);
		String screen = ShopDevice.screen(list);
		// Display order is checked by comparing where each title first appears in the collected
		// list text.
		assertTrue(screen, screen.indexOf("订单发货通知") < screen.indexOf("双十二优惠券已到账")
				&& screen.indexOf("双十二优惠券已到账") < screen.indexOf("欢迎加入冠乐购"));
		assertEquals(3, list.getAdapter().getCount());

		// 读一条未读：对话框显示全文，服务器标为已读，角标减一
		shadowOf(list).performItemClick(0);
		device.settle();
		String dialog = ShopDevice.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains("标题：【订单发货通知】") && dialog.contains("发件人：（仓库）")
				&& dialog.contains("您购买的商品已发货，请注意查收。"));
		assertEquals("1", device.server.shop.messages.get(2).get("rsl_is_look"));
		assertEquals("1", Constants.home_mStayEvaluateBadge.getText().toString());

		// 已读的再看不再调用阅读，角标不变
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_back).performClick();
		// Row 2 is already read, so opening it makes no read call and the badge stays at 1.
		shadowOf(list).performItemClick(2);
		device.settle();
		assertEquals("1", Constants.home_mStayEvaluateBadge.getText().toString());

		// Reading the last unread message, row 1, takes the count from 1 to 0. The badge is then
		// hidden instead of showing 0.
		shadowOf(list).performItemClick(1);
		device.settle();
		assertEquals("1", device.server.shop.messages.get(1).get("rsl_is_look"));
		assertEquals(View.GONE, Constants.home_mStayEvaluateBadge.getVisibility());
	}

	@Test
	public void noMessagesShowsTheEmptyNoteAndAFailedReadLeavesTheCount() {
		// This member has one message, which is unread, so the badge starts at 1.
		device.login("lisi", "abc123");
		device.start();
		MemberMessageActivity messages = device.launch(MemberMessageActivity.class, new Intent());
		ListView list = (ListView) messages.findViewById(R.id.member_message_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", Constants.home_mStayEvaluateBadge.getText().toString());

		// 消息在服务器上已被删除
		device.server.shop.messages.remove(3);
		shadowOf(list).performItemClick(0);
		device.settle();
		assertEquals("消息不存在！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Constants.home_mStayEvaluateBadge.getText().toString());

		// A fresh launch after the deletion finds no messages: the no-data layout shows and the
		// swipe list container is gone.
		MemberMessageActivity empty = device.launch(MemberMessageActivity.class, new Intent());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.member_message_list_noData_lay).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.member_message_list_swipe_container).getVisibility());
	}

	@Test
	public void discoverTabOpens() {
		MainActivity main = device.start();
		((RadioButton) main.findViewById(R.id.main_discover)).performClick();
		device.settle();
		View discover = main.findViewById(R.id.discover_title_tv);
		assertEquals(View.VISIBLE, discover.getVisibility());
		// The parent's collected text is only the title, one line ending in a newline, so the
		// title bar shows nothing else.
		assertEquals("发现\n", ShopDevice.screen((View) discover.getParent()));
	}
}
