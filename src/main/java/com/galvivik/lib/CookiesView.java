/*
 * Shows a one-time cookie notice overlay when the default locale's country is in a fixed list of
 * EU countries and the UK. On the first qualifying call, showCookiesView records a preference flag
 * and inflates the notice into the activity's content frame. On later calls it only removes the
 * notice if one is still held. The inflated view lives in a static field shared across activities,
 * and its button removes it from the frame it was added to.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

public class CookiesView {
    /**
     * The last inflated notice; because it is static it outlives its activity, and a later call
     * may try to remove it from another activity's content frame.
     */
    private static View child;
    /**
     * When true, the country check is bypassed.
     */
    private static final boolean testShowView = false;
    protected static void showCookiesView(final Activity context) {
        String countryCode = "EEE";
        try {
            // getISO3Country throws when no three-letter code exists; the fallback then matches
            // none of the listed codes, so no notice appears.
            countryCode = Locale.getDefault().getISO3Country();
        }catch (Exception ex){}

//      Countries checked: Germany, Austria, Belgium, Bulgaria, Cyprus,
//      Croatia, Denmark, Slovakia, Slovenia, Spain, Estonia, Finland, France, Greece, Hungary,
//      Ireland, Italy, Latvia, Lithuania, Luxembourg, Malta, the Netherlands, Poland, Portugal, the
//      United Kingdom (UK), the Czech Republic, Sweden and Romania.

        if (testShowView || countryCode.equals("DEU") || countryCode.equals("AUT") || countryCode.equals("BEL") || countryCode.equals("BGR") || countryCode.equals("CYP") || countryCode.equals("HRV") || countryCode.equals("DNK") || countryCode.equals("SVK") || countryCode.equals("SVN") || countryCode.equals("ESP") || countryCode.equals("EST") || countryCode.equals("FIN") || countryCode.equals("FRA") || countryCode.equals("GRC") || countryCode.equals("HUN") || countryCode.equals("IRL") || countryCode.equals("ITA") || countryCode.equals("LVA") || countryCode.equals("LTU") || countryCode.equals("LUX") || countryCode.equals("MLT") || countryCode.equals("NLD") || countryCode.equals("POL") || countryCode.equals("PRT") || countryCode.equals("GBR") || countryCode.equals("CZE") || countryCode.equals("SWE") || countryCode.equals("ROU")) {//EU or UK

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The flag is set before the notice is shown, so it appears only once even if its
            // button is never pressed.
            Boolean showed_dialog = prefs.getBoolean("showCookiesDialog", false);
            if (showed_dialog) {
                // A notice left open from the first call is taken down on the next one.
                if (child != null) {
                    FrameLayout layout = (FrameLayout) context.getWindow().getDecorView().findViewById(android.R.id.content);
                    layout.removeView(child);
                }
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("showCookiesDialog", true);
                editor.apply();
                show(context);
            }
        }
    }

    private static void show(final Activity context){
        final FrameLayout layout = (FrameLayout) context.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated without a parent, so wrap-content params are set explicitly before it is added.
        child = context.getLayoutInflater().inflate(R.layout.dialog_cookies, null);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(params);
        View button = child.findViewById(R.id.button_cookies);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.removeView(child);
			}
		});

        TextView textView = (TextView) child.findViewById(R.id.textView_cookies);
        // The text joins two string resources with the second wrapped as a link, and
        // LinkMovementMethod makes that link clickable.
        textView.setText(Html.fromHtml(context.getString(R.string.text1_cookies) + " <a href=\"https://www.google.com/policies/technologies/cookies/\">" + context.getString(R.string.text2_cookies) + "</a>" ));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Pattern blogPostMatcher = Pattern.compile("blog.example");
        String blogURL = "http://";

        // Linkify also turns text matching the pattern into a link prefixed with the given scheme.
        Linkify.addLinks(textView, blogPostMatcher, blogURL);
        // Added last, so it sits above the existing content of the frame.
        layout.addView(child);
    }
}
