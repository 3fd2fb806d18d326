package com.pelmevan.sms;

import static org.junit.Assert.*;

import com.pelmevan.data.location.STW_GPSLocation;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.RouteDirection;
import com.pelmevan.et.route.TripInformation;
import com.pelmevan.et.sms.BusinessSMSCommandParser;
import com.pelmevan.pc.appstate.DeviceState;
import com.pelmevan.pc.command.ServerCommand;
import com.pelmevan.pc.sms.PlatformSMSCommandParser;
import com.pelmevan.pc.sms.PlatformTransactionalSMSParser;
import com.pelmevan.pc.sms.SMSNotification;
import com.pelmevan.pc.sms.SMSNotificationParser;
import com.pelmevan.pc.trip.TripAcceptanceInfo;
import com.pelmevan.pc.trip.TripAcceptanceResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class SmsProtocolTest {

    @Test
    public void platformCommandAndDeviceState() {
        ServerCommand command = PlatformSMSCommandParser.decodeSMSCommand("i#12$t#1810$d#now$a#1");
        assertEquals(12, command.getId());
        assertEquals(ServerCommand.REBOOT, command.getType());
        assertEquals("now", command.getCommandData());
        assertTrue(command.isAcknowledge());
        assertFalse(PlatformSMSCommandParser.decodeSMSCommand("i#1$a#0").isAcknowledge());

        DeviceState state = new DeviceState();
        state.setBatteryLevel(80);
        state.setGPSOn(true);
        state.setPendingRequests(3);
        state.setLastSuccessFullTime(1234L);
        DeviceState back = PlatformSMSCommandParser.decodeDeviceState(PlatformSMSCommandParser.encodeDeviceState(state));
        assertEquals(80, back.getBatteryLevel());
        assertTrue(back.isGPSOn());
        assertFalse(back.isPowerConnected());
        assertEquals(3, back.getPendingRequests());
        assertEquals(1234L, back.getLastSuccessFullTime());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void malformedPlatformCommandIsRefused() {
        PlatformSMSCommandParser.decodeSMSCommand("i12");
    }

    private static TripInformation outboundTrip(String uuid) {
        TripInformation trip = new TripInformation();
        trip.uuid = uuid;
        trip.mDirection = RouteDirection.OUT;
        trip.anchorLocation = new Locality();
        trip.setStartTime(new Date(1000L));
        trip.setEndTime(new Date(2000L));
        return trip;
    }

    @Test
    public void businessRouteViewRoundTrip() {
        TripInformation trip = outboundTrip("T-1");
        PassengerInformation passenger = new PassengerInformation();
        passenger.setStwId(7);
        passenger.setDisplayName("Asha");
        passenger.setPickupLocation(new Locality());
        passenger.setDropLocation(new Locality());
        passenger.setPickUpTime(new Date(1500L));
        passenger.setDropOffTime(new Date(1800L));
        ArrayList<PassengerInformation> passengers = new ArrayList<>();
        passengers.add(passenger);
        trip.setPassengerList(passengers);

        TripInformation back = BusinessSMSCommandParser.decodeRouteView(BusinessSMSCommandParser.encodeRouteView(trip));
        assertEquals("T-1", back.uuid);
        assertEquals(RouteDirection.OUT, back.mDirection);
        assertEquals(2000L, back.getEndTime().getTime());
        assertEquals(1, back.getPassengerList().size());
        assertEquals(7, back.getPassengerList().get(0).getStwId());
        assertEquals("Asha", back.getPassengerList().get(0).getDisplayName());
    }

    @Test
    public void platformCommandWithEmptyDataDecodes() {
        ServerCommand command = PlatformSMSCommandParser.decodeSMSCommand("i#3$t#1810$d#$a#1");
        assertEquals(3, command.getId());
        assertEquals("", command.getCommandData());
        assertTrue(command.isAcknowledge());
    }

    @Test
    public void businessRouteViewWithoutPassengersRoundTrip() {
        TripInformation trip = outboundTrip("T-2");
        trip.setPassengerList(new ArrayList<PassengerInformation>());

        TripInformation back = BusinessSMSCommandParser.decodeRouteView(BusinessSMSCommandParser.encodeRouteView(trip));
        assertEquals("T-2", back.uuid);
        assertEquals(2000L, back.getEndTime().getTime());
        assertTrue(back.getPassengerList().isEmpty());
    }

    @Test
    public void notificationWithEmptyDataKeepsSmsCode() {
        STW_GPSLocation gps = new STW_GPSLocation();
        gps.setTimeStamp(new Date(1000L));
        SMSNotification notification = new SMSNotification("STW", SMSNotification.TRIP_START, gps, gps, "");
        SMSNotification back = SMSNotificationParser.decodeSMSResponse(SMSNotificationParser.encodeSMSResponse(notification));
        assertEquals("STW", back.getSmsCode());
        assertEquals(SMSNotification.TRIP_START, back.getResponseCode());
        assertEquals("", back.getData());
    }

    @Test
    public void transactionalMessageSplitsAndJoins() {
        String message = String.format(Locale.US, "%096d", 42);
        Object[] parts = PlatformTransactionalSMSParser.parse(message);
        assertEquals(6, parts.length);
        StringBuilder sms = new StringBuilder();
        for (Object part : parts) {
            sms.append(part);
        }
        assertEquals(message, PlatformTransactionalSMSParser.decode(sms.toString()));
        assertEquals("NA", PlatformTransactionalSMSParser.parse("short")[1]);
        try {
            PlatformTransactionalSMSParser.parse(message + "7");
            fail("a message over 96 characters is refused");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void notificationAndTripAcceptance() {
        STW_GPSLocation gps = new STW_GPSLocation();
        gps.setLatitude(12.5);
        gps.setLongitude(77.25);
        gps.setTimeStamp(new Date(1000L));
        SMSNotification notification = new SMSNotification("STW", SMSNotification.TRIP_START, gps, gps, "x$y");
        SMSNotification back = SMSNotificationParser.decodeSMSResponse(SMSNotificationParser.encodeSMSResponse(notification));
        assertEquals("STW", back.getSmsCode());
        assertEquals(SMSNotification.TRIP_START, back.getResponseCode());
        assertEquals("x$y", back.getData());
        assertEquals(77.25, back.getGpsLocation().getLongitude(), 1e-6);

        TripAcceptanceInfo info = new TripAcceptanceInfo();
        info.setTripUUID("T-9");
        info.setCabGuid("CAB");
        info.setResponse(TripAcceptanceResponse.REJECTED);
        info.setTimeOfAction(55L);
        TripAcceptanceInfo decoded = SMSNotificationParser.decodeTripAcceptanceInfo(SMSNotificationParser.encodeTripAcceptanceInfo(info));
        assertEquals("T-9", decoded.getTripUUID());
        assertEquals(TripAcceptanceResponse.REJECTED, decoded.getResponse());
        assertEquals(55L, decoded.getTimeOfAction());
        try {
            SMSNotificationParser.decodeTripAcceptanceInfo("T-9*CAB*MAYBE*55");
            fail("an unknown response is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
