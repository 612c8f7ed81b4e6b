/*
 * Form for publishing a new requirement or editing an existing one. Init injects the views, reads
 * the UID and the cached RequireBeanReqID, and may prefill the contact fields and, when
 * App.isEditRequire is set, the content fields through ServiceRequireUtils. Selector rows open
 * picker activities, and onResume asks ServiceRequireUtils to refill location, service type,
 * industry and function each time the form comes back to the front. The submit button re-reads
 * every field, validates it and calls either EditRequire or Fabuxuqiu. onDestroy resets the App
 * flags and lists, so the next form starts from defaults.
 */
package com.velvarix.know.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvarix.know.R;
import com.velvarix.know.home.action.ServiceRequireUtils;
import com.velvarix.know.person.leave.FgDailg;
import com.velvarix.know.person.service.ServiceTypeSelectTwoActivity;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_one;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_three;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.Web;
import com.velvarix.know.utils.location.CountryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ServiceRequireActivity extends FragmentActivity implements Web
{
	@ViewInject(R.id.service_require_bar)	    private TitleBar service_require_bar;
	@ViewInject(R.id.service_require_btn)	private Button service_require_btn;
	@ViewInject(R.id.top_image) 			private ImageView top_image;
	@ViewInject(R.id.scrollView1)           private ScrollView scrollView1;
	@ViewInject(R.id.top_require)           private LinearLayout top_require;
	@ViewInject(R.id.top_real) 		        private RelativeLayout top_real;
	@ViewInject(R.id.public_require_Email)  private EditText public_require_Email;
	@ViewInject(R.id.public_require_Wechat) private EditText public_require_Wechat;
	@ViewInject(R.id.public_require_Mobile) private EditText public_require_Mobile;
	@ViewInject(R.id.public_require_QQ)     private EditText public_require_QQ;
	@ViewInject(R.id.public_require_Other)  private EditText public_require_Other;
	@ViewInject(R.id.public_require_LocationID) private TextView public_require_LocationID;
	@ViewInject(R.id.public_require_Title)  private EditText public_require_Title;
	@ViewInject(R.id.public_require_ServiceType) private TextView public_require_ServiceType;
	@ViewInject(R.id.public_require_Price) private EditText public_require_Price;
	@ViewInject(R.id.public_require_ExpiryDate) private EditText public_require_ExpiryDate;
	@ViewInject(R.id.public_require_Industry) private TextView public_require_Industry;
	@ViewInject(R.id.public_require_Function) private TextView public_require_Function;
	@ViewInject(R.id.public_require_Desc)   private EditText public_require_Desc;
	@ViewInject(R.id.btn_cancel)            private Button btnCancel;
	private Context context=this;
	/**
	 * true while the contact block top_require is hidden; top_real flips it together with the
	 * arrow image.
	 */
	private Boolean isHide=true;
	private Animation show;
	private Animation hide;
	private String uID;
	/**
	 * Trimmed copies of the field texts; they start empty and are refreshed only by InitString.
	 */
	private String EmailSrt="";
	private String WechatSrt="";
	private String MobileSrt="";
	private String QQSrt="";
	private String OtherSrt="";
	private String TitleSrt="";
	private String ServiceTypeSrt="";
	private String PriceSrt="";
	private String ExpiryDateSrt="";
	private String LocationIDSrt="";
	private String IndustrySrt="";
	private String FunctionSrt="";
	private String DescSrt="";
	/**
	 * Cached id of the requirement being edited; it is only used by InitContexntEdit when
	 * App.isEditRequire is true.
	 */
	private String requireBeanReqID;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_require);
		Init();
		// These clears run after Init, so the selection lists and the "indusrryID1" cache entry
		// are empty when the first picker opens.
		App.name_one.clear();
		App.id_one.clear();
		App.name_three.clear();
		App.id_three.clear();
		App.getCache(context).put("indusrryID1", "");
	}
	private void Init()
	{
		ViewUtils.inject(this);
		service_require_bar.setOnBackClickListener(new TitleBar.OnBackClickListener()
		{
			@Override
			public void onBackClick(View paramView)
			{
				// Routes the title-bar back button through onKeyDown, so it shows the same leave
				// dialog as the hardware key; the null event is safe because the back branch reads
				// only keyCode.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		// FromBefore must come first, because the prefill calls below take uID and
		// requireBeanReqID.
		FromBefore();
		InitString();
		if(App.getSP(context).getBoolean("isOpenServiceDetail",false))
		{
			// 是否是联系方式
			ServiceRequireUtils.InitLinxian(this, uID, public_require_Email, public_require_Mobile,public_require_Wechat, public_require_QQ, public_require_Other);
			// When the stored flag "isInputLianXi1" is "true", the contact block stays hidden
			// after prefilling.
			if(App.getSP(context).getString("isInputLianXi1","false").equals("true"))top_require.setVisibility(View.GONE);
		}
		if(App.isEditRequire)
		{
			ServiceRequireUtils.InitContexntEdit(this,requireBeanReqID,public_require_Title, public_require_ServiceType, public_require_ExpiryDate, public_require_LocationID, public_require_Industry, public_require_Function, public_require_Desc, public_require_Price);
		}
	}
	/**
	 * Unlike the other screens, the UUID default here is "", not "0".
	 */
	private void FromBefore()
	{
		//获取UID
		uID=App.getSP(context).getString("UUID", "");
		//获取RID
		requireBeanReqID=App.getCache(context).getAsString("RequireBeanReqID");
	}
	/**
	 * Selector TextViews may still show their prompt text, so the checks on submit compare against
	 * both "" and those prompts.
	 */
	private void InitString()
	{
		EmailSrt     =public_require_Email.getText().toString().trim();
		WechatSrt    =public_require_Wechat.getText().toString().trim();
		MobileSrt    =public_require_Mobile.getText().toString().trim();
		QQSrt        =public_require_QQ.getText().toString().trim();
		OtherSrt     =public_require_Other.getText().toString().trim();
		TitleSrt           =public_require_Title.getText().toString().trim();
		ServiceTypeSrt     =public_require_ServiceType.getText().toString().trim();
		PriceSrt           =public_require_Price.getText().toString().trim();
		ExpiryDateSrt      =public_require_ExpiryDate.getText().toString().trim();
		LocationIDSrt      =public_require_LocationID.getText().toString().trim();
		IndustrySrt        =public_require_Industry.getText().toString().trim();
		FunctionSrt        =public_require_Function.getText().toString().trim();
		DescSrt            =public_require_Desc.getText().toString().trim();
	}
	@OnClick({R.id.btn_cancel,R.id.top_real,R.id.service_require_btn,R.id.public_require_Industry,R.id.public_require_LocationID,R.id.public_require_Function,R.id.public_require_ServiceType})
	public void onButtonClick(View v)
	{	
		switch (v.getId())
		{
			case R.id.btn_cancel:
				FgDailg cancelDialog=new FgDailg("需求尚未发布，已填写的内容将会丢失，确定离开吗?", 3, "取消", "确定", new FgDailg.MyDialogListener()
				{
					public void cancelOnClick(FgDailg mDialog){mDialog.dismiss();}
					public void sumbitOnClick(FgDailg mDialog){finish();overridePendingTransition(R.anim.keep_same,R.anim.push_bottom_out);}
				});
				FragmentManager cancelFm=getSupportFragmentManager();
				cancelDialog.show(cancelFm, "");
				break;
			case R.id.service_require_btn:
				// Re-reads the fields so that edits and selector results made after creation are
				// validated.
				InitString();
				if(public_require_Title.getText().toString().trim().equals("")){App.Toast(context,"需求标题不能为空!");return;}
				if(ServiceTypeSrt.equals("")||ServiceTypeSrt.equals("请选择服务方式")){App.Toast(context,"请选择服务方式!");return;}//服务方式不能为空
				if(PriceSrt.equals("")){App.Toast(context,"请输入服务费用!");return;}//服务费用不能为空
				// Accepts an optional "+", then digits, then an optional bare dot: "12" and "12."
				// pass, while "12.5" and "" fail.
				if(!PriceSrt.matches("^(\\+)?\\d+(\\.\\d{0}+)?$")){App.Toast(context,"服务费用必须大于0的整数!");return;}
				// Rejects values made only of zeros, such as "0", "+00" or "0."; "05" passes both
				// checks.
				if(PriceSrt.matches("^(\\+)?0+(\\.)?$")){App.Toast(context,"服务费用必须大于0整数!");return;}
				// Any exception thrown by the checks or by the submit calls is caught here,
				// reported with the expiry-days toast, and its stack trace is printed.
				try
				{
					if(LocationIDSrt.equals("")||LocationIDSrt.equals("请选择所在地区")){App.Toast(context,"请选择所在地区!");return;}//所在地区不能为空
					if(IndustrySrt.equals("")||IndustrySrt.equals("请选择所属行业")){App.Toast(context,"请选择行业类别!");return;}//所属行业不能为空
					int count=1;
					if(count>2)
					{
						App.Toast(context,"请选择服务类别!");return;
					}
					if(DescSrt.equals("")){App.Toast(context,"需求描述不能为空!");return;}//需求描述不能为空
					// App.isEditRequire chooses between updating the existing requirement and
					// publishing a new one; both calls receive the same argument list.
					if(App.isEditRequire)ServiceRequireUtils.EditRequire(ServiceRequireActivity.this, uID, EmailSrt, WechatSrt, MobileSrt, QQSrt, OtherSrt, LocationIDSrt, TitleSrt, PriceSrt, ExpiryDateSrt, DescSrt);
					else ServiceRequireUtils.Fabuxuqiu(ServiceRequireActivity.this, uID, EmailSrt, WechatSrt, MobileSrt, QQSrt, OtherSrt, LocationIDSrt, TitleSrt, PriceSrt, ExpiryDateSrt, DescSrt);
				} catch (Exception e)
				{
					App.Toast(context,"有效期天数必须为整数!");
					e.printStackTrace();
				}
				break;
			case R.id.top_real:
				// Tapping top_real alternates between expanding the contact block with the up
				// arrow and collapsing it with the down arrow.
				if(isHide) 
				{
					top_image.setImageDrawable(getResources().getDrawable(R.drawable.up_bg));
					top_require.setVisibility(View.VISIBLE);
					isHide=false;
				}else 
				{
					isHide=true;
					top_require.setVisibility(View.GONE);
					top_image.setImageDrawable(getResources().getDrawable(R.drawable.down_bg));
				}
				break;
			case R.id.public_require_ServiceType:startActivity(new Intent(context,ServiceTypeSelectTwoActivity.class));
			                                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
			case R.id.public_require_LocationID:startActivity(new Intent(context,CountryActivity.class));
											   overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break; 
			// selectCount is set to 3 before the picker opens, and the current function text is
			// passed as "list".
			case R.id.public_require_Function: App.selectCount=3;
				                               Intent intent= new Intent(context,ServiceTypeSelectActivity_three.class);
				                               Bundle b=new Bundle();
				                               b.putString("list", public_require_Function.getText()+"");
				                               intent.putExtras(b);
				                               startActivity(intent);
					                           overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
			case R.id.public_require_Industry:App.selectCount=3;
				                              Intent intent1= new Intent(context,ServiceTypeSelectActivity_one.class);
				                              Bundle b1=new Bundle();
				                              // Commas in the industry text are turned into spaces
				                              // before it is passed on, so "A,B" becomes "A B".
				                              b1.putString("list", public_require_Industry.getText().toString().replaceAll(",", " ")+"");
				                              intent1.putExtras(b1);
			                                  startActivity(intent1);
				                              overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first, so choices made in the selector activities
		// show up when the user returns.
		ServiceRequireUtils.Location(this,public_require_LocationID);
		ServiceRequireUtils.ServiceType(this,public_require_ServiceType);
		ServiceRequireUtils.Industry(this,public_require_Industry);
		ServiceRequireUtils.Function(this,public_require_Function);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Resetting these shared App flags and the third-level lists stops a later form from
		// inheriting edit mode or earlier selections.
		App.isEditRequire=false;
		App.isNetChina=false;
		App.isNetOrLocal=false;
		App.isNetOrLocal1=false;
		App.isNetOrLocal2=false;
		App.isNetOrLocal3=false;
		App.name_three.clear();
		App.id_three.clear();
	}
	private void isShowLink()
	{
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is always consumed and answered with a confirm dialog; only "确定" finishes the
		// activity with the bottom slide-out, and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			FgDailg dialog=new FgDailg("需求尚未发布，已填写的内容将会丢失，确定离开吗?", 3, "取消", "确定", new FgDailg.MyDialogListener()
			{
				public void cancelOnClick(FgDailg mDialog){mDialog.dismiss();}
				public void sumbitOnClick(FgDailg mDialog){finish();overridePendingTransition(R.anim.keep_same,R.anim.push_bottom_out);}
			});
			FragmentManager fm=getSupportFragmentManager();
			dialog.show(fm, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
