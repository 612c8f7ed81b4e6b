package com.velvarix.know.utils.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

/** The chosen provider uploads a Word report for the requirement in hand (ACache requireId). */
@RunWith(AppTestRunner.class)
public class UnloadActivityTest {
	@Test
	public void chosenProviderUploadsAWordReport() throws Exception {
		Ui.login("10002");
		Map<String, String> q = server.Store.add("req", Map.of("UID", "10001", "Title", "报告测试需求",
				"SuccessfulBidderID", "10002", "AddTime", server.Store.now()));
		byte[] doc = "咨询报告正文".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(Environment.getExternalStorageDirectory(), "report.docx").toPath(), doc);
		App.getSP2(RuntimeEnvironment.getApplication()).put("requireId", q.get("ReqID"));
		UnloadActivity a = Robolectric.buildActivity(UnloadActivity.class).setup().get();
		Ui.waitFor(a, "请上传Word格式(.doc/.docx)的咨询报告");

		Ui.tap(a, "选择文件");
		Ui.waitFor(a, "report.docx");
		ListView files = (ListView) a.findViewById(R.id.dir_list);
		View row = (View) Ui.withText(files, "report.docx").getParent();
		files.performItemClick(row, files.getPositionForView(row), 0);
		Ui.waitForToast("提交报告成功!");
		assertTrue(a.isFinishing());
		Map<String, String> rep = server.Store.find("report", "ReqID", q.get("ReqID"));
		assertArrayEquals(doc, Base64.getDecoder().decode(rep.get("File")));
	}
}
