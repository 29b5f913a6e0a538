/*
 * Fills a grid with the current event's social links once the footer layout is inflated into this
 * view. The constructors read the server string, inflate the layout and then call onFinishInflate
 * directly. That method binds the grid, asks EventUtils for the event's socials and hands them to
 * a SocialAdapter. When the application has no event, the grid gets no adapter.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.SocialAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.ui.ExpandableHeightGridView;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventSocial;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.List;

public class MenuFooterView extends LinearLayout {

    @BindView(R.id.grid_socials)
    ExpandableHeightGridView gridView;

    protected String eventServer;

    public MenuFooterView(Context context) {
        super(context);
        initView();
    }

    public MenuFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        eventServer = this.getContext().getString(cz.dalrodor.eventlist.core.R.string.event_server);
        gridView = (ExpandableHeightGridView) findViewById(cz.dalrodor.eventlist.core.R.id.grid_socials);
        inflate(getContext(), cz.dalrodor.eventlist.core.R.layout.menu_footer, this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The application context must implement IEventlistApplication, otherwise this cast
        // throws.
        IEventlistApplication eventlistApplication = (IEventlistApplication) this.getContext().getApplicationContext();
        Event event = eventlistApplication.getEventOrShort();
        if (event == null){
            return;
        }
        // The list from EventUtils goes to the adapter unchanged, so its order is the order of the
        // grid.
        List<EventSocial> socials = EventUtils.getEventSocials(event);

        SocialAdapter adapter = new SocialAdapter(getContext(), socials);
        gridView.setExpanded(true);
        gridView.setAdapter(adapter);
    }
}
