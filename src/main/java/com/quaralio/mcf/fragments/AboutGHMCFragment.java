/*
 * Each tab click replaces the child fragment in tabFrameLayout with a new list fragment and
 * updates which tab can be pressed.
 */
package com.quaralio.mcf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quaralio.mcf.R;

/**
 * Contact Us: the administrative list or the elected members' list, switched by two tabs. The
 * shown list's tab is disabled.
 */
public class AboutGHMCFragment extends Fragment implements View.OnClickListener {
	Button administrative, elected;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_about,
				null);
		administrative = (Button) root.findViewById(R.id.left);
		elected = (Button) root.findViewById(R.id.right);
		administrative.setOnClickListener(this);
		elected.setOnClickListener(this);
		// onClick is called directly so that the administrative list shows on first display, with
		// its tab already disabled.
		onClick(administrative);
		return root;
	}

	@Override
	public void onClick(View tab) {
		// Because the shown tab is disabled, a click always changes lists, and a repeat press
		// never rebuilds the same list.
		administrative.setEnabled(tab != administrative);
		elected.setEnabled(tab != elected);
		Fragment list = tab == administrative ? new AboutAdministrativeFragment()
				: new AboutElectedMembersFragment();
		// The child fragment manager keeps the list owned by this fragment, so the list goes away
		// when Contact Us is replaced.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.tabFrameLayout, list).commit();
	}
}
