package com.tellevia.voe.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The case screen opened from My cases and Search. Its tabs read the case from the "Inc_ID"
 * preferences those screens write, so the "id" extra is not needed. Details comes first and is
 * shown first: it saves the summary, service and contact that reassignment uses.
 */
public class TabResolution_Incident extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_resolution);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "details", R.string.voe_details, R.drawable.tab_details,
				IncidentDetails.class);
		addTab(tabHost, "activitynotes", R.string.voe_activity_notes,
				R.drawable.tab_activitynotes, VoEIncidentActivityNotesCreate.class);
		addTab(tabHost, "resolution", R.string.voe_resolution_details,
				R.drawable.tab_resolution, VoiceOfEmployeeIncidentOpenResolution.class);
		tabHost.setCurrentTab(0);
	}

	private void addTab(TabHost tabHost, String tag, int label, int icon, Class<?> content) {
		View indicator = getLayoutInflater().inflate(R.layout.tab_indicator,
				tabHost.getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.title)).setText(label);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(icon);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, content)));
	}
}
