/*
 * Shows what is running right now at an event. A programme spinner and a place spinner narrow the
 * choice, and a header card shows the current item with a detail button. onResume posts a runnable
 * that refreshes `now` every 30 seconds, rebuilds the programme list in computeLiveData and
 * reloads the live item in loadActualEvent; onPause removes that runnable. Picking a programme
 * finds today's day entry under it and lists its places that have an item running now. Picking a
 * place stores selectedPlaceItem and calls loadActualEvent. Both selections are kept across
 * recreation through the saved-state bundle, and all data is read as EventData rows through the
 * shared Database DAO.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.ColorUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataTag;
import cz.dalrodor.eventlist.db.domain.EventDataType;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeLiveFragment extends Fragment {
    IEventlistApplication eventlistApplication;

    View mainView;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> dataAdapterPlace;
    /**
     * Top-level programme entry chosen in the programme spinner, saved and restored under the key
     * "selectedProgrammeItem".
     */
    EventData selectedProgrammeItem;
    /**
     * Place under today's day entry of the chosen programme. loadActualEvent shows nothing while
     * this is null, and choosing a programme resets it.
     */
    EventData selectedPlaceItem;
    /**
     * Item shown in the header and opened by the detail button. Only loadActualEvent sets it, and
     * it may be a child of the item running at the place.
     */
    EventData liveEventData;

    /**
     * Detail button backgrounds are white with a 2 dp stroke, in the event color or in
     * colorCancelBackground for removed items. Both are built once in onCreateView and swapped by
     * loadActualEvent.
     */
    GradientDrawable shapeButton;
    GradientDrawable shapeButtonCancelled;

    Spinner spinnerProgrammeItem;
    Spinner spinnerPlace;

    LinearLayout liveItemHeader;
    TextView shorttext1;
    TextView longtext1;
    TextView longtext2;
    LinearLayout tags;
    Button detailButton;
    /**
     * Four dp converted to pixels, used as the corner radius of both button shapes.
     */
    int pxFromDp;

    /**
     * Instant taken at the start of the latest computeLiveData. The spinner listeners and
     * loadActualEvent compare against it, so one refresh uses a single point in time.
     */
    Date now;
    /**
     * Drives the repeating refresh. It is created anew in each onResume and cancelled in onPause.
     */
    Handler liveTimeoutHandler;
    Runnable liveTimeoutRunnable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the selections stored by onSaveInstanceState; onActivityCreated reads the same
        // keys again later in the lifecycle.
        if ( savedInstanceState != null ) {
            selectedProgrammeItem = (EventData)savedInstanceState.getSerializable("selectedProgrammeItem");
            selectedPlaceItem = (EventData)savedInstanceState.getSerializable("selectedPlaceItem");
        }

        mainView = inflater.inflate(R.layout.fragment_home_live, container, false);

        pxFromDp = DisplayUtils.GetPixelsFromDp(getActivity(), 4);
        
        eventlistApplication = (IEventlistApplication)getActivity().getApplicationContext();
        eventlistApplication.getEvent();

        // Spinners
        dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_dark);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // All eight radii are zero, which gives square corners. The fill is the event's first
        // background color lightened by 0.3 through ColorUtils. Color.parseColor throws
        // IllegalArgumentException if the customization string is not a valid color.
        GradientDrawable shapeType = new GradientDrawable();
        shapeType.setShape(GradientDrawable.RECTANGLE);
        shapeType.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0});
        shapeType.setColor( ColorUtils.lighter(Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1()), 0.3f));
        spinnerProgrammeItem = (Spinner)mainView.findViewById(R.id.spinner_pt);
        spinnerProgrammeItem.setBackground(shapeType);
        spinnerProgrammeItem.setAdapter(dataAdapter);

        dataAdapterPlace = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_dark);
        dataAdapterPlace.setDropDownViewResource(R.layout.spinner_dropdown_item);
        GradientDrawable shapePlace = new GradientDrawable();
        shapePlace.setShape(GradientDrawable.RECTANGLE);
        shapePlace.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0});
        shapePlace.setColor( ColorUtils.lighter(Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1()), 0.3f));
        spinnerPlace = (Spinner)mainView.findViewById(R.id.spinner_place);
        spinnerPlace.setBackground(shapePlace);
        spinnerPlace.setAdapter(dataAdapterPlace);

        // header
        GradientDrawable shapeItem = new GradientDrawable();
        shapeItem.setShape(GradientDrawable.RECTANGLE);
        shapeItem.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0});
        shapeItem.setColor(Color.WHITE);
        liveItemHeader = (LinearLayout)mainView.findViewById(R.id.live_item_header);
        liveItemHeader.setBackground(shapeItem);
        mainView.findViewById(R.id.no_data).setBackground(shapeItem);

        // button
        shapeButton = new GradientDrawable();
        shapeButton.setShape(GradientDrawable.RECTANGLE);
        // The eight values are the x and y radius of each of the four corners, so every corner is
        // rounded by 4 dp.
        shapeButton.setCornerRadii(new float[] { pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp });
        shapeButton.setColor(Color.WHITE);
        shapeButton.setStroke(DisplayUtils.GetPixelsFromDp(getActivity(), 2), Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1()));
        
        shapeButtonCancelled = new GradientDrawable();
        shapeButtonCancelled.setShape(GradientDrawable.RECTANGLE);
        shapeButtonCancelled.setCornerRadii(new float[] { pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp, pxFromDp });
        shapeButtonCancelled.setColor(Color.WHITE);
        shapeButtonCancelled.setStroke(DisplayUtils.GetPixelsFromDp(getActivity(), 2), ResourcesCompat.getColor(getResources(), R.color.colorCancelBackground, null));
        
        detailButton = (Button)mainView.findViewById(R.id.detail_button);
        detailButton.setBackgroundColor(Color.WHITE);
        detailButton.setBackground(shapeButton);
        detailButton.setTextColor(Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1()));
        detailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // liveEventData stays null until loadActualEvent finds a running item, so a tap
                // before that does nothing.
                if ( liveEventData != null ){
                    ActivityUtils.showLectureDetail(liveEventData, getActivity());
                }
            }
        });

        // texts
        shorttext1 = (TextView)mainView.findViewById(R.id.shorttext1_textview);
        longtext1 = (TextView)mainView.findViewById(R.id.longtext1_textview);
        longtext2 = (TextView)mainView.findViewById(R.id.longtext2_textview);

        // tags
        tags = (LinearLayout)mainView.findViewById(R.id.tags);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ( savedInstanceState != null ) {
            selectedProgrammeItem = (EventData)savedInstanceState.getSerializable("selectedProgrammeItem");
            selectedPlaceItem = (EventData)savedInstanceState.getSerializable("selectedPlaceItem");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedProgrammeItem", selectedProgrammeItem);
        outState.putSerializable("selectedPlaceItem", selectedPlaceItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh so no query or view update runs while the fragment is paused; the next
        // onResume starts a fresh loop.
        if ( liveTimeoutHandler != null && liveTimeoutRunnable != null ){
            liveTimeoutHandler.removeCallbacks(liveTimeoutRunnable);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Hides the empty-state view until the first refresh decides whether there is anything to
        // show.
        mainView.findViewById(R.id.no_data).setVisibility(View.INVISIBLE);

        liveTimeoutHandler = new Handler();
        liveTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                computeLiveData();
                loadActualEvent();
                // Reposting from inside run keeps the loop going. The first run happens at once
                // through the post below, on the main looper, because the Handler is created here
                // in onResume.
                liveTimeoutHandler.postDelayed(liveTimeoutRunnable, 30000); // every 30 seconds
            }
        };
        liveTimeoutHandler.post(liveTimeoutRunnable);
    }

    /**
     * Rebuilds the programme spinner from the database and installs a selection listener that
     * fills the place spinner from this pass's data.
     */
    private void computeLiveData(){
        now = new Date();
        final List<EventData> programmeTypeData = new ArrayList<>();
        final List<String> programmeTypeList = new ArrayList<>();
        final List<EventData> programmeParents = new ArrayList<>();
        List<EventDataType> programmeTypes = EventUtils.getProgrammeEventDataTypes();
        for ( EventDataType programmeType : programmeTypes ) {
            QueryBuilder<EventData, Long> qbed = Database.getInstance().getDao(EventData.class).queryBuilder();
            QueryBuilder<EventData, Long> qbedd = Database.getInstance().getDao(EventData.class).queryBuilder();
            try {
                // Subquery taking the parentRoot_id of every row at hierarchy level 3 or deeper
                // that has both a start and an end date, which selects the roots holding at least
                // one dated item.
                qbedd.selectColumns("parentRoot_id").where().ge("hierarchyLevel", 3).and().isNotNull("dateValue1").and().isNotNull("dateValue2");
                // Keeps the top-level rows (no parent) of this programme type whose id is one of
                // those roots, in ascending sequence. If the query fails, this type adds nothing.
                programmeParents.addAll(qbed.distinct().orderBy("sequence", true).where().eq("eventDataType_id", programmeType.getId()).and().isNull("parent_id").and().in("id", qbedd).query());
            }catch (SQLException e) {
            }
        }
        for ( EventData data : programmeParents ){
            List<EventData> eventDatas = EventUtils.getEventDataChildren(data);
            // A root is listed only if one of its children from EventUtils.getEventDataChildren
            // has a start date and the root has a shortText1 to show. The two lists are filled
            // together, so a spinner position is also an index into programmeTypeData.
            boolean childrenHasDates = false;
            for ( EventData ed : eventDatas ){
                if ( ed.getDateValue1() != null ) {
                    childrenHasDates = true;
                    break;
                }
            }
            if ( childrenHasDates && data.getShortText1() != null ) {
                programmeTypeList.add(data.getShortText1());
                programmeTypeData.add(data);
            }
        }

        // With nothing found, the spinner is disabled and shows one placeholder text.
        // programmeTypeData stays empty, so selecting the placeholder only hides the header.
        spinnerProgrammeItem.setEnabled(!programmeTypeList.isEmpty());
        if ( programmeTypeList.isEmpty() ){
            programmeTypeList.add(getString(R.string.text_no_programme));
        }
        dataAdapter.clear();
        dataAdapter.addAll(programmeTypeList);
        dataAdapter.notifyDataSetChanged();
        // The listener is replaced on every refresh so that it captures this pass's
        // programmeTypeData.
        spinnerProgrammeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                liveItemHeader.setVisibility(View.GONE);
                if ( !programmeTypeData.isEmpty() ) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(now); // we need today midnight date
                    // For example, a `now` of 14:35:20.500 becomes 00:00:00.000 of the same day.
                    // The day entry matches only if its dateValue1 equals exactly that instant.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    selectedProgrammeItem = programmeTypeData.get(position);
                    // The place belongs to the programme; the place spinner below picks a new one.
                    selectedPlaceItem = null;
                    QueryBuilder<EventData, Long> qb = Database.getInstance().getDao(EventData.class).queryBuilder();
                    try {
                        // The day entry is the first child of the programme starting at today's
                        // midnight. Without one, the no-data view is shown and the place spinner
                        // keeps its previous contents.
                        EventData item = qb.where().eq("dateValue1", cal.getTime()).and().eq("parent_id", selectedProgrammeItem.getId()).queryForFirst();
                        if (item != null) {
                            final List<EventData> placeData = new ArrayList<>();
                            final List<String> placeList = new ArrayList<>();
                            for ( EventData tab : item.getChildren() ){
                                if ( tab.getShortText1() != null ) {
                                    QueryBuilder<EventData, Long> qbed = Database.getInstance().getDao(EventData.class).queryBuilder();
                                    // A place is listed only if it has a child starting at or
                                    // before `now` and ending at or after it. Both bounds are
                                    // inclusive, so an item ending exactly at `now` still counts.
                                    EventData liveED = qbed.where().eq("parent_id", tab.getId()).and().le("dateValue1", now).and().ge("dateValue2", now).queryForFirst();
                                    if ( liveED != null ) {
                                        placeList.add(tab.getShortText1());
                                        placeData.add(tab);
                                    }
                                }
                            }
                            dataAdapterPlace.clear();
                            dataAdapterPlace.addAll(placeList);
                            dataAdapterPlace.notifyDataSetChanged();
                            // Set again, so the spinner reports its first place even when its
                            // position stays the same.
                            spinnerPlace.setAdapter(dataAdapterPlace);
                            spinnerPlace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // position indexes placeData, which was filled in step with
                                    // placeList.
                                    selectedPlaceItem = placeData.get(position);
                                    loadActualEvent();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                        else {
                            mainView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                        }
                    }catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadActualEvent(){
        // Without a chosen place, the header is hidden and the no-data view is shown.
        if ( selectedPlaceItem != null ) {
            try {
                QueryBuilder<EventData, Long> qbed = Database.getInstance().getDao(EventData.class).queryBuilder();
                // Picks the first item under the place that is running now, with both bounds
                // inclusive as in the place check.
                liveEventData = qbed.where().eq("parent_id", selectedPlaceItem.getId()).and().le("dateValue1", now).and().ge("dateValue2", now).queryForFirst();
                if ( liveEventData != null ) {
                    // Descends one level: the first child that is strictly running (start before
                    // `now`, end after it) replaces the parent, and the parent stays if none
                    // qualifies. For example, at 10:30 a block from 10:00 to 12:00 with talks from
                    // 10:00 to 11:00 and from 11:00 to 12:00 shows the first talk. At exactly
                    // 11:00 neither talk is strictly running, so the block itself is shown.
                    if (!liveEventData.getChildren().isEmpty()) {
                        for ( EventData child : liveEventData.getChildren()){
                            if ( child.getDateValue1() != null && child.getDateValue2() != null && child.getDateValue1().before(now) && child.getDateValue2().after(now)){
                                liveEventData = child;
                                break;
                            }
                        }
                    }
                    // A removed item still shows its header, but the button gets the cancel color
                    // and the cancelled text.
                    if (!liveEventData.isRemoved()) {
                        detailButton.setBackground(shapeButton);
                        detailButton.setTextColor(Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1()));
                        detailButton.setText(R.string.button_view_detail);
                    } else {
                        detailButton.setBackground(shapeButtonCancelled);
                        detailButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorCancelBackground, null));
                        detailButton.setText(R.string.text_item_cancelled);
                    }
                    detailButton.setVisibility(View.VISIBLE);
                    liveItemHeader.setVisibility(View.VISIBLE);
                    mainView.findViewById(R.id.no_data).setVisibility(View.GONE);
                    fillLectureHeader(liveEventData);
                } else {
                    // No item is running at the place, so the button and header are hidden and the
                    // no-data view is shown.
                    detailButton.setVisibility(View.GONE);
                    liveItemHeader.setVisibility(View.GONE);
                    mainView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        else {
            liveItemHeader.setVisibility(View.GONE);
            mainView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header views from the item and leaves them unchanged when the item is null.
     */
    private void fillLectureHeader(final EventData item){
        if ( item != null ) {
            liveItemHeader.setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.no_data).setVisibility(View.GONE);
            int mainColorOn = Color.parseColor(eventlistApplication.getEvent().getEventCustomization().getEventBGColor1());
            String text1 = item.getShortText1();
            String text2 = item.getShortText2();
            shorttext1.setVisibility(View.VISIBLE);
            shorttext1.setTextColor(mainColorOn);

            // When both texts exist they are joined as "text1 - text2", so "Opening" and "Main
            // hall" give "Opening - Main hall". A single text is shown alone as HTML, and with
            // neither text the title view is hidden.
            if ( text1 != null && text2 == null ) {
                shorttext1.setText(Html.fromHtml(text1));
            }
            else if ( text1 == null && text2 != null ) {
                shorttext1.setText(Html.fromHtml(text2));
            }
            else if ( text1 != null && text2 != null ) {
                shorttext1.setText(Html.fromHtml(text1) + " - " + Html.fromHtml(text2));
            }
            else {
                shorttext1.setVisibility(View.GONE);
            }

            // header
            if ( item.getLongText1() != null ) {
                longtext1.setText(Html.fromHtml(item.getLongText1()));
                longtext1.setVisibility(View.VISIBLE);
            }
            else {
                longtext1.setVisibility(View.GONE);
            }

            if ( item.getLongText2() != null ) {
                longtext2.setText(Html.fromHtml(item.getLongText2()));
                longtext2.setVisibility(View.VISIBLE);
            }
            else {
                longtext2.setVisibility(View.GONE);
            }

            // tags
            if (item.getEventDataTags() != null && !item.getEventDataTags().isEmpty()) {
                // Old tag bars are cleared only in this branch. When the item has no tags, the
                // container is just hidden.
                tags.removeAllViews();
                Context ctx = getActivity();
                for ( EventDataTag edt : item.getEventDataTags() ) {
                    // Each tag with a color becomes a 20 by 5 dp bar with a 10 dp top margin and a
                    // 5 dp right margin. Tags without a color are skipped, so the container can be
                    // visible yet empty.
                    if ( edt.getTag().getTagColor() != null ) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.GetPixelsFromDp(ctx, 20), DisplayUtils.GetPixelsFromDp(ctx, 5));
                        lp.setMargins(0, DisplayUtils.GetPixelsFromDp(ctx, 10), DisplayUtils.GetPixelsFromDp(ctx, 5), 0);
                        View tagView = new View(ctx);
                        tagView.setLayoutParams(lp);
                        tagView.setBackgroundColor(Color.parseColor(edt.getTag().getTagColor()));
                        tags.addView(tagView);
                    }
                }
                tags.setVisibility(View.VISIBLE);
            }
            else {
                tags.setVisibility(View.GONE);
            }
        }
    }
}
