package com.alibaba.oss;

/**
 * Stand-in for the OSS module's upload item: a local file and the object key it goes to.
 */
public class OssModel {
    public String srcFilePath;
    public String uploadFilePath;
}
