/*
 * Checks that MeasurementServiceProxy calls reach an AppMeasurementDynamiteService and that its
 * replies come back. It also checks that FlagValueParcel and ConditionalUserProperty read from a
 * Parcel exactly what they wrote. The service records each transaction code it receives in calls,
 * and the first test compares against that list.
 */
package app.measurement.service;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceTest {
    @Test
    public void proxyCallsReachTheServiceAndRepliesComeBack() throws Exception {
        AppMeasurementDynamiteService service = new AppMeasurementDynamiteService();
        MeasurementServiceProxy proxy = new MeasurementServiceProxy(service);
        // The arguments run in this order: attribute, creation time 5, active, trigger name,
        // timed-out event, trigger timestamp 7, triggered event null, expired timestamp 9. The
        // assertions below map each one back to its field.
        proxy.logConditionalProperty(new ConditionalUserProperty("app", "origin", new UserAttributeParcel(), 5L, true,
                "trigger", new EventParcel(), 7L, null, 9L, null), new ClientCallback());
        List got = proxy.getConditionalProperties("app", "origin", "name");
        proxy.resetData(null);
        // There is one recorded code per call, in call order: 12, 17 and 20.
        assertEquals(Arrays.asList(12, 17, 20), service.calls);
        ConditionalUserProperty p = (ConditionalUserProperty) got.get(0);
        assertEquals("app origin trigger 5 7 9 true", p.appId + " " + p.origin + " " + p.triggerName + " "
                + p.creationTime + " " + p.triggerTimestamp + " " + p.expiredTimestamp + " " + p.active);
        assertNotNull(p.attribute);
        assertNotNull(p.timedOutEvent);
        // The triggered event went in as null and must come back null, while the other two events
        // were set.
        assertNull(p.triggeredEvent);
        assertNull(proxy.getAppInstanceId(null));
    }

    @Test
    public void parcelsReadBackWhatTheyWrote() {
        Parcel parcel = Parcel.obtain();
        new FlagValueParcel(3, 1234L, "uri://x").writeToParcel(parcel, 0);
        new ConditionalUserProperty(null, "o", null, 1L, false, null, null, 2L, new EventParcel(), 3L, null)
                .writeToParcel(parcel, 0);
        // The trailing int checks that each reader consumes exactly the bytes its writer produced;
        // reading 77 afterwards fails if either reads too much or too little.
        parcel.writeInt(77);
        // The position must be rewound to 0 before reading, or reads would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        FlagValueParcel flag = FlagValueParcel.CREATOR.createFromParcel(parcel);
        ConditionalUserProperty p = ConditionalUserProperty.CREATOR.createFromParcel(parcel);
        assertEquals(77, parcel.readInt());
        parcel.recycle();
        assertEquals("uri://x", flag.name);
        assertEquals(1234L, flag.timestamp);
        assertEquals(3, flag.value);
        // Null strings and a null attribute come back as null, not as empty values.
        assertNull(p.appId);
        assertEquals("o", p.origin);
        assertNull(p.attribute);
        assertNotNull(p.triggeredEvent);
        assertEquals(2L, p.triggerTimestamp);
        assertEquals(3L, p.expiredTimestamp);
    }
}
