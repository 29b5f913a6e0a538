/*
 * Lists all persons with sticky section headers, a fast scroller and a search box in the action
 * bar. After onCreateView binds the views, onViewCreated builds the adapter and list decorations,
 * shows the first child of the view switcher and starts a PersonLoader. onLoadFinished keeps the
 * full result in items, gives the adapter a copy and switches to the second child. Typing in the
 * search field filters items by name and animates the adapter to the matches. Tapping a row
 * replaces this fragment with a PersonItemFragment for the tapped person.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import cz.dalrodor.eventlist.core.adapter.PersonAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.PersonLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.FastScrollSectionIndicator;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Person list fragment.
 *
 * @see Person
 */
public class PersonListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Person>>,
        SearchView.OnQueryTextListener {

    /**
     * Holds what is on screen, which after a search may be only part of items.
     */
    PersonAdapter personAdapter;
    View mainView;

    @BindView(R.id.person_recycler_view)
    public RecyclerView personRecyclerView;

    @BindView(R.id.load_list_switcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.fast_scroller_section_title_indicator)
    FastScrollSectionIndicator fastScrollSectionIndicator;

    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;

    /** Person loaded items cache, empty until the first load. */
    List<Person> items = new ArrayList<>();

    IEventlistApplication eventlistApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search view gets this fragment as
        // its listener.
        setHasOptionsMenu(true);
    }

    /**
     * f. onCreateView.
     * @param inflater LayoutInflater.
     * @param container Container.
     * @param savedInstanceState Save instance state.
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Get layout view.
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.content_people_list, container, false);

        ButterKnife.bind(this, mainView);

        // Get application.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

       // Set the adapter.
        personAdapter = new PersonAdapter(getActivity(), new ArrayList<>());
        // The header decoration takes its headers from the adapter, so it is built on the same
        // adapter instance that the list displays.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(personAdapter);
        personRecyclerView.addItemDecoration(headersDecor);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        personRecyclerView.setLayoutManager(mLayoutManager);
        personRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        personRecyclerView.setAdapter(personAdapter);
        // The click handler reads from the adapter's current items, not from items, so after
        // filtering the position points to the filtered row that was tapped. For example, with a
        // query showing two people, position 1 is the second match, not the second person overall.
        personRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Toast.makeText(getActivity(), personAdapter.getItems().get(position).getName(), Toast.LENGTH_SHORT).show();

                        Bundle bundle = new Bundle();
                        // The tapped Person goes to PersonItemFragment under the "item" key.
                        bundle.putSerializable("item", personAdapter.getItems().get(position));
                        Fragment fragment = new PersonItemFragment();
                        fragment.setArguments(bundle);

                        FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        // Four animations: enter and exit for this forward transaction, then enter
                        // and exit used when the back stack is popped.
                        ft.setCustomAnimations(cz.dalrodor.eventlist.core.R.anim.enter_from_left,
                                cz.dalrodor.eventlist.core.R.anim.exit_to_right,
                                cz.dalrodor.eventlist.core.R.anim.enter_from_right,
                                cz.dalrodor.eventlist.core.R.anim.exit_to_left);
                        // Replaces whatever sits in fragment_container, so this list is removed
                        // while the detail is shown; addToBackStack lets the back button bring it
                        // back.
                        ft.replace(cz.dalrodor.eventlist.core.R.id.fragment_container, fragment, "item");
                        ft.addToBackStack(null).commit();
                    }
                }));

        // The fast scroller gets the recycler view, and the list gets the scroller's scroll
        // listener, so dragging the handle scrolls the list and the handle follows list scrolling;
        // the section indicator is attached to the same scroller.
        fastScroller.setRecyclerView(personRecyclerView);
        personRecyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        fastScroller.setSectionIndicator(fastScrollSectionIndicator);

        // Child 0 stays on screen while loading, and onLoadFinished switches to child 1. Next,
        // initLoader with id 1 reuses a loader already registered under that id in the activity's
        // manager, and forceLoad makes it load again.
        viewSwitcher.setDisplayedChild(0);

        ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(1, null, this).forceLoad();
    }

    /**
     * onCreateLoader. See LoaderManager.LoaderCallbacks.
     * @param id int.
     * @param args Bundle.
     * @return PersonLoader
     */
    @Override
    public Loader<List<Person>> onCreateLoader(int id, Bundle args) {
        // args is unused; the loader needs only the activity.
        return new PersonLoader(getActivity());
    }

    /**
     * onLoadFinished. See LoaderManager.LoaderCallbacks.
     * Shows the loaded person data.
     * @param loader Loader.
     * @param data List Person.
     */
    @Override
    public void onLoadFinished(Loader<List<Person>> loader, List<Person> data) {
        // items keeps the full, unfiltered list that filter always searches.
        this.items = data;
        // The adapter gets its own copy, so changes it makes to its list while filtering leave
        // items holding every person.
        personAdapter.setItems(new ArrayList<>(items));
        personAdapter.notifyDataSetChanged();

        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * onLoaderReset. See LoaderManager.LoaderCallbacks.
     * @param loader Loader
     */
    @Override
    public void onLoaderReset(Loader<List<Person>> loader) {
        personAdapter.setItems(new ArrayList<>());
        personAdapter.notifyDataSetChanged();
    }

    /**
     * onQueryTextSubmit. See SearchView.OnQueryTextListener.
     * @param query String
     * @return boolean
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // already happens as the text changes.
        return false;
    }

    /**
     * onQueryTextChange. See SearchView.OnQueryTextListener.
     * @param newText String
     * @return boolean
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always starts from the full items list, so deleting characters from the query
        // brings back people that a longer query had hidden.
        final List<Person> filteredModelList = filter(items, newText);
        personAdapter.animateTo(filteredModelList);
        // Jumps to the top so the first match is visible after each change.
        personRecyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * f. filter.
     * @param models Persons.
     * @param query String.
     * @return List Person
     */
    private List<Person> filter(List<Person> models, String query) {
        // Lowercasing both the query and the names makes the match case-insensitive. An empty
        // query is contained in every name, so it returns all persons.
        query = query.toLowerCase();

        final List<Person> filteredModelList = new ArrayList<>();
        for (Person model : models) {
            final String text = model.getName().toLowerCase();
            // Matches the query anywhere in the name, so "an" matches both "Jana" and "Anton".
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        // Matches keep the order of the input list.
        return filteredModelList;
    }

    /**
     * f. onCreateOptionsMenu.
     * @param menu Menu
     * @param inflater inflater
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // Inflate the options menu.
        inflater.inflate(cz.dalrodor.eventlist.core.R.menu.menu_search, menu);

        // Get the search menu.
        final MenuItem searchMenu = menu.findItem(cz.dalrodor.eventlist.core.R.id.action_search);

        // The search item's action view is cast to the support SearchView, and this fragment then
        // receives its text changes.
        final SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
