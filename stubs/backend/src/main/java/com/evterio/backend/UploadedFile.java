/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * One file part of a multipart request. Once an upload endpoint has stored it, url() is the address
 * under /files/upload/ where the server serves it back.
 */
package com.evterio.backend;

public final class UploadedFile {
    private final String field;
    private final String fileName;
    private final String contentType;
    private final byte[] data;
    private volatile String url;

    UploadedFile(String field, String fileName, String contentType, byte[] data) {
        this.field = field;
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
    }

    /** Form field name of the part (the app uses "file"). */
    public String field() {
        return field;
    }

    /** File name sent by the client. */
    public String fileName() {
        return fileName;
    }

    public String contentType() {
        return contentType;
    }

    public byte[] data() {
        return data.clone();
    }

    public int size() {
        return data.length;
    }

    /** URL the file is served at, or null if the endpoint did not store it. */
    public String url() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    byte[] rawData() {
        return data;
    }

    @Override
    public String toString() {
        return "UploadedFile{field=" + field + ", fileName=" + fileName + ", size=" + data.length + ", url=" + url + "}";
    }
}
