/*
 * Lists the apps that Controller provides on a plain list screen. Controller.loadJson runs before
 * getAppToShow so that the adapter receives the loaded apps. launchMoreApps opens this screen, and
 * setImgMoreApps makes any view open it when tapped.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivik.lib.utils.Controller;
import com.galvivik.lib.utils.ListAdapterApps;

public class MoreAppsActivity extends Activity{

    private ListAdapterApps adapterApps;
    private ListView listMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_white_galvivik_lib);
        // Loading happens on every creation of the screen, before the app list is read.
        Controller.loadJson(this);
        listMain = findViewById(R.id.list_main_apps);
        adapterApps = new ListAdapterApps(this, Controller.getAppToShow());
        listMain.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.txtTitle)).setText(getString(R.string.more_apps));
        listMain.setVisibility(View.VISIBLE);
        listMain.setAdapter(adapterApps);
    }

    protected static void launchMoreApps(Activity activity){
        Intent i = new Intent(activity, MoreAppsActivity.class);
        activity.startActivity(i);
    }
    /**
     * The listener captures the activity, so the view keeps that activity reachable for as long as
     * the listener stays set.
     */
    protected static void setImgMoreApps(View view, final android.app.Activity activity){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMoreApps(activity);
            }
        });
    }
}
