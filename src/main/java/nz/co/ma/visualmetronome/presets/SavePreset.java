/*
 * Screen that lists the saved presets: tapping a row loads that preset, and each row's button
 * deletes it. Names and time signatures come as two parallel arrays from getData(). They are
 * wrapped in Preset objects that share the same data object and are handed to PresetAdapter. List
 * positions count from the first non-default preset.
 */
package nz.co.ma.visualmetronome.presets;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nz.co.ma.visualmetronome.MainClass;
import nz.co.ma.visualmetronomepro.R;

public class SavePreset extends MainClass {

	private ListView listview;
	private Button doneButton;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.presetlayout);
		
		listview = (ListView)findViewById(R.id.list_view);
		listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// The selector and the action bar's Up button are set only on Honeycomb and later, where
		// getActionBar is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listview.setSelector(R.color.pressed);
		    getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		doneButton = (Button)findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		
		String[] names = getData().getPresetNameList();
		String[] timSigs = getData().getPresetTimeSigs();
		List<Preset> myPresets = new ArrayList<Preset>();
		// names drives the loop, so timSigs must hold at least as many entries, matched by index.
		for(int i = 0; i < names.length; i++) {
			myPresets.add(new Preset(names[i],timSigs[i], getData()));
		}
		PresetAdapter adapter = new PresetAdapter(this,myPresets );

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Row 0 is the first saved preset, while the settings index counts the default as
				// 0, hence pos+1; tapping the third row (pos 2) loads settings 3.
				getData().setSettings(pos+1);
				getData().SettingspageRunning = false;
				getData().setFrequencyChanged(true);
				
			}
			
		});

		listview.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	        NavUtils.navigateUpFromSameTask(this);
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
