package com.gallevo.sdk.utilities;

import android.content.Context;

import com.gallevo.sdk.data.LogHeader;
import com.gallevo.sdk.data.SdkLogEntry;
import com.gallevo.sdk.detection.PayloadCompressor;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Stores SDK logs per user and level as a directory holding "current.txt" plus compressed archives
 * named by timestamp; every file starts with one JSON header line followed by one JSON entry per
 * line.
 */
public class LogFileStore {

  private  final long MAX_FILE_SIZE_BYTES = 256000L;



  /**
   Returns a file handle for the {@link LogLevel} in the specified user's storage container
   */
  public static File getLogFile(Context appContext, String userId, LogLevel logLevel) {
    File logRootDir = new File(getStorageDir(appContext, userId), "log");
    return new File(logRootDir, logLevel.name());
  }


  /**
   Archives the current log of the given {@link LogLevel} if it contains more than 1 entry.
   */
  public static void archiveCurrentLog(Context appContext, String userId, LogLevel logLevel) {
    File logFile = getLogFile(appContext, userId, logLevel);
    if (!logFile.exists()) {
      return;
    }

    File currentFile = new File(logFile, "current.txt");
    // File access for a level is serialized on the level's lock, shared with persist, so archiving
    // and appending never interleave.
    synchronized (logLevel.getLock()) {
      if (currentFile.exists()) {
        try (FileInputStream fis = new FileInputStream(currentFile)) {
          String content = SdkUtilities.readStreamAsString(fis);
          int count = 0;
          // Stops counting at the second newline: one newline means only the header was written,
          // so a file with just a header is never archived.
          for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '\n') {
              count++;
              if (count > 1) {
                break;
              }
            }
          }

          if (count > 1) {
            archiveCurrentFile(currentFile);
          }
        } catch (IOException e) {
          ErrorReporter.report(e);
        }
      }
    }
  }


  /**
   Reads the first line of the specified log file as the {@link LogHeader}
   @return NULL if there isn't a valid header in the specified {@code file}
   */
  private LogHeader readHeader(File file) throws IOException {
    String content;
    try (FileInputStream fis = new FileInputStream(file)) {
      content = SdkUtilities.readStreamAsString(fis);
    }

    // Any file without a readable header line is deleted, so the caller starts a fresh file and
    // writes a new header.
    if (content.length() <= 0) {
      file.delete();
      return null;
    }

    int newLineIndex = content.indexOf('\n');
    if (newLineIndex == -1) {
      file.delete();
      return null;
    }

    String firstLine = content.substring(0, newLineIndex);

    try {
      LogHeader header = LogHeader.fromJson(firstLine);
      if (header == null) {
        file.delete();
      }
      return header;
    } catch (JSONException e) {
      ErrorReporter.report(e);
    }

    file.delete();

    return null;
  }


  /**
   Reads the specified file into an in-memory buffer, compresses that buffer and writes the
   result out to the same path. It then renames the file to 'timestamp.txt'.

   Throws IOException if there was a problem with opening the 'current.txt' file to compress it.
   */
  private static void archiveCurrentFile(File currentFile) throws IOException {
    // Named by the current clock value, so two archives made in the same clock tick share a name
    // and the rename fails and is reported.
    String archivedName = Clock.now() + ".txt";
    File destinationFile = new File(currentFile.getParent(), archivedName);

    try (FileInputStream fis = new FileInputStream(currentFile)) {
      String content = SdkUtilities.readStreamAsString(fis);
      byte[] compressed = (new PayloadCompressor().compress(content));
      // The compressed bytes overwrite current.txt in place before the rename; if the rename
      // fails, current.txt stays compressed under its old name.
      SdkUtilities.writeBytes(currentFile, compressed, false);
      if (!currentFile.renameTo(destinationFile)) {
        ErrorReporter.report("Unable to rename current file to " + destinationFile.getName());
      }
    }
  }



  public static File getStorageDir(Context appContext, String userId) {
    File filesDir = appContext.getFilesDir();
    String storagePath = new File(filesDir, "com.gallevo.sdk") + File.separator + userId;
    return new File(storagePath);
  }


  private boolean writeHeader(File file, LogHeader header) {
    try {
      try (OutputStreamWriter writer =
               new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
        SdkUtilities.writeWithWriter(writer, new LogHeaderWriter(this, header));
      }
    } catch (IOException e) {
      ErrorReporter.report(e);
      return false;
    }
    return true;
  }


  private int appendEntries(File file, int startIndex, List<SdkLogEntry> entries) throws IOException {
    long length = file.length();
    int counter = startIndex;
    // Resumes at startIndex and returns the index of the first entry not written, so the caller
    // can archive and continue from there.
    for  (SdkLogEntry entry : entries.subList(startIndex, entries.size())) {
      length += entry.getSizeBytes();
      // The size check uses the length before appending plus each entry's size, so the file stays
      // at or under 256000 bytes; an entry that alone would exceed it is never written.
      if (length > MAX_FILE_SIZE_BYTES) {
        break;
      }



      try (OutputStreamWriter writer =
               new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {

        SdkUtilities.writeWithWriter(writer, new LogEntryWriter(this, entry));
        counter += 1;
      }

    }
    return counter;
  }

  public void persist(LogLevel logLevel) {
    Context localContext = GallevoContentProvider.getAppContext();
    if (localContext == null) {
      ErrorReporter.report(new RuntimeException("ContentProvider context is null"));
      GallevoImpl gallevo = GallevoImpl.getInstance();
      if (gallevo != null) {
        localContext = gallevo.getAppContext();
      }
    }

    if (localContext == null) {
      return;
    }

    String driverId = GallevoSharedPreferences.getInstance(localContext).getDriverId();
    File logFileParent = getLogFile(localContext, driverId, logLevel);
    if (!logFileParent.exists()) {
      logFileParent.mkdirs();
    }

    if (!logFileParent.exists()) {
      return;
    }

    File currentFile = new File(logFileParent, "current.txt");

    // The short-lived temporary log header for this write to the current log file
    LogHeader tempHeader = new LogHeader(localContext);
    
    List<SdkLogEntry> entries = null;
    // Takes a snapshot of the pending entries and clears the queue under its monitor, so entries
    // added later wait for the next persist.
    synchronized (logLevel.getListeners()) {
      if (logLevel.getListeners().size() > 0) {
        entries = new ArrayList<>(logLevel.getListeners());
        logLevel.getListeners().clear();
      }
    }

    if (entries == null) {
      return;
    }

    synchronized (logLevel.getLock()) {
      long currentSize = currentFile.length();

      // If the header is different OR this session does not match the session that most recently
      // wrote to this same file, automatically roll the log file over
      if (logLevel.getSession() == null || !tempHeader.equals(logLevel.getSession())) {
        try {
          // An empty file needs no archiving; a file whose header differs from the new one is
          // archived so every file holds entries under one header.
          if (currentSize > 0L && !tempHeader.equals(readHeader(currentFile))) {
            archiveCurrentFile(currentFile);
          }
        } catch (IOException e) {
          ErrorReporter.report(e);
          return;
        }

        // Always ensure the log file has the most up-to-date header data
        logLevel.setSession(tempHeader);
      }

      int counter = 0;
      // Each pass fills current.txt to the size cap, archives it, and starts a new file with a
      // header, until all entries are written or a step fails.
      while (counter < entries.size()) {
        // A new or freshly archived file is empty, so it needs its header before any entries.
        boolean freshFile = currentFile.length() == 0;
        if (freshFile && !writeHeader(currentFile, logLevel.getSession())) {
          break;
        }

        int startCounter = counter;
        try {
          counter = appendEntries(currentFile, counter, entries);
        } catch (IOException e) {
          ErrorReporter.report(e);
          counter = -1;
        }

        if (counter == -1) {
          break;
        }

        // An entry that does not fit even in a file holding only its header is skipped.
        if (freshFile && counter == startCounter) {
          counter += 1;
          continue;
        }

        // Archiving leaves current.txt missing, so the next pass sees length 0 and writes a
        // header.
        if (counter < entries.size()) {
          try {
            archiveCurrentFile(currentFile);
          } catch (IOException e) {
            ErrorReporter.report(e);
            break;
          }
        }
      }
    }
  }
}
