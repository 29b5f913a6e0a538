/*
 * Displays one event's abstract text, given through newInstance, rendered from HTML. When the
 * event has no text, the text view is hidden instead.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.vpp2018.R;

public class LectureAbstractFragment
    extends Fragment {
    @BindView(R.id.text_content)
    TextView textContent;
    IEventlistApplication eventlistApplication;
    Bundle bundle;
    View mainView;

    /**
     * onCreateView reads the event back under the key parent, so creating the fragment without
     * this factory leaves nothing to read.
     */
    public static LectureAbstractFragment newInstance(EventData parent) {
        LectureAbstractFragment f = new LectureAbstractFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("parent", parent);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts in to options menu callbacks, unlike the list fragments beside it.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_abstract, container, false);
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        bundle = getArguments();

        // setting data
        EventData parent = (EventData) bundle.getSerializable("parent");

        // The null check runs first so length() is never called on null. Null and empty text both
        // hide the view with INVISIBLE, which keeps its space in the layout. Html.fromHtml turns
        // markup such as paragraph or bold tags into styled text.
        if (parent.getLobText1() != null && parent.getLobText1().length() > 0) {
            textContent.setText(Html.fromHtml(parent.getLobText1()));
        } else {
            textContent.setVisibility(View.INVISIBLE);
        }


        return mainView;
    }
}
