/*
 * Adapts the promotion list into rows showing each app's localized name and logo, where tapping a
 * row opens that app's store listing. Rows are recycled through a ViewHolder kept as the view's
 * tag, so inflation and child lookups happen only once per row view.
 */
package com.galvivik.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.lib.R;

import java.util.ArrayList;
import java.util.Locale;

public class ListAdapterApps extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<AppsToShow> appsToShowList;

    /**
     * The list is stored as given, not copied, so the adapter reflects changes made to it by the
     * caller.
     */
    public ListAdapterApps(Activity act, ArrayList<AppsToShow> appsList){
        inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = act;
        appsToShowList = appsList;
    }

    @Override
    public int getCount() {
        return appsToShowList.size();
    }

    @Override
    public Object getItem(int i) {
        return appsToShowList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public boolean isEmpty() {
        return appsToShowList.size() == 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;
        // Only a new row is inflated and has its children looked up; a recycled view takes its
        // holder from the tag.
        if(view == null){
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.row_more_apps, null, true);
            holder.txtName = (TextView)vi.findViewById(R.id.txtName);
            holder.imgLogo = (ImageView)vi.findViewById(R.id.imgLogo);
            holder.lyRow = vi.findViewById(R.id.lyRowLikezxgzs);
            vi.setTag(holder);
        }else{
            holder = (ViewHolder) vi.getTag();
        }


        final AppsToShow appsToShow= appsToShowList.get(i);


        // The name follows the device language, falling back to English through getNameLangauge.
        holder.txtName.setText(appsToShow.app.getNameLangauge(Locale.getDefault().getLanguage()));
        // imgUrl is used as a drawable resource name in this package, not a URL; getIdentifier
        // returns 0 when no drawable has that name.
        int id = activity.getResources().getIdentifier(appsToShow.app.imgUrl, "drawable",activity.getPackageName());
        holder.imgLogo.setImageResource(id);


        holder.lyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store listing for the app's package;
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                String url = "market://details?id=" + appsToShow.app.packageName;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            }
        });
        return vi;
    }
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView txtName;
        ImageView imgLogo;
        View lyRow;
    }
}
