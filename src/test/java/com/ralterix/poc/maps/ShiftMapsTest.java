/*
 * Follows an open shift from the Open Schedules list to its pin map, then to its route map. The
 * pin map shows only the client's point. The route map draws a line from the seeded place nearest
 * the device fix to the client. Both screens are reached by clicks, and each one is read only
 * after AppHost.settle returns it. Geocoding goes through the shadow named in @Config.
 */
package com.ralterix.poc.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.map.OpenShiftRouteMapActivity;
import com.ralterix.poc.activities.map.PSLocationActivity;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.stubs.server.MapEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** An open shift's map pin shows where the client lives; its route map routes there from the device's fix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapEndpoints.Geocoding.class)
public class ShiftMapsTest {
    @Test
    public void pinShowsTheClientAndRouteMapRoutesFromTheDevice() throws Exception {
        Activity nav = Maps.open();
        // The open shifts list is reached through the drawer before the fix is set and before a
        // row is tapped.
        AppHost.drawer(nav, "Open Schedules");
        Maps.fix(39.7985, -89.6540);
        // Open shift 5008 is Linda Young's, at 230 Pine Court (39.8120, -89.6610)
        Maps.row(nav.findViewById(R.id.openSchedulesRv), "16:00 - 18:00").findViewById(R.id.mapImg).performClick();
        Activity pin = AppHost.settle();
        assertEquals(PSLocationActivity.class, pin.getClass());
        GoogleMap map = Maps.map(pin);
        assertTrue(map.isMyLocationEnabled());
        // The pin map draws one point, the client's home, and no line.
        assertEquals("39.8120 -89.6610", Maps.drawn(map));
        // The camera is centred on that pin.
        assertEquals("39.8120 -89.6610", Maps.at(map.getCameraPosition().target));

        // The route map is opened from the pin screen, not from the list.
        pin.findViewById(R.id.routeTv).performClick();
        Activity route = AppHost.settle();
        assertEquals(OpenShiftRouteMapActivity.class, route.getClass());
        // The start address is the same seeded place the visit route uses for this fix.
        assertEquals("1 Capitol Avenue,Springfield , IL , United States , 62701", Maps.text(route, R.id.tv_sorce));
        map = Maps.map(route);
        // Markers at both ends, then the polyline from the start to the client.
        assertEquals("39.7983 -89.6544, 39.8120 -89.6610, line 39.7983 -89.6544 39.8120 -89.6610", Maps.drawn(map));
        assertEquals("230 Pine Court, Springfield, IL 62702, United States", Maps.text(route, R.id.tv_destination));
        // Above a kilometre the distance is shown in km with one decimal place, and the time reads
        // in plural minutes.
        assertEquals("1.6 km about 2 mins", Maps.text(route, R.id.tv_duration_distance));
        assertEquals(List.of("Head north toward 230 Pine Court | 1.6 km"), Maps.rows(route.findViewById(R.id.rv_step)));
    }
}
