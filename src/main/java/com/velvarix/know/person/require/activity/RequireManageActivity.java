/*
 * A menu screen with three rows; tapping a row opens another screen, and nothing is loaded or
 * passed along.
 */
package com.velvarix.know.person.require.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarix.know.R;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.person.MyCreditEvaluateActivity_Service;
import com.velvarix.know.person.RequireManageActivity1;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RequireManageActivity extends Activity {

    @ViewInject(R.id.require_manager_lin1)
    private LinearLayout require_manager_lin1;

    @ViewInject(R.id.require_manager_lin2)
    private LinearLayout require_manager_lin2;

    @ViewInject(R.id.require_manager_lin3)
    private LinearLayout require_manager_lin3;
    /**
     * The activity itself, used as the Context for the Intents below.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_manage);

        // Binds the three rows and the @OnClick handler below.
        ViewUtils.inject(this);

        // All three hooks are empty, so the annotated click handler is the screen's only behavior.
        InitView();
        InitHttpData();
        InitListener();
    }

    private void InitView() {

    }

    private void InitHttpData() {

    }

    private void InitListener() {

    }

    /**
     * Each row maps to one activity: row 1 to RequireManageActivity1, row 2 to
     * ServiceRequireActivity and row 3 to MyCreditEvaluateActivity_Service, each started with a
     * bare Intent.
     */
    @OnClick({R.id.require_manager_lin1, R.id.require_manager_lin2, R.id.require_manager_lin3})
    public void ButtonClick(View v) {
        switch(v.getId()){
            case R.id.require_manager_lin1:
                startActivity(new Intent(context, RequireManageActivity1.class));
                break;
            case R.id.require_manager_lin2:
                startActivity(new Intent(context,ServiceRequireActivity.class));
                break;
            case R.id.require_manager_lin3:
                startActivity(new Intent(context,MyCreditEvaluateActivity_Service.class));
                break;
        }

    }
}
