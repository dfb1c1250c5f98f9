// Stands in for Mach's error report model: which bundle (name, version, business) failed, with what
// message, for which monitoring project.
package com.sankuai.waimai.mach.model.data;

public class MachRaptorModel {
    public String biz;
    public String bundleName;
    public String bundleVersion;
    public String message;
    public String raptorProject;
}
