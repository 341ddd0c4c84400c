package com.melvivan.entities;

import java.util.List;

/**
 * A row of the badge list: type 1 is an activity's header (its name and how many awards it has),
 * type 2 holds that activity's awards.
 */
public class AwardItem {
    public int type;
    public String activityName;
    public int awards;
    public List<AwardData> mAwardDataList;

    /** One award: its id, name, description and image, and the activity it belongs to. */
    public static class AwardData {
        public String id;
        public String activityName;
        public String awardName;
        public String awardDes;
        public String imageUrl;
    }
}
