/*
 * Shows one speaker's picture and long description. newInstance stores the EventSpeaker as an
 * argument, and onCreateView reads it back, loads the image by URL through the application's image
 * loader, and renders the description as HTML. There are no loaders or later updates, so
 * everything is set once per view.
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
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;
import cz.dalrodor.eventlist.vpp2018.R;

public class SpeakerDescriptionFragment extends Fragment {

    IEventlistApplication eventlistApplication;
    /**
     * Null until ButterKnife.bind in onCreateView fills it.
     */
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.speaker_logo)
    NetworkImageView speakerLogo;

    View mainView;
    Bundle bundle;

    /**
     * The speaker travels as a Serializable argument, so it is restored along with the fragment.
     */
    public static SpeakerDescriptionFragment newInstance(EventSpeaker item) {
        SpeakerDescriptionFragment f = new SpeakerDescriptionFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("item", item);

        f.setArguments(arguments);

        return f;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the host activity include this fragment in options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inicialization
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_speaker_description, container, false);
        ButterKnife.bind(this, mainView);

        eventlistApplication = ((IEventlistApplication) getActivity().getApplicationContext());
        bundle = this.getArguments();
        // Requires creation through newInstance. Without the "item" argument, bundle or item is
        // null and the calls below throw.
        EventSpeaker item = (EventSpeaker) bundle.getSerializable("item");


        final String bgImagePath;

        // Both the image file and its path must be non-null, otherwise the logo view is left as
        // the layout defines it.
        if(item.getImageFile() != null && item.getImageFile().getResourcePath() != null) {
            // Load the speaker image from the event server
            bgImagePath = item.getImageFile().getResourcePath();
            // The server string and the path are joined as they are, with no separator inserted
            // between them.
            String headerImageUrl = getString(cz.dalrodor.eventlist.core.R.string.event_server) + bgImagePath;
            // Hands the URL and the shared image loader to the view, which fetches the image
            // itself.
            speakerLogo.setImageUrl(headerImageUrl, eventlistApplication.getImageLoader());
        }

        // Set the text
        if (item.getSpeakerLongDescription() != null && item.getSpeakerLongDescription().length() > 0)
            textContent.setText(Html.fromHtml(item.getSpeakerLongDescription()));
        else
            textContent.setVisibility(View.INVISIBLE);

        // Empty or null description text leaves the text view INVISIBLE, so its layout space is
        // kept.
        return mainView;
    }
}
