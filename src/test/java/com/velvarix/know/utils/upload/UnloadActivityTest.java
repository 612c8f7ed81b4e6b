/*
 * Drives a requirement's progress screen to upload and to download a Word report, checking the
 * bytes against the test server's store. Deals seeds users, requirements and the chosen provider;
 * Ui taps, waits and follows the next started activity. The tall-screen qualifier keeps every list
 * row laid out, since a ListView builds only the rows that fit.
 */
package com.velvarix.know.utils.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.person.Deals;
import com.velvarix.know.person.ServiceManageActivity;
import com.velvarix.know.person.require.activity.RequireManagerListActivity;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

/** The chosen provider uploads a Word report from the requirement's progress (服务进行中). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UnloadActivityTest {
	@Test
	public void chosenProviderUploadsAWordReportFromTheProgress() throws Exception {
		Map<String, String> q = Deals.req("10001", "要交报告的需求", "10002");
		Deals.chosen(q, "10002", true, false);
		byte[] doc = "咨询报告正文".getBytes(StandardCharsets.UTF_8);
		// Written before the picker opens so that the file list shows it.
		Files.write(new File(Environment.getExternalStorageDirectory(), "report.docx").toPath(), doc);
		Ui.login("10002");
		Activity list = Robolectric.buildActivity(ServiceManageActivity.class).setup().get();
		Ui.waitFor(list, "要交报告的需求");
		Ui.tap(list, "要交报告的需求");
		Activity progress = Ui.next(list);
		Ui.waitFor(progress, "提交报告");
		Ui.tap(progress, "提交报告");
		UnloadActivity a = Ui.next(progress);
		Ui.waitFor(a, "请上传Word格式(.doc/.docx)的咨询报告");

		// Written now so that it is listed, then deleted once the list shows, so reading it fails.
		File gone = new File(Environment.getExternalStorageDirectory(), "gone.doc");
		Files.write(gone.toPath(), doc);
		Ui.tap(a, "选择文件");
		Ui.waitFor(a, "report.docx");
		ListView files = (ListView) a.findViewById(R.id.dir_list);
		// a listed file that can no longer be read is not sent: the list stays for another pick
		assertTrue(gone.delete());
		View row = (View) Ui.withText(files, "gone.doc").getParent();
		files.performItemClick(row, files.getPositionForView(row), 0);
		Ui.waitForToast("文件读取失败!");
		// After the failed read the picker stays open for another pick.
		assertFalse(a.isFinishing());
		row = (View) Ui.withText(files, "report.docx").getParent();
		files.performItemClick(row, files.getPositionForView(row), 0);
		Ui.waitForToast("提交报告成功!");
		assertTrue(a.isFinishing());
		// The server keeps the report Base64-encoded under the requirement's ReqID, and decoding
		// it gives back the exact bytes.
		Map<String, String> rep = server.Store.find("report", "ReqID", q.get("ReqID"));
		assertArrayEquals(doc, Base64.getDecoder().decode(rep.get("File")));
	}

	/** 下载报告 on each side's progress row (服务进行中): it fails before an upload, then opens the uploaded file. */
	@Test
	public void bothSidesDownloadTheUploadedReport() throws Exception {
		// Fresh users keep this test apart from the requirements of users 10001 and 10002.
		String me = Deals.user("报告需求方"), provider = Deals.user("报告服务方");
		Map<String, String> q = Deals.req(me, "双方取报告的需求", provider);
		Deals.chosen(q, provider, true, false);
		Ui.login(provider);
		Activity list = Robolectric.buildActivity(ServiceManageActivity.class).setup().get();
		Ui.waitFor(list, "双方取报告的需求");
		Ui.tap(list, "双方取报告的需求");
		Activity progress = Ui.next(list);
		// No report exists yet, so the download ends in the failure toast.
		download(progress);
		Ui.waitForToast("下载失败,请联系服务方!");

		byte[] doc = "下载的报告".getBytes(StandardCharsets.UTF_8);
		// The report goes straight into the server store, so this test covers only the download.
		server.Store.add("report", Map.of("ReqID", q.get("ReqID"), "UID", provider, "FileExtension", "docx", "File", Base64.getEncoder().encodeToString(doc)));
		download(progress);
		assertArrayEquals(doc, opened(progress));
		Ui.login(me);
		// The ReqID is cached under this key before the requester's screen is built, and that
		// screen then shows this requirement.
		App.getCache(progress).put("RequireBeanReqID", q.get("ReqID"));
		Activity b3 = Robolectric.buildActivity(RequireManagerListActivity.class).setup().get();
		download(b3);
		assertArrayEquals(doc, opened(b3));
	}

	/** Taps 下载报告 and confirms. */
	private static void download(Activity a) {
		Ui.waitFor(a, "下载报告");
		Ui.tap(a, "下载报告");
		// Confirms in the most recently shown dialog, which is the one the tap just opened.
		Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
	}

	/** The bytes of the file that the viewer started from the screen opens. */
	private static byte[] opened(Activity a) throws Exception {
		// peek leaves the started intent in place, and getNextStartedActivity below then takes it.
		Ui.waitUntil("the report's viewer", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The viewer is sent a file path, so reading that file gives the downloaded bytes.
		return Files.readAllBytes(new File(i.getData().getPath()).toPath());
	}
}
