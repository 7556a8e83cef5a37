// Stand-in for the map SDK's map layer (map, satellite, hybrid): a name only.
package ru.yandex.yandexmapkit.map;

public class MapLayer {

    public String name;

    public MapLayer(String name) {
        this.name = name;
    }
}
