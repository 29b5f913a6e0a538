/*
 * Lists the event's surveys and opens the one that is tapped. onCreateView inflates and binds the
 * layout. onViewCreated sets up the layout manager, dividers, an initially empty adapter and the
 * tap handler. Each onResume starts or reuses loader 77 and forces a load; its result replaces the
 * adapter's items and shows the no_data view when the list is empty. A tap re-reads the survey,
 * then either reports that it was already sent or opens its detail.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.SurveyListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.SurveysLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class SurveysListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventSurvey>> {

    public SurveysListFragment() {
    }

    /**
     * Last list delivered by the loader; the adapter holds a copy of it.
     */
    List<EventSurvey> items;

    View mainView;
    IEventlistApplication eventlistApplication;
    @BindView(R.id.surveys_recycler_view)
    public RecyclerView surveysRecyclerView;
    SurveyListAdapter surveyListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_survey_list, container, false);
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        setHasOptionsMenu(false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Starts empty; onLoadFinished supplies the surveys.
        surveyListAdapter = new SurveyListAdapter(getActivity(), surveysRecyclerView, new ArrayList<EventSurvey>());
        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        surveysRecyclerView.setLayoutManager(mLayoutManager);
        surveysRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        surveysRecyclerView.setAdapter(surveyListAdapter);
        surveysRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list. The survey is refreshed so its
                // complete flag reflects stored state, not the copy held by the list.
                EventSurvey item = surveyListAdapter.getItems().get(position);
                item = EventUtils.refreshObject(EventSurvey.class, item);
                // A null complete flag counts as not complete, so the detail opens.
                if (item.getComplete() != null && item.getComplete()) {
                    SnackUtils.showSurveyAlreadySent(getActivity());
                } else {
                    ActivityUtils.showSurveyDetail(item, getActivity());
                }
            }
        }));
    }

    Loader<List<EventSurvey>> loader;


    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses a loader that already has id 77 and otherwise calls onCreateLoader.
        // forceLoad then reloads on every resume, so changes made on the detail screen show when
        // the user returns.
        loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(77, null, this);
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
    public Loader<List<EventSurvey>> onCreateLoader(int id, Bundle args) {
        return new SurveysLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventSurvey>> loader, List<EventSurvey> data) {
        items = data;
        // The adapter gets its own copy, so later changes to one list do not affect the other.
        surveyListAdapter.setItems(new ArrayList<>(items));
        surveyListAdapter.notifyDataSetChanged();
        // no_data is visible only when the loader returned no surveys.
        mainView.findViewById(R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventSurvey>> loader) {
        // Clears only the adapter; items keeps the last loaded list.
        surveyListAdapter.setItems(new ArrayList<EventSurvey>());
        surveyListAdapter.notifyDataSetChanged();
    }

}
