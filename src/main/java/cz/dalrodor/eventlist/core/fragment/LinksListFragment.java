/*
 * Shows a list of event links and opens a link's web address when its row is tapped. onCreateView
 * inflates and binds the layout, and onViewCreated wires an empty LinkListAdapter and a row click
 * listener to the recycler view. On each resume, a LinksLoader is started on the activity's loader
 * manager. onLoadFinished copies the result into the adapter and shows or hides the empty-state
 * view.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.LinkListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.LinksLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventLink;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class LinksListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventLink>> {

	@BindView(R.id.links_recycler_view)
	public RecyclerView linksRecyclerView;

	LinkListAdapter linkListAdapter;

	View mainView;
	List<EventLink> items;
	IEventlistApplication eventlistApplication;
	/**
	 * Holds the loader returned by initLoader so that onResume can force it to load.
	 */
	Loader<List<EventLink>> loader;

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_link_list, container, false);
		ButterKnife.bind(this, mainView);
		this.eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

		setHasOptionsMenu(false);

		return mainView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// onViewCreated runs after onCreateView, so linksRecyclerView has already been bound when
		// the adapter gets it.
		linkListAdapter = new LinkListAdapter(getActivity(), linksRecyclerView, new ArrayList<EventLink>());
		RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);

		linksRecyclerView.setLayoutManager(mLayoutManager);
		linksRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		//set the adapter
		linksRecyclerView.setAdapter(linkListAdapter);

		// A tap is turned into an adapter position, and that position indexes the adapter's
		// current list.
		linksRecyclerView.addOnItemTouchListener(
				new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						EventLink item = linkListAdapter.getItems().get(position);

						// Rows without a web link do nothing when tapped. Otherwise the address is
						// opened with an ACTION_VIEW intent.
						if (item.getEventWebLink() != null) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(item.getEventWebLink()));
							startActivity(i);
						}
					}
				})
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loader id 1 with no arguments on the activity's loader manager. initLoader reuses a
		// loader already registered under id 1, and forceLoad then makes it load again on every
		// resume.
		loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(1, null, this);
		loader.forceLoad();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Loader<List<EventLink>> onCreateLoader(int id, Bundle args) {
		// LinksLoader is built from the activity alone, because this fragment passes no arguments.
		return new LinksLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<EventLink>> loader, List<EventLink> data) {
		items = data;

		// The adapter gets its own copy, so later changes to the loader's list do not change the
		// adapter's items. items must not be null here.
		linkListAdapter.setItems(new ArrayList<>(items));
		linkListAdapter.notifyDataSetChanged();

		// The empty-state view is VISIBLE for an empty result and GONE otherwise.
		mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<List<EventLink>> loader) {
		// Reset leaves the adapter with an empty list instead of the loader's data.
		linkListAdapter.setItems(new ArrayList<EventLink>());
		linkListAdapter.notifyDataSetChanged();

	}
}
