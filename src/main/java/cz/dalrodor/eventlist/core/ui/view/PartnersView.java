/*
 * Shows the current event's partners as an auto-cycling image slider, and tapping a slide opens a
 * partner link. Partners are either loaded from the database by fillPartners() or passed in as an
 * array. Both paths build an ordered map from full image URL to link and hand it to the map
 * overload, which rebuilds the slider. onFinishInflate binds the slider and indicator and then
 * starts the database path.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.j256.ormlite.stmt.QueryBuilder;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PartnersView extends RelativeLayout {

    @BindView(R.id.slider_indicator)
    PagerIndicator pagerIndicator;

    @BindView(R.id.slider)
    SliderLayout sliderPartners;

    /**
     * Cast from the application context, so the app's Application class must implement
     * IEventlistApplication.
     */
    IEventlistApplication eventlistApplication;

    View view;

    public PartnersView(Context context) {
        super(context);
        initView();
    }

    public PartnersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PartnersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.eventlistApplication = (IEventlistApplication) this.getContext().getApplicationContext();
        inflate(getContext(), cz.dalrodor.eventlist.core.R.layout.slider_partners, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs when the framework finishes inflating this view from XML; unlike the header views,
        // these constructors do not call it themselves.
        ButterKnife.bind(this);
        fillPartners();
    }

    public void fillPartners(){
        try {
            Event event = eventlistApplication.getEventOrShort();
            if (event != null) {
                QueryBuilder<EventPartner, Long> qb = Database.getInstance().getDao(EventPartner.class).queryBuilder();
                List<EventPartner> partners = qb.distinct().orderBy("sequence", true).where().eq("event_id", event.getId()).query();

                // Keys are full image URLs and values are partner links. Partners sharing one
                // image URL collapse into one entry. Slides keep the query's sequence order.
                Map<String, String> partnerImages = new LinkedHashMap<String, String>();

                for (EventPartner eventPartner : partners) {
                    // getPartnerMobileApp returns a Boolean, and the null check makes a missing
                    // flag count as false before unboxing.
                    if (eventPartner.getPartnerMobileApp() != null && eventPartner.getPartnerMobileApp()) {
                        // The full URL is the server string plus the image's resource path, so
                        // getImageFile must be non-null for every flagged partner.
                        partnerImages.put(getContext().getString(cz.dalrodor.eventlist.core.R.string.event_server) + eventPartner.getImageFile().getResourcePath(), eventPartner.getPartnerLink());
                    }
                }
                // Only a non-empty map reaches the slider, so an event without flagged partners
                // leaves the view's slides and visibility as they were.
                if (!partnerImages.isEmpty()) {
                    fillPartners(event, partnerImages);
                }
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Builds the same URL-to-link map from the given array instead of the database, in array
     * order. Unlike the no-argument overload, it always calls the map overload, so an empty result
     * hides the view. The event may be null.
     */
    public void fillPartners(EventPartner[] partners){
        Event event = eventlistApplication.getEventOrShort();
        Map<String, String> partnerImages = new LinkedHashMap<String, String>();

        for (EventPartner eventPartner : partners){
            if (eventPartner.getPartnerMobileApp() != null && eventPartner.getPartnerMobileApp()) {
                // A later partner with the same image URL replaces the link but keeps the first
                // partner's slide position.
                partnerImages.put(getContext().getString(cz.dalrodor.eventlist.core.R.string.event_server) + eventPartner.getImageFile().getResourcePath(), eventPartner.getPartnerLink());
            }
        }
        fillPartners(event, partnerImages);
    }

    public void fillPartners(Event event, Map<String,String> partnerImages){
        if (partnerImages.keySet().size() > 0) {
            // Auto-cycling is stopped and all old slides are removed first, so repeated calls
            // replace the slides instead of adding to them.
            sliderPartners.stopAutoCycle();
            sliderPartners.removeAllSliders();
            sliderPartners.requestLayout();

            for (final String path : partnerImages.keySet()) {
                SlideView slide = new SlideView(getContext(), null);
                slide.image(path).setScaleType(BaseSliderView.ScaleType.CenterInside);
                slide.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // The link is read from the slide currently shown by the slider, not from
                        // the slider argument.
                        String link = sliderPartners.getCurrentSlider().getBundle().getString("link");
                        if (link != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(link));
                            // NEW_TASK is required because the activity is started from the
                            // application context, which is not an Activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                getContext().getApplicationContext().startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                // no installed app opens this link
                            }
                        }
                    }
                });

                // Each slide gets its own bundle holding its link under the key the click listener
                // reads; a null link makes a tap do nothing.
                slide.bundle(new Bundle());
                slide.getBundle().putString("link", partnerImages.get(path));
                sliderPartners.addSlider(slide);
            }
            if (event != null && event.getEventCustomization().getEventBGColor1() != null) {
                int bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());

                // The event's first background color is passed as the first indicator color, and a
                // fixed color string as the second.
                pagerIndicator.setDefaultIndicatorColor(bgColor, Color.parseColor("#33000000"));
            }

            sliderPartners.setPresetTransformer(SliderLayout.Transformer.Fade);
            sliderPartners.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderPartners.setCustomAnimation(new DescriptionAnimation());
            sliderPartners.setDuration(4000L);

            // With one slide the indicator is made INVISIBLE, which keeps its space; with two or
            // more, it is attached to the slider.
            if (partnerImages.keySet().size() > 1) {
                sliderPartners.setCustomIndicator(pagerIndicator);
            } else {
                pagerIndicator.setVisibility(INVISIBLE);
            }
            setVisibility(VISIBLE);
            sliderPartners.startAutoCycle();
        } else {
            // An empty map hides the whole view but keeps its layout space.
            setVisibility(INVISIBLE);
        }
    }

    public SliderLayout getSliderPartners() {
        return sliderPartners;
    }

    public PagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }
}
