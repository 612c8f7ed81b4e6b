package com.velvarix.know.share;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.liveroom.Rooms;
import com.velvarix.know.liveroom.activity.LiveRoomDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** M: a live room shared to WeChat friends and to Sina Weibo (the ShareSDK stand-in reports success, sending nothing). */
@RunWith(AppTestRunner.class)
public class ShareHelperTest {
	@Test
	public void shareLiveRoom() {
		Ui.login("10001");
		Rooms.appStarted();
		LiveRoomDetailActivity a = Rooms.open(LiveRoomDetailActivity.class, "1");
		Ui.waitFor(a, "创业公司如何做财务规划");
		for (String to : new String[] { "微信好友", "新浪微博" }) {
			ShadowToast.reset();
			a.findViewById(R.id.img_xxx).performClick();
			Ui.idle();
			Ui.tapPopup(to);
			Ui.waitForToast("分享成功");
		}
	}
}
