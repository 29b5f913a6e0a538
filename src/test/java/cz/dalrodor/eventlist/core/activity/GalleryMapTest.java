/*
 * Robolectric tests open the gallery and the map through the main screen's drawer, using Screens.
 * They build each activity from the returned intent and step the AndroidSystem so loads and UI
 * updates run. The gallery test follows a tap from the grid into the pager and pages forward. The
 * map test checks the markers for each spinner category, the map-type dialog, and EventBus
 * unregistration when the screen is destroyed.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.Screens;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33 and 34: the gallery with its pager, and the map, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryMapTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    /**
     * A new AndroidSystem is made before each test, so no test sees another's pending work.
     */
    private AndroidSystem system;

    @Before
    public void setUp() {
        system = new AndroidSystem();
    }

    @Test
    public void galleryGridOpensThePagerAtTheTappedImage() {
        Intent intent = Screens.drawer(system, Screens.main(system), "Photos");
        // The thread count is read before the gallery is built so the check below can show that
        // none were added.
        long dispatchers = AndroidSystem.volleyThreads();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // the gallery loads its images through the application's request queue, and starts no threads
        assertEquals(dispatchers, AndroidSystem.volleyThreads());
        GridView grid = (GridView) gallery.findViewById(R.id.grid_view);
        // The adapter count reaches 2 only once the image list has loaded; the grid then has two
        // children to tap.
        assertTrue(system.runUntil(() -> grid.getAdapter().getCount() == 2, 10000));
        assertEquals(2, grid.getChildCount());

        Screens.tap(grid.getChildAt(0));
        system.step();
        Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // -1 is the fallback, so the assertion also fails when the position extra is missing.
        assertEquals(0, item.getIntExtra("position", -1));
        GalleryItemActivity pager = Robolectric.buildActivity(GalleryItemActivity.class, item).setup().get();
        Toolbar toolbar = (Toolbar) pager.findViewById(R.id.toolbar);
        // The subtitle stays null until the pager has its images, so the test waits for it.
        assertTrue(system.runUntil(() -> toolbar.getSubtitle() != null, 10000));
        assertEquals("Opening", toolbar.getTitle().toString());
        // The subtitle is the 1-based position over the count: position 0 of 2 shows "1 / 2".
        assertEquals("1 / 2", toolbar.getSubtitle().toString());
        // Previous is hidden on the first image, and next is hidden on the last one.
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.image_button_previous).getVisibility());

        pager.findViewById(R.id.image_button_next).performClick();
        system.step();
        assertEquals("Poster session", toolbar.getTitle().toString());
        assertEquals("2 / 2", toolbar.getSubtitle().toString());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.image_button_previous).getVisibility());
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.image_button_next).getVisibility());
    }

    private static List<String> markers(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Each marker becomes "title lat,lng" using double's string form, in the order
            // getMarkers returns them.
            titles.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return titles;
    }

    @Test
    public void mapMarksThePlacesOfItsCategoryAndChangesType() {
        Intent intent = Screens.drawer(system, Screens.main(system), "Venue map");
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        MapActivity activity = controller.get();
        system.step();
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The default category marks both hotels.
        assertEquals("[Clarion Congress Hotel 50.1052,14.4969, Hotel Olympik 50.1035,14.4905]", markers(map).toString());

        Spinner categories = (Spinner) activity.findViewById(R.id.spinner_map);
        assertEquals(3, categories.getCount());
        assertEquals("All locations", categories.getItemAtPosition(0));
        // Position 2 of the three categories leaves only Hotel Olympik.
        categories.setSelection(2);
        system.step();
        assertEquals("[Hotel Olympik 50.1035,14.4905]", markers(map).toString());
        // back on the screen, the category still holds its place once
        controller.pause().resume();
        system.step();
        // Selecting the same position again after pause and resume must still show the one marker.
        categories.setSelection(2);
        system.step();
        assertEquals("[Hotel Olympik 50.1035,14.4905]", markers(map).toString());

        shadowOf(activity).clickMenuItem(R.id.action_map_type);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing item 2 and confirming with the positive button applies the terrain type.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        system.step();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());

        // a closed screen no longer takes the app's events
        controller.pause().stop().destroy();
        // Destroying the screen must unregister the activity from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
