/*
 * Builds the side menu's header from the current event: title, location, date or date range,
 * colors, and a background image loaded from the event server. Each constructor inflates the menu
 * header layout into this view and then calls onFinishInflate directly. That method binds the
 * children, fetches the event from the application and fills them. Colors and the image are
 * applied only when the event supplies them, so missing values leave the layout's own defaults.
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
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;
import cz.dalrodor.eventlist.vpp2018.R;

public class MenuHeaderView extends LinearLayout {

    @BindView(R.id.event_title)
    TextView eventTitle;

    @BindView(R.id.event_location)
    TextView eventLocation;

    @BindView(R.id.event_date)
    TextView eventDate;

    @BindView(R.id.img_event)
    NetworkImageView headerImage;

    @BindView(R.id.event_side_info)
    LinearLayout sideInfo;

    @BindString(R.string.event_server)
    protected String eventServer;


    public MenuHeaderView(Context context) {
        super(context);
        initView();
    }

    public MenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), cz.dalrodor.eventlist.core.R.layout.menu_header, this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        IEventlistApplication eventlistApplication = (IEventlistApplication) this.getContext().getApplicationContext();
        Event event = eventlistApplication.getEventOrShort();
        if (event != null) {

            // The first background color tints only the side info panel, not the whole header. A
            // null color is skipped before it reaches parseColor.
            if (event.getEventCustomization().getEventBGColor1() != null) {
                int bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());

                sideInfo.setBackgroundColor(bgColor);
            }
            // One foreground color goes to all three text views, so they read the same over the
            // colored panel.
            if (event.getEventCustomization().getEventFGColor1() != null) {
                int fgColor = Color.parseColor(event.getEventCustomization().getEventFGColor1());

                eventTitle.setTextColor(fgColor);
                eventLocation.setTextColor(fgColor);
                eventDate.setTextColor(fgColor);
            }
            eventTitle.setText(event.getTitle());
            eventLocation.setText(event.getLocation());

            // Both ends are formatted in the user's short date format, so comparing these strings
            // below ignores the time of day.
            String dateFrom = DateFormat.getDateFormat(getContext()).format(event.getEventDateFrom());
            String dateTill = DateFormat.getDateFormat(getContext()).format(event.getEventDateTill());
            // Only a strictly earlier start on another day shows a range; a one-day event shows
            // its date once.
            if (event.getEventDateFrom().before(event.getEventDateTill()) && !dateFrom.equals(dateTill))
                eventDate.setText(dateFrom+ " - " + dateTill);
            else
                eventDate.setText(dateFrom);

            // When the event has no image or no path, headerImage is left untouched rather than
            // hidden, unlike the logo in LogoHeaderView.
            if (event.getEventImage() != null && event.getEventImage().getResourcePath() != null) {
                String bgImagePath = event.getEventImage().getResourcePath();
                // The server string and path are joined as they are, so the slash between them
                // must come from one of the two.
                String headerImageUrl = this.eventServer + bgImagePath;
                headerImage.setImageUrl(headerImageUrl ,eventlistApplication.getImageLoader());

            }
        }
    }


}
