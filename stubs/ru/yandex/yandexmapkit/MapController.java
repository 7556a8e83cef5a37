// Stand-in for the map SDK's controller: remembers the last position asked for and the current layer.
package ru.yandex.yandexmapkit;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MapController {

    private final MapView mapView;
    private final OverlayManager overlayManager = new OverlayManager(this);
    private final List<MapLayer> layers = new ArrayList<MapLayer>();
    private MapLayer currentLayer;
    private GeoPoint mapCenter;

    MapController(MapView mapView) {
        this.mapView = mapView;
        layers.add(new MapLayer("map"));
        layers.add(new MapLayer("satellite"));
        layers.add(new MapLayer("hybrid"));
        currentLayer = layers.get(0);
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setPositionAnimationTo(GeoPoint point) {
        mapCenter = point;
    }

    public GeoPoint getMapCenter() {
        return mapCenter;
    }

    public List<MapLayer> getListMapLayer() {
        return new ArrayList<MapLayer>(layers);
    }

    public void setCurrentMapLayer(MapLayer layer) {
        currentLayer = layer;
    }

    public MapLayer getCurrentMapLayer() {
        return currentLayer;
    }
}
