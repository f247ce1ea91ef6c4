/*
 * Reads a JSON object that maps quality labels to play URLs. getPlayUrl picks one URL and
 * remembers its label, and buildTrackList turns every label with a URL into a TrackInfo entry.
 * Both walk qualityLabels in its fixed order, so that order decides which quality wins and how the
 * tracks are numbered.
 */
package com.galrenex.system.training.ui.course;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.aliyun.player.nativeclass.TrackInfo;
import com.cysator.riverchief.framework.util.Logger;

import java.util.List;
import java.util.Set;

public class VideoQualityParser {

    private String[] qualityLabels = new String[]{"OD","FD", "LD", "SD", "HD", "2K", "4K"};

    /**
     * Empty until getPlayUrl finds a URL. A call that finds nothing leaves the previous label in
     * place.
     */
    private String selectedQuality = "";

    public String getSelectedQuality() {
        return selectedQuality;
    }

    public String getPlayUrl(String mVideoUrl) {
        try {
            JSONObject jsonObject = JSON.parseObject(mVideoUrl, Feature.OrderedField);
            Set<String> strings = jsonObject.keySet();
            // The scan follows qualityLabels, not the JSON key order. So
            // {"HD":"a","SD":"","LD":"b"} returns "b" with label LD, because LD comes before SD
            // and HD in the array.
            for (String label : qualityLabels) {
                if (strings.contains(label)) {
                    String videoUrl = jsonObject.getString(label);
                    if (!TextUtils.isEmpty(videoUrl)) {
                        this.selectedQuality = label;
                        Logger.log("quelity   ==" + label + "   url==" + videoUrl + "    mVideoUrl==" + mVideoUrl);
                        return videoUrl;
                    }
                }
            }
        }catch (Exception e){
            Logger.log(e.getMessage());
        }
        // Reached when parsing throws or when no label has a non-empty URL.
        return "";
    }

    public void buildTrackList(String videoUrl,List<TrackInfo> infos){
        try {
            JSONObject jsonObject = JSON.parseObject(videoUrl);
            int index = 0;
            // The list is cleared only after parsing succeeds, so malformed input leaves the
            // caller's earlier entries intact.
            infos.clear();
            for (String label : qualityLabels) {
                String quality = jsonObject.getString(label);
                if (!TextUtils.isEmpty(quality)) {
                    TrackInfo mInfo = new TrackInfo();
                    mInfo.vodDefinition = label;
                    mInfo.vodPlayUrl = quality;
                    // index counts only the labels that were added, so {"SD":"a","4K":"b"} gives
                    // SD index 0 and 4K index 1.
                    mInfo.index = index;
                    infos.add(mInfo);
                    index = index + 1;
                }
            }
        }catch (Exception e){
            Logger.log(e.getMessage());
        }
    }
}
