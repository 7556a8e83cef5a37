// Stand-in for the cloud disk client's listing entry: one file or folder of the disk.
package com.yandex.disk.client2;

public class ListItem {

    private final String displayName;
    private final String fullPath;
    private final long contentLength;

    public ListItem(String displayName, String fullPath, long contentLength) {
        this.displayName = displayName;
        this.fullPath = fullPath;
        this.contentLength = contentLength;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Path from the disk root, e.g. "/folder/file.mp4". */
    public String getFullPath() {
        return fullPath;
    }

    /** Size in bytes; 0 for a folder. */
    public long getContentLength() {
        return contentLength;
    }
}
