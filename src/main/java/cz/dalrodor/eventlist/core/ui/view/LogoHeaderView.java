/*
 * Shows the current event's title, location, date or date range and an optional logo on a
 * lightened event color, filled once when the view is built. Each constructor inflates the header
 * layout into this view, stores the application object and then calls onFinishInflate itself,
 * which binds the child views and reads the event. The application must be stored before that call
 * because onFinishInflate reads it. With no event, the children keep their layout defaults.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.ColorUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;
import cz.dalrodor.eventlist.vpp2018.R;

public class LogoHeaderView extends LinearLayout {

    @BindView(R.id.event_title)
    TextView eventTitle;

    @BindView(R.id.event_location)
    TextView eventLocation;

    @BindView(R.id.event_date)
    TextView eventDate;

    @BindView(R.id.img_event_logo)
    NetworkImageView logoImage;

    @BindString(R.string.event_server)
    protected String eventServer;

    /**
     * Cast from the application context, so the app's Application class must implement
     * IEventlistApplication or the constructor throws ClassCastException.
     */
    IEventlistApplication eventlistApplication;

    public LogoHeaderView(Context context) {
        super(context);
        initView();
    }

    public LogoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LogoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), cz.dalrodor.eventlist.core.R.layout.logo_header, this);
        this.eventlistApplication = (IEventlistApplication) this.getContext().getApplicationContext();
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        Event event = eventlistApplication.getEventOrShort();
        if (event != null) {
            // The first background color is parsed as an Android color string and passed through
            // ColorUtils.lighter with factor 0.8, and the result fills the whole header.
            int logoBGColor =  ColorUtils.lighter(Color.parseColor(event.getEventCustomization().getEventBGColor1()), 0.8f);
            setBackgroundColor(logoBGColor);

            eventTitle.setText(event.getTitle());
            eventLocation.setText(event.getLocation());

            // Both ends use the user's short date format, so the string test below ignores the
            // time of day and compares only the calendar days as that format prints them.
            String dateFrom = DateFormat.getDateFormat(getContext()).format(event.getEventDateFrom());
            String dateTill = DateFormat.getDateFormat(getContext()).format(event.getEventDateTill());
            // Only a strictly earlier start on another day shows a range; a one-day event shows
            // its date once.
            if (event.getEventDateFrom().before(event.getEventDateTill()) && !dateFrom.equals(dateTill))
                eventDate.setText(dateFrom+ " - " + dateTill);
            else
                eventDate.setText(dateFrom);

            if (event.getEventCustomizationMobile().getLogoImage() != null && event.getEventCustomizationMobile().getLogoImage().getResourcePath() != null) {
                logoImage.setVisibility(VISIBLE);
                String imagePath = event.getEventCustomizationMobile().getLogoImage().getResourcePath();
                // The server string and resource path are joined as they are, so one of them must
                // supply the slash between host and path.
                String headerImageUrl = this.eventServer + imagePath;
                logoImage.setImageUrl(headerImageUrl ,eventlistApplication.getImageLoader());
            } else {
                // GONE rather than INVISIBLE, so a missing logo gives its space back to the text.
                logoImage.setVisibility(GONE);
            }
        }
    }


}
