/*
 * Shows administrative staff contacts in a list, one row per record with designation, name, phone,
 * email and fax. getView reuses a recycled row when given one and fills it from the record at that
 * position in the list held by the adapter.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.AboutServiceClass;

import java.util.List;

public class aboutus_adapter extends BaseAdapter {

    AboutServiceClass mAboutInstance;
    /**
     * The caller's list itself, not a copy, so clear and any outside edits act on the same data.
     */
    List<AboutServiceClass> mAboutClass;
    Context mContext;

    public aboutus_adapter(List<AboutServiceClass> aboutList, Context context) {
        this.mAboutClass = aboutList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAboutClass.size();
    }

    @Override
    public Object getItem(int position) {
        return mAboutClass.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mAboutClass.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View itemView = convertView;
        if (itemView == null)
            itemView = inflater.inflate(R.layout.ghmc_administartorlist, parent, false);

        // Field reassigned on every bind, so after a pass it holds only the last bound record.
        mAboutInstance = mAboutClass.get(position);
        TextView mDesignation = (TextView) itemView.findViewById(R.id.adminPos);
        TextView mName = (TextView) itemView.findViewById(R.id.adminName);
        TextView mPhone = (TextView) itemView.findViewById(R.id.adminPhone);
        TextView mEmail = (TextView) itemView.findViewById(R.id.adminEmail);
        TextView mFax = (TextView) itemView.findViewById(R.id.adminFax);


        mDesignation.setText(mAboutInstance.getDesignation());
        mName.setText(mAboutInstance.getName());
        mPhone.setText(mAboutInstance.getPhone());
        mEmail.setText(mAboutInstance.getEmail());
        mFax.setText(mAboutInstance.getFax());
        return itemView;

    }

    /**
     * Empties the shared list in place, so it is empty for the caller too, and
     * notifyDataSetChanged is needed for the rows to disappear.
     */
    public void clear() {
        mAboutClass.clear();
    }

}
