/*
 * Builds Intents for the app's screens and launches them from a calling Activity, following each
 * launch with the same slide transition pair. Most entry points put extras on an Intent and pass
 * it to one of the to or toForResult overloads, which start the screen and apply the animation.
 * Web pages take a longer route: toMeetDetail, toIncomeAndOut and toComments fill a parameter map,
 * toH5ByPreUrl turns the map into a query string on a fixed base address, and toH5 wraps the
 * address in a BaseWebViewActivity Intent. No state is kept here, and every method is static.
 */
package com.velvarix.know.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velvarix.know.R;
import com.velvarix.know.ServiceActivity;
import com.velvarix.know.liveroom.activity.LiveRoomDetailActivity;
import com.velvarix.know.login.EmailListActivity;
import com.velvarix.know.person.AccountActivity;
import com.velvarix.know.person.GetCashActivity;
import com.velvarix.know.person.MsgCenterActivity;
import com.velvarix.know.person.bean.RespCategoryList;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.person.utils.TopicTypeActivity;
import com.velvarix.know.professor.ProfessorsActivity;
import com.velvarix.know.search.activity.CategoryListActivity;
import com.velvarix.know.search.activity.DailyDetailActivity;
import com.velvarix.know.search.activity.DailyListActivity;
import com.velvarix.know.search.activity.ServiceDetailActivity;
import com.velvarix.know.search.activity.WeiMediaDetailActivity;
import com.velvarix.know.search.activity.WeiMeiTiActivity;
import com.velvarix.know.search.bean.GetUserMiniBlogBean;
import com.quaronix.gbb.BaseWebViewActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 全局跳转的帮助类 无结果
 * 有结果的跳转也在这里面
 *
 * 跳转的动作 有动画
 */
public class JumpHelper {

    // 打开博客的详情页面
    public static void toBlogDetail(Activity activity, String blogID, String blogAuthor){
        // This guard runs before the activity is used to build the Intent, so a flagged activity
        // launches nothing.
        if(StringUtil.checkNulls(activity))return ;
        Intent intent=new Intent(activity, DailyDetailActivity.class);
        intent.putExtra("KEY_BLOGID",StringUtil.f(blogID));
        intent.putExtra("KEY_BLOG_AUTHOR",StringUtil.f(blogAuthor));
        to(activity,intent);
    }

    /**
     * Opens the category picker for a result and preselects the item's current sub-category and
     * parent category. Each level is sent only when both its ID and its name are non-empty, so a
     * half-filled pair sends no extra for that level, and a null value sends neither.
     */
    public static void toChooseCategory(Activity activity, GetUserMiniBlogBean.VelvaRix value, int requestCode){
        Intent i = new Intent(activity, CategoryListActivity.class);
        if(value!=null){
            if(StringUtil.isNotEmpty(value.CategoryID)&&StringUtil.isNotEmpty(value.CategoryName)){
                RespCategoryList.CategoryInfo categoryInfo = new RespCategoryList.CategoryInfo(value.CategoryID,value.CategoryName);
                i.putExtra("SELECT_SUBCATEGORYINFO", categoryInfo);
            }
            if(StringUtil.isNotEmpty(value.CategoryParentID)&&StringUtil.isNotEmpty(value.CategoryParentName)){
                RespCategoryList.CategoryInfo categoryInfo = new RespCategoryList.CategoryInfo(value.CategoryParentID,value.CategoryParentName);
                i.putExtra("SELECT_CATEGORYINFO",categoryInfo);
            }
        }
        toForResult(activity, i, requestCode);
    }

    /**
     * Passes the whole item under WEI_MEDIA so the detail screen can edit it; with a null info the
     * screen opens with no extra.
     */
    public static void toModifyMedia(Activity activity, GetUserMiniBlogBean.VelvaRix info, int requestCode){
        Intent intent = new Intent(activity, WeiMediaDetailActivity.class);
        if(info!=null){
            intent.putExtra("WEI_MEDIA", info);
        }
        toForResult(activity, intent, requestCode);
    }





    // 直播的房间详情页面
    public static void toLiveRoom(Activity activity, String liveRoomID) {
        Intent intent=new Intent(activity, LiveRoomDetailActivity.class);
        // Unlike the blog and list launchers, the ID is passed as given, without StringUtil.f.
        intent.putExtra("liveroom_detail_liveid", liveRoomID);
        to(activity, intent);
    }

    // 提现
    public static void toGetCash(Activity activity, String userID, String userName, String userBalance) {
        Intent intent=new Intent(activity, GetCashActivity.class);
        // All three values go in unchanged, so a null argument arrives as a null extra.
        intent.putExtra("USERID", userID);
        intent.putExtra("USERNAME", userName);
        intent.putExtra("USERBALANCE", userBalance);
        to(activity, intent);
    }



