/*
 * Lists institutions in rows showing address, name, speciality and locality, each with a map
 * button. A click on that button opens a map fragment on top of the hosting fragment, passing the
 * chosen institution's coordinates and address as arguments. The adapter keeps the hosting
 * fragment so it can reach its fragment manager when a button is pressed.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.GHMCInstituition;
import com.quaralio.mcf.fragments.InstitutionsFragmentMap;

import java.util.List;

public class DropAdapter extends ArrayAdapter<GHMCInstituition> {

    public List<GHMCInstituition> InstaRecord;
    GHMCInstituition ghmc;
    Context daContext;
    Fragment myParent = null;


    /**
     * Calls getActivity on the fragment, so the fragment must already be attached to an activity
     * when the adapter is built; the application context is kept rather than the activity.
     */
    public DropAdapter(Fragment pParent,
                       int textViewResourceId, List<GHMCInstituition> item) {
        super(pParent.getActivity().getApplicationContext(), textViewResourceId, item);
        InstaRecord = item;
        myParent = pParent;
        daContext = pParent.getActivity().getApplicationContext();

    }


    @Override
    public int getCount() {
        return InstaRecord.size();
    }

    @Override
    public GHMCInstituition getItem(int position) {
        return InstaRecord.get(position);
    }

    @Override
    public long getItemId(int position) {
        return InstaRecord.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) daContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = convertView;
        if (itemView == null)
            itemView = inflater.inflate(R.layout.fragment_institutions_listviewitems, parent, false);

        ghmc = InstaRecord.get(position);
        TextView Address = (TextView) itemView.findViewById(R.id.InstAddress);
        TextView InstaName = (TextView) itemView.findViewById(R.id.InstitutionName);
        TextView InstaSpeciality = (TextView) itemView.findViewById(R.id.InstSpeciality);
        TextView InstaLocality = (TextView) itemView.findViewById(R.id.InstLocation);

        Button btnInsta = (Button) itemView.findViewById(R.id.InstaMap);

        Address.setText(ghmc.getAddress());
        InstaName.setText(ghmc.getInstitutionName());
        InstaSpeciality.setText(ghmc.getSpeciality());
        InstaLocality.setText(ghmc.getLocality());
        // Captured as final for the listener below; a fresh listener is set on every bind, so a
        // recycled row's button refers to the position it was last bound to.
        final int itemPosition = position;

        btnInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The record is read again at click time, so the arguments reflect whatever the
                // list holds at that index when the button is pressed.
                args.putDouble("Latitude", InstaRecord.get(itemPosition).getLatitude());
                args.putDouble("Longitude", InstaRecord.get(itemPosition).getLongitude());

                args.putString("Address", InstaRecord.get(itemPosition).getAddress());
                InstitutionsFragmentMap newFragment = new InstitutionsFragmentMap();
                newFragment.setArguments(args);
                FragmentTransaction transaction = myParent.getFragmentManager().beginTransaction();
                // Uses add rather than replace, so the list stays in place under the map, and the
                // back-stack entry lets the Back button pop the map off again.
                transaction.add(R.id.fragment_second, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });


        return itemView;
    }


}
