package com.melvivan.entities;

/** A failed API call kept for the error report, one row of error_collect. */
public class ErrorData {
    public String err_code;
    public String err_desc;
    public String app_data_sample;
    public String api_addr;
    public String api_params;
    public String api_return;
    public String err_time;
    public String version;
    public String lang;
    /** Set when the data was read back from the cache table, so it is not stored again. */
    public boolean isCache;
}
