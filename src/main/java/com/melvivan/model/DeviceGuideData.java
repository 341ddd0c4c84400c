package com.melvivan.model;

import java.util.ArrayList;
import java.util.List;

/** The user guide of a device model: the addresses of its pages' images, in order. */
public class DeviceGuideData {
    public List<String> guide = new ArrayList<>();
}
