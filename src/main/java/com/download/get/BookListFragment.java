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
		// d() reads the index back under this same key.
		args.putInt("  |  ", index);
		fragment.b(args);
		return fragment;
	}
	
	/*
	 * Overridden methods
	 */
	@Override
	public final View a(final LayoutInflater inflater, final ViewGroup container) {
		final View view = inflater.inflate(R.layout.item_list, null);
		// The shadow is shown only in list mode 0.
		view.findViewById(R.id.listshadow).setVisibility(Pref.listMode == 0 ? View.VISIBLE : View.GONE);
		//noinspection ConstantConditions
		recycler = view.findViewById(R.id.list);
		recycler.setHasFixedSize(true);
		adapter = new BookAdapter((byte) 0);
		adapter.fragment = this;
		layoutManager = new LinearLayoutManager(Web.activity);
		recycler.setLayoutManager(layoutManager);
		recycler.setAdapter(adapter);
		recycler.a(new ListScrollListener(this));
		// Registers this fragment in webPanes at its index, which BookAdapter and refreshIfIdle
		// look up. index must already be set by d().
		Web.webPanes[index] = this;
		return view;
	}
	
	/**
	 * Read construction params
	 *
	 * @param savedInstanceState  Saved state
	 */
	@Override
	public final void d(final Bundle savedInstanceState) {
		super.d(savedInstanceState);
		// If the argument is absent, index is -1.
		index = d().getInt("  |  ", -1);
	}
	
	/**
	 * Set list background color
	 */
	@Override
	public final void i() {
		super.i();
		// Applied each time i() runs, so a changed Pref.listBackground takes effect on the
		// existing list.
		recycler.setBackgroundColor(Pref.listBackground);
	}
}
