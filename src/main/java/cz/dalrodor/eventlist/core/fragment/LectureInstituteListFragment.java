/*
 * Shows the institutes linked to one event in a vertical list. newInstance places the event in the
 * arguments, and onCreateView sets up the layout, spinner tint and an empty adapter. Each onResume
 * restarts a loader with those arguments. onLoadFinished hands the loaded list to the adapter,
 * hides the spinner and shows the no-data view only when nothing was found. Loader callbacks rely
 * on mainView and the adapter, which onCreateView creates before onResume can run.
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
import cz.dalrodor.eventlist.core.content.loader.LectureInstituteLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class LectureInstituteListFragment
    extends Fragment
    implements LoaderManager.LoaderCallbacks<List<Institute>>
{
    @BindView(R.id.institutes_recycler_view)
    public RecyclerView institutesRecyclerView;
    /**
     * Obtained by casting the application context; the cast throws unless the application
     * implements IEventlistApplication.
     */
    IEventlistApplication eventlistApplication;
    List<Institute> items;
    InstituteListAdapter instituteAdapter;
    /**
     * Keeps the arguments so the loader is built from the serialized event they contain.
     */
    Bundle bundle;
    View mainView;

    public static LectureInstituteListFragment newInstance(EventData item) {
        LectureInstituteListFragment f = new LectureInstituteListFragment();

        Bundle arguments = new Bundle();
        // The event goes in as a Serializable under the key item and stays with the arguments
        // across fragment recreation.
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
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_institute_list, container, false);
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        bundle = getArguments();

        // NODATA - hide
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);

        // LOAD
        ProgressBar progressBar = (ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        // PorterDuff SRC_IN colours the spinner's indeterminate drawable uniformly and keeps its
        // transparent areas.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        // LISTS OF ITEMS
        instituteAdapter = new InstituteListAdapter(getActivity(), institutesRecyclerView, new ArrayList<>());
        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        institutesRecyclerView.setLayoutManager(mLayoutManager);
        institutesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Attached with an empty list so the recycler view is ready before the loader reports.
        institutesRecyclerView.setAdapter(instituteAdapter);

        return mainView;
    }

    /**
     * On every resume, restartLoader replaces any loader with this id in the activity's loader
     * manager via onCreateLoader. forceLoad then starts it right away. The id is the sum of the
     * two classes' hash codes, fixed for the life of the process.
     */
    @Override
    public void onResume() {
        super.onResume();

        // get data
        ((AppCompatActivity)getActivity()).getSupportLoaderManager().restartLoader(EventData.class.hashCode() + Institute.class.hashCode(), bundle, this).forceLoad();
    }

    @Override
    public Loader<List<Institute>> onCreateLoader(int id, Bundle args) {
        // The id and args parameters are not used; the stored arguments are the same bundle given
        // to restartLoader.
        return new LectureInstituteLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<List<Institute>> loader, List<Institute> data) {
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);

        items = data;
        // items and the adapter now share the loader's list reference, and notifyDataSetChanged
        // redraws all rows.
        instituteAdapter.setItems(items);
        instituteAdapter.notifyDataSetChanged();

        // Requires a non-null result. An empty list makes the no-data view visible; otherwise it
        // is GONE and takes no layout space.
        if (!data.isEmpty()) {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        } else {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Institute>> loader) {
        // Resetting gives the adapter a new empty list, while items still refers to the previous
        // result.
        instituteAdapter.setItems(new ArrayList<>());
        instituteAdapter.notifyDataSetChanged();
    }
}
