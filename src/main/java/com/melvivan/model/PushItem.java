package com.melvivan.model;

import com.melvivan.api.retrofit.model.PushConfigData;

/**
 * One row of the notification settings: a category title, or one switch of that category
 * (mItem, with its key and on/off state).
 */
public class PushItem {
    public enum ItemType {
        CATEGORY, ITEM
    }

    public String cid;
    public String cName;
    public ItemType mItemType;
    public PushConfigData.PushConfigItem mItem;
}
