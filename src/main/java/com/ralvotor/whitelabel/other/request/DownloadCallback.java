package com.ralvotor.whitelabel.other.request;

/**
 * Marks the source of a file download handed to Helper.writeBytesToFile.
 */
public interface DownloadCallback {
}
