/*
 * Holds the name, absolute path and size of a fax attachment, and records whether it came from a
 * local File; the class is Serializable.
 */
package com.obnefen.zhcrm.module.more.fax.files;

import java.io.File;
import java.io.Serializable;

public class FaxFile implements Serializable {

    private String name;
    private String path;
    private int size;
    /**
     * True only when built from a File; the name, size and path constructor leaves it false.
     */
    private boolean local;

    /**
     * 本地文件
     */
    public FaxFile (File file) {
        try {
            this.local = true;
            this.name = file.getName();
            this.path = file.getAbsolutePath();
            // File.length() is a long and is narrowed to int here; a file that does not exist
            // reports length 0.
            this.size = (int) file.length();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FaxFile (String name, int size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return this.local;
    }
}
