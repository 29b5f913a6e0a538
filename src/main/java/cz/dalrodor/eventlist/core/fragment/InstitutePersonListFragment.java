/*
 * Lists the people of one institute. newInstance stores the institute in the arguments, and
 * onCreateView inflates the layout and attaches an empty adapter. Each onResume restarts a loader
 * built from those arguments. The loader's result then fills the adapter, removes the spinner and
 * toggles the no-data view depending on whether the list is empty. mainView and the adapter must
 * already exist when the load finishes, since onCreateView sets them up before onResume runs.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.PeopleListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.InstitutePersonLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class InstitutePersonListFragment
    extends Fragment
    implements LoaderManager.LoaderCallbacks<List<Person>>
{
    @BindView(R.id.people_recycler_view)
    public RecyclerView peopleRecyclerView;
    /**
     * Taken from the application context by a cast that requires the application to implement
     * IEventlistApplication.
     */
    IEventlistApplication eventlistApplication;
    List<Person> items;
    PeopleListAdapter peopleListAdapter;
    /**
     * Holds the fragment arguments with the serialized institute; this is the bundle that reaches
     * the loader.
     */
    Bundle bundle;
    View mainView;

    public static InstitutePersonListFragment newInstance(Institute item) {
        InstitutePersonListFragment f = new InstitutePersonListFragment();

        Bundle arguments = new Bundle();
        // Saved as Serializable under the key item in the arguments, which the framework keeps
        // when the fragment is recreated.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_people_list, container, false);
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        bundle = getArguments();

        // NODATA - hide
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);

        // LOAD
        ProgressBar progressBar = (ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        // Tints the indeterminate spinner drawable; SRC_IN replaces its colour while keeping its
        // alpha shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        // LISTS OF ITEMS
        peopleListAdapter = new PeopleListAdapter(getActivity(), peopleRecyclerView, new ArrayList<>());
        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        peopleRecyclerView.setLayoutManager(mLayoutManager);
        peopleRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter begins empty, and rows appear only after onLoadFinished supplies data.
        peopleRecyclerView.setAdapter(peopleListAdapter);

        return mainView;
    }

    /**
     * restartLoader discards any earlier loader with this id in the activity's loader manager and
     * calls onCreateLoader. forceLoad then begins the load immediately, so returning to the
     * fragment always fetches fresh data. The id adds two class hash codes and is constant within
     * one process.
     */
    @Override
    public void onResume() {
        super.onResume();

        // get data
        ((AppCompatActivity)getActivity()).getSupportLoaderManager().restartLoader(Institute.class.hashCode() + Person.class.hashCode(), bundle, this).forceLoad();
    }

    @Override
    public Loader<List<Person>> onCreateLoader(int id, Bundle args) {
        // Builds the loader from the stored arguments rather than the args parameter; both refer
        // to the same bundle.
        return new InstitutePersonLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<List<Person>> loader, List<Person> data) {
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);

        items = data;
        // The adapter receives the loader's list reference directly, and a full
        // notifyDataSetChanged rebinds all rows.
        peopleListAdapter.setItems(items);
        peopleListAdapter.notifyDataSetChanged();

        // A null result would throw here. Empty shows the no-data view; non-empty hides it with
        // GONE.
        if (!data.isEmpty()) {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        } else {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Person>> loader) {
        // On reset the rows are emptied with a new list, while items keeps the previous result.
        peopleListAdapter.setItems(new ArrayList<>());
        peopleListAdapter.notifyDataSetChanged();
    }
}
