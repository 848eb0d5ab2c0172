/*
 * Builds a settings screen over a transparent window: a list of twelve setting rows, an optional
 * advert, and an options menu for saving and loading presets. The inner ListAdapter picks a row
 * layout for each position, wires each checkbox or spinner to write straight into the shared
 * object returned by getData(), and sets every checkbox from that object each time a row is bound.
 * The list's item-click handler in setupView toggles the same flags by position and then
 * invalidates the adapter, so the rows redraw from the stored values. onCreate must create the
 * advert before setupView, because setupView reads the advert's size.
 */
package nz.co.ma.visualmetronome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import nz.co.ma.visualmetronome.creditmanager.FeatureManager;
import nz.co.ma.visualmetronome.presets.SavePreset;
import nz.co.ma.visualmetronome.util.AdvertLoadedListener;
import nz.co.ma.visualmetronome.util.Advertising;
import nz.co.ma.visualmetronomepro.R;

/**
 * getData() is not declared here, so it comes from MainClass; every setting this screen shows or
 * changes is read from and written to that object.
 */
public class SettingsScreen extends MainClass {
	private boolean addedAdvert;
	private RelativeLayout myAdvertView;
	private ListView listview;
	private ListAdapter myAdaptor;
	public static final int TYPE_MAX_COUNT = 9;
	private Button SettingsButton;
	private Button featuresBtn;
	private Advertising myAdvert;


	@Override
	protected void onPause() {

		super.onPause();

	}

	/**
	 * Invalidating the adapter makes every visible row run getView again, so its checkboxes are
	 * set from the current getData() values when the screen comes back to the front.
	 */
	@Override
	protected void onResume() {

		if (myAdaptor != null)
			myAdaptor.notifyDataSetInvalidated();

		super.onResume();

		myContext = this;
		Log.d("SettingsScreen", "OnResume");

		// Creates the advert only when none exists and the user is neither pro nor owner of
		// feature 3, the same test that onCreate uses.
		if (myAdvert == null && !getData().getPro() && !getData().myUser.getBoughtFeature(3)) {
			myAdvert = new Advertising(this, this, getData());
			myAdvert.loadMyAdvert(0);
			myAdvert.setOnadvertLoaded(new AdvertLoadedListener() {

				@Override
				public void onAdvertLoaded() {
					Log.d("SettingsScreen", "gotAdvert");
					myAdvert.getView().setVisibility(View.VISIBLE);
					myAdvert.getView().invalidate();
					advertRelativeView.invalidate();

				}
			});

		}

		// Runs on every resume, so an advert just created in the block above gets loadMyAdvert(0)
		// a second time here.
		if (myAdvert != null) {
			Log.d("SettingsScreen", "Advert not null");
			myAdvert.loadMyAdvert(0);
		}
	}

	/**
	 * Built in setupView from the advert's own width and height.
	 */
	private RelativeLayout.LayoutParams advertParams;
	private boolean[] isCheckedColumn;
	private CharSequence[] accents;
	private AlertDialog alert;
	public ArrayAdapter<CharSequence> adapter3;
	/**
	 * Set to this in onCreate and onResume and used as the context for dialogs, toasts and feature
	 * pages.
	 */
	private Context myContext;
	private RelativeLayout advertRelativeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

		// makes the rootview transparent so we can see what's behind it
		getWindow().setBackgroundDrawable(colorDrawable);

		// The background is set before super.onCreate, so the window is transparent from the
		// start.
		super.onCreate(savedInstanceState);

		myContext = this;
		// Both arrays are sized from the beat count, one entry per beat. The accent row builds them
		// again when the beat count has changed on this screen.
		accents = new String[getData().getBeats()];
		isCheckedColumn = new boolean[getData().getBeats()];

		// With 4 beats this gives "Accent Beat 1" to "Accent Beat 4", and each checked flag copies
		// getAccentBeat(i) for that beat.
		for (int i = 0; i < accents.length; i++) {
			accents[i] = "Accent Beat " + (i + 1);

			if (getData().getAccentBeat(i)) {
				isCheckedColumn[i] = true;
			} else {
				isCheckedColumn[i] = false;
			}

		}

