/*
 * Supplies complaint categories to a spinner, showing each category's display name both in the
 * closed spinner and in its drop-down list. The constructor copies the given array into an
 * ArrayList that every count, item and view method reads. Both view methods turn a category's
 * numeric id into its label through the static fromComplaintId lookup.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.ComplaintTypes;

import java.util.ArrayList;
import java.util.Arrays;

public class ComplaintTypesAdapter extends BaseAdapter {

    Context mContext;
    ComplaintTypes[] mComplaintTypes;
    /**
     * Copy of the constructor array: replacing an array slot later does not change what the
     * spinner shows, though the element objects themselves are shared.
     */
    ArrayList<ComplaintTypes> mComplaintTypesList;

    @Override
    public int getCount() {
        return mComplaintTypesList.size();
    }


    public ComplaintTypesAdapter(Context pContext, ComplaintTypes[] pComplaintTypes) {
        super();
        this.mContext = pContext;
        this.mComplaintTypes = pComplaintTypes;
        mComplaintTypesList = new ArrayList<ComplaintTypes>(Arrays.asList(pComplaintTypes));
    }

    @Override
    public Object getItem(int position) {
        return mComplaintTypesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index whose element equals the item at position; that is position
        // itself unless an earlier element is equal to it.
        return mComplaintTypesList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = convertView;
        if (itemView == null)
            itemView = inflater.inflate(R.layout.select_complaint_type, parent, false);

        // The custom select_complaint_type layout has to contain a TextView with the platform id
        // text1, or this lookup returns null and setText fails.
        TextView _complaintType = (TextView) itemView.findViewById(android.R.id.text1);

        _complaintType.setText(ComplaintTypesAdapter.fromComplaintId(
                mComplaintTypesList.get(position).getId()));
        return itemView;
    }

    /**
     * Rows for the open drop-down use the platform's simple_spinner_dropdown_item layout, while
     * the closed spinner uses the app's own layout from getView; both fill the same text1 view
     * with the same label.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = convertView;
        if (itemView == null)
            itemView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView _complaintType = (TextView) itemView.findViewById(android.R.id.text1);

        _complaintType.setText(ComplaintTypesAdapter.fromComplaintId(
                mComplaintTypesList.get(position).getId()));
        return itemView;
    }

    /**
     * Maps the ids 1001 through 1017 to their category labels, for example 1004 gives "Drainage
     * and Storm Drain"; any id outside that range, including 0 or a negative id, falls through the
     * switch and returns an empty string, so the row shows blank text rather than failing.
     */
    public static String fromComplaintId(int id) {
        String complaintName = "";
        switch (id) {
            case 1001:
                complaintName = "Complaints Against MCF Staff";
                break;

            case 1002:
                complaintName = "Dead Animals";
                break;

            case 1003:
                complaintName = "Door to Door Garbage Collection";
                break;

            case 1004:
                complaintName = "Drainage and Storm Drain";
                break;

            case 1005:
                complaintName = "Drinking Water Problem";
                break;

            case 1006:
                complaintName = "Food Safety Act";
                break;

            case 1007:
                complaintName = "Garbage & Cleanliness";
                break;

            case 1008:
                complaintName = "Hospitals and Dispensaries";
                break;

            case 1009:
                complaintName = "Illegal Construction and Encroachment";
                break;

            case 1010:
                complaintName = "Mosquitoes and mosquito borne Diseases";
                break;

            case 1011:
                complaintName = "Property Tax";
                break;

            case 1012:
                complaintName = "Public Park and Garden";
                break;

            case 1013:
                complaintName = "Public Toilet";
                break;

            case 1014:
                complaintName = "Roads and Footpath";
                break;

            case 1015:
                complaintName = "Sever Problems";
                break;

            case 1016:
                complaintName = "Stray Animals";
                break;

            case 1017:
                complaintName = "Street Lights Problem";
                break;

        }


        return complaintName;
    }
}
