/*
 * Browses one storage directory and uploads a chosen report file. initView lists the root's
 * entries into dirInfos and binds them to a DirAdapter. Tapping a folder pushes a new instance
 * rooted at that folder onto the back stack. Tapping a file reads it with File2byte,
 * Base64-encodes it and posts it with the encrypted ids and extension. Opening a folder stores its
 * path in UnloadActivity.currentPath, which the host activity trims when the back key is pressed.
 */
package com.velvarix.know.utils.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velvarix.know.R;
import com.velvarix.know.bean.ErrorBean;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表Fragment
 */
@SuppressLint("ValidFragment")
public class DirFragment extends Fragment implements Web {
	private List<DirInfo> dirInfos;

	private View dirView;
	private ListView dirList;

	private File root;
	private Activity activity;

	private List<String> filePaths;

	private Context context;

	private ProgressBar loading;

	/**
	 * The system uses the no-argument constructor when it recreates the fragment; initView then
	 * takes root from the arguments bundle.
	 */
	public DirFragment() {
	}

	/**
	 * Stores root in the arguments as well as in a field, so an instance recreated through the
	 * empty constructor can still find its directory.
	 */
	public DirFragment(File root, Activity activity) {
		this.activity = activity;
		this.root = root;
		Bundle args = new Bundle();
		args.putSerializable("root", root);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built again each time onCreateView runs, which reads the directory listing
		// again.
		initView();
		return dirView;
	}

