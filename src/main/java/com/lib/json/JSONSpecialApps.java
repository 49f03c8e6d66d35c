/*
 * Extends the exit-app ad with a campaign id, read from the same JSON object as the other fields.
 */
package com.lib.json;

import org.json.JSONObject;

/**
 * One ad of a special campaign.
 */
public class JSONSpecialApps extends JSONExitApps {
    private final String campId;

    JSONSpecialApps(JSONObject ad) {
        super(ad);
        // Empty when the ad has no CampId.
        campId = ad.optString("CampId");
    }

    public String getCampId() {
        return campId;
    }
}
