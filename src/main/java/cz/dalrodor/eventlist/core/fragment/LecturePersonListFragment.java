/*
 * Lists the people attached to one event. newInstance puts the event into the arguments under
 * "item", and onCreateView keeps that bundle, hides the empty-state view and wires an empty
 * PeopleListAdapter to the recycler view. On every resume, onResume restarts a LecturePersonLoader
 * on the activity's loader manager. onLoadFinished then pushes the result into the adapter and
 * toggles the progress circle and the empty-state view.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.PeopleListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.LecturePersonLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class LecturePersonListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Person>> {

	@BindView(R.id.people_recycler_view)
	public RecyclerView peopleRecyclerView;
	PeopleListAdapter peopleListAdapter;

	View mainView;
	List<Person> items;
	IEventlistApplication eventlistApplication;
	Bundle bundle;

	/**
	 * The loader receives this bundle, so the event is available to it under "item".
	 */
	public static LecturePersonListFragment newInstance(EventData item) {
		LecturePersonListFragment f = new LecturePersonListFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable("item", item);
		f.setArguments(arguments);

		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_people_list, container, false);
		ButterKnife.bind(this, mainView);
		this.eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();


		// Kept so onResume and onCreateLoader can pass the same arguments to the loader.
		bundle = getArguments();

		// Stays INVISIBLE until onLoadFinished decides whether the list is empty.
		mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);

		ProgressBar progressBar = ((ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress));
		progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

		// Created after binding, so peopleRecyclerView is already assigned when it is passed in.
		peopleListAdapter = new PeopleListAdapter(getActivity(), peopleRecyclerView, new ArrayList<Person>());
		RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);

		peopleRecyclerView.setLayoutManager(mLayoutManager);
		peopleRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		peopleRecyclerView.setAdapter(peopleListAdapter);

		return mainView;
	}

	/**
	 * Uses the activity's loader manager with an id made from the sum of two class hash codes. The
	 * id is the same for every instance of this fragment in one activity (the int sum wraps on
	 * overflow). restartLoader throws away any earlier loader under that id, so each resume loads
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(EventData.class.hashCode() + Person.class.hashCode(), bundle, this).forceLoad();
	}

	@Override
	public Loader<List<Person>> onCreateLoader(int id, Bundle args) {
		// Builds the loader from the field, which holds the same arguments that onResume passed to
		// restartLoader.
		return new LecturePersonLoader(getActivity(), bundle);
	}

	@Override
	public void onLoadFinished(Loader<List<Person>> loader, List<Person> data) {
		mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);
		// data must not be null, since isEmpty is called on it below.
		items = data;

		peopleListAdapter.setItems(items);
		peopleListAdapter.notifyDataSetChanged();

		// The empty-state view is shown only when the list is empty.
		if (!data.isEmpty()) {
			mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
		} else {
			mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Person>> loader) {
		// On reset the adapter's items are replaced with an empty list, so they no longer point at
		// the old loader result.
		peopleListAdapter.setItems(new ArrayList<Person>());
		peopleListAdapter.notifyDataSetChanged();
	}

}
