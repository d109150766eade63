/*
 * Keeps a sparse map from x index to label text. The setter replaces the map by reference, and an
 * index with no key has no label.
 */
package com.bralevo.stockchart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * X axis whose labels are given per x index (MyXAxisRenderer draws them).
 */
public class MyXAxis extends XAxis {
    private SparseArray<String> labels = new SparseArray<>();

    public SparseArray<String> getXLabels() {
        return labels;
    }

    public void setXLabels(SparseArray<String> labels) {
        this.labels = labels;
    }
}
