/*
 * Opens the route map from a visit's address and checks every part of it: the start address, the
 * markers and line drawn, the camera, the destination, the distance and time, and the steps. The
 * device fix is set before the address is tapped. Geocoding is replaced by the
 * MapEndpoints.Geocoding shadow named in @Config, so every address and coordinate checked here
 * comes from seeded data.
 */
package com.ralterix.poc.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.map.MapsActivity;
import com.ralterix.poc.stubs.server.AppHost;
import com.ralterix.poc.stubs.server.MapEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A visit's address opens the route from where the device is to the client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapEndpoints.Geocoding.class)
public class RouteToVisitTest {
    @Test
    public void routesFromTheDeviceFixToTheClient() throws Exception {
        Activity nav = Maps.open();
        // The device is by the seeded place 1 Capitol Avenue (39.7983, -89.6544)
        Maps.fix(39.7985, -89.6540);
        // The row is picked by its time slot text. The address view inside it is what opens the
        // map.
        Maps.row(nav.findViewById(R.id.schedulesRv), "09:00 AM - 11:00 AM").findViewById(R.id.sch_addressTv).performClick();
        Activity maps = AppHost.settle();
        assertEquals(MapsActivity.class, maps.getClass());
        // The start address is the seeded place next to the fix, not the raw fix, which is a few
        // tens of metres away.
        assertEquals("1 Capitol Avenue,Springfield , IL , United States , 62701", Maps.text(maps, R.id.tv_sorce));
        // Visit 5001's client, Robert Hill, lives at 7 Maple Road (39.7990, -89.6440): a straight 892 m at 40 km/h
        GoogleMap map = Maps.map(maps);
        assertTrue(map.isMyLocationEnabled());
        // Two markers and then one polyline between them. The route starts at the seeded place's
        // coordinates rather than the fix.
        assertEquals("39.7983 -89.6544, 39.7990 -89.6440, line 39.7983 -89.6544 39.7990 -89.6440", Maps.drawn(map));
        // The camera is centred on the start point.
        assertEquals("39.7983 -89.6544", Maps.at(map.getCameraPosition().target));
        assertEquals("7 Maple Road, Springfield, IL 62701, United States", Maps.text(maps, R.id.tv_destination));
        // 892 m at 40 km/h is about 80 s, which is shown as about 1 min.
        assertEquals("892 m about 1 min", Maps.text(maps, R.id.tv_duration_distance));
        // A straight route gives a single step, which carries the whole distance.
        assertEquals(List.of("Head east toward 7 Maple Road | 892 m"), Maps.rows(maps.findViewById(R.id.rv_step)));
    }
}