		// The up arrow exists only from Honeycomb on, and getActionBar() can return null when the
		// theme has no action bar. The arrow is handled in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getActionBar() != null)
				getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// This test must stay the same as the one in setupView, which reads myAdvert.width before
		// checking myAdvert for null.
		if (!getData().getPro() && !getData().myUser.getBoughtFeature(3)) {
			myAdvert = new Advertising(this, this, getData());
			myAdvert.loadMyAdvert(0);
			myAdvert.setOnadvertLoaded(new AdvertLoadedListener() {

				@Override
				public void onAdvertLoaded() {
					Log.d("SettingsScreen", "gotAdvert");
					// onDestroy sets myAdvert to null, so these checks cover a load callback that
					// arrives after the screen has been torn down.
					if (myAdvert != null) {
						myAdvert.getView().setVisibility(View.VISIBLE);
						myAdvert.getView().invalidate();
					}

					if (advertRelativeView != null) {
						advertRelativeView.setVisibility(View.VISIBLE);
						advertRelativeView.invalidate();
					}
				}
			});

		}

		// Must run after the advert is created above, because it places the advert view in the
		// layout.
		setupView();
	}

	/**
	 * Inflates the layout, adds the advert view to its container when adverts apply, then builds
	 * the list and its click handler.
	 */
	private void setupView() {
		setContentView(R.layout.settingslayout);

		if (!getData().getPro() && !getData().myUser.getBoughtFeature(3)) {
			advertRelativeView = (RelativeLayout) findViewById(R.id.myAdvert);
			advertParams = new RelativeLayout.LayoutParams(
					myAdvert.width, myAdvert.height);
			advertParams.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);

			if (myAdvert != null) {

				advertRelativeView.addView(myAdvert.getView(), advertParams);
			}
		}

		listview = (ListView) findViewById(R.id.list_view);
		// The order of these labels fixes the positions used by the click handler (2 to 10) and by
		// ListAdapter's layout mapping. "Adjust Sound" is matched by its text, not its position,
		// so renaming it means changing both places that search for it.
		String myValues[] = {  "Time signature", "Subdivisions in beat",
			"Accent Notes", "Display needle", "Keep Screen on",
			"Tap Tempo adjusts time signature", "Show Tips on startup",
			"Adjust Sound", "Mute Sound", "Bi-Directional Needle", "Display Beat Num","Enable More Features" };
		Log.d("SettingsScreen", "myValues" + myValues.length);
		myAdaptor = new ListAdapter(this, myValues);
		listview.setAdapter(myAdaptor);

		Log.d("SettingsScreen", "Setup listview click");
		// Each branch tests one position, and the "Adjust Sound" test matches only that label, so
		// a click runs at most one branch. Toggles are followed by notifyDataSetInvalidated so the
		// row checkboxes are set again from getData().
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				if (position == 2) {
					Log.d("Settings Screen", "AccentClicked");
					// The arrays are rebuilt only when their length no longer matches the beat
					// count, for example after the beats spinner changes 4 beats to 3. Otherwise
					// they keep the ticks recorded by the dialog listener below.
					if (accents.length != getData().getBeats()) {
						accents = new String[getData().getBeats()];
						isCheckedColumn = new boolean[getData().getBeats()];
						for (int i = 0; i < accents.length; i++) {
							accents[i] = "Accent Beat " + (i + 1);
							isCheckedColumn[i] = getData().getAccentBeat(i);
						}
					}
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(
							myContext);
					alt_bld.setTitle("Select Accent Notes");
					// Each tick is written through setAccentBeat at once, so the OK button only
					// has to close the dialog and nothing is undone on cancel.
					alt_bld.setMultiChoiceItems(accents, isCheckedColumn,
							new DialogInterface.OnMultiChoiceClickListener() {
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									getData().setAccentBeat(which, isChecked);
									// Keeps the local array in step with the stored flags, so the
									// next time the dialog opens it shows the same ticks.
									isCheckedColumn[which] = isChecked;
									((AlertDialog) dialog).getListView()
											.setItemChecked(which, isChecked);
								}
							}).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							});
					alert = alt_bld.create();
					// Touching outside is safe to allow because every tick has already been
					// stored.
					alert.setCanceledOnTouchOutside(true);

					alert.show();
				}

				if (position == 3) {
					// disp needle
					Log.d("Settings Screen", "pos 3 display needle");
					getData().setDisplayNeedle(!getData().getDisplayNeedle());

					myAdaptor.notifyDataSetInvalidated();
				}

				if (position == 4) {

					// Only pro users, or users who bought feature 0, may toggle the wake lock.
					// Others are sent to the feature page for feature 0, and the refresh below
					// then shows the unchanged value.
					if (getData().getPro()
							|| getData().myUser.getBoughtFeature(0)) {
						getData().setWakeLock(!getData().getWakeLock());
						Log.d("Settings Screen",
								"changing wakelock" + !getData().getWakeLock());

					} else {
						getData().myUser.proposeFeaturePage(0,
								myContext, getData().getSupportsPresets());
					}
					myAdaptor.notifyDataSetInvalidated();

				}
				if (position == 5) {
					// enable tap temp to adjust time sig
					Log.d("Settings Screen", "pos 5 taptempo");
					getData().setTapTimeSig(!getData().getTapTimeSig());
					myAdaptor.notifyDataSetInvalidated();
				}

				if (position == 9) {
					Log.d("Settings Screen", "pos 9 bi-directional");
					getData().setBiDirectional(!getData().getBiDirectional());
					myAdaptor.notifyDataSetInvalidated();
				}

				if (position == 10) {
					getData().setDisplayBeat(!getData().getDisplayBeat());
					myAdaptor.notifyDataSetInvalidated();
				}

				if (position == 6) {
					Log.d("Settings Screen", "pos 6 tips");
					getData().setTips(!getData().getTips());
					myAdaptor.notifyDataSetInvalidated();
				}
				if (myAdaptor.values[position].contains("Adjust Sound")) {

					// Sound adjustment is gated on pro or feature 4; everyone else sees the
					// feature page for feature 4.
					if (!getData().getPro()
							&& !getData().myUser
									.getBoughtFeature(4)) {
						getData().myUser.proposeFeaturePage(4,
								myContext, getData().getSupportsPresets());

					} else {
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View adjustSound = inflater.inflate(
								R.layout.adjust_sound__layout,
								(ViewGroup) findViewById(R.id.holder));

						Spinner soundPack = (Spinner) adjustSound
								.findViewById(R.id.sound_pack);

						// The spinner lists the sound pack locations, and its selected index is
						// what gets stored in currentSetting.selectedPack.
						String[] sounds = getData().mySoundPacks.locations;
						ArrayAdapter<String> mySoundpackAdaptor = new ArrayAdapter<String>(
								SettingsScreen.this.getBaseContext(),
								android.R.layout.simple_spinner_dropdown_item,
								sounds);
						soundPack.setAdapter(mySoundpackAdaptor);
						soundPack.setSelection(getData().currentSetting.selectedPack);

						// A Spinner reports its first selection to this listener after layout, so
						// opening the dialog writes back the current pack and raises the
						// frequency-changed flag once.
						soundPack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int selected, long arg3) {
								getData().currentSetting.selectedPack = selected;
								getData().setFrequencyChanged(true);

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

						AlertDialog.Builder adjSound = new AlertDialog.Builder(
								myContext)
								.setView(adjustSound)

								.setNegativeButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
						adjSound.setTitle("Frequency Adjustment");
						adjSound.show();

						SeekBar normalSeek = (SeekBar) adjustSound
								.findViewById(R.id.normalSeek);
						SeekBar subdivSeek = (SeekBar) adjustSound
								.findViewById(R.id.subdivSeek);
						SeekBar accentSeek = (SeekBar) adjustSound
								.findViewById(R.id.accentSeek);

						// Each bar runs 0 to 100 and its progress is stored as it is. A stored value
						// above 100 is read as a twentieth, so 880 gives 44.
						normalSeek.setMax(100);
						subdivSeek.setMax(100);
						accentSeek.setMax(100);

						// Initial positions are set before the change listeners are attached.
						// Otherwise these calls would fire onProgressChanged and write the value
						// back.
						normalSeek.setProgress(getData()
								.getNormalFrequency());
						subdivSeek.setProgress(getData()
								.getSubdivFrequency());
						accentSeek.setProgress(getData().getAccentFrequency());
						getData().setFrequencyChanged(true);

						normalSeek
								.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										// Progress is stored on every step of a drag, while the
										// frequency-changed flag is raised only when the finger
										// lifts in onStopTrackingTouch.
										getData()
												.setNormalFrequency(
														progress);

									}

									@Override
									public void onStartTrackingTouch(
											SeekBar seekBar) {

									}

									@Override
									public void onStopTrackingTouch(
											SeekBar seekBar) {
										getData().setFrequencyChanged(true);
									}

								});

						subdivSeek
								.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(
											SeekBar seekBar) {
										getData().setFrequencyChanged(true);
									}

									@Override
									public void onStartTrackingTouch(
											SeekBar seekBar) {

									}

									@Override
									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										getData()
												.setSubdivFrequency(
														progress);

									}

								});

						accentSeek
								.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(
											SeekBar seekBar) {
										getData().setFrequencyChanged(true);
									}

									@Override
									public void onStartTrackingTouch(
											SeekBar seekBar) {

									}

									@Override
									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser) {
										getData()
												.setAccentFrequency(
														progress);

									}

								});
					}

				}
				if (position == 8) {
					Log.d("Settings Screen", "pos 8 mute");
					getData().setMute(!getData().getMute());
					myAdaptor.notifyDataSetInvalidated();
				}

			}

		});

	}

	/**
	 * Ends the advert and clears the reference, so a late load callback in onCreate's listener
	 * finds null and does nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myAdvert != null) {
			myAdvert.end();
			myAdvert = null;
			addedAdvert = false;
		}

	}
	
	 @Override
	  public boolean onCreateOptionsMenu (Menu menu){
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.layout.menu,menu);
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  // navigateUpFromSameTask needs a parent activity declared for this screen in the
		  // manifest.
		  switch (item.getItemId()) {
		    case android.R.id.home:
		      NavUtils.navigateUpFromSameTask(this);
		      return true;
		    default:
		    	return MenuChoice(item);
		    
		 }
	}

	  /**
	   * Returns false for items it does not handle, so the caller reports them as not consumed.
	   */
	  private boolean MenuChoice(MenuItem item){
	  boolean menuOpt = true;
		switch(item.getItemId()){
		case R.id.load:
			// Loading needs preset support and more than one stored preset. A preset length of 0
			// or 1 shows the "no stored presets" toast.
			if(getData().getSupportsPresets()){
				if(!(getData().getPresetLength()>1)){
					Toast.makeText(this, "Sorry no stored presets", Toast.LENGTH_LONG).show();
				}else{

					Intent intent = new Intent(this,
							SavePreset.class);
					startActivity(intent);
				}

			}else{
				Toast.makeText(this, "Sorry no stored presets", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.save:

			// Saving is allowed for pro users, when fewer than 3 presets exist, or with feature 2.
			// For example, a free user with a preset length of 2 may save, but at 3 gets the
			// feature page for feature 2.
			if (getData().getPro()
					|| (getData().getPresetLength() < 3 || getData().myUser
							.getBoughtFeature(2))) {

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Save surrent settings as Preset");
				alert.setMessage("Preset Name:");

				final EditText input = new EditText(this);
				input.setPadding(10, 10, 10, 10);
				alert.setView(input);

				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
					

						// Only an empty field is rejected; a name made only of spaces passes and
						// is saved.
						if (input.length() == 0) {
							Toast.makeText( getBaseContext(),
									"Sorry you need to enter a name for the preset",
									Toast.LENGTH_LONG).show();
						} else {
							getData().saveSettings(input.getText().toString());

							Toast.makeText(getBaseContext(),
									"Successfully saved preset!",
									Toast.LENGTH_LONG).show();

						}
					}
				});

				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							
							}
						});

				// The dialog is built first but shown only when presets are supported; otherwise
				// the user gets a toast.
				if(getData().getSupportsPresets()){
				alert.show();
				}else{
					Toast.makeText(this, "Sorry your current setup does not support the preset code", Toast.LENGTH_LONG).show();
				}
			} else {
				getData().myUser.proposeFeaturePage(2,
						myContext, getData().getSupportsPresets());
			}
			break;
		default:menuOpt = false;
		}
		
	 return menuOpt;
	}
	  /**
	   * Returns true only when there is an active network that is connected or connecting. With no
	   * active network getActiveNetworkInfo() returns null, so the first call throws and the catch
	   * returns false. A missing permission or any other exception also gives false.
	   */
	  private boolean netCheckin() {

			try {
				ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				connec.getActiveNetworkInfo().isConnectedOrConnecting();

				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {

					return true;

				}
			} catch (Exception e) {
			}

			return false;

		}
	  
	private static final int DIALOG_ALERT = 10;
	
	
	/**
	 * Cached on each row view as its tag. Only the fields for that row's layout type are filled,
	 * and getView uses the non-null checkbox fields to decide which one to set from getData().
	 */
	public static class ViewHolder {
		public CheckBox CheckBox;
		public CheckBox CheckBox2;
		public Spinner numBeatsSpinner;
		public Spinner timeSigSpinner;
		public Spinner subDivSpinner;
		public CheckBox displayNeedletickbox;
		public CheckBox displayBeat;
		public CheckBox screenOnTick;
		public CheckBox tapTempoTick;
		public CheckBox TipsTick;
		public CheckBox muteTick;
		public CheckBox bidirectionalTick;
		public TextView textView;
		public Button[] intervalBtnBtn = new Button[8];
		public View row;
		public CheckBox tickbox;

		ViewHolder() {
		}

	}

	/**
	 * Maps each position to a layout type in the constructor. getView then inflates and wires the
	 * matching row and syncs its checkbox on every bind.
	 */
	private class ListAdapter extends BaseAdapter {

		public ViewHolder visableHolder;
		private final int[] layoutType;
		private final String[] values;
		private final LayoutInflater mInflater;
		private ImageView link;
		


		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

		}

		@Override
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();

		}

		/**
		 * Types by position: 0 gives 2 (time signature), 1 gives 1 (subdivisions), 2 gives 4 (link
		 * icon), 3 gives 0, 4 gives 5, 5 gives 6, 6 gives 7, 8 to 10 keep their own number, and 11
		 * gives 3 (button row). Position 7 has no case, so it starts at 0 and is then set to 4 by
		 * the text check.
		 */
		public ListAdapter(Activity context, String[] list) {

			values = list;
			layoutType = new int[list.length];
			notifyDataSetInvalidated();
			System.out.println("Creating list adaptor" + layoutType.length);
			// map each row to the layout type used in getView
			for (int i = 0; i < list.length; i++) {
				switch (i) {

				case 0:
					layoutType[i] = 2;

					break;
				case 1:
					layoutType[i] = 1;

					break;

				case 2:
					layoutType[i] = 4;
					break;

				case 3:
					layoutType[i] = 0;
					break;
				case 4:
					layoutType[i] = 5;
					break;

				case 5:
					layoutType[i] = 6;
					break;
				case 6:
					layoutType[i] = 7;
					break;

				case 8:
					layoutType[i] = 8;
					break;
				case 9:
					layoutType[i] = 9;
					break;
					
				case 10:
					layoutType[i] = 10;
					break;
				case 11:
					layoutType[i] = 3;

				}
				// Runs after the switch so that the "Adjust Sound" row gets the link-icon type
				// wherever it sits in the list.
				if(values[i].contains("Adjust Sound")){
					
					layoutType[i] = 4;
				}

			}
			mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getItemViewType(int position) {
			return layoutType[position];
		}

		/**
		 * Every type from the constructor must be below this count. With 12 labels the highest
		 * type, 10, fits; a new type of 12 or more would break view recycling.
		 */
		@Override
		public int getViewTypeCount() {
			return values.length;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// ListView hands back only views of the same type. Type 4 serves both the accent row
			// and the sound row, so a recycled view can come from the other row, which is why the
			// label is set after this branch.
			final int type = layoutType[position];

			if (convertView == null) {

				holder = new ViewHolder();

				switch (type) {

				case 0:

					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.displayNeedletickbox == null) {
						holder.displayNeedletickbox = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.displayNeedletickbox.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// disp needle
								Log.d("Settings Screen", "Display clicked");
								getData().setDisplayNeedle(
										!getData().getDisplayNeedle());

							}
						});

					}

					break;

				case 1:

					convertView = mInflater
							.inflate(R.layout.subdivisions, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.subdivision);

					holder.subDivSpinner = (Spinner) convertView
							.findViewById(R.id.subdivSpinner);
					if (holder.subDivSpinner != null) {

						// The stored subdivisions start at 1, while spinner indexes start at 0.
						// For example, 3 subdivisions selects index 2, and the listener stores the
						// selection plus 1.
						holder.subDivSpinner.setSelection(getData()
								.getSubdivisions() - 1);
					}

					holder.subDivSpinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> arg0,
										View arg1, int selection, long arg3) {
									getData().setSubdivisions(selection + 1);

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});

					break;

				case 2:

					// time signature
					convertView = mInflater.inflate(R.layout.time_sig2, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					holder.timeSigSpinner = (Spinner) convertView
							.findViewById(R.id.spinner2);
					holder.numBeatsSpinner = (Spinner) convertView
							.findViewById(R.id.spinner);
					if (holder.timeSigSpinner != null) {
						Log.d("SettingsScreen", "timesig" + getData().getTime());
						// Exact float comparison works because 0.5, 1, 2 and 4 are exactly
						// representable and are set only as literals by the listener below.
						if (getData().getTime() == 0.5F) {
							holder.timeSigSpinner.setSelection(0);
						}

						if (getData().getTime() == 1F) {
							holder.timeSigSpinner.setSelection(1);
						}
						if (getData().getTime() == 2F) {
							holder.timeSigSpinner.setSelection(2);
						}
						if (getData().getTime() == 4F) {
							holder.timeSigSpinner.setSelection(3);
						}

						// The listener writes back the same four values in order: index 0 is 0.5,
						// 1 is 1, 2 is 2 and 3 is 4.
						holder.timeSigSpinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										switch (position) {

										case 0:
											getData().setTime(0.5F);
											break;
										case 1:
											getData().setTime(1F);
											break;
										case 2:
											getData().setTime(2F);
											break;
										case 3:
											getData().setTime(4F);
											break;
										}

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {

									}
								});

					}

					if (holder.numBeatsSpinner != null) {
						// Same offset by one as subdivisions: 4 beats selects index 3. A new beat
						// count leaves the accent arrays at the old length until the accent row
						// rebuilds them.
						holder.numBeatsSpinner.setSelection(getData()
								.getBeats() - 1);
						holder.numBeatsSpinner
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {
										getData().setBeats(position + 1);

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {

									}
								});

					}

					break;

				case 3:
					convertView = mInflater.inflate(R.layout.buttonrow, null);

					featuresBtn = (Button) convertView
							.findViewById(R.id.button1);
					// Pro users already have every feature, so the button stays in the layout but
					// is hidden.
					if (getData().getPro()) {
						featuresBtn.setVisibility(View.INVISIBLE);

					}
					featuresBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The feature manager opens only when netCheckin() reports a network
							// and presets are supported; otherwise a centred toast asks for both.
							if (netCheckin() && getData().getSupportsPresets()) {

								Intent intent = new Intent(
										SettingsScreen.this, FeatureManager.class);

								if (getData().getSupportsPresets()) {
									startActivity(intent);
								}
							} else {

								Toast t = Toast
										.makeText(
												myContext,
												"Please enable a Data connection & Storage before going to the Feature Manager",
												Toast.LENGTH_LONG);

								t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								t.show();

							}
						}

					});

					// This row's layout has no label, so a TextView that is never displayed is
					// created to give the setText call after the switch a target.
					holder.textView = new TextView(myContext);

					break;
				case 4:

					// Rows of this type have no control of their own; their clicks reach the
					// list's item-click handler, which opens the accent or sound dialog.
					convertView = mInflater.inflate(R.layout.linkicon, null);
					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					link = (ImageView) convertView.findViewById(R.id.link);

					break;

				case 5:
					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.screenOnTick == null) {
						holder.screenOnTick = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.screenOnTick
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.d("Settings Screen",
												"Screen On clicked");

										if (getData().myUser != null) {
											if (getData().getPro()
													|| getData().myUser
															.getBoughtFeature(0)) {
												getData()
														.setWakeLock(
																!getData()
																		.getWakeLock());

											} else {
												getData().myUser
														.proposeFeaturePage(
																0,
																myContext,
																getData()
																		.getSupportsPresets());
											}
										}
										// A CheckBox flips its own state when clicked, so the
										// refresh puts back the stored wake-lock value when the
										// purchase check refuses the change.
										myAdaptor.notifyDataSetInvalidated();

									}
								});

					}

					break;

				case 6:
					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.tapTempoTick == null) {
						holder.tapTempoTick = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.tapTempoTick
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.d("Settings Screen",
												"tapTempoTick clicked");
										getData().setTapTimeSig(
												!getData().getTapTimeSig());

									}
								});

					}

					break;
				case 7:
					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.TipsTick == null) {
						holder.TipsTick = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.TipsTick.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.d("Settings Screen", "TipsTick clicked");
								getData().setTips(!getData().getTips());

							}
						});

					}

					break;
				case 8:

					Log.d("SettingsScreen", "case 8 ");
					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.muteTick == null) {
						holder.muteTick = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.muteTick.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.d("Settings Screen", "Mute clicked");
								getData().setMute(!getData().getMute());

							}
						});

					}
					Log.d("SettingsScreen", "case 8 finished ");
					break;

				case 9:
					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.bidirectionalTick == null) {
						holder.bidirectionalTick = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.bidirectionalTick
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.d("Settings Screen",
												"Display clicked");
										getData().setBiDirectional(
												!getData().getBiDirectional());

									}
								});

					}
					break;

				case 10:
					convertView = mInflater.inflate(R.layout.tickbox, null);

					holder.textView = (TextView) convertView
							.findViewById(R.id.label);

					if (holder.displayBeat == null) {
						holder.displayBeat = (CheckBox) convertView
								.findViewById(R.id.mycheckbox);
						holder.displayBeat.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getData().setDisplayBeat(
										!getData().getDisplayBeat());

							}
						});

					}
					break;
				default:
					break;

				}

				Log.d("SettingsScreen", "setTag");
				// Stores the holder so that a recycled view skips inflation and listener setup and
				// goes straight to the sync below.
				convertView.setTag(holder);
				Log.d("SettingsScreen", "setTagFnished");

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every type the constructor can produce sets holder.textView, so it is never null
			// here.
			holder.textView.setText(values[position]);

			// Only the checkbox belonging to this row is non-null, so each bind sets exactly that
			// checkbox from getData(). Spinners are set only when they are first created, not on
			// rebind.
			if (holder.displayBeat != null) {
				holder.displayBeat.setChecked(getData().getDisplayBeat());
			}

			if (holder.displayNeedletickbox != null) {
				holder.displayNeedletickbox.setChecked(getData().getDisplayNeedle());

			}

			if (holder.screenOnTick != null) {
				holder.screenOnTick.setChecked(getData().getWakeLock());

			}

			if (holder.tapTempoTick != null) {
				holder.tapTempoTick.setChecked(getData().getTapTimeSig());

			}

			if (holder.TipsTick != null) {
				holder.TipsTick.setChecked(getData().getTips());

			}

			if (holder.muteTick != null) {
				holder.muteTick.setChecked(getData().getMute());

			}

			if (holder.bidirectionalTick != null) {
				holder.bidirectionalTick.setChecked(getData()
						.getBiDirectional());

			}

			return convertView;
		}

		@Override
		public int getCount() {
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	} // end list adaptor
	

}
