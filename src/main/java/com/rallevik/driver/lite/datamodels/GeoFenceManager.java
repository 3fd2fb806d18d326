/*
 * Keeps a persisted list of AGeoFence objects for one buid, with one IndividualFenceManager per
 * fence that assesses that fence's status. init must run first. It injects dependencies, loads the
 * list from a JSON file named by buid, recreates an empty file when the read fails or yields
 * nothing, then builds a manager for every stored fence. Register calls append a fence, rewrite
 * the whole file and, except for the without-alarms variant, start a manager. unRegisterGeoFence
 * removes the fence, rewrites the file and completes its manager. Both vectors are locked during
 * id lookups, and geoFences is also locked while it is serialised.
 */
package com.rallevik.driver.lite.datamodels;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.rallevik.driver.lite.models.AGeoFence;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.GeoFenceNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Vector;

public class GeoFenceManager {
    public static final String FenceListFileName = "geoFenceList";
    /**
     * Captures the generic Vector<AGeoFence> type so Gson can read and write the list with its
     * element type intact.
     */
    private static final Type collectionType = new TypeToken<Vector<AGeoFence>>() {
    }.getType();
    MyApplication appContext;
    LogManager logger;
    AppUtils appUtils;
    FileOperationsManager fileManager;
    HealthMonitor healthMonitor;
    ApplicationStateManager appStateManager;
    SMSCommunicationManager smsCommunicationManager;


    private GeoFenceNotifier notifier;
    /**
     * Every change to this vector is followed by writeToFile, which keeps the file matching it.
     */
    private Vector<AGeoFence> geoFences;
    /**
     * Matched to geoFences by id. A fence added through registerGeoFenceWithoutAlarms has no entry
     * here.
     */
    private Vector<IndividualFenceManager> managerList;
    private File fenceListFile;
    private int appType = 1;
    private String currentBuid = "";
    private AlarmManager alarmManager;

    public GeoFenceManager() {
        appType = 1;
    }

    /**
     * @param id
     * @return null if not present
     */
    private AGeoFence getGeoFenceById(int id) {
        // Linear scan by id under the vector's own lock. If ids repeat, the first match wins.
        synchronized (geoFences) {
            for (AGeoFence f:geoFences) {
                if (id == f.getId())
                    return f;
            }
        }
        return null;
    }

    /**
     * @param id
     * @return null if not present
     */
    private IndividualFenceManager getManagerById(int id) {
        synchronized (managerList) {
            for (IndividualFenceManager ifm:managerList) {
                if (id == ifm.getId())
                    return ifm;
            }
        }
        return null;
    }

    private void setUpManager(AGeoFence fence) {
        // The manager receives this instance and the current buid. assessStatus runs at once, so a
        // new fence is evaluated immediately.
        IndividualFenceManager manager = new IndividualFenceManager(fence, this, currentBuid);
        managerList.add(manager);
        manager.assessStatus();
    }

    private void setUpManagersOnBoot() {
        // Iterates a copy of geoFences, so changes to the shared vector made by other calls during
        // setup cannot disturb the loop.
        Vector<AGeoFence> tempFences = new Vector<>();
        tempFences.addAll(geoFences);
        for (AGeoFence f:tempFences) {
            setUpManager(f);
        }
        // Rewrites the file once all managers are built, persisting the list as loaded.
        writeToFile();
    }

