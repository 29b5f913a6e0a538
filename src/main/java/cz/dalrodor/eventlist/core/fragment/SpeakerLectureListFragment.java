/*
 * Lists the lectures of one speaker. newInstance stores the EventSpeaker as an argument.
 * onCreateView binds the views, caches the arguments and attaches an empty lecture adapter.
 * onResume restarts a SpeakerLectureLoader with those arguments, and onLoadFinished fills the
 * adapter and switches the progress and empty-state views. Unlike the search fragments, it reports
 * nothing to the host activity and sets no query on the adapter. onCreateView must run before the
 * loader callbacks.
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
import cz.dalrodor.eventlist.core.content.loader.SpeakerLectureLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class SpeakerLectureListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventData>> {

    IEventlistApplication eventlistApplication;
    /**
     * Null until ButterKnife.bind in onCreateView fills it.
     */
    @BindView(R.id.lecture_recycler_view)
    public RecyclerView lectureRecyclerView;

    LectureListAdapter lectureAdapter;

    List<EventData> items;
    View mainView;
    /**
     * Arguments cached in onCreateView, and the only source the loader is built from.
     */
    Bundle bundle;

    /**
     * The speaker is stored as a Serializable argument, so a recreated fragment still knows whose
     * lectures to load.
     */
    public static SpeakerLectureListFragment newInstance(EventSpeaker item) {
        SpeakerLectureListFragment f = new SpeakerLectureListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("item", item);
        f.setArguments(arguments);

        return f;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment out of options-menu callbacks.
        setHasOptionsMenu(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inicialization
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_lecture_list, container, false);
        // Binding comes first, because the adapter setup below needs lectureRecyclerView.
        ButterKnife.bind(this, mainView);

        eventlistApplication =  ((IEventlistApplication) getActivity().getApplicationContext());

        bundle = getArguments();

        // INVISIBLE keeps the empty-state space until the first result decides it.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);
        ProgressBar progressBar = (ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        lectureAdapter = new LectureListAdapter(getActivity(), lectureRecyclerView, new ArrayList<EventData>(),
                false, true, null);

        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lectureRecyclerView.setLayoutManager(mLayoutManager);
        lectureRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        lectureRecyclerView.setAdapter(lectureAdapter);

        return mainView;
    }

    /**
     * The id is the sum of two class hash codes. It stays the same while the process runs, and it
     * may wrap past int range, which Java allows. restartLoader throws away any loader under that
     * id and calls onCreateLoader again, so each resume builds a loader from the current bundle.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(EventSpeaker.class.hashCode() + EventData.class.hashCode(), bundle, this).forceLoad();
    }

    /**
     * Ignores id and args and builds the loader from the cached bundle.
     */
    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle args) {

        return new SpeakerLectureLoader(getActivity(), bundle);
    }

    /**
     * Zero lectures show the no-data view over an empty list, and any lecture hides it.
     */
    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> data) {

        // Nothing makes the progress bar visible again after this.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);
        items = data;
        lectureAdapter.setItems(items);
        lectureAdapter.notifyDataSetChanged();

        if(!(data.isEmpty()))
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        else
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {

        // Clears the adapter while the loader releases its data.
        lectureAdapter.setItems(new ArrayList<EventData>());
        lectureAdapter.notifyDataSetChanged();
    }
}
