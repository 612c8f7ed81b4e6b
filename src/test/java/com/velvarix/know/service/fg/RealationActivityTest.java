package com.velvarix.know.service.fg;

import static org.junit.Assert.assertTrue;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.ServiceJobsTest;
import com.velvarix.know.Ui;
import com.velvarix.know.search.activity.ServiceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** I: 我与TA的关系 on an expert's page: both people, how they are related and through whom; the invite needs a text. */
@RunWith(AppTestRunner.class)
public class RealationActivityTest {
	@Test
	public void relation() {
		Ui.login("10001");
		ServiceDetailActivity expert = ServiceJobsTest.expertOf("品牌营销策划", "王强");
		Ui.waitFor(expert, "王强"); // the button answers once the expert's data came
		Ui.tap(expert, "我与TA的关系");
		RealationActivity r = Ui.next(expert);
		String s = Ui.waitFor(r, "关系人");
		assertTrue(s, s.contains("张伟|") && s.contains("王强|"));
		Ui.tap(r, "提交");
		Ui.waitForToast("请输入邀请内容");
	}
}
