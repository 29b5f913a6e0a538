/*
 * Shows the lectures of one institute in a vertical list. newInstance puts the institute into the
 * arguments, and onCreateView wires the recycler view to an empty adapter. Every onResume restarts
 * a loader that receives those arguments. onLoadFinished puts the result into the adapter, hides
 * the spinner and shows the no-data view only for an empty list. The view must exist before the
 * loader reports, because the callbacks write through mainView.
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

import cz.dalrodor.eventlist.core.adapter.LectureListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.InstituteLectureLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class InstituteLectureListFragment
    extends Fragment
    implements LoaderManager.LoaderCallbacks<List<EventData>>
{
    @BindView(R.id.lecture_recycler_view)
    public RecyclerView lectureRecyclerView;
    /**
     * Cast from the application context, so the application class must implement
     * IEventlistApplication or this throws ClassCastException.
     */
    IEventlistApplication eventlistApplication;
    List<EventData> items;
    LectureListAdapter lectureAdapter;
    /**
     * The same object as getArguments(); kept so that onResume and onCreateLoader can hand it to
     * the loader.
     */
    Bundle bundle;
    View mainView;

    public static InstituteLectureListFragment newInstance(Institute item) {
        InstituteLectureListFragment f = new InstituteLectureListFragment();

        Bundle arguments = new Bundle();
        // The institute is stored as a Serializable under the key item, and the arguments are kept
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
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_lecture_list, container, false);
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        bundle = getArguments();

        // NODATA - hide
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);

        // LOAD
        ProgressBar progressBar = (ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        // SRC_IN keeps the spinner's shape but paints it fully in the configured progress colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        // LISTS OF ITEMS
        lectureAdapter = new LectureListAdapter(getActivity(), lectureRecyclerView, new ArrayList<>(), false, true, null);
        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lectureRecyclerView.setLayoutManager(mLayoutManager);
        lectureRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter starts with an empty list, so the recycler view can lay out before any data
        // arrives.
        lectureRecyclerView.setAdapter(lectureAdapter);

        return mainView;
    }

    /**
     * Data is reloaded on every resume. restartLoader drops any loader with this id in the
     * activity's loader manager and builds a new one through onCreateLoader, then forceLoad starts
     * loading at once. The id is the sum of two class hash codes, so it stays the same while the
     * process lives.
     */
    @Override
    public void onResume() {
        super.onResume();

        // get data
        ((AppCompatActivity)getActivity()).getSupportLoaderManager().restartLoader(Institute.class.hashCode() + EventData.class.hashCode(), bundle, this).forceLoad();
    }

    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle args) {
        // Ignores both id and args and uses the stored arguments, which are the same bundle passed
        // to restartLoader.
        return new InstituteLectureLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> data) {
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);

        items = data;
        // The adapter gets the same list reference that items holds; notifyDataSetChanged redraws
        // every row because no finer change is reported.
        lectureAdapter.setItems(items);
        lectureAdapter.notifyDataSetChanged();

        // data must not be null here. An empty list shows the no-data view; otherwise that view is
        // set to GONE so it takes no space.
        if (!data.isEmpty()) {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        } else {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {
        // Clears the rows with a fresh empty list; the items field still points at the last loaded
        // result.
        lectureAdapter.setItems(new ArrayList<>());
        lectureAdapter.notifyDataSetChanged();
    }
}
