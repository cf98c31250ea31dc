/*
 * Opens the hospital at the bind-time position on a map. It builds a maps query from the latitude
 * and longitude, labelled with the hospital name in parentheses, and sends it as an ACTION_VIEW
 * intent through the adapter's context.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class HospitalMapClickListener implements View.OnClickListener {

    public final int position;
    public final HospitalAdapter adapter;

    public HospitalMapClickListener(HospitalAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        String location="http://maps.google.com/maps?q=loc:"+adapter.hospitals.get(position).latitude+","+adapter.hospitals.get(position).longitude+" ("+adapter.hospitals.get(position).hospitalName+")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(location));
        adapter.context.startActivity(intent);
    }
}
