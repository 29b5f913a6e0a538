/*
 * Shows the lectures of one person in a vertical list that is loaded in the background.
 * newInstance stores the Person in the arguments, onCreateView reads those arguments into bundle
 * and sets up the list and a tinted progress indicator, and onResume starts a PersonLectureLoader
 * with that bundle. onLoadFinished hides the progress indicator, hands the result to the adapter
 * and shows the empty-data view when nothing came back. onLoaderReset empties the adapter.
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
import cz.dalrodor.eventlist.core.content.loader.PersonLectureLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lecture list fragment.
 *
 * @see EventData
 */
public class PersonLectureListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<List<EventData>>  {

    /**
     * Created with an empty list in onCreateView; its contents are replaced only in onLoadFinished
     * and onLoaderReset.
     */
    LectureListAdapter lectureAdapter;
    View mainView;
    Bundle bundle;
    /**
     * Last list delivered by the loader; null until the first load finishes.
     */
    List <EventData> items;

    @BindView(R.id.lecture_recycler_view)
    public RecyclerView lectureRecyclerView;

    IEventlistApplication eventlistApplication;

    /**
     * Static factory method for creating a PersonLectureListFragment instance for the given person.
     * @param item Person
     * @return PersonLectureListFragment
     */
    public static PersonLectureListFragment newInstance(Person item) {
        PersonLectureListFragment fragment = new PersonLectureListFragment();
        Bundle arguments = new Bundle();
        // The Person is stored as Serializable under the "item" key, and this whole bundle is what
        // onCreateLoader later passes to PersonLectureLoader.
        arguments.putSerializable("item", item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no entries to the options menu.
        setHasOptionsMenu(false);
    }

    /**
     * f. onCreateView.
     * @param inflater LayoutInflater.
     * @param container Container.
     * @param savedInstanceState Save instance state.
     * @return mainView View.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Get layout view.
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_lecture_list, container, false);

        ButterKnife.bind(this, mainView);

        // Get application.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        // Kept in a field because onCreateLoader reads this field instead of its args parameter,
        // so onCreateView must have run before the loader is created.
        bundle = getArguments();

        // INVISIBLE hides the empty-data view but keeps its layout space until the first result
        // decides whether it appears.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);
        ProgressBar progressBar = mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        // SRC_IN recolours the spinner drawable with colorProgressCircular while keeping the
        // drawable's own shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                cz.dalrodor.eventlist.core.R.color.colorProgressCircular),
                PorterDuff.Mode.SRC_IN);

        // Set the adapter.
        lectureAdapter = new LectureListAdapter(getActivity(), lectureRecyclerView, new ArrayList<>(), false, true, null);
        // Vertical orientation, not reversed.
        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lectureRecyclerView.setLayoutManager(mLayoutManager);
        lectureRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        lectureRecyclerView.setAdapter(lectureAdapter);

        return mainView;
    }

    /**
     * Runs on every resume. restartLoader drops any earlier loader with this id and builds a new
     * one through onCreateLoader, so coming back to the fragment always reloads, and forceLoad
     * starts the load at once. The id is the sum of the two classes' identity hash codes, with int
     * overflow simply wrapping. It stays the same for the whole process but is not a fixed number.
     * It lives in the activity's loader manager, so other fragments of that activity share its id
     * space.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity())
                .getSupportLoaderManager()
                .restartLoader(Person.class.hashCode() + EventData.class.hashCode(), bundle, this).forceLoad();
    }

    /**
     * onCreateLoader. See LoaderManager.LoaderCallbacks
     * @param id int.
     * @param args Bundle.
     * @return PersonLectureLoader
     */
    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle args) {
        // Uses the bundle field, which is the same arguments object that onResume passes as args.
        return new PersonLectureLoader (getActivity(), bundle);
    }

    /**
     * onLoadFinished. See LoaderManager.LoaderCallbacks
     * @param loader loader.
     * @param data List<EventData>
     */
    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> data) {

        // The progress indicator goes away once any result arrives, empty or not.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);
        this.items = data;
        lectureAdapter.setItems(items);
        lectureAdapter.notifyDataSetChanged();

        // An empty result leaves the list blank and shows the no_data view instead; for example, a
        // person with no lectures gets zero rows and the message.
        if (!data.isEmpty()) {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        } else {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
        }

    }

    /**
     * onLoaderReset. See LoaderManager.LoaderCallbacks
     * @param loader loader
     */
    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {

        // Gives the adapter a new empty list so it no longer refers to the data of the reset
        // loader.
        lectureAdapter.setItems(new ArrayList<>());
        lectureAdapter.notifyDataSetChanged();
    }

}