	/**
	 * @desc 注意不要出现空指针
	 */
	private void initView() {
		// root is null only when the empty constructor was used, so both root and activity are
		// taken from the arguments and the attached host.
		if (root == null) {
			root = (File) getArguments().getSerializable("root");
			activity = getActivity();
		}
		context = getActivity();
		dirInfos = new ArrayList<DirInfo>();
		filePaths = new ArrayList<String>();

		dirView = View.inflate(context, R.layout.dirfragment, null);
		dirList = (ListView) dirView.findViewById(R.id.dir_list);
		loading = (ProgressBar) dirView.findViewById(R.id.loading);

		// showAllFiles fills dirInfos before the adapter is attached, so the first layout already
		// shows the listed entries.
		showAllFiles(root);
		dirList.setAdapter(new DirAdapter(dirInfos, context));
		dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A folder opens as a new fragment added over this one in the contents container;
				// because of addToBackStack, the back key returns to this listing.
				if (dirInfos.get(position).isDir) {// 如果是目录
					String path = dirInfos.get(position).fullPathName;
					UnloadActivity.currentPath = path;
					File root = new File(path);
					getFragmentManager().beginTransaction()
					.add(R.id.contents, new DirFragment(root, activity))
					.addToBackStack(null).commit();
				} else {// 如果是文件
					// Choosing a file resets the shared path to the storage root.
					UnloadActivity.currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();

					loading.setVisibility(View.VISIBLE);
					// 取路径末尾4个字符作为扩展名
					String path = dirInfos.get(position).fullPathName;
					// Takes the last four characters as the extension: for report.doc they are
					// .doc and the leading dot is dropped, giving doc; for report.docx they are
					// docx and are used unchanged.
					String fiveString = path.substring(path.length() - 4, path.length());
					String FileExtension;
					if(fiveString.substring(0, 1).equals(".")){
						FileExtension = fiveString.substring(1, fiveString.length());
					}else {
						FileExtension = fiveString;
					}

					// Only doc and docx are uploaded. Both branches build the same request and
					// differ only in the order of the steps after a successful reply.
					if(FileExtension.equals("doc")){
						
						String requireId = App.getCache(context).getAsString("requireId");
						RequestParams params = new RequestParams("UTF-8");
						byte[] bytes = File2byte(dirInfos.get(position).fullPathName);
						// File2byte returns null when the file cannot be opened or read, so the
						// spinner is hidden and nothing is sent.
						if (bytes == null) {// 文件读不出来
							loading.setVisibility(View.GONE);
							App.Toast(context, "文件读取失败!");
							return;
						}
						// The whole file is held in memory and encoded into one Base64 string;
						// this field is sent without AES encryption, unlike the others.
						byte[] encode = Base64.encode(bytes, Base64.DEFAULT);
						String file = new String(encode);
						// UID falls back to 0 when no UUID is stored in the shared preferences.
						params.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")));
						params.addBodyParameter("ReqID", AESUtils.Encrypt(requireId));
						params.addBodyParameter("File",file);
						params.addBodyParameter("FileExtension", AESUtils.Encrypt(FileExtension));

						App.getHttpUtil("http://api.sample.example/know/KspReportUpload", params,new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								App.Toast(context);
							}
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								// The reply is AES-decrypted and parsed as JSON; the outcome
								// depends on whether the first VelvaRix element has a Result of
								// exactly True.
								ErrorBean error = App.getGson().fromJson(AESUtils.Decrypt(info.result), ErrorBean.class);
								if(error.VelvaRix.get(0).Result.equals("True")){
									App.Toast(context,"提交报告成功!");
									// Pops every back-stack entry, including all folder levels,
									// then closes the host activity.
									getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									activity.finish();
									loading.setVisibility(View.GONE);
								}else {
									// A rejection shows the server's Msg text and still closes the
									// activity.
									App.Toast(context,error.VelvaRix.get(0).Msg);
									activity.finish();
									loading.setVisibility(View.GONE);
								}
							}
						});

					}else if(FileExtension.equals("docx")){

						String requireId = App.getCache(context).getAsString("requireId");
						RequestParams params = new RequestParams("UTF-8");
						byte[] bytes = File2byte(dirInfos.get(position).fullPathName);
						if (bytes == null) {// 文件读不出来
							loading.setVisibility(View.GONE);
							App.Toast(context, "文件读取失败!");
							return;
						}
						byte[] encode = Base64.encode(bytes, Base64.DEFAULT);
						String file = new String(encode);
						params.addBodyParameter("UID", AESUtils.Encrypt(App.getSP(context).getString("UUID", "0")));
						params.addBodyParameter("ReqID", AESUtils.Encrypt(requireId));
						params.addBodyParameter("File",file);
						params.addBodyParameter("FileExtension", AESUtils.Encrypt(FileExtension));

						App.getHttpUtil("http://api.sample.example/know/KspReportUpload", params,new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								App.Toast(context);
							}
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								ErrorBean error = App.getGson().fromJson(AESUtils.Decrypt(info.result), ErrorBean.class);
								if(error.VelvaRix.get(0).Result.equals("True")){
									App.Toast(context,"提交报告成功!");
									activity.finish();
									loading.setVisibility(View.GONE);

									getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}else {
									App.Toast(context,error.VelvaRix.get(0).Msg);
									activity.finish();
									loading.setVisibility(View.GONE);
								}
							}
						});
					}else{
						// Any other extension shows a toast and closes the host activity without
						// uploading.
						App.Toast(context, "目前只支持上传Offic文档!");
						activity.finish();
					}
				}
			}
		});
	}

	/**
	 * 
	 * @desc 文件转byte
	 */
	public static byte[] File2byte(String filePath)
	{
		// Stays null if opening or reading the file throws, and callers check for that null.
		byte[] buffer = null;
		try
		{
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			// read returns -1 only at end of file; each pass writes just the n bytes read, so a
			// short last chunk adds no extra bytes.
			while ((n = fis.read(b)) != -1)
			{
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 显示所有的文件的信息
	 */
	public void showAllFiles(File dir) {

		if (dirInfos != null) {
			dirInfos.clear();// 清空原来的内容
		}

		// listFiles returns null when dir is not a readable directory, which leaves the listing
		// empty.
		File[] fs = dir.listFiles();
		if (fs != null) {// 注意：路径或文件需要存在且有访问的权限
			for (int i = 0; i < fs.length; i++) {
				// Entries keep the order that listFiles returns, with folders and files mixed;
				// folders get the folder icon and isDir set to true.
				if (fs[i].isDirectory()) {// 如果是目录
					String fullPath = fs[i].getAbsolutePath();
					dirInfos.add(new DirInfo(R.drawable.wenjianjia, true, fullPath));
				} else {// 如果是文件
					String fullPath = fs[i].getAbsolutePath();
					filePaths.add(fullPath);
					dirInfos.add(new DirInfo(R.drawable.text, false, fullPath));
				}
			}
		}
	}
}
