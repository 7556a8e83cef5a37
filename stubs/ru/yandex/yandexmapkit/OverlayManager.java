// Stand-in for the map SDK's overlay manager: keeps the overlays added to the map and a my-location overlay.
package ru.yandex.yandexmapkit;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;

public class OverlayManager {

    private final Overlay myLocation;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    OverlayManager(MapController controller) {
        myLocation = new Overlay(controller);
    }

    public Overlay getMyLocation() {
        return myLocation;
    }

    /** Adding an overlay that is already on the map leaves it there once. */
    public void addOverlay(Overlay overlay) {
        if (!overlays.contains(overlay)) overlays.add(overlay);
    }
}
