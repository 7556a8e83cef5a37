// Stand-in for the map SDK's overlay: a list of markers.
package ru.yandex.yandexmapkit.overlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay {

    private final MapController controller;
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
    private boolean enabled = true;

    public Overlay(MapController controller) {
        this.controller = controller;
    }

    /** A copy, so callers may remove items while walking it. */
    public List<OverlayItem> getOverlayItems() {
        return new ArrayList<OverlayItem>(items);
    }

    public void addOverlayItem(OverlayItem item) {
        items.add(item);
    }

    public void removeOverlayItem(OverlayItem item) {
        items.remove(item);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
