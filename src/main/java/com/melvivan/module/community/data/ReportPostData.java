package com.melvivan.module.community.data;

import com.melvivan.module.community.http.topic.model.ComplainEnum;

/**
 * A reason of the report dialog: its text, the complaint it sends and whether it is chosen.
 */
public class ReportPostData {
    public ComplainEnum mComplainType;
    public String content;
    public boolean selected;
}
