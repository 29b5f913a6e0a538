/*
 * Shows one exhibitor, passed in as a serialized EventPartner, as a network logo above an HTML
 * text block. newInstance stores the partner under the "parent" argument key, and onCreateView
 * reads it back under that key. It then picks the larger image when it has a path, or the smaller
 * one otherwise, and the long description, or the short one otherwise. Parts with nothing to show
 * are made INVISIBLE, so they keep their space in the layout.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.ui.view.FadeInNetworkImageView;
import cz.dalrodor.eventlist.vpp2018.R;

public class ExhibitorDescriptionFragment extends Fragment {

    View mainView;
    @BindView(R.id.exhibitor_logo)
    FadeInNetworkImageView exhibitorLogo;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.text_container)
    LinearLayout textContainer;
    @BindString(R.string.event_server)
    protected String eventServer;
    IEventlistApplication eventlistApplication;
    Bundle bundle;

    /**
     * Factory Method for Fragment class. Constructs a new {@link ExhibitorDescriptionFragment}
     * for the given exhibitor.
     *
     * @return A new instance of fragment ExhibitorDescriptionFragment.
     */
    public static ExhibitorDescriptionFragment newInstance(EventPartner parent) {
        ExhibitorDescriptionFragment f = new ExhibitorDescriptionFragment();

        Bundle arguments = new Bundle();
        // Uses the key "parent", which onCreateView must read back with exactly the same string.
        arguments.putSerializable("parent", parent);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_exhibitor, container, false);
        ButterKnife.bind(this, mainView);

        // Requires the application object to implement IEventlistApplication, or this cast throws
        // ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        bundle = getArguments();
        // A fragment made without newInstance has no arguments, and this line then throws.
        EventPartner parent = (EventPartner) bundle.getSerializable("parent");

        // The logo is shown when either image has a resource path, so a partner with only the
        // small image still gets one.
        if((parent.getImageFile() != null && parent.getImageFile().getResourcePath() != null) ||
        (parent.getImageBigFile() != null && parent.getImageBigFile().getResourcePath() != null)){
            exhibitorLogo.setVisibility(View.VISIBLE);

            // The application's shared loader, so no request queue is left running per view.
            ImageLoader imageLoader = eventlistApplication.getImageLoader();

            // Prefers the large image: if both have paths the large one is used, and if only the
            // small one has a path the else branch takes it.
            if (parent.getImageBigFile() != null && parent.getImageBigFile().getResourcePath() != null) {
                String imagePath = parent.getImageBigFile().getResourcePath();
                // The URL is just eventServer followed directly by the resource path, with no
                // separator added, so any slash must come from one of them.
                String headerImageUrl = eventServer + imagePath;
                exhibitorLogo.setImageUrl(headerImageUrl, imageLoader);
            } else {
                String imagePath = parent.getImageFile().getResourcePath();
                String headerImageUrl = eventServer + imagePath;
                exhibitorLogo.setImageUrl(headerImageUrl, imageLoader);
            }
        }else{
            // INVISIBLE, unlike GONE, keeps the logo's space in the layout.
            exhibitorLogo.setVisibility(View.INVISIBLE);
        }

        if (parent.getExhibitorShortDescription() == null && parent.getExhibitorLongDescription() == null) { // no content to show
            textContainer.setVisibility(View.INVISIBLE);
        } else {
            // The long description wins when both are set, and the short one is used only when the
            // long one is null.
            if (parent.getExhibitorLongDescription() != null) {
                textContent.setText(Html.fromHtml(parent.getExhibitorLongDescription()));
            } else {
                textContent.setText(Html.fromHtml(parent.getExhibitorShortDescription()));
            }

            textContainer.setVisibility(View.VISIBLE);
        }

        return mainView;
    }
}
