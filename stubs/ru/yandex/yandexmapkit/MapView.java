// Stand-in for the map SDK's map view: a plain View that draws no map and only holds the controller.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final MapController mapController = new MapController(this);
    boolean builtInScreenButtons = false;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getMapController() {
        return mapController;
    }

    public void showBuiltInScreenButtons(boolean show) {
        builtInScreenButtons = show;
    }
}
