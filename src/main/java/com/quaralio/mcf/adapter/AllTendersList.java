/*
 * Binds a list of tender records to list rows, filling four text views per row with the tender
 * type, name of work, start date and end date. getView reuses convertView when one is offered and
 * otherwise inflates view_all_tenders_list, then reads the record at the row position from the
 * list given to the constructor.
 */
package com.quaralio.mcf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralio.mcf.R;
import com.quaralio.mcf.data.TenderServiceClass;

import java.util.List;

public class AllTendersList extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show in getCount and
     * getView at once.
     */
    List<TenderServiceClass> mTenderClass;
    Context mContext;

    /**
     * Instance fields reassigned in every getView call, so they only point at the views of the row
     * bound last.
     */
    TextView tenderType;
    TextView nameOfWork;
    TextView startDate;
    TextView endDate;
    TextView tenderId;

    public AllTendersList(List<TenderServiceClass> tenders, Context context) {
        this.mTenderClass = tenders;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTenderClass.size();
    }

    @Override
    public Object getItem(int position) {
        return mTenderClass.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first element equal to this item, which is position unless an
        // earlier element compares equal.
        return mTenderClass.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = convertView;
        if (itemView == null)
            itemView = inflater.inflate(R.layout.view_all_tenders_list, parent, false);

        tenderType = (TextView) itemView.findViewById(R.id.TenderTypeTextView);
        nameOfWork = (TextView) itemView.findViewById(R.id.TenderNameTextView);
        startDate = (TextView) itemView.findViewById(R.id.TenderStartDatefield);
        endDate = (TextView) itemView.findViewById(R.id.TenderEndDatefield);


        tenderType.setText(mTenderClass.get(position).getTenderType());
        nameOfWork.setText(mTenderClass.get(position).getNameOfWork());
        startDate.setText(mTenderClass.get(position).getStartDate());
        endDate.setText(mTenderClass.get(position).getEndDate());
        return itemView;
    }
}
