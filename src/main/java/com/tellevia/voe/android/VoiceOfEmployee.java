/*
 * Main menu of the employee area: a four-row list whose titles, descriptions and icons come from
 * three parallel arrays, and whose clicks open the create form, my cases, search, or the login
 * screen. onCreate reads atpref; when it is false it swaps both text arrays for Arabic ones and
 * switches the resource locale before the adapter is set, so the adapter reads the chosen arrays.
 * The adapter counts rows by mIncidentsEn and indexes the other two arrays with the same position,
 * so all three must keep the same length and the order that the click handler's position checks
 * expect.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

public class VoiceOfEmployee extends Activity {

	/**
	 * Static, so it is shared by all instances; each onCreate points it at the current screen's
	 * list view.
	 */
	private static ListView list_ViewIncidents;

	String mIncidentsEn[] = { "Voice of employee", "My cases", "Search cases",
			"Logout" };
	String mIncidentsAr[];

	/**
	 * Row descriptions, in the same order as mIncidentsEn and the icon array.
	 */
	String mDetailsIncidentsEn[] = { "Log a concern", "Details of cases",
			"Search my earlier cases", "Logout application" };

	boolean atpref;
	Locale myLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voiceofemployee);

		list_ViewIncidents = (ListView) findViewById(R.id.listViewIncidents);

		// Defaults to true when the key is missing, which keeps the English arrays.
		atpref = this
				.getSharedPreferences(
						"com.tellevia.voe.android.Settings_preferences",
						Context.MODE_PRIVATE).getBoolean("atpref", true);

		Log.v("STATE:", "" + atpref);

		if (atpref == false) {
			// Both Arabic arrays are locals written into the En fields, so those fields hold
			// whichever language is active and the adapter needs no language check.
			String[] mIncidentsAr = { "\u0635\u0648\u062a \u0627\u0644\u0645\u0648\u0638\ufffd?",
					"\u0645\u0634\u0627\u0631\u0643\u0627\u062a \u0633\u0627\u0628\u0642\u0629",
					"\u0628\u062d\u062b \u0639\u0646 \u0645\u0634\u0627\u0631\u0643\u0629",
					"\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062e\u0631\u0648\u062c" };
			mIncidentsEn = mIncidentsAr;
			String[] mDetailsIncidentsAr = { "\u0645\u0634\u0627\u0631\u0643\u0629 \u062c\u062f\u064a\u062f\u0629",
					"\u062a\ufffd?\u0627\u0635\u064a\u0644 \u0627\u0644\u0645\u0634\u0627\u0631\u0643\u0627\u062a",
					"\u0628\u062d\u062b \ufffd?\u064a \u0645\u0634\u0627\u0631\u0643\u0627\u062a\u064a \u0627\u0644\u0633\u0627\u0628\u0642\u0629",
					"\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062e\u0631\u0648\u062c" };
			mDetailsIncidentsEn = mDetailsIncidentsAr;
			// Runs after the layout was inflated, so it affects only resources looked up
			// afterwards.
			setLocale("ar");
		}

		// Set after the arrays are final, since getCount and getView read the fields each time
		// they are called.
		list_ViewIncidents.setAdapter(new VOEListAdapter(this));

		list_ViewIncidents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// Positions follow the array order: row 0 creates a case, 1 lists my cases, 2
				// searches and 3 logs out; any other position does nothing.
				if (pos == 0) {
					Intent inte = new Intent(getApplicationContext(),
							VoiceOfEmployeeCreateForm.class);
					startActivity(inte);
				} else if (pos == 1) {

					Intent inte_incident = new Intent(getApplicationContext(),
							VoiceOfEmployeeMyCases.class);
					startActivity(inte_incident);
				}

				else if (pos == 2) {

					Intent inte_search = new Intent(getApplicationContext(),
							VoiceOfEmployeeSearch.class);
					startActivity(inte_search);
				}

				else if (pos == 3) {
					Intent intent = new Intent(VoiceOfEmployee.this,
							VoiceOfEmployeeLogin.class);
					// CLEAR_TOP finishes activities above an existing login screen in the task, so
					// logging out does not leave this menu on the back stack above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});

	}

	public void setLocale(String lang) {

		myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}

	private class VOEListAdapter extends BaseAdapter {

		private Context mContext;

		/**
		 * Icon for each row in the same order as the text arrays; getView indexes it with the row
		 * position.
		 */
		int mIncidentsIcons[] = { R.drawable.img_create_incident,
				R.drawable.img_myincident, R.drawable.img_search,
				R.drawable.img_logout };

		public VOEListAdapter(Context context) {

			mContext = context;
		}

		@Override
		public int getCount() {
			return mIncidentsEn.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row when the list offers one and inflates only when none is given;
			// all three views are refilled every time, so no text or icon from an earlier row
			// remains.
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) VoiceOfEmployee.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.voice_of_employee_display, null);
			}

			TextView tvnincidents = (TextView) v
					.findViewById(R.id.txtIncidentsName);
			TextView tvdetail = (TextView) v.findViewById(R.id.txtDescription);
			ImageView iv = (ImageView) v.findViewById(R.id.imageIcon);

			tvnincidents.setText(mIncidentsEn[position]);
			tvdetail.setText(mDetailsIncidentsEn[position]);
			iv.setImageResource(mIncidentsIcons[position]);

			return v;
		}

	}

}
