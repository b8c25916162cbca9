package com.download.get;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.pro.R;

/**
 * One page of the download list (page 0 or 1, the index of Main.pageHolders it registers in).
 */
public final class ListFragment extends Fragment {

	public TransferListAdapter adapter;
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;

	private int index;

	/**
	 * Pass the page index to a new instance
	 */
	public static ListFragment newInstance(final int index) {
		ListFragment fragment = new ListFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments() != null ? getArguments().getInt("index", 0) : 0;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.item_list, container, false);
		// The shadow under the toolbar is shown only with the light theme.
		view.findViewById(R.id.listshadow).setVisibility(Pref.colrTheme == 0 ? View.VISIBLE : View.GONE);
		recyclerView = view.findViewById(R.id.list);
		recyclerView.setHasFixedSize(true);
		adapter = new TransferListAdapter((byte) 0);
		adapter.host = this;
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// While the list is dragged or flung, tick() holds off its refreshes.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView list, int state) {
				Main.active = (state == 0);
			}
		});
		// Registers this page where tick() and the receivers look it up.
		Main.pageHolders[index] = this;
		adapter.refresh();
		return view;
	}
}
