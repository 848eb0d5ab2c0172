/*
 * Feeds Preset rows to a ListView and handles each row's delete button. getView inflates or reuses
 * a row, writes the name and time signature into it, and tags the delete button with its Preset.
 * onClick reads that tag back and asks for confirmation. It then deletes through the Preset before
 * dropping the Preset from the shared list and redrawing.
 */
package nz.co.ma.visualmetronome.presets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import nz.co.ma.visualmetronomepro.R;

public class PresetAdapter extends BaseAdapter implements View.OnClickListener{

    private final Context context;
    private final List<Preset> myPresets;

    public PresetAdapter(Context context,List<Preset> presets) {

    	this.context = context;
    	myPresets = presets;
    }

    @Override
    public int getCount() {
            return myPresets.size();
    }

    @Override
    public Object getItem(int position) {
            return myPresets.get(position);
    }
    
    @Override
    public long getItemId(int position) {
            // The position doubles as the id, so ids shift after a deletion.
            return position;
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 final Preset entry = myPresets.get(position);
	        
	        // A recycled row arrives as convertView and is rebound below; only a first-time row is
	        // inflated.
	        if (convertView == null) {
	                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                convertView = vi.inflate(R.layout.presetlistitemlayout, null);
	        }
	        TextView tt = (TextView) convertView.findViewById(R.id.txtTitle);
	    	TextView timeSigT = (TextView) convertView.findViewById(R.id.timeSig);
	    	timeSigT.setText(entry.getTimeSig());
	       
	        tt.setText(entry.getName());

		
	        entry.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_buttonmine);
	        entry.deleteButton.setBackgroundResource(R.raw.remove_item);
	        // A focusable child would take clicks away from the row, so the button is made
	        // non-focusable to keep the ListView's item clicks working.
	        entry.deleteButton.setFocusableInTouchMode(false);
	        entry.deleteButton.setFocusable(false);
	        entry.deleteButton.setOnClickListener(this);
	        // The tag is reset on every bind, so a recycled row's button always points at the
	        // Preset it now shows, not the one it was first drawn for.
	        entry.deleteButton.setTag(entry);

		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		final Preset entry = (Preset) v.getTag();	
		AlertDialog.Builder alert = new AlertDialog.Builder(
                context);

		alert.setTitle("Preset: " +entry.getName());
		alert.setMessage("Would you like to delete this preset?");

		alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
	// The file holds Default Settings first, then the listed presets in their list order.
	entry.removePreset(myPresets.indexOf(entry) + 1);
	// The list removal must come after the index lookup above, because indexOf needs the entry to
	// still be present.
	myPresets.remove(entry);
	// Makes the ListView redraw from the shortened list.
	notifyDataSetChanged();
		
		
		
    	Toast.makeText(context, "Successfully deleted preset!",Toast.LENGTH_LONG).show();
		    }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // Canceled.
		  }
		  });

		alert.show();


		}

}
