/*
 * Holds four int values for a download, its id, state, downloaded size and total size, behind
 * plain getters and setters with no checks, so any value, negative included, is stored as given.
 */
package com.jalbetec.loseweight.model;

public class DownloadFile {
  private int downloadSize;
  /**
   * Plain int; nothing in this class gives its values a meaning.
   */
  private int downloadState;
  private int totalSize;
  private int downloadID;

  public int getDownloadID() {
    return this.downloadID;
  }

  public int getDownloadSize() {
    return this.downloadSize;
  }

  public int getDownloadState() {
    return this.downloadState;
  }

  public int getTotalSize() {
    return this.totalSize;
  }

  public void setDownloadID(int downloadID) {
    this.downloadID = downloadID;
  }

  public void setDownloadSize(int downloadSize) {
    this.downloadSize = downloadSize;
  }

  public void setDownloadState(int downloadState) {
    this.downloadState = downloadState;
  }

  public void setTotalSize(int totalSize) {
    this.totalSize = totalSize;
  }
}
