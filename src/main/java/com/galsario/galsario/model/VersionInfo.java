/*
 * Holds an int flag and three Strings: content, url and version.
 */
package com.galsario.galsario.model;

public class VersionInfo {

    public int flag;
    public String content;
    public String url;
    public String version;
}
