package com.selnenex.sdkhubv2.config;

/**
 * One plugin entry of the project config: its id, name, implementing class and version.
 */
public class SelnenexPluginConfig {

    private String id;
    private String name;
    private String className;
    private String version;

    public SelnenexPluginConfig(String id, String name, String className, String version) {
        this.id = id;
        this.name = name;
        this.className = className;
        this.version = version;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", name=" + name + ", className=" + className + ", version=" + version + "}";
    }
}
