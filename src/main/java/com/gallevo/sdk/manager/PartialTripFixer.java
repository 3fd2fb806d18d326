/*
 * Turns a leftover partial trip record into either resumed detection or a finished trip.
 * handlePartialTripOnStart takes the newest record from getLastValidPartialTrip, which rejects it
 * once any motion was stored after it began, and either restarts drive detection in partial-trip
 * state or clears the partial-trip flag. An instance bound to one endTimestamp closes the trip.
 * savePartialTripAsComplete sets the end from the fix chosen by findLastGps, replays stored sensor
 * data through a TripProcessor and a TripDataRouter, and fills in distance and speeds. It then
 * records the trip end, schedules an upload for valid trips, deletes stored partial trips up to
 * endTimestamp and clears the flag. The gap helpers measure how far endTimestamp lies after the
 * last fix with a plausible speed.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.AccuracyFilteredIterator;
import com.gallevo.sdk.detection.ActivityTransition;
import com.gallevo.sdk.detection.DataPointIterator;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.GpsUsageEvent;
import com.gallevo.sdk.detection.SensorDataProcessor;
import com.gallevo.sdk.detection.TripEndReason;
import com.gallevo.sdk.detection.TripEventHandler;
import com.gallevo.sdk.detection.TripMode;
import com.gallevo.sdk.detection.TripState;
import com.gallevo.sdk.detection.UploadScheduler;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.receiver.TripManagerAccess;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.GpsPointProcessor;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PartialTripFixer {

	private final static String tag = "PartialTripFixer";
	/**
	 * Cut-off for this instance: GPS queries stop at or just before it, it becomes the trip's
	 * end-decision time, and stored partial trips up to it are deleted.
	 */
	private final long endTimestamp;
	private final DataStore dataStore;
	private final GallevoSharedPreferences settings;
	private final GallevoScheduler listener;

	private final Context appContext;

	PartialTripFixer(Context inputContext,
					 DataStore dataStore,
					 GallevoSharedPreferences sharedPreferences,
					 GallevoScheduler impl,
					 long endTimestamp) {
		// Only the application context is kept, so an activity or service context passed in is not
		// retained by this object.
		this.appContext = inputContext.getApplicationContext();
		this.dataStore = dataStore;
		this.settings = sharedPreferences;
		this.listener = impl;
		this.endTimestamp = endTimestamp;
	}

	/**
	 * Resumes drive detection for the last valid partial trip, or clears the
	 * partial trip flag when there is none. Does nothing when the notification
	 * manager is already set up.
	 */
	public static void handlePartialTripOnStart(Context context) {

		GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);
		if (instance == null) {
			return;
		}

		boolean isRunningFromMain = instance.getNotificationManager() != null;

		if (isRunningFromMain) {
			return;
		}

		PartialTrip partialTrip = getLastValidPartialTrip(instance.getEventBus(), Clock.now());

		if (partialTrip != null) {
			Logger.log(tag,"handlePartialTripOnProcessStart","Partial trip found on external api or baseSetUp receiver call");
			// Auto-started partial trips resume with a first argument of 4 and others with 2; both
			// carry the stored start reason in the new ActivityTransition.
			if (partialTrip.isAutoStart()) {
				instance.startDriveDetection(4, TripState.PARTIAL_TRIP, null,
						new ActivityTransition(partialTrip.tripStartReason));
			} else {
				instance.startDriveDetection(2, TripState.PARTIAL_TRIP, null,
						new ActivityTransition(partialTrip.tripStartReason));
			}
		} else {
			// The flag is cleared both when nothing is stored and when getLastValidPartialTrip
			// rejected a stale record.
			instance.getSharedPreferences().setPartialTripExists(false);
		}
	}

	/**
	 * Recent means at most 90 * 60 * 1000 = 5,400,000 ms since the trip start; a trip started 100
	 * minutes ago is not recent, and savePartialTripAsComplete then skips the detector replay.
	 */
	public static boolean isRecent(PartialTrip partialTrip) {
		return Clock.now() - partialTrip.timestamp <= 90 * 60 * 1000;
	}

	/**
	 * Looks at a single fix, the newest between the trip start and one millisecond before
	 * endTimestamp. If findLastGps rejects its speed, or there is none, the result is endTimestamp
	 * itself, which is larger than any real gap.
	 */
	public long getEndGapMillis(PartialTrip partialTrip) {
		List<GPS> gpsPoints = dataStore.query(GPS.class, partialTrip.timestamp, endTimestamp - 1, 1, DataStore.SortOrder.DESC);
		GPS lastGps = findLastGps(gpsPoints, false);
		return (lastGps == null) ? endTimestamp : endTimestamp - lastGps.timestamp;
	}

	/**
	 * Saves the partial trip till now (endTimestamp) as a real trip.
	 */
	void savePartialTripAsComplete(PartialTrip partialTrip) {

		// This list sets the trip end here, the absolute end for the second usage event, and the
		// percentile speed further down.
		ArrayList<GPS> gpsPoints = dataStore.getGpsPoints(partialTrip.timestamp, endTimestamp, -1, 65);

		Trip trip = new Trip(partialTrip);
		// A trip with a non-empty tracking id ends at the last fetched fix whatever its speed; any
		// other trip ends at the last fix with a plausible speed.
		boolean tripHasTrackingId = (trip.trackingId != null && !"".equals(trip.trackingId));
		GPS lastGps = findLastGps(gpsPoints, tripHasTrackingId);
		// With no accepted fix the trip ends at its own start, so driveTime is 0 and the
		// average-speed division below is skipped.
		trip.timestampEnd = (lastGps == null) ? trip.timestamp : lastGps.timestamp;
		// driveTime is in seconds: 600,000 ms between start and end gives 600.0.
		trip.driveTime = (trip.timestampEnd - trip.timestamp) / 1e3;
		trip.tripEndReason = "PartialTrip";
		trip.state = Trip.TripState.ENDED;
		trip.tripEndDecisionTimestamp = endTimestamp;

		TripProcessor processor = TripProcessor.create(dataStore, listener, appContext);
		boolean isRecent = isRecent(partialTrip);

		// Both providers span the trip start to the end taken from the last fix; a later move of
		// the end to a collision time does not widen them.
		final AccuracyFilteredIterator slowGpsProvider = new AccuracyFilteredIterator<GPS>(
				dataStore,
				trip.timestamp,
				trip.timestampEnd,
				/* batchSize */2000,
				true,
				GPS.class);
		final AccuracyFilteredIterator fastGpsProvider = new AccuracyFilteredIterator<HighFreqGps>(
				dataStore,
				trip.timestamp,
				trip.timestampEnd,
				/* batchSize */2000,
				true,
				HighFreqGps.class);

		// A stale trip is replayed without event detectors or auto-start settings, and it is kept
		// as a valid drive without any validity check.
		if (!isRecent) {
			Logger.log(tag,"recoverEventsAndAttributes","Skipping data replay on partial trip end");
			// Only the high-frequency GPS is replayed here
			processor
					.startTrip(trip.timestamp,
							trip.tripStartReason,
							/*autoStartSettings*/ null,
							/*autoStart*/false,
							true,
							false);
			final SensorDataProcessor router = new TripDataRouter(null, processor, Collections.<TripEventHandler>emptyList());
			// The replay flag brackets only the router pass; endTrip runs after it is cleared.
			processor.setReplaying(true);
			router.process(null /* GPS */,
					null /* Motion */,
					null /* PhoneTap */,
					fastGpsProvider);
			processor.setReplaying(false);
			long endGpsTimestamp = trip.timestampEnd;
			// The end only moves later, never earlier. For example, a last fix at 1,000,000 and a
			// collision at 1,004,000 give an end of 1,004,000.
			trip.timestampEnd = Math.max(processor.getLastCollisionTimestamp(), endGpsTimestamp);
			processor
					.endTrip(trip.timestampEnd, (HighFreqGps)fastGpsProvider.getLastItem(), TripEndReason.PartialTrip);
			trip.isValid = true;
			trip.tripTypeV2 = TripMode.Drive;
			trip.nonIdleTimeMillis = processor.getTripStats().getNonIdleTimeMilliseconds();
			trip.mountFraction = processor.getTripStats().getMountFraction();
			trip.phonePosition = SdkUtilities.getPhonePosition(trip);
		} else {
			Logger.log(tag,"recoverEventsAndAttributes","Replaying data on partial trip end");
			// Detectors are created first because both the router and replayGps depend on them.
			// replayGps is true when any detector exists or the setting is on.
			List<TripEventHandler> tripEventHandlers = EventManager.createDetectors(
					dataStore,
					trip.timestamp,
					appContext,
					processor);
			boolean settingEnabled = SdkUtilities.isSettingEnabled(this.appContext);
			boolean replayGps = tripEventHandlers.size() > 0 || settingEnabled;
			processor
					.startTrip(trip.timestamp,
							trip.tripStartReason,
							SdkUtilities.getAutoStartSettings(trip, appContext),
							trip.isAutoStart(),
							true,
							settingEnabled);
			final TripDataRouter router = new TripDataRouter(null, processor, tripEventHandlers);
			DataPointIterator phoneTapProvider = null;
			// Taps are read only when a detector listens for them. Reading starts at the time
			// findLastPhoneTapEnd returns rather than at the trip start.
			if (router.hasTapListener()) {
				long lastPhoneTapTimestamp = SdkUtilities.findLastPhoneTapEnd(dataStore,
						trip.timestamp,
						trip.timestampEnd);
				phoneTapProvider = new DataPointIterator<PhoneScreenTap>(dataStore,
						PhoneScreenTap.class,
						lastPhoneTapTimestamp,
						trip.timestampEnd,
						2000);
			}
			DataPointIterator motionProvider = null;
			// Motion is replayed only if the router reports an active trip once startTrip has run.
			if (router.isTripActive()) {
				motionProvider = new DataPointIterator<Motion>(dataStore, Motion.class, trip.timestamp, trip.timestampEnd, 2000);
			}

			processor.setReplaying(true);
			// With no detectors and the setting off, the slow GPS stream is dropped, and only fast
			// GPS, motion and taps are replayed.
			if (replayGps) {
				router.process(slowGpsProvider, motionProvider, phoneTapProvider, fastGpsProvider);
			} else {
				router.process(null, motionProvider, phoneTapProvider, fastGpsProvider);
			}
			processor.setReplaying(false);
			long endGpsTimestamp = trip.timestampEnd;
			trip.timestampEnd = Math.max(processor.getLastCollisionTimestamp(), endGpsTimestamp);
			processor.endTrip(trip.timestampEnd, (HighFreqGps)fastGpsProvider.getLastItem(), TripEndReason.PartialTrip);

			// Detectors are notified after the processor ends the trip, and they get the end time
			// after any collision extension.
			for (TripEventHandler tripEventHandler : tripEventHandlers) {
				tripEventHandler.onTripEnd(trip.timestampEnd);
			}

			// Only auto-started trips can be judged invalid or given a computed type; manual trips
			// are always valid drives.
			if (trip.isAutoStart()) {
				trip.isValid = processor.isValidTrip();
				trip.tripTypeV2 = SdkUtilities.computeTripType(trip);
			} else {
				trip.isValid = true;
				trip.tripTypeV2 = TripMode.Drive;
			}
			trip.nonIdleTimeMillis = processor.getTripStats().getNonIdleTimeMilliseconds();
			trip.mountFraction = processor.getTripStats().getMountFraction();
			trip.phonePosition = SdkUtilities.getPhonePosition(trip);
		}

		// The last fetched fix can lie after the trip end when findLastGps skipped slow trailing
		// fixes. That tail is what the afterTripEnd usage event measures.
		long absoluteEndTimestamp = trip.timestampEnd;
		if (!gpsPoints.isEmpty()) {
			absoluteEndTimestamp = gpsPoints.get(gpsPoints.size() - 1).timestamp;
		}

		GpsUsageEvent.send(appContext, GpsUsageEvent.DetectionState.inTrip, trip.timestampEnd - trip.timestamp, trip.tripStartReason.name(), dataStore.getGps(trip.timestamp, trip.timestampEnd, -1).size());
		GpsUsageEvent.send(appContext, GpsUsageEvent.DetectionState.afterTripEnd, absoluteEndTimestamp - trip.timestampEnd, trip.tripEndReason, dataStore.getGps(trip.timestampEnd, absoluteEndTimestamp, -1).size());
		// Distance is computed after the replay. averageSpeed is distance per second of driveTime.
		trip.distance = SdkUtilities.computeTripDistance(dataStore, trip);
		if (trip.driveTime != 0) {
			trip.averageSpeed = trip.distance / trip.driveTime;
		}
		double maxSpeed = new GpsPointProcessor(gpsPoints).getPercentileSpeed();
		// The percentile speed is kept only if it is not below the average; a value of 20 against
		// an average of 25 stores -1.
		trip.maxSpeed = (maxSpeed >= trip.averageSpeed) ? maxSpeed : -1;

		SdkUtilities.setDebugTimestampOnAccident(settings, dataStore, trip);
		dataStore.flush(true);

		DateFormat formatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);
		if (trip.isValid) {
			Logger.log(tag,
					"savePartialTripAsComplete",
					"Partial trip saved from " + formatter.format(new Date(trip.timestamp)) +
							" to " + formatter.format(new Date(trip.timestampEnd)) + " d=" + Double.valueOf(trip.distance).toString());
		} else {
			Logger.log(tag,
					"savePartialTripAsComplete",
					"Partial trip is invalid and discarded from " + formatter.format(new Date(trip.timestamp)) +
							" to " + formatter.format(new Date(trip.timestampEnd)) + " d=" + Double.valueOf(trip.distance).toString());
		}
		String driverId = settings.getDriverId();
		// Valid and invalid trips alike are passed to markTripEnd; only the upload scheduling
		// below depends on validity.
		TripManagerAccess.markTripEnd(appContext, trip, driverId);

		//schedule upload only if valid trip is saved
		if (trip.isValid) {
			Context context = appContext;
			UploadScheduler.scheduleIfEnabled(context,
					GallevoImpl
							.getOrCreateInstance(context)
							.getScheduler());
		}

		// Deletes every stored partial trip in the range 0 to endTimestamp, not just this one, so
		// handlePartialTripOnStart finds none of them afterwards.
		dataStore.delete(PartialTrip.class, /*startTimestamp*/0, endTimestamp, /*numLimit*/-1);
		// As we have cleared partial trip, setPartialTripExistance to false
		settings.setPartialTripExists(false);
	}

	/**
	 * Returns the latest partial trip before the given timestamp, or null if
	 * there is none or it is stale.
	 */
	public static PartialTrip getLastValidPartialTrip(DataStore dataStore, long beforeTimestamp) {
		// Fetches at most one record, the newest strictly before beforeTimestamp.
		List<PartialTrip> entries = dataStore.query(
				PartialTrip.class,
				0,
				beforeTimestamp - 1,
				1,
				DataStore.SortOrder.DESC);

		PartialTrip partialTrip = (entries.isEmpty()) ? null : entries.get(0);
		if (partialTrip == null)
			return null;

		// Data recorded after the partial trip started makes the partial trip stale.
		List<Motion> recentMotion = dataStore.getMotion(partialTrip.timestamp,
				Clock.now(),
				1);

		if (recentMotion.isEmpty()) {
			return partialTrip;
		} else {
			Logger.log(tag,"getLastValidPartialTrip","Partial trips are old. Ignoring them");
			return null;
		}
	}

	/**
	 * Manual trips give -1. Auto-start trips query fixes with a limit of -1 instead of the single
	 * fix in getEndGapMillis, so findLastGps chooses among all returned fixes.
	 */
	Long getAutoStartGap(PartialTrip partialTrip) {
		if (!partialTrip.isAutoStart()) {
			return -1L;
		}

		List<GPS> gpsPoints = dataStore
				.getGps(partialTrip.timestamp, endTimestamp - 1, -1);
		DataPoint lastGps = findLastGps(gpsPoints, false);
		return (lastGps == null) ? endTimestamp : endTimestamp - lastGps.timestamp;
	}

	// With force set, returns the last point; otherwise the last point with a plausible driving speed.
	GPS findLastGps(List<GPS> gpsPoints, boolean force) {
		GPS result = null;
		if (force) {
			result = (gpsPoints.isEmpty()) ? null : gpsPoints.get(gpsPoints.size() - 1);
		} else {
			// result is overwritten on every match, so the matching point with the highest index
			// wins. With speeds 3.0, 120 and 1.0, only the first passes and is returned.
			for (int i = 0; i < gpsPoints.size(); ++i) {
				GPS point = gpsPoints.get(i);
				double speed = point.estimatedSpeed;
				// Both bounds are inclusive, so speeds of exactly 100 or exactly
				// 2.2351999282836914 pass.
				if (speed <= 100
						&& speed >= 2.2351999282836914) {
					result = point;
				}
			}
		}
		return result;
	}
}
