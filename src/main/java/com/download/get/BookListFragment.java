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
 * Book list fragment
 */
public final class BookListFragment extends Fragment {
	
	/*
	 * Public variables
	 */
	public BookAdapter adapter;
	public RecyclerView recycler;
	public LinearLayoutManager layoutManager;
	
	/*
	 * Private variables
	 */
	private int index;
	
	/*
	 * Public methods
	 */
	/**
	 * Pass index to new instance
	 *
	 * @param index  Pane index
	 * @return  Instance
	 */
	public static BookListFragment newInstance(final int index) {
		BookListFragment fragment = new BookListFragment();
		Bundle args = new Bundle();
		// onCreate reads the index back under this same key.
		args.putInt("  |  ", index);
		fragment.setArguments(args);
		return fragment;
	}
	
	/*
	 * Overridden methods
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.item_list, null);
		// The shadow is shown only in theme 0.
		view.findViewById(R.id.listshadow).setVisibility(Pref.colrTheme == 0 ? View.VISIBLE : View.GONE);
		//noinspection ConstantConditions
		recycler = view.findViewById(R.id.list);
		recycler.setHasFixedSize(true);
		adapter = new BookAdapter((byte) 0);
		adapter.fragment = this;
		layoutManager = new LinearLayoutManager(Web.activity);
		recycler.setLayoutManager(layoutManager);
		recycler.setAdapter(adapter);
		recycler.addOnScrollListener(new ListScrollListener(this));
		// Registers this fragment in webPanes at its index, which BookAdapter and refreshIfIdle
		// look up. index must already be set by onCreate.
		Web.webPanes[index] = this;
		return view;
	}
	
	/**
	 * Read construction params
	 *
	 * @param savedInstanceState  Saved state
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the argument is absent, index is -1.
		index = getArguments().getInt("  |  ", -1);
	}
	
	/**
	 * Set list background color
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// Applied each time onResume runs, so a changed Pref.backColor takes effect on the
		// existing list.
		recycler.setBackgroundColor(Pref.backColor);
	}
}
