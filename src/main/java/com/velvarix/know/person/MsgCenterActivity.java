/*
 * Message-center screen: it reuses the base web view activity and only sets its title and its page
 * URL.
 */
package com.velvarix.know.person;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvarix.know.person.helper.UserHelper;
import com.quaronix.gbb.BaseWebViewActivity;

//消息中心
public class MsgCenterActivity extends BaseWebViewActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent()
    {
        // The base runs first, so the title and url set after it win.
        super.handleIntent();
        this.title = "消息中心";
        // The user token is URL-encoded so characters such as & or + cannot break the query
        // string.
        this.url = "http://web.sample.example/AppMessage.aspx?Token="+ Uri.encode(UserHelper.getUserToken(this));
    }
}
