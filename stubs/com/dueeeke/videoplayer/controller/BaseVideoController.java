/* Small working replacement for DKVideoPlayer's BaseVideoController: hands the play states of the VideoView it is set on to its control components. */
package com.dueeeke.videoplayer.controller;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoController {
    private final List<IControlComponent> components = new ArrayList<>();

    /** isPrivate: the component's view stays where it is (it is not added to the controller). */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        // Ignores isPrivate, while the library adds non-private component views.
        components.add(component);
    }

    public void removeAllControlComponent() {
        components.clear();
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : components) {
            component.onPlayStateChanged(playState);
        }
    }
}
