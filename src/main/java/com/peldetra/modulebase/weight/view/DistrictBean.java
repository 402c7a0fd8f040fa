package com.peldetra.modulebase.weight.view;

import java.util.ArrayList;

/**
 * One region: a province, city or district with its sub-regions.
 */
public class DistrictBean {

    private String name;
    private ArrayList<DistrictBean> arrayList;

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getArrayList() {
        return arrayList;
    }
}
