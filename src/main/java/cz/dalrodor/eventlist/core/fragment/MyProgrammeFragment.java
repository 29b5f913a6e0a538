/*
 * Lists programme entries for a day passed at creation, and lets top-level rows be swiped left to
 * clear their favourite flag. On each resume it loads through a loader with the fixed id 50 on the
 * activity's loader manager, but only if the current event's customization marks the programme as
 * final; otherwise it shows a not-final placeholder. Swiping a block also removes its children
 * from the adapter, while swipes on child rows are refused with a snackbar. doLoad sets a new
 * arguments bundle on the existing loader and reruns the resume path to reload.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.LectureListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.MyProgrammeLoader;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SimpleSwipeDeleteCallback;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.ui.viewholder.LectureItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProgrammeFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventData>> {

    @BindView(R.id.lecture_recycler_view)
    public RecyclerView lectureRecyclerView;
    LectureListAdapter lectureAdapter;
    List<EventData> items;
    Bundle bundle;
    View mainView;
    SharedPreferences preferences;
    IEventlistApplication eventlistApplication;
    /**
     * Created lazily on the first refused swipe and reused after that.
     */
    Snackbar snackbarSwipe;
    /**
     * Set in onCreateLoader; doLoad relies on it being non-null to update the existing loader.
     */
    MyProgrammeLoader myProgrammeLoader;

    public static MyProgrammeFragment newInstance(Date programmeDay) {
        MyProgrammeFragment f = new MyProgrammeFragment();

        Bundle args = new Bundle();
        // This argument bundle reaches the loader through getArguments in onCreateView and then
        // initLoader.
        args.putSerializable("programmeDay", programmeDay);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, so menu participation holds before any view exists.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_my_programme_lecture_list, container, false);
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication)getActivity().getApplicationContext();

        lectureAdapter = new LectureListAdapter(getActivity(), lectureRecyclerView, new ArrayList<>(), true, false, new IOnRemoveCallback<EventData>() {
            @Override
            public void onRemove(EventData item) {
                item.setFavorite(false);
                // Persists the cleared flag through DatabaseService.
                DatabaseService.startActionUpdateEventData(getActivity(), item);

                // For a block, opened or closed, its children are removed from the adapter too, so
                // no orphan child rows stay after the block is swiped away.
                if(EventDataRenderType.RENDER_BLOCK_CLOSED.equals(item.getEventDataRenderType())
                        || EventDataRenderType.RENDER_BLOCK_OPENED.equals(item.getEventDataRenderType())) {
                    // remove all children
                    for(EventData eventData : item.getChildren()) {
                        lectureAdapter.remove(eventData);
                    }
                }

                mainView.findViewById(R.id.no_data).setVisibility(lectureAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });


        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(),
                SnappingLinearLayoutManager.VERTICAL, false);
        lectureRecyclerView.setLayoutManager(mLayoutManager);
        lectureRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        lectureRecyclerView.setAdapter(lectureAdapter);



        SimpleSwipeDeleteCallback simpleSwipeDeleteCallback = new SimpleSwipeDeleteCallback<EventData>(getActivity(),
                0, ItemTouchHelper.LEFT, lectureAdapter, lectureRecyclerView) {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                LectureItemViewHolder lectureItemViewHolder = (LectureItemViewHolder)viewHolder;

                // Child rows return 0 movement flags, so they cannot be swiped; the snackbar says
                // the whole block must be removed instead.
                if(lectureItemViewHolder.isChild()) {
                    if(snackbarSwipe == null) {
                        snackbarSwipe = Snackbar.make(lectureRecyclerView, R.string.snackbar_must_delete_all_programme_block, Snackbar.LENGTH_LONG);
                    }

                    snackbarSwipe.show();
                    return 0;
                }

                return super.getMovementFlags(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleSwipeDeleteCallback);
        itemTouchHelper.attachToRecyclerView(lectureRecyclerView);

        // Both placeholders stay hidden until onResume or onLoadFinished decides which one
        // applies.
        mainView.findViewById(R.id.no_data).setVisibility(View.INVISIBLE);
        mainView.findViewById(R.id.no_final_data).setVisibility(View.INVISIBLE);

        ProgressBar progressBar = (ProgressBar) mainView.findViewById(R.id.load_progress);
        // Tints only the progress bar's indeterminate drawable, with SRC_IN keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.colorProgressCircular)
                , PorterDuff.Mode.SRC_IN);

        bundle = getArguments();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(eventlistApplication.getEvent().getEventCustomization().getFinalProgramme())
        {
            ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(50, bundle, this).forceLoad();
            mainView.findViewById(R.id.no_final_data).setVisibility(View.INVISIBLE);
            mainView.findViewById(R.id.no_data).setVisibility(View.INVISIBLE);
        }
        else {
            // Without a final programme no loader is started, so the progress spinner is hidden
            // and onLoadFinished never runs.
            mainView.findViewById(R.id.no_final_data).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.load_progress).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle bundle) {
        myProgrammeLoader = new MyProgrammeLoader(getActivity(), bundle);
        return myProgrammeLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> items) {
        // GONE rather than INVISIBLE, so the spinner no longer takes up layout space once data
        // arrives.
        mainView.findViewById(R.id.load_progress).setVisibility(View.GONE);
        this.items = items;

        lectureAdapter.setItems(items);
        lectureAdapter.notifyDataSetChanged();

        // Example: an empty result shows no_data, and any row hides it.
        if(!items.isEmpty()) {
            mainView.findViewById(R.id.no_data).setVisibility(View.GONE);
        } else {
            mainView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {
        // On reset the adapter is emptied so it keeps no rows from the reset loader.
        lectureAdapter.setItems(new ArrayList<>());
        lectureAdapter.notifyDataSetChanged();
    }

    public void doLoad(Bundle bundle) {
        this.bundle = bundle;
        // Before the first load the bundle is only stored, and onResume passes it to initLoader.
        // Afterwards it is pushed into the existing loader, and onResume is called to force a
        // reload with it.
        if(myProgrammeLoader != null) {
            myProgrammeLoader.setBundle(bundle);
            this.onResume();
        }
    }
}
