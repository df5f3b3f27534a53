/*
 * Decorates another SpinnerAdapter: every position-based call subtracts one before delegating, and
 * position 0 is answered here with the select row, a null item and the id -1. Data-set observers
 * are attached to the wrapped adapter, so the wrapped adapter's changes refresh the spinner
 * directly.
 */
package com.quaralio.mcf.data;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts one "select" row, inflated from nothingSelectedLayout, at
 * position 0. Row i of the wrapped adapter is shown at position i + 1.
 */
public class SelectNewRequestSpinner implements SpinnerAdapter {

	protected SpinnerAdapter adapter;
	protected int nothingSelectedLayout;
	protected LayoutInflater layoutInflater;

	public SelectNewRequestSpinner(SpinnerAdapter spinnerAdapter,
			int nothingSelectedLayout, Context context) {
		this.adapter = spinnerAdapter;
		this.nothingSelectedLayout = nothingSelectedLayout;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// convertView is ignored because, with a single view type, a recycled view could be
			// either the select row or a data row, so the select row is built fresh every time.
			return layoutInflater.inflate(nothingSelectedLayout, parent, false);
		}
		// Passing null instead of convertView keeps a recycled select row from reaching the
		// wrapped adapter; for example, position 3 shows wrapped row 2.
		return adapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return layoutInflater.inflate(nothingSelectedLayout, parent, false);
		}
		return adapter.getDropDownView(position - 1, null, parent);
	}

	@Override
	public int getCount() {
		// Three wrapped rows give a count of 4.
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : adapter.getItemId(position - 1);
	}

	@Override
	public int getItemViewType(int position) {
		return Adapter.IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		// Reports the wrapped adapter's emptiness, so an adapter with no rows counts as empty even
		// though getCount returns 1.
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
