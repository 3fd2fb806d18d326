package com.pelmevan.ic.version;

/**
 * The file of an update download, sent as JSON with a file chunk request; no caller reads its
 * fields on this side.
 */
public class DownloadInfo {
}
