/*
 * Feeds a RecyclerView of suggested apps, where each row shows an app's name in the device
 * language and an icon looked up by resource name. Tapping a row opens the store page for that
 * app's package. One click listener is made per holder in onCreateViewHolder. That listener learns
 * which app was tapped only from the position the holder cached when it was last bound.
 */
package com.galvivik.lib.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivik.lib.R;
import com.galvivik.lib.utils.AppsToShow;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the suggested apps on the quit screen inside a RecyclerView
 */

public class RecyclerViewQuitAppsAdapter extends RecyclerView.Adapter<RecyclerViewQuitAppsAdapter.ViewHolder> {

    private ArrayList<AppsToShow> appsToShowList;
    private Activity activity;

    public RecyclerViewQuitAppsAdapter(ArrayList<AppsToShow> appsToShowList, Activity context) {

        this.appsToShowList = appsToShowList;
        activity = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quit_moreapps, parent, false);
        return new ViewHolder(v, new ViewHolder.ClickRecyclerListener() {
            @Override
            public void onClick(View view, int position) {

                String packageLink = "market://details?id=" + appsToShowList.get(position).app.packageName;
                Intent vintent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageLink));
                vintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(vintent);
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final AppsToShow appsToShow = appsToShowList.get(position);

        // Locale.getDefault().getLanguage() gives a lowercase language code such as "en" or "es",
        // which picks the name to show.
        holder.text_level.setText(appsToShow.app.getNameLangauge( Locale.getDefault().getLanguage()));

        // This cached value is what the click listener reads, since the listener was built before
        // any position was known.
        holder.adapterPosition = holder.getAdapterPosition();

        // imgUrl is treated as a drawable name in the host app's package, not fetched as a URL;
        // getIdentifier returns 0 when no drawable has that name.
        int resId = activity.getResources().getIdentifier(appsToShow.app.imgUrl, "drawable", activity.getPackageName());
        holder.img_level.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at eight whatever the list size, so the list must hold at least
        // eight entries for positions 0 to 7 to bind.
        return 8;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img_level;
        public TextView text_level;
        public LinearLayout ly_container_levels;
        public ClickRecyclerListener clickRecyclerListener;
        public int adapterPosition;

        public ViewHolder(View itemView, ClickRecyclerListener clickRecyclerListener) {
            super(itemView);
            this.clickRecyclerListener = clickRecyclerListener;
            img_level = (ImageView) itemView.findViewById(R.id.img_quit_apps);
            text_level = (TextView) itemView.findViewById(R.id.text_quit_apps);
            ly_container_levels = (LinearLayout) itemView.findViewById(R.id.ly_container_levels);
            // The whole row acts as the click target and forwards to the listener with the cached
            // position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickRecyclerListener.onClick(view, adapterPosition);
        }

        private interface ClickRecyclerListener {
            void onClick(View view, int position);
        }
    }
}
