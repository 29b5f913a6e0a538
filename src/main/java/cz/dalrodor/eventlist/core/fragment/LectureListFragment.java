/*
 * Shows the lectures under one parent event as a vertical list that reloads each time the fragment
 * resumes. A factory method puts the parent (and optionally a tag map) into the arguments bundle,
 * and onCreateView builds the list with an empty adapter and keeps that bundle. onResume then
 * starts a LectureLoader keyed by the parent's hash code. When the load finishes, the adapter's
 * items are replaced, the progress circle is hidden and the empty-state view is shown or hidden.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.LectureListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.LectureLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Tag;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LectureListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventData>> {

	@BindView(R.id.lecture_recycler_view)
	public RecyclerView lectureRecyclerView;

	LectureListAdapter lectureAdapter;

	View mainView;
	List<EventData> items;
	IEventlistApplication eventlistApplication;
	Bundle bundle;

	/**
	 * Stores the parent under "parent" and the tag map under "tags". onResume hands this whole
	 * bundle to the loader, so both keys reach LectureLoader.
	 */
	public static LectureListFragment newInstance(EventData parent,
			LinkedHashMap<String, Tag> tags) {
		LectureListFragment f = new LectureListFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable("parent", parent);
		arguments.putSerializable("tags", tags);
		f.setArguments(arguments);

		return f;
	}

	/**
	 * Same as the other factory, but without a "tags" entry in the bundle.
	 */
	public static LectureListFragment newInstance(EventData parent) {
		LectureListFragment f = new LectureListFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable("parent", parent);
		f.setArguments(arguments);

		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_lecture_list, container, false);
		// Binding fills lectureRecyclerView, so it has to run before the recycler view is
		// configured below.
		ButterKnife.bind(this, mainView);
		this.eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

		//setup Recycler View
		RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);

		lectureRecyclerView.setLayoutManager(mLayoutManager);
		lectureRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		// The list starts with an empty adapter so the RecyclerView has one before data arrives;
		// onLoadFinished later swaps in the loaded items.
		lectureAdapter = new LectureListAdapter(getActivity(), lectureRecyclerView, new ArrayList<EventData>(), false, false, null);
		lectureRecyclerView.setAdapter(lectureAdapter);

		// The empty-state view stays INVISIBLE until a load reports whether there is data.
		mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);

		ProgressBar progressBar = ((ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress));
		progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

		// onResume and the loader read the arguments through this field, so it has to be set here,
		// before onResume runs.
		bundle = getArguments();

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requires a "parent" entry from newInstance. Its hash code is the loader id, so two
		// different parents use different loaders.
		EventData parent = (EventData) bundle.getSerializable("parent");

		// With nothing loaded yet, initLoader reuses any loader already registered under that id.
		// Once items exist, restartLoader discards the old loader and creates a fresh
		// LectureLoader, so returning to the screen reloads. In both cases forceLoad starts the
		// load right away.
		if (items == null || items.isEmpty()) {
			getLoaderManager().initLoader(parent.hashCode(), bundle, this).forceLoad();
		} else {
			getLoaderManager().restartLoader(parent.hashCode(), bundle, this).forceLoad();
		}
	}

	@Override
	public Loader<List<EventData>> onCreateLoader(int id, Bundle bundle) {
		return new LectureLoader(getActivity(), bundle);
	}

	@Override
	public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> data) {
		// The progress circle is hidden on the first result, and no code here shows it again.
		mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);
		// Keeping the result is what makes the next onResume choose restartLoader instead of
		// initLoader.
		items = data;
		lectureAdapter.setItems(items);

		lectureAdapter.notifyDataSetChanged();

		// data must not be null here. An empty list shows the empty-state view, and any other list
		// hides it.
		if (!data.isEmpty()) {
			mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
		} else {
			mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<EventData>> loader) {
		// The adapter gets a new empty list, so it stops holding the data of the loader being
		// reset.
		lectureAdapter.setItems(new ArrayList<EventData>());
		lectureAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public LectureListAdapter getLectureAdapter() {
		return lectureAdapter;
	}
}
