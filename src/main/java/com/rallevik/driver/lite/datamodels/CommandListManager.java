/*
 * Keeps an ordered queue of server commands in memory and copies it to a JSON file after every
 * change. The constructor loads the list from the file, or creates the file with an empty list, so
 * later methods can assume commandList is non-null. Each mutator changes the list first and then
 * calls write(), so a failed write leaves the in-memory list ahead of the disk copy. The head of
 * the list is the current command, and lookups go by id or by a match on data, id and type.
 */
package com.rallevik.driver.lite.datamodels;

import com.google.gson.reflect.TypeToken;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.inject.Inject;

public class CommandListManager {
    @Inject
    FileOperationsManager fileManager;
    @Inject
    HealthMonitor healthMonitor;
    @Inject
    LogManager logger;
    /**
     * Holds the full generic type so the JSON reader and writer rebuild an
     * ArrayList<ServerCommandL> rather than a raw list.
     */
    private static final Type collectionType = new TypeToken<ArrayList<ServerCommandL>>() {
    }.getType();
    private ArrayList<ServerCommandL> commandList;
    private File commandFile;

    public CommandListManager(File file) {
        // Injection must run first because read() and write() use fileManager and logger.
        MyApplication.getComponent().inject(this);
        commandFile = file;
        if (!commandFile.exists()) {
            try {
                // The list is assigned before createNewFile, so it stays usable even if creating
                // the file throws.
                commandList = new ArrayList<>();
                commandFile.createNewFile();
                write();
            } catch (IOException e) {
                logger.e(e);
            }
        } else {
            read();
        }
    }

    private boolean isMatch(ServerCommandL commandA, ServerCommandL commandB) {

        return commandA.getCommandData().equals(commandB.getCommandData()) &&
                commandA.getId() == commandB.getId()
                && commandA.getType() == commandB.getType();
    }

    private void read() {
        try {
            commandList = (ArrayList<ServerCommandL>) fileManager.readJSONfromFile(commandFile, collectionType);
        } catch (Exception e) {
            logger.e(e);
            // An unreadable file is deleted, so the next construction starts from an empty list
            // instead of failing the same way.
            commandFile.delete();
        }
        // Covers both a failed read and a file whose JSON decodes to null.
        if (commandList == null) commandList = new ArrayList<>();

    }

    private void write() {
        try {
            fileManager.writeJSONToFile(commandFile, commandList, collectionType);
        } catch (Exception e) {
            logger.e(e);
            // On a failed write the file is removed, but the in-memory list keeps the change.
            commandFile.delete();
        }

    }

    public void add(ServerCommandL command) {
        commandList.add(command);
        write();

    }

    public void clearCommands() {
        commandList.clear();
        write();
    }

    public ServerCommandL getCurrentCommand() {
        // Returns the head of the queue without removing it, or null with a log entry when the
        // queue is empty.
        if (commandList.size() > 0) {
            return commandList.get(0);
        } else {
            logger.e("Index out of bound exception");
            return null;
        }

    }

    public void remove(ServerCommandL command) {
        int i = 0;
        for (; i < commandList.size(); i++) {
            ServerCommandL cmd = commandList.get(i);
            if (isMatch(command, cmd)) {
                break;
            }
        }
        // When nothing matched, i equals size, so this check skips removal and leaves both the
        // list and the file untouched; only the first match is removed.
        if (i >= 0 && i < commandList.size()) {
            commandList.remove(i);
            write();
        }

    }

    public ServerCommandL removeCommand(int index) {
        // ArrayList throws IndexOutOfBoundsException for an index outside 0..size-1 before
        // anything is written.
        ServerCommandL command = commandList.remove(index);

        write();

        return command;
    }

    /**
     * Returns the index of the first command with this id, or -1 if there is none; for example,
     * ids [5, 7, 7] with commandId 7 give 1.
     */
    public int search(int commandId) {
        for (int i = 0; i < commandList.size(); i++) {
            ServerCommandL cmd = commandList.get(i);
            if (cmd.getId() == commandId) {
                return i;
            }
        }

        return -1;
    }

    public int size() {
        return commandList.size();
    }
}
