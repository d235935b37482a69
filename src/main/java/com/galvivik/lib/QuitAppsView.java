/*
 * Shows an exit overlay on top of an activity's content, listing Controller's apps in a
 * four-column grid with Quit and Cancel buttons. show inflates the overlay, adds it to the
 * activity's content frame and gives it focus. The QuitAppsView inside that layout receives
 * setOptions, so its dispatchKeyEventPreIme catches Back before any input method and closes the
 * overlay. Quit removes the overlay and finishes the activity; Cancel and Back only remove it.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivik.lib.utils.Controller;
import com.galvivik.lib.views.RecyclerViewQuitAppsAdapter;

public class QuitAppsView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    /**
     * These fields are filled by show on the instance it is called on, not on the QuitAppsView
     * inflated inside the overlay.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Set only through setOptions. While it is null, key handling falls through to the default.
     */
    private Activity activity;
    private QuitMoreAppsListener quitMoreAppsListener;

    public QuitAppsView(Context context) {
        super(context);
    }

    public QuitAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuitAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOptions(Activity activity, QuitMoreAppsListener quitMoreAppsListener){
        this.quitMoreAppsListener=quitMoreAppsListener;
        this.activity = activity;
    }

    /**
     * Back is consumed on its first down event, which calls the listener, and again on the
     * matching up event, so the activity never sees that press. Repeats, other keys, or a view
     * without setOptions fall through to the default. The listener must be set whenever activity
     * is, because it is called without a null check.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (activity != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        quitMoreAppsListener.onBackButtonClick();
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled()
                            && state.isTracking(event)) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    protected void show(final Activity activity){
        // The overlay goes into the platform content frame, so it sits above the activity's own
        // layout rather than in a separate dialog window.
        final FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final View child = activity.getLayoutInflater().inflate(R.layout.dialog_quit_apps, null);
        child.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /** RecyclerView */
        mRecyclerView = (RecyclerView) child
                .findViewById(R.id.recyclerView_quit_apps);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(activity,4);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The JSON must be loaded before getAppToShow is read, or the grid would get no loaded
        // apps.
        Controller.loadJson(activity);
        mAdapter = new RecyclerViewQuitAppsAdapter(Controller.getAppToShow(),activity);
        mRecyclerView.setAdapter(mAdapter);
        /** RecyclerView END */
        QuitAppsView lyM = child.findViewById(R.id.lyBgQuit);
        lyM.setOptions(activity, new QuitMoreAppsListener() {
            @Override
            public void onBackButtonClick() {
                child.setVisibility(GONE);
                layout.removeView(child);
            }
        });
        Button btnC = child.findViewById(R.id.btnCancel);
        Button btnQ = child.findViewById(R.id.btnQuit);
        // Labels are upper-cased in code from whatever text the layout supplies.
        btnC.setText(btnC.getText().toString().toUpperCase());
        btnQ.setText(btnQ.getText().toString().toUpperCase());
        btnQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setVisibility(GONE);
                layout.removeView(child);
                activity.finish();
            }
        });
        btnC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setVisibility(GONE);
                layout.removeView(child);
            }
        });
        layout.addView(child);
        // Focus puts the overlay on the key dispatch path, so the inner view's Back handling can
        // run.
        child.requestFocus();
    }
    public interface QuitMoreAppsListener {
        void onBackButtonClick();
    }
}
