/*
 * Immutable description of one preset filter: a display title, a GPUImageFilterTools filter type,
 * a degree value and a raw resource id. The constructor sets every field once, and afterwards the
 * fields are only read.
 */
package com.dorrinor.pencilphotosketch.Utils;

public class Filter {
    private GPUImageFilterTools.FilterType type;
    private int degree;
    private String title;
    private int FilterfileRaw;

    public Filter(String title, GPUImageFilterTools.FilterType type, int degree, int FilterfileRaw) {
        this.type = type;
        this.degree = degree;
        this.title = title;
        this.FilterfileRaw = FilterfileRaw;
    }

    public int getFilterfileRaw() {
        return FilterfileRaw;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getDegree() {
        return degree;
    }
}
