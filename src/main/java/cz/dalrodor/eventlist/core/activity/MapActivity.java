/*
 * Shows event locations as markers on a Google map, filtered by a category spinner. onResume sets
 * the toolbar title and requests the map asynchronously. onMapReady stores the map and calls
 * setupSpinner, which groups the events from the intent's EventDataType by category into points
 * and fills spinnerData. The spinner's selection listener redraws the markers for the chosen
 * category and fits the camera to them. The options menu switches the map type through a
 * single-choice dialog.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataType;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapActivity extends MenuActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; the selection listener and the map-type dialog both dereference it,
     * so they rely on the map having been delivered first.
     */
    GoogleMap map;
    @BindView(R.id.spinner_map)
    Spinner spinnerMap;
    /**
     * Spinner labels in display order: the all-locations label at index 0, then each category in
     * the order it first appears in the data; a spinner position indexes back into points through
     * this list.
     */
    List<String> spinnerData;

    /**
     * Maps each spinner label to the events drawn under it; the all-locations label holds every
     * event with both coordinates, each other label only that category's events, so one event can
     * sit in two lists.
     */
    private Map<String, List<EventData>> points = new HashMap<>();

    @Override
    protected void onStart() {
        super.onStart();
        // Plays the enter-from-right animation for this screen while the previous one fades out.
        overridePendingTransition(cz.dalrodor.eventlist.core.R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having bound the view fields and set bgColor.
        spinnerMap.setBackgroundColor(bgColor);
    }

    /**
     * Rebuilds the spinner from the intent's "eventDataType" extra, so the launching intent must
     * carry extras; with a null type or no event data the spinner keeps its previous adapter. For
     * example, events A (category X), B (no category) and C (category X) give labels [all, X],
     * with all holding A, B, C and X holding A, C.
     */
    public void setupSpinner() {

        //ziskame data o lokacich
        EventDataType mapEDT = (EventDataType) getIntent().getExtras().getSerializable("eventDataType");
        if (mapEDT != null) {
            List<EventData> data = EventUtils.getEventData(mapEDT);
            if (data != null && !data.isEmpty()) {
                //naplneni spinneru
                spinnerData = new ArrayList<String>();
                String categoryAll = getString(cz.dalrodor.eventlist.core.R.string.spinner_all_event_locations);
                // Runs again on every resume: the lists are built afresh, not added to.
                points.clear();
                points.put(categoryAll, new ArrayList<EventData>());
                spinnerData.add(categoryAll);
                for (EventData ed : data) {
                    // Events without both latitude (short text 1) and longitude (short text 2) are
                    // left out of every list, the all-locations one included.
                    if (ed.getShortText1() != null && ed.getShortText2() != null) {
                        //vsechny lokace
                        List<EventData> locationsAll = points.get(categoryAll);
                        locationsAll.add(ed);
                        //vybrane lokace dle kategorie
                        String category = ed.getMediumText1();
                        // An event with coordinates but no category text appears only under the
                        // all-locations label.
                        if (category != null) {
                            if (!spinnerData.contains(category))
                                spinnerData.add(category);
                            if (!points.containsKey(category))
                                points.put(category, new ArrayList<EventData>());
                            List<EventData> locations = points.get(category);
                            locations.add(ed);
                        }
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, cz.dalrodor.eventlist.core.R.layout.spinner_item, spinnerData);
                dataAdapter.setDropDownViewResource(cz.dalrodor.eventlist.core.R.layout.spinner_dropdown_item);
                spinnerMap.setAdapter(dataAdapter);
                // Registered anew on each rebuild; it reads spinnerData and points at selection
                // time, so it draws from the latest lists.
                spinnerMap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        String category = spinnerData.get(position);
                        List<EventData> locations = points.get(category);
                        // Removes the previous selection's markers before the new category is
                        // drawn.
                        map.clear();

                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        int markersCount = 0;
                        for (EventData ed : locations) {
                            // The lists only hold events with both coordinates, so this repeats
                            // setupSpinner's rule; the texts must still parse as doubles.
                            if (ed.getShortText1() != null && ed.getShortText2() != null) {

                                LatLng location = new LatLng(Double.parseDouble(ed.getShortText1()), Double.parseDouble(ed.getShortText2()));
                                // Centres on each marker in turn at zoom 15; with a single marker
                                // this is the final view, while with more the bounds animation
                                // below takes over.
                                map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));

                                // The title is long text 1; long text 2 becomes the snippet only
                                // when long text 1 is present and differs from it, so "Hall" and
                                // "Hall" show no snippet.
                                Marker marker = map.addMarker(new MarkerOptions()
                                        .title(ed.getLongText1())
                                        .icon(BitmapDescriptorFactory.fromResource(cz.dalrodor.eventlist.core.R.mipmap.marker))
                                        .snippet(ed.getLongText1() != null && !ed.getLongText1().equals(ed.getLongText2()) ? ed.getLongText2() : null)
                                        .position(location));
                                builder.include(marker.getPosition());
                                markersCount++;
                            }
                        }

                        // With no markers nothing is built, since LatLngBounds.Builder.build
                        // throws when no point was included; with one, the zoom-15 view stays.
                        if (markersCount > 1) {
                            LatLngBounds bounds = builder.build();
                            // The converted value is the padding kept between the fitted bounds
                            // and the map edges.
                            int padding = DisplayUtils.GetDipsFromPixel(MapActivity.this,70);
                            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        setupSpinner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == cz.dalrodor.eventlist.core.R.id.action_map_type) {
            new AlertDialog.Builder(this)
                    .setTitle(cz.dalrodor.eventlist.core.R.string.dialog_title_map_type)
                    .setSingleChoiceItems(getResources().getStringArray(cz.dalrodor.eventlist.core.R.array.map_types), map.getMapType() - 1, null)
                    .setPositiveButton(cz.dalrodor.eventlist.core.R.string.button_apply, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // No per-item listener is set, so the checked row is read from the
                            // dialog's list view only when the positive button is pressed.
                            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            // Undoes the preselection offset, so list position 0 sets map type 1.
                            map.setMapType(selectedPosition + 1);
                        }
                    })
                    .show();
        } else if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
            ActivityUtils.showHome(this);
        }

        // Handled items still fall through to the superclass, whose return value is passed on.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {

        //titulek z extras
        Bundle bundle = this.getIntent().getExtras();
        // Requires a "title" extra in the launching intent.
        toolbar.setTitle(bundle.getString("title"));

        //zobrazeni mapy a gmaps API
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(cz.dalrodor.eventlist.core.R.id.map);
        // Requested again on every resume, so onMapReady and setupSpinner run each time the screen
        // returns to the foreground.
        mapFragment.getMapAsync(this);

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
