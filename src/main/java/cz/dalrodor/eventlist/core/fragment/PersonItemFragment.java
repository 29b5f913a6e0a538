/*
 * Shows the name of a Person read from the fragment arguments under "item". When its view is
 * created, it also expands the hosting activity's app bar with animation so that the header is
 * fully visible.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

/**
 * A fragment representing a single item detail screen.
 */
public class PersonItemFragment extends Fragment {
    View mainView;

    @BindView(R.id.person_name_textview) TextView personName;

    IEventlistApplication eventlistApplication;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PersonItemFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_people_item, container, false);
        ButterKnife.bind(this, mainView);

        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        // The hosting activity's layout must contain app_bar_layout, or this reference is null and
        // the next call throws.
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(true, true);

        // The arguments must hold a Person under "item"; missing arguments or a missing entry make
        // the next lines throw NullPointerException.
        Person item = (Person) getArguments().getSerializable("item");

        personName.setText(item.getName());


        return mainView;
    }
}
