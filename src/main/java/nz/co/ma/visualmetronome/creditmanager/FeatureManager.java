/*
 * An activity built on MainClass that lists every feature with its cost and a tick for bought
 * ones, shows the credits from getData(), and buys the feature in a row when it is tapped. The
 * list position doubles as the feature index into User's arrays, so buyFeature and the adapter
 * both look features up by position. After a purchase the settings are written out first, and then
 * the credits text and the list are refreshed so the tick appears.
 */
package nz.co.ma.visualmetronome.creditmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import nz.co.ma.visualmetronome.MainClass;
import nz.co.ma.visualmetronome.User;
import nz.co.ma.visualmetronomepro.R;

// Shows the user's credits and the features, and buys a feature the credits cover.

public class FeatureManager extends MainClass {

	private TextView points;
	private FeatureAdapter myAdaptor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featurelayout);

		points = (TextView) findViewById(R.id.points);
		// Set here at creation and set again after each purchase in buyFeature.
		points.setText(Integer.toString(getData().getPoints()));

		Button earn = (Button) findViewById(R.id.earn);
		earn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Credits are earned through Tapjoy's offer wall rather than in this screen.
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		});

		ListView list = (ListView) findViewById(R.id.list);
		myAdaptor = new FeatureAdapter();
		list.setAdapter(myAdaptor);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is the feature index, because the adapter lists
				// User.featureName in order.
				buyFeature(position);
			}
		});
	}

	/**
	 * A feature is bought only when it is not yet bought and the credits cover its cost. The
	 * lowered credits and the feature are then saved in the settings file.
	 */
	private void buyFeature(int feature) {
		User user = getData().myUser;
		int cost = getData().getCostFeature(feature);

		// The bought check comes first, so a bought feature reports "already enabled" even when
		// the credits would not cover it.
		if (user.getBoughtFeature(feature)) {
			Toast.makeText(this, User.featureName[feature] + " is already enabled",
					Toast.LENGTH_LONG).show();
		} else if (getData().getPoints() < cost) {
			Toast.makeText(this, "Sorry you need " + cost + " credits for "
					+ User.featureName[feature], Toast.LENGTH_LONG).show();
		} else {
			// Credits are lowered before the file is rewritten so that the file holds both
			// changes; for example, 50 credits less a cost of 20 leaves 30.
			user.setLoyaltyCredits(user.getLoyaltyCredits() - cost);
			user.getBoughtFeatures()[feature] = 1;
			getData().reWriteXMLSettings();

			points.setText(Integer.toString(getData().getPoints()));
			// Reruns getView for the visible rows, so the tick of the new feature shows.
			myAdaptor.notifyDataSetChanged();
			Toast.makeText(this, User.featureName[feature] + " enabled!",
					Toast.LENGTH_LONG).show();
		}
	}

	private class FeatureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return User.featureName.length;
		}

		@Override
		public Object getItem(int position) {
			return User.featureName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when Android passes one back, and a new one is inflated only when
			// none is given; every field is then set again, because a reused row still holds
			// another feature's values.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.featurelistitem, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.txtTitle);
			title.setText(User.featureName[position]);

			TextView cost = (TextView) convertView.findViewById(R.id.cost);
			cost.setText(Integer.toString(getData().getCostFeature(position)));

			View tick = convertView.findViewById(R.id.tick);
			if (getData().myUser.getBoughtFeature(position)) {
				tick.setVisibility(View.VISIBLE);
			} else {
				tick.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
}
