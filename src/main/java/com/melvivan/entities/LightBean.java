package com.melvivan.entities;

/** A helmet light scene, one row of lb_light_project: content is the bracketed list of hex commands. */
public class LightBean {
    private String index;
    private String name;
    private String content;

    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