    // 打开主人所有的微媒体
    public static void toWeiMedia(Activity activity, String targetID, String targetTitle) {
        Intent intent=new Intent(activity, WeiMeiTiActivity.class);
        intent.putExtra("TARGET_USERID", StringUtil.f(targetID));
        intent.putExtra("TARGET_TITLE",StringUtil.f(targetTitle));
        to(activity, intent);
    }

    /**
     * Opens the same list screen as toWeiMedia, but filters by TARGET_CATEGORYID instead of
     * TARGET_USERID; toWeiMediaByTag uses TARGET_TAG. Each of the three sets exactly one filter
     * key plus the title.
     */
    public static void toWeiMediaByCategory(Activity activity, String categoryId, String targetTitle) {
        Intent intent=new Intent(activity, WeiMeiTiActivity.class);
        intent.putExtra("TARGET_CATEGORYID", StringUtil.f(categoryId));
        intent.putExtra("TARGET_TITLE",StringUtil.f(targetTitle));
        to(activity, intent);
    }

    public static void toWeiMediaByTag(Activity activity, String tag, String targetTitle) {
        Intent intent=new Intent(activity, WeiMeiTiActivity.class);
        intent.putExtra("TARGET_TAG", StringUtil.f(tag));
        intent.putExtra("TARGET_TITLE",StringUtil.f(targetTitle));
        to(activity, intent);
    }

    // 支持服务
    public static void toSupportService(Activity activity) {
        to(activity, ServiceActivity.class);
    }

    // 打开博客的列表
    public static void toLogList(Activity activity, String userID) {
        Intent intent=new Intent(activity, DailyListActivity.class);
        intent.putExtra("KEY_USERID",StringUtil.f(userID));
        to(activity, intent);
    }

    /**
     * Opens the topic picker for a result, with selection capped at 3 through KEY_MAXITEM_COUNT.
     * The current selection string is not passed through StringUtil.f, so null stays null.
     */
    public static void toSelectTopicInfo(Activity activity, int requestCode, String seletedTopicIDs){
        Intent i = new Intent(activity, TopicTypeActivity.class);
        i.putExtra("KEY_MAXITEM_COUNT", 3);
        i.putExtra("KEY_SELECTED_IDS",seletedTopicIDs);
        toForResult(activity, i, requestCode);
    }

