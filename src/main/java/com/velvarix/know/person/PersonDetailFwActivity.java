/*
 * Builds a PersonDetailFwView with both constructor flags true and uses its root view as the
 * screen content. It then forwards resume and back events to that view.
 */
package com.velvarix.know.person;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvarix.know.person.view.PersonDetailFwView;
import com.velvarix.know.utils.Web;
import com.quaronix.gbb.BaseActivity;

public class PersonDetailFwActivity extends BaseActivity implements Web{

    private PersonDetailFwView personDetailFwLayout = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personDetailFwLayout = new PersonDetailFwView(this, true,true);
        setContentView(personDetailFwLayout.getRootView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        personDetailFwLayout.onResume();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and the view's own onBackPressed runs after it.
        super.onBackPressed();
        personDetailFwLayout.onBackPressed();
    }
}
