/*
 * Lists the institutes of one Person passed in through newInstance. onCreateView sets up the
 * recycler view and shows a progress spinner while keeping the no-data view hidden. Each onResume
 * restarts a PersonInstituteLoader with the saved arguments bundle. onLoadFinished hides the
 * spinner, fills the adapter and shows no-data only for an empty result.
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

import cz.dalrodor.eventlist.core.adapter.InstituteListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.PersonInstituteLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class PersonInstituteListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Institute>> {
    View mainView;

    List<Institute> items;

    @BindView(R.id.institutes_recycler_view) public RecyclerView institutesRecyclerView;

    IEventlistApplication eventlistApplication;

    Bundle bundle;

    InstituteListAdapter instituteAdapter;


    /**
     * The Person is stored as a Serializable under "item"; the loader receives this bundle.
     */
    public static PersonInstituteListFragment newInstance(Person item) {
        PersonInstituteListFragment f = new PersonInstituteListFragment();

        Bundle args = new Bundle();
        args.putSerializable("item", item);
        f.setArguments(args);

        return f;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PersonInstituteListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no menu items.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_institute_list, container, false);
        ButterKnife.bind(this, mainView);

        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        // Kept in a field because onResume and onCreateLoader both pass it on.
        bundle = getArguments();
        mainView.findViewById(R.id.no_data).setVisibility(View.INVISIBLE);

        ProgressBar progressBar = (ProgressBar) mainView.findViewById(R.id.load_progress);
        // SRC_IN keeps the spinner's shape but replaces its colour with colorProgressCircular.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        instituteAdapter = new InstituteListAdapter(getActivity(), institutesRecyclerView, new ArrayList<Institute>());
        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        institutesRecyclerView.setLayoutManager(mLayoutManager);
        institutesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        institutesRecyclerView.setAdapter(instituteAdapter);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(Person.class.hashCode() + Institute.class.hashCode(), bundle, this).forceLoad();
    }

    @Override
    public Loader<List<Institute>> onCreateLoader(int id, Bundle args) {
        // Uses the bundle field rather than args; onResume passes that same bundle, so both are
        // the same object.
        return new PersonInstituteLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<List<Institute>> loader, List<Institute> data) {
        // The spinner goes away with the first result, whether or not it is empty.
        mainView.findViewById(R.id.load_progress).setVisibility(View.GONE);

        items = data;
        // Hands the loader's list object itself to the adapter.
        instituteAdapter.setItems(items);
        instituteAdapter.notifyDataSetChanged();
        if (!data.isEmpty())
            mainView.findViewById(R.id.no_data).setVisibility(View.GONE);
        else
            mainView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<Institute>> loader) {
        instituteAdapter.setItems(new ArrayList<Institute>());
        instituteAdapter.notifyDataSetChanged();
    }
}
