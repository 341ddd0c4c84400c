package com.melvivan.model;

/** One helmet light mode: its index, its name (the mode number) and its content (a JSON array of commands). */
public class LightProject {
    private String index;
    private String name;
    private String content;

    public LightProject() {
    }

    public LightProject(String index, String name, String content) {
        this.index = index;
        this.name = name;
        this.content = content;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