    /**
     * Nothing happens for a null activity or an empty uid. The user ID travels through the app
     * cache rather than an Intent extra, so the cache write must finish before startActivity.
     */
    public static void toUserDetail(Activity activity, String uid){
        if(activity!=null&&!StringUtil.isEmpty(uid)){
            // 详情页面从SP中读取Uid
            App.getCache(activity.getApplicationContext()).put("LiveRoom_PublishUID", uid);
            App.iscommu = 5;
            // This call starts the screen directly instead of through to(), and the Intent carries
            // no extras.
            activity.startActivity(new Intent(activity, ServiceDetailActivity.class));
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }



    // 打开邮箱列表页面
    public static void toEmailList(Activity activity, String name) {
        if(StringUtil.checkNulls(activity)) return ;

        Intent intent = new Intent(activity, EmailListActivity.class);
        intent.putExtra("name", StringUtil.f(name));
        to(activity, intent);
    }

    // 打开专家页面
    public static void toProfessors(Activity activity, boolean isMyProfessor) {
        Intent intent = new Intent(activity, ProfessorsActivity.class);
        intent.putExtra("KEY_ISMY_PROFESSOR", isMyProfessor);
        to(activity, intent);
    }

    // 打开会面的详情页面
    public static void toMeetDetail(Activity activity, String orderID, boolean ismyProfessors, int requestCode) {
        if(activity==null) return;
        // The buyer-side order page is the default. When ismyProfessors is false, the expert-side
        // page is used instead.
        String urlPostFix =  "Expert/AppBuyerOrderDetail.aspx" ;
        if(!ismyProfessors){
            urlPostFix = "Expert/AppExpertOrderDetail.aspx"; // 我收到的约见详情
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        // The token and user ID come from UserHelper for this activity, and they become query
        // parameters next to OrderID.
        paramsMap.put("Token",UserHelper.getUserToken(activity));
        paramsMap.put("OrderID",orderID);
        paramsMap.put("UID",UserHelper.getUserID(activity));
        toH5ByPreUrl(activity, urlPostFix,"约见详情",paramsMap, requestCode);
    }

    // 打开收支明细
    public static void toIncomeAndOut(Activity activity, int requestCode) {
        // Only the token is sent as a parameter, so the page URL has a single query pair.
        String urlPostFix = "AppTrade.aspx";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Token", UserHelper.getUserToken(activity));
        toH5ByPreUrl(activity, urlPostFix, "收支明细", paramsMap, requestCode);
    }

    // 打开账号管理界面
    public static void toAccountInfo(Activity activity) {
        JumpHelper.to(activity,AccountActivity.class);
    }

    // 打开消息中心界面
    public static void toMsgCenter(Activity activity, int requestCode) {
        if(activity==null) return;
        // This uses the three-argument to(), which behaves the same as toForResult.
        JumpHelper.to(activity, new Intent(activity, MsgCenterActivity.class), requestCode);
    }

    public static void toComments(Activity activity, int requestCode) {
        String urlPostFix = "AppCredit.aspx";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Token", UserHelper.getUserToken(activity));
        toH5ByPreUrl(activity, urlPostFix, "评价", paramsMap, requestCode);
    }

















    /**
     * Nothing happens for a null activity or an empty suffix. Otherwise the method builds base
     * address plus suffix plus query and opens it for a result. Example: suffix AppTrade.aspx with
     * {Token: "a b&c"} gives the base, then AppTrade.aspx?Token=a%20b%26c.
     */
    public static void toH5ByPreUrl(Activity activity, String urlPostFix, String title, HashMap<String, String> paramsMap, int requestCode) {
        if(activity!=null&&!StringUtil.isEmpty(urlPostFix)){
            StringBuffer urlSb = new StringBuffer();
            urlSb.append("https://know.app.example/"+urlPostFix);
            // When CListUtil reports the map empty, the bare path is used with no question mark.
            if(!CListUtil.isEmpty(paramsMap)){
                // HashMap iteration order is unspecified, so the pairs can appear in a different
                // order from the put calls.
                Set<Entry<String, String>> entrySet = paramsMap.entrySet();
                Iterator<Entry<String, String>> iterator = entrySet.iterator();
                // The first pair gets a question mark and each later pair gets an ampersand; with
                // two entries this gives ?k1=v1&k2=v2.
                boolean isFirst = true;
                while(iterator.hasNext()){
                    Entry<String, String> entry = iterator.next();
                    if(isFirst){
                        isFirst = false;
                        urlSb.append("?");
                    }else{
                        urlSb.append("&");
                    }
                    // Keys and values are joined as key=value, with the value URL-encoded after
                    // StringUtil.f.
                    urlSb.append(StringUtil.f(entry.getKey())+"="+Uri.encode(StringUtil.f(entry.getValue())));
                }
            }
            toH5(activity, urlSb.toString(), title, requestCode);
        }
    }

    // 直接传入Url
    public static void toH5(Activity activity, String url, String title){
        // This variant has no request code and writes no log line.
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("KEY_TITLE", StringUtil.f(title));
        intent.putExtra("KEY_URL", StringUtil.f(url));
        to(activity, intent);
    }


    // 直接传入Url 有返回码
    public static void toH5(Activity activity, String url, String title, int requestCode){
        // 只记录不带参数的地址, 参数中含有Token
        Log.e("cuckoo", "H5: "+(url == null ? null : url.split("\\?")[0]));
        // Title and URL pass through StringUtil.f before being stored under KEY_TITLE and KEY_URL,
        // the keys the web view screen receives.
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("KEY_TITLE", StringUtil.f(title));
        intent.putExtra("KEY_URL", StringUtil.f(url));
        to(activity, intent, requestCode);
    }




    /**
     * This is the shared launch path for screens that return no result. It returns when checkNulls
     * flags either argument. The animation call must come right after startActivity to apply to
     * this launch.
     */
    public static void to(Activity activity, Intent intent){
        if(StringUtil.checkNulls(activity, intent)) return ;
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Has the same effect as toForResult. Both overloads are called from different places in this
     * class.
     */
    public static void to(Activity activity, Intent intent, int requestCode){
        if(StringUtil.checkNulls(activity, intent)) return ;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public static void toForResult(Activity activity, Intent intent, int requestCode){
        if(StringUtil.checkNulls(activity, intent)) return ;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Builds a plain Intent with no extras, for screens that need no input.
     */
    public static void to(Activity activity, Class targetActivity){
        if(StringUtil.checkNulls(activity, targetActivity)) return ;
        activity.startActivity(new Intent(activity, targetActivity));
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Unlike the launchers, this has no null check, so the activity must be non-null. It uses the
     * mirrored animation pair, so closing reverses the opening slide.
     */
    public static void finish(Activity activity){
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