    /**
     * write the current fence list to file
     */
    private void writeToFile() {
        try {
            // The lock stops an add or remove from changing the vector while it is serialised.
            // Write errors are logged, not thrown.
            synchronized (geoFences) {
                fileManager.writeJSONToFile(fenceListFile, geoFences, collectionType);
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    protected AlarmManager getAlarmManager() {
        return alarmManager;
    }

    protected GeoFenceNotifier getNotifier() {
        return notifier;
    }

    public void init(String buid) {
        currentBuid = buid;
        // Dependencies are injected here rather than in the constructor, so fields such as
        // fileManager and appUtils are null until init runs.
        MyApplication.getComponent().inject(this);
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        notifier = new GeoFenceNotifier(smsCommunicationManager);
        fenceListFile = appUtils.getFileWithNameAndBuid(currentBuid, FenceListFileName);
        String ignorePhrase = null;
        // A read error is caught and its message is kept in ignorePhrase for the health record
        // below. A failed read assigns nothing to geoFences.
        if (fenceListFile.exists()) {
            try {
                geoFences = ((Vector<AGeoFence>) fileManager.readJSONfromFile(fenceListFile, collectionType));
            } catch (Exception e) {
                ignorePhrase = "File Format Issue" + e.getMessage();
            }
        }
        try {
            // A null list also covers a file that did not exist. An existing file that gave no
            // list is deleted and recreated empty. Its health record uses the read error if there
            // was one, or the zero-size text otherwise.
            if (geoFences == null) {
                geoFences = new Vector<>();
                if (fenceListFile.exists()) {
                    fenceListFile.delete();
                    fenceListFile.createNewFile();
                    healthMonitor.specialRecord(ignorePhrase != null ? ignorePhrase : "Fence List file with size zero", 8, appType, currentBuid);
                } else
                    fenceListFile.createNewFile();
                synchronized (geoFences) {
                    fileManager.writeJSONToFile(fenceListFile, geoFences, collectionType);
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        // A fresh manager list is built on each init and then filled from the loaded fences.
        managerList = new Vector<>();
        setUpManagersOnBoot();
    }

    /**
     * Used to register/add new GeoFences
     * @param f
     */
    public void registerGeoFence(AGeoFence f, String tripUuid) {
        // For a duplicate id, the call only records a health entry and leaves the list, the file
        // and the managers untouched.
        if (getGeoFenceById(f.getId()) != null) {
            healthMonitor.recordHealth("Not adding geoFence with id " + f.getId() + " as already present", 8, appType, tripUuid);
            return;
        }
        geoFences.add(f);
        writeToFile();
        setUpManager(f);
        healthMonitor.recordHealth("Adding geoFence with id " + f.getId(), 6, appType, tripUuid);
    }

    /**
     * Works like registerGeoFence but creates no IndividualFenceManager. The fence is stored and
     * persisted, but it is not assessed until a later init builds managers for all stored fences.
     */
    public void registerGeoFenceWithoutAlarms(AGeoFence f, String tripUuid) {
        if (getGeoFenceById(f.getId()) != null) {
            healthMonitor.recordHealth("Not adding geoFence with id " + f.getId() + " as already present", 8, appType, tripUuid);
            return;
        }
        geoFences.add(f);
        writeToFile();
        healthMonitor.recordHealth("Adding geoFence with id " + f.getId(), 6, appType, tripUuid);
    }

    /**
     * used to remove geo fences.
     * @param id
     * @param tripUuid
     */
    public void unRegisterGeoFence(int id, String tripUuid) {
        // An unknown id is treated as already removed, and nothing is written.
        AGeoFence aGeoFence = getGeoFenceById(id);
        if (aGeoFence == null) {
            healthMonitor.recordHealth("Not removing geoFence with id " + id + " as already removed", 8, appType, tripUuid);
            Log.d("GeoFenceManager", "Not removing geoFence with id " + id);
            return;
        }
        // The fence is dropped and the file rewritten before the manager lookup. So a fence with
        // no manager, such as one added without alarms, is still removed.
        geoFences.remove(aGeoFence);
        writeToFile();
        IndividualFenceManager manager = getManagerById(id);
        if (manager == null) {
            healthMonitor.recordHealth("Code screw.Manager not present for id " + id, 8, appType, tripUuid);
            return;
        }
        healthMonitor.recordHealth("Removing geoFence with id " + id, 6, appType, tripUuid);
        Log.d("GeoFenceManager", "Removing geoFence with id " + id);
        logger.d("GeoFenceManager : removing geofence manager with id " + manager.getId());
        // The manager leaves the list before onComplete runs, so later lookups by this id return
        // null.
        managerList.remove(manager);
        manager.onComplete();
    }
}
