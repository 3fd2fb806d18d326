/*
 * Public, mutable fields for one video: name, id, uri and duration, all as Strings.
 */
package com.rallevik.driver.lite.models;

public class VideoPlayerModel {
    public String videoName;
    public String videoId;
    public String videoUri;
    public String duration;

    public VideoPlayerModel(String videoName, String videoId, String videoUri, String duration) {
        this.videoName = videoName;
        this.videoId = videoId;
        this.videoUri = videoUri;
        this.duration = duration;
    }
}
