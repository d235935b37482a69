/*
 * Screen that lets the user name a Wi-Fi hotspot, set its password and switch it on or off through
 * HotSpotManager, then shows the hotspot state and the connected clients. onResume loads the
 * current configuration from the manager and fills the two fields. The fields' watchers push each
 * edit back into that configuration and into preferences. onResume then registers a receiver for
 * state and client-list broadcasts and paints the current state. A button click validates the
 * fields, sets the security bits and asks the manager to start or stop the hotspot, while
 * refreshWithState maps each state to field, button, progress and status looks.
 */
package com.belnofen.click.wifi.tethering.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.GalvivikLib;
import com.belnofen.click.wifi.tethering.free.manager.HotSpotClient;
import com.belnofen.click.wifi.tethering.free.manager.HotSpotManager;
import com.belnofen.click.wifi.tethering.free.utils.Common;

public class MainActivity extends FragmentActivity {

	private View layoutApSetup;
	private TextView txtWifiState;
	private ProgressBar prgBar;
	private EditText editTextSSID;
	private EditText editTextPassword;
	private Button buttonCreate;

	/**
	 * Loaded from the manager in onResume and edited in place by the text watchers and
	 * onClickEnable; it is null until the first onResume.
	 */
	private WifiConfiguration hotSpotConfiguration;
	/**
	 * Stays null when the device reports tethering as unsupported; onResume and onPause check it
	 * before touching the receiver or the configuration.
	 */
	private HotSpotManager wifiApManager;
	/**
	 * Registered in onResume and unregistered in onPause, in both cases only when wifiApManager is
	 * set.
	 */
	private WifiApBroadcastReceiver wifiApStateReceiver = new WifiApBroadcastReceiver();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		layoutApSetup = findViewById(R.id.layoutHotSpot);
		prgBar = (ProgressBar) findViewById(R.id.prgBar);
		editTextSSID = (EditText) findViewById(R.id.editTextSSID);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		buttonCreate = (Button) findViewById(R.id.buttonCreate);

