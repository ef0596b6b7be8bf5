/*
 * Fragment that only shows the fragment_empty layout, inflated anew each time its view is created.
 */
package com.selrelio.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelio.android.R;

public class EmptyFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's root view gets no parent layout params.
		View view = inflater.inflate(R.layout.fragment_empty, null);

		return view;
	}
}
