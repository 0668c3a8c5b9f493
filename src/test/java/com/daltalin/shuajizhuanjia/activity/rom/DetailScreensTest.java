/*
 * Robolectric tests of the ROM and tool detail screens reached through the ROM tab's auto search:
 * the facts and download status shown, the web pages each one loads, posting and listing comments,
 * sending feedback, the input checks on both forms, and sharing through an authorization round
 * trip that stores a token for later shares.
 */
package com.daltalin.shuajizhuanjia.activity.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.daltalin.shuajizhuanjia.R;
import com.daltalin.shuajizhuanjia.service.DownService;
import com.daltalin.shuajizhuanjia.weibo.OAuthActivity;

import java.net.URL;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import hosttest.AppTestBase;
import unnamed.WeiboClient;

public class DetailScreensTest extends AppTestBase {
	/**
	 * Feedback keys read from each recorded server submission, in the order get joins them.
	 */
	private static final String[] K = { "snmd5", "problem", "contact", "device" };

	/** 自动搜索本机, 打开列表 tab 的第 pos 项的详情页 */
	private Activity open(int tab, int pos) {
		RomGroup group = (RomGroup) tab(startApp(), "刷机ROM");
		ActivityGroup rom = (ActivityGroup) group.getLocalActivityManager().getCurrentActivity();
		rom.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rom_auto_search).performClick();
		idle();
		ListView list = (ListView) rom.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rom_phone_roms_list);
		// Clicks the view whose id is passed as tab in the first row, then clicks the list item at
		// pos.
		list.getAdapter().getView(0, null, null).findViewById(tab).performClick();
		list.performItemClick(null, pos, 0);
		idle();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Joins the values of the keys, each followed by a bar; a missing key adds "null|", so absent
	 * fields show up in assertions.
	 */
	private static String get(Map<String, String> m, String... keys) {
		String s = "";
		for (String k : keys) {
			s += m.get(k) + "|";
		}
		return s;
	}

	/**
	 * Same bar-joined form for the texts of the given TextView ids.
	 */
	private static String texts(View v, int... ids) {
		String s = "";
		for (int id : ids) {
			s += ((TextView) v.findViewById(id)).getText() + "|";
		}
		return s;
	}

	private static String facts(Activity a) {
		return texts(a.getWindow().getDecorView(), R.id.romname, R.id.romdetail_version, R.id.romdetail_size, R.id.romdetail_update,
				R.id.romdetail_downcount, R.id.romdetail_type);
	}

	/**
	 * Detail screens are activity groups, and their current child hosts the page or comment view.
	 */
	private static Activity sub(Activity info) {
		return ((ActivityGroup) info).getLocalActivityManager().getCurrentActivity();
	}

	/** 页面地址被加载, 且服务器在该地址给出该项的页面 */
	private String page(Activity a, String text) throws Exception {
		// Reads the URL last loaded into the web view, fetches it to check that the page holds the
		// text, and returns it without the server's host and port.
		String url = shadowOf((WebView) a.findViewById(R.id.web_rom_presentation)).getLastLoadedUrl();
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains(text));
		return url.replace("http://127.0.0.1:" + server.getPort(), "");
	}

	/** DownService 的进度广播, 返回详情页的状态 */
	private String broadcast(Activity info, String progress) {
		// Progress 40 shows as 40%, -1 as paused and 100 as downloaded, as the ROM detail test
		// asserts.
		app.sendBroadcast(new Intent("com.daltalin.shuajizhuanjia.service.DownService").putExtra("progress", progress)
				.putExtra("snmd5", "ROM5A"));
		idle();
		return ((TextView) info.findViewById(R.id.romdetail_type)).getText() + "|";
	}

	/** 打开反馈框, 填写并提交 */
	private Dialog feedback(Activity a, String problem, String contact) {
		a.findViewById(R.id.submit_pro).performClick();
		Dialog d = latestDialog();
		((EditText) d.findViewById(R.id.problem)).setText(problem);
		((EditText) d.findViewById(R.id.contact_way)).setText(contact);
		// The dialog is returned without being closed, so callers can check whether a rejected
		// input kept it showing.
		d.findViewById(R.id.submit).performClick();
		return d;
	}

	@Test
	public void romDetailShowsFactsStatusAndItsPages() throws Exception {
		Activity info = open(R.id.rom_phone_roms, 1);
		assertEquals("Robolectric 官方ROM|15.0.1|0.04M|2012-03-10 09:00:00|35|免费下载|", facts(info));
		// Three broadcasts in turn move the status text through 40%, paused and downloaded.
		assertEquals("40%|已暂停|下载完成|", broadcast(info, "40") + broadcast(info, "-1") + broadcast(info, "100"));
		assertEquals("/app/page/content?type=0&snmd5=ROM5A", page(sub(info), "官方原版固件"));
		info.findViewById(R.id.rom_course).performClick();
		assertEquals("/app/page/setup?snmd5=ROM5A", page(sub(info), "从SD卡安装本包"));
	}

	@Test
	public void toolDetailShowsFactsStatusAndItsPage() throws Exception {
		// A preset download state "0" for the tool, cleared again after opening, makes its status
		// read 已暂停.
		DownService.downloadStates = new HashMap(Map.of("TOOL5", "0"));
		Activity tool = open(R.id.rom_phone_toots, 1);
		DownService.downloadStates = null;
		assertEquals("Recovery 刷入工具|1.0.4|0.02M|2012-04-20 18:00:00|20|已暂停|", facts(tool));
		assertEquals("/app/page/content?type=2&snmd5=TOOL5", page(tool, "一键刷入Recovery"));
	}

	@Test
	public void commentsLoadAndAGoodOneIsPostedAndListed() {
		server.comments.put("ROM5A", new ArrayList<>(List.of(Map.of("rating", "3", "content", "还行", "time",
				"2012-05-01 10:00:00", "device", "35009"))));
		Activity info = open(R.id.rom_phone_roms, 1);
		info.findViewById(R.id.user_appraise).performClick();
		idle();
		Activity c = sub(info);
		ListView list = (ListView) c.findViewById(R.id.user_apraise_list);
		// Row 1 holds the stored comment, and its rating reads back as a float, 3.0.
		assertEquals("还行|2012-05-01 10:00:00|35009|3.0", item(list, 1));
		((RatingBar) c.findViewById(R.id.info_apraise_ratingbar)).setRating(5);
		((EditText) c.findViewById(R.id.commentContent)).setText("刷完很流畅");
		c.findViewById(R.id.sendComment).performClick();
		assertEquals("评价发表成功", latestToast());
		// The server keeps the newest comment first, with this device's id and the chosen rating.
		assertEquals("刷完很流畅|358240051111110|5|", get(server.comments.get("ROM5A").get(0), "content", "device", "rating"));
		// After posting, the list holds three rows, and the new comment, stamped with the current
		// time, takes row 1.
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(item(list, 1).startsWith("刷完很流畅|20"));
	}

	private static String item(ListView list, int pos) {
		View v = list.getAdapter().getView(pos, null, list);
		return texts(v, R.id.comment_content, R.id.comment_time, R.id.comment_device)
				+ ((RatingBar) v.findViewById(R.id.comment_rating)).getRating();
	}

	@Test
	public void feedbackIsSentFromRomAndToolScreensAndCancelCloses() {
		Dialog d = feedback(sub(open(R.id.rom_phone_roms, 1)), "刷完不能开机", "qq 12345");
		// A valid report closes the dialog.
		assertFalse(d.isShowing());
		assertEquals("反馈发送成功 谢谢您的支持", latestToast());
		Activity tool = open(R.id.rom_phone_toots, 1);
		feedback(tool, "打不开", "13800000000");
		// Idling lets the second report reach the server before both are compared.
		idle();
		assertEquals("ROM5A|刷完不能开机|qq 12345|358240051111110|TOOL5|打不开|13800000000|358240051111110|",
				get(server.feedback.get(0), K) + get(server.feedback.get(1), K));
		tool.findViewById(R.id.submit_pro).performClick();
		// Cancel in a fresh feedback dialog closes it without sending anything.
		latestDialog().findViewById(R.id.cancel).performClick();
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void inputRulesOfCommentsAndFeedbackEachShowTheirMessage() {
		Activity info = open(R.id.rom_phone_roms, 1);
		info.findViewById(R.id.user_appraise).performClick();
		idle();
		Activity c = sub(info);
		// Rating 0 fails first; with rating 1, an empty comment and one of 101 characters trigger
		// the next two checks.
		String[] comments = { "x", "", "长".repeat(101) };
		String[] said = { "请选择星星评级", "请输入评价内容", "评价内容输入过多" };
		for (int i = 0; i < 3; i++) {
			((RatingBar) c.findViewById(R.id.info_apraise_ratingbar)).setRating(i == 0 ? 0 : 1);
			((EditText) c.findViewById(R.id.commentContent)).setText(comments[i]);
			c.findViewById(R.id.sendComment).performClick();
			assertEquals(said[i], latestToast());
		}
		Activity tool = open(R.id.rom_phone_toots, 1);
		// Empty or 1001-character feedback, and empty or 51-character contact, each keep the
		// dialog open with their own message.
		String[][] feedback = { { "", "qq" }, { "长".repeat(1001), "qq" }, { "问题", "" }, { "问题", "长".repeat(51) } };
		said = new String[] { "请输入反馈内容", "反馈内容输入过多", "请输入联系方式", "联系方式输入过长" };
		for (int i = 0; i < 4; i++) {
			assertTrue(feedback(tool, feedback[i][0], feedback[i][1]).isShowing());
			assertEquals(said[i], latestToast());
		}
		// None of the rejected inputs reached the server.
		assertTrue(server.comments.isEmpty() && server.feedback.isEmpty());
	}

	@Test
	public void sharingGoesThroughAuthorizationThenUsesTheStoredToken() {
		// Clears the recorded posts, so the final list holds only this test's shares.
		WeiboClient.posted.clear();
		Activity content = sub(open(R.id.rom_phone_roms, 1));
		content.findViewById(R.id.share_weibo).performClick();
		assertEquals("正在打开授权页面", latestToast());
		SharedPreferences prefs = app.getSharedPreferences("weiboToken", 0);
		// The content to share is saved before the browser opens for authorization.
		assertEquals("Robolectric 官方ROM", prefs.getString("weiboContent", null));
		Uri browser = shadowOf(app).getNextStartedActivity().getData();
		assertTrue(browser.toString().startsWith("weibo-standin://authorize?oauth_token=")
				&& browser.toString().endsWith("&from=xweibo"));
		// Builds the app's callback URI from the token in the authorization URL.
		String callback = "weibo4android://OAuthActivity?oauth_token=" + browser.getQueryParameter("oauth_token");
		Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(callback))).setup();
		// A callback without a verifier fails the share.
		assertEquals("分享失败 请稍后再试", latestToast());
		Robolectric.buildActivity(OAuthActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(callback + "&oauth_verifier=v42"))).setup();
		assertEquals("分享成功", latestToast());
		// With a verifier the share succeeds, and the verifier, token and secret are saved.
		assertEquals("v42", prefs.getString("oauth_verifier", null));
		// Token and secret must both differ from the "0" default.
		assertFalse("0".equals(prefs.getString("token", "0")) || "0".equals(prefs.getString("tokenSecret", "0")));
		Activity tool = open(R.id.rom_phone_toots, 1);
		tool.findViewById(R.id.share_weibo).performClick();
		assertEquals("分享成功", latestToast());
		// The second share reuses the stored token, so no authorization page opens.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals("[Robolectric 官方ROM, Recovery 刷入工具]", WeiboClient.posted.toString());
	}
}