		editTextSSID.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Runs on every edit, including the setText calls in onResume; any exception,
					// such as the still-null configuration before the first onResume, is caught
					// and ignored.
					hotSpotConfiguration.SSID = editTextSSID.getText().toString();
					hotSpotConfiguration.hiddenSSID = false;
					wifiApManager.setHotSpotConfiguration( hotSpotConfiguration );
					// The SSID is kept under this key; onResume reads it back and falls back to
					// "My Access Point" when nothing is stored.
					PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString("1_Click_WiFi_Tethering", editTextSSID.getText().toString()).apply();
				} catch (Exception ignored) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		setInterstitial();

		editTextPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// The password is also saved to "pref_pass", but onResume refills this field
					// from the manager's configuration rather than from that preference.
					hotSpotConfiguration.preSharedKey = editTextPassword.getText().toString();
					wifiApManager.setHotSpotConfiguration(hotSpotConfiguration);
					PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString("pref_pass", editTextPassword.getText().toString()).apply();
				} catch (Exception ignored) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		txtWifiState = (TextView) findViewById(R.id.txtWifiState);

		// Without tethering support the fields are locked, the button and progress bar are hidden
		// and a message is shown, and wifiApManager stays null.
		try {
			wifiApManager = HotSpotManager.getInstance(this);
		} catch (HotSpotManager.UnsupportedException e) {

			setEdits(false);
			txtWifiState.setText(R.string.no_tethering);
			txtWifiState.setTextAppearance(this, R.style.textGrayStyle);
			buttonCreate.setVisibility(View.GONE);
			prgBar.setVisibility(View.GONE);
			txtWifiState.setTextAppearance(this, R.style.textRedStyle);
		}


		AdsSelector.getInstance().initAdmob(this,
				"REMOVE_ADS",
				getString(R.string.admob_banner_id),
				new AdsSelector.OnInitCompleteListener() {
					@Override
					public void onInitCompleteListener() {
						AdsSelector.getInstance().showBanner(MainActivity.this);
					}
				});
	}
	private void setInterstitial(){

		AdsSelector.getInstance().setInterstitial(
				this,
				getString(R.string.admob_id_interstitial_open),
				new AdsSelector.InterstitialListener() {
					@Override
					public void onAdLeftApplication() {
						// The activity finishes when the user leaves the app through the
						// interstitial.
						finish();
					}

					@Override
					public void onAdClose() {

					}
				});
	}

	public void showAd(){
		AdsSelector.getInstance().showInterstitial(MainActivity.this, AdsSelector.SHOW_NOW);
	}

	@Override
	public void onResume() {
		super.onResume();
		AdsSelector.getInstance().resumeBanner(this);

		// Stores the time the screen was last shown, in milliseconds since the epoch.
		PreferenceManager.getDefaultSharedPreferences( getApplicationContext() ).edit().putLong( "PREF_TIME_LAST_LAUNCH", System.currentTimeMillis() ).apply();
		GalvivikLib.showCookiesView(this);
		GalvivikLib.tryToShowRate( this, getString(R.string.app_name), R.drawable.ic_launcher_wifi );

		if(wifiApManager != null) {

			// Fetched again on each resume so that edits start from the configuration the manager
			// holds now.
			hotSpotConfiguration = wifiApManager.getWifiApConfiguration();

			String val = PreferenceManager.getDefaultSharedPreferences(this).getString("1_Click_WiFi_Tethering", "My Access Point");

			// Setting the text fires the SSID watcher, which copies the stored name into the
			// configuration and hands it back to the manager.
			editTextSSID.setText(val);
			editTextSSID.setSelection(editTextSSID.length());
			editTextPassword.setText(hotSpotConfiguration.preSharedKey);
			editTextPassword.setSelection(editTextPassword.length());

			// register broadcast receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.gowex.wifi.WIFI_AP_STATE_CHANGED");
			filter.addAction("com.gowex.wifi.WIFI_AP_CLIENT_LIST_CHANGED");

			// Paired with unregisterReceiver in onPause under the same null check, because
			// unregistering a receiver that was never registered throws IllegalArgumentException.
			registerReceiver(wifiApStateReceiver, filter);
			// Paints the present state at once, since the receiver only reports later changes.
			refreshWithState(wifiApManager.getHotSpotState());

			refreshClients();

			// Moving focus to the setup layout stops the SSID field from holding focus and raising
			// the keyboard on resume.
			editTextSSID.clearFocus();
			layoutApSetup.requestFocus();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(wifiApManager !=null)
		unregisterReceiver(wifiApStateReceiver);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsSelector.getInstance().destroyBanner(this);
	}
	public void onClickRemoveAds(View view){

		GalvivikLib.launchMoreApps(this);
	}

	public void onClickRate(View view){

		GalvivikLib.showRate( MainActivity.this, getString(R.string.app_name), R.drawable.ic_launcher_wifi );

	}
	public void onClickShare(View view){

		Common.share(this);

	}

	public void onClickOutSide(View view){

		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden only when some view has focus; focus then moves to the setup
		// layout so neither field keeps it.
		View currentFocus = MainActivity.this.getWindow().getCurrentFocus();
		if (currentFocus != null) {
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
					0);
		}

		layoutApSetup.requestFocus();
	}

	public void onClickEnable(View view) {

		// The interstitial is requested before any state check, so it is shown on every tap
		// whatever the hotspot state.
		showAd();

		// Only DISABLED and ENABLED lead to an action; a tap while enabling, disabling or failed
		// does nothing beyond the ad.
		if (wifiApManager.getHotSpotState() == HotSpotManager.WIFI_AP_STATE_DISABLED) {

			// The security bit sets are rebuilt from empty each time, so bits from an earlier
			// attempt, such as WPA bits before the user cleared the password, do not carry over.
			hotSpotConfiguration.allowedAuthAlgorithms.clear();
			hotSpotConfiguration.allowedKeyManagement.clear();
			hotSpotConfiguration.allowedProtocols.clear();
			hotSpotConfiguration.allowedPairwiseCiphers.clear();
			hotSpotConfiguration.allowedGroupCiphers.clear();

			boolean valid = true;

			{
				//SSID
				if (editTextSSID.getText().length() == 0) {


					Toast.makeText(this, getText(R.string.ssid_must),
							Toast.LENGTH_LONG).show();
					valid = false;
				}

				
				// Password length picks the security: 8 or more characters turns on WPA and RSN
				// with TKIP and CCMP, an empty field gives an open network, and 1 to 7 characters
				// is rejected, so "secret1" (7) fails while "secret12" (8) passes.
				if (editTextPassword.getText().length() >= 8) {
						// secured network with a pre-shared key
					hotSpotConfiguration.allowedAuthAlgorithms
							.set(WifiConfiguration.AuthAlgorithm.OPEN);
					hotSpotConfiguration.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					hotSpotConfiguration.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.WPA_EAP);
					hotSpotConfiguration.allowedProtocols
							.set(WifiConfiguration.Protocol.WPA);
					hotSpotConfiguration.allowedProtocols
							.set(WifiConfiguration.Protocol.RSN);
					hotSpotConfiguration.allowedPairwiseCiphers
							.set(WifiConfiguration.PairwiseCipher.TKIP);
					hotSpotConfiguration.allowedPairwiseCiphers
							.set(WifiConfiguration.PairwiseCipher.CCMP);
					hotSpotConfiguration.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.TKIP);
					hotSpotConfiguration.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.CCMP);
				} else if( editTextPassword.getText().length() == 0) {
					// define that we need no password
					hotSpotConfiguration.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.NONE);
				} else {
					// size is between 1 and 7 - not ok
					Toast.makeText(this,
							getText(R.string.password_must),
							Toast.LENGTH_LONG).show();
					valid = false;
				}
			}
			// Both checks have already run, so an empty SSID and a short password each raise their
			// own toast.
			if (valid == true) {
				wifiApManager
						.setHotSpotConfiguration(hotSpotConfiguration);
				// The screen switches to the enabling look at once instead of waiting for the
				// first state broadcast.
				refreshWithState(HotSpotManager.WIFI_AP_STATE_ENABLING);
				wifiApManager.setHotSpot(hotSpotConfiguration, true);
			}
		} else if (wifiApManager.getHotSpotState() == HotSpotManager.WIFI_AP_STATE_ENABLED) {
			wifiApManager.setHotSpot(null, false);
		}
	}

	private void refreshWithState(int wifiApState) {

		// Focus is cleared first so a field that is being edited gives up the keyboard before it
		// may be disabled below.
		editTextPassword.clearFocus();
		editTextSSID.clearFocus();
		layoutApSetup.requestFocus();

		// Values outside the five listed states match no case and leave the screen as it is.
		switch( wifiApState ) {
			case HotSpotManager.WIFI_AP_STATE_DISABLING:
				setEdits( false );
				buttonCreate.setEnabled(false);
				prgBar.setVisibility( View.VISIBLE );
				txtWifiState.setVisibility( View.INVISIBLE );
				break;
			case HotSpotManager.WIFI_AP_STATE_DISABLED:
				setEdits( true );
				prgBar.setVisibility( View.GONE );
				buttonCreate.setEnabled( true );
				txtWifiState.setVisibility( View.VISIBLE );
				buttonCreate.setText(R.string.enable_hotspot);
				txtWifiState.setTextAppearance(this, R.style.textRedStyle);
				txtWifiState.setText(getString(R.string.wifi_tethe, getString(R.string.disable)));
				break;
			case HotSpotManager.WIFI_AP_STATE_ENABLING:
				setEdits( false );
				prgBar.setVisibility( View.VISIBLE );
				buttonCreate.setEnabled( false );
				txtWifiState.setVisibility( View.INVISIBLE );
				break;
			case HotSpotManager.WIFI_AP_STATE_ENABLED:
				setEdits( false );
				prgBar.setVisibility( View.GONE );
				txtWifiState.setVisibility( View.VISIBLE );
				buttonCreate.setEnabled( true );
				buttonCreate.setText(R.string.disable_hotspot);
				txtWifiState.setTextAppearance(this, R.style.textGreenStyle);
				txtWifiState.setText(getString(R.string.wifi_tethe, getString(R.string.enabled)));
				break;
			case HotSpotManager.WIFI_AP_STATE_FAILED:
				setEdits( true );
				prgBar.setVisibility( View.GONE );
				buttonCreate.setEnabled( true );
				txtWifiState.setVisibility( View.VISIBLE );
				txtWifiState.setTextAppearance(this, R.style.textGrayStyle);
				txtWifiState.setText(getString(R.string.wifi_tethe, getString(R.string.failed)));
				Toast.makeText(this, getText(R.string.error),
						Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * Enables or disables both fields together and swaps their text style to match.
	 */
	private void setEdits(boolean mode) {
		
		editTextPassword.setEnabled( mode );
		editTextSSID.setEnabled(mode );
		
		if( mode == true ) {
			editTextPassword.setTextAppearance(this, R.style.editEnableStyle);
			editTextSSID.setTextAppearance(this, R.style.editEnableStyle);
		}
		else {
			editTextPassword.setTextAppearance(this, R.style.editDisableStyle);
			editTextSSID.setTextAppearance(this, R.style.editDisableStyle);
		}
		
	}

	/**
	 * Rebuilds the text from scratch with one client per line, using each client's toString and a
	 * newline after every entry; an empty list clears the view.
	 */
	private void refreshClients() {
		StringBuilder clients = new StringBuilder();
		for (HotSpotClient client : wifiApManager.getHotSpotClients())
			clients.append(client).append('\n');
		((TextView) findViewById(R.id.txtClients)).setText(clients);
	}


	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly; the library's quit screen takes over.
		GalvivikLib.showQuitApps(this);
	}



	/**
	 * A state broadcast refreshes both the screen state and the client list, while a client-list
	 * broadcast refreshes only the list.
	 */
	private class WifiApBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent yields an empty action, which matches neither branch.
			String action = (intent != null) ? intent.getAction() : "";

			if ("com.gowex.wifi.WIFI_AP_STATE_CHANGED".equalsIgnoreCase(action)) {
				// A broadcast without the extra is treated as DISABLED.
				int state = intent.getIntExtra("wifi_state", HotSpotManager.WIFI_AP_STATE_DISABLED);
				Log.v(null, "Activity notified about new Wifi AP state: "+state);
				refreshWithState( state );
				refreshClients();
			} else if ("com.gowex.wifi.WIFI_AP_CLIENT_LIST_CHANGED".equalsIgnoreCase(action)) {
				refreshClients();
			}
		}

	}
}
